// Stand-in for the ads service's SDK (19.x signatures): the answer to a rewarded ad's load.
package com.google.android.gms.ads.rewarded;

public abstract class RewardedAdLoadCallback {
  public void onRewardedAdLoaded() {
  }

  public void onRewardedAdFailedToLoad(int errorCode) {
  }
}
