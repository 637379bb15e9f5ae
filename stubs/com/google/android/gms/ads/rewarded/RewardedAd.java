// Stand-in for the ads service's SDK (19.x signatures): a rewarded ad that earns one reward when
// shown, then closes, and is used up until loaded again.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedAd {
  private final String adUnitId;
  private boolean loaded;

  public RewardedAd(Context context, String adUnitId) {
    this.adUnitId = adUnitId;
  }

  public void loadAd(AdRequest request, final RewardedAdLoadCallback callback) {
    request.answer(adUnitId, () -> {
      loaded = true;
      callback.onRewardedAdLoaded();
    }, callback::onRewardedAdFailedToLoad);
  }

  public boolean isLoaded() {
    return loaded;
  }

  public void show(Activity activity, final RewardedAdCallback callback) {
    if (loaded) {
      loaded = false;
      new Handler(Looper.getMainLooper()).post(() -> {
        // A fixed reward here, type 'reward' and amount 1, whereas the SDK gives the one set for
        // the ad unit.
        callback.onUserEarnedReward(new RewardItem() {
          public String getType() {
            return "reward";
          }

          public int getAmount() {
            return 1;
          }
        });
        callback.onRewardedAdClosed();
      });
    }
  }
}
