/*
 * Wraps one RewardedAd and reports its events under type 'rewardedVideo'. Its callbacks go with
 * each call rather than being set once: load() passes the one that reports loaded or failed, and
 * show() passes the one that reports the reward and the close. That is why the unit id, activity
 * and dispatcher are kept in fields.
 */
package plugin.admob.wasabi;

import com.ansca.corona.CoronaActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/**
 * A rewarded video ad of one unit id. It sends the phases "loaded", "failed", "reward" and "closed".
 */
public class RewardedVideo {
  private final String unitId;
  private final CoronaActivity activity;
  private final EventDispatcher dispatcher;
  private final RewardedAd ad;

  public RewardedVideo(String unitId, CoronaActivity activity, EventDispatcher dispatcher) {
    this.unitId = unitId;
    this.activity = activity;
    this.dispatcher = dispatcher;
    ad = new RewardedAd(activity, unitId);
  }

  public void load() {
    ad.loadAd(new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
      @Override
      public void onRewardedAdLoaded() {
        EventDispatcher.send(dispatcher, "rewardedVideo", unitId, "loaded");
      }

      @Override
      public void onRewardedAdFailedToLoad(int errorCode) {
        EventDispatcher.send(dispatcher, "rewardedVideo", unitId, "failed", "errorCode", errorCode);
      }
    });
  }

  public boolean isLoaded() {
    return ad.isLoaded();
  }

  public void show() {
    ad.show(activity, new RewardedAdCallback() {
      @Override
      public void onUserEarnedReward(RewardItem reward) {
        // The reward's type and amount come from the ad's RewardItem and reach Lua as a string and
        // a number.
        EventDispatcher.send(dispatcher, "rewardedVideo", unitId, "reward",
                             "rewardType", reward.getType(), "rewardAmount", reward.getAmount());
      }

      @Override
      public void onRewardedAdClosed() {
        EventDispatcher.send(dispatcher, "rewardedVideo", unitId, "closed");
      }
    });
  }
}
