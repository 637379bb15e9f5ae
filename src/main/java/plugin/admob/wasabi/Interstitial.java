/*
 * Wraps one InterstitialAd and reports its load success, load failure and close through
 * EventDispatcher.send, under type 'interstitial' and its unit id. load(), isLoaded() and show()
 * pass straight to the ad, so whether it is loaded, and what show() does when it isn't, is the
 * SDK's to decide.
 */
package plugin.admob.wasabi;

import com.ansca.corona.CoronaActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * An interstitial ad of one unit id. It sends the phases "loaded", "failed" and "closed".
 */
public class Interstitial {
  private final InterstitialAd ad;

  public Interstitial(final String unitId, CoronaActivity activity, final EventDispatcher dispatcher) {
    ad = new InterstitialAd(activity);
    ad.setAdUnitId(unitId);
    ad.setAdListener(new AdListener() {
      @Override
      public void onAdLoaded() {
        EventDispatcher.send(dispatcher, "interstitial", unitId, "loaded");
      }

      @Override
      public void onAdFailedToLoad(int errorCode) {
        EventDispatcher.send(dispatcher, "interstitial", unitId, "failed", "errorCode", errorCode);
      }

      @Override
      public void onAdClosed() {
        EventDispatcher.send(dispatcher, "interstitial", unitId, "closed");
      }
    });
  }

  public void load() {
    ad.loadAd(new AdRequest.Builder().build());
  }

  public boolean isLoaded() {
    return ad.isLoaded();
  }

  public void show() {
    ad.show();
  }
}
