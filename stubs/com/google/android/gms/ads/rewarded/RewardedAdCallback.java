// Stand-in for the ads service's SDK (19.x signatures): what a shown rewarded ad tells.
package com.google.android.gms.ads.rewarded;

public abstract class RewardedAdCallback {
  public void onRewardedAdClosed() {
  }

  public abstract void onUserEarnedReward(RewardItem reward);
}
