// Stand-in for the ads service's SDK (19.x signatures): a full-screen ad, used up once shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {
  private String adUnitId;
  private AdListener adListener;
  private boolean loaded;

  public InterstitialAd(Context context) {
  }

  public void setAdUnitId(String adUnitId) {
    this.adUnitId = adUnitId;
  }

  public void setAdListener(AdListener adListener) {
    this.adListener = adListener;
  }

  public void loadAd(AdRequest request) {
    request.answer(adUnitId, () -> {
      loaded = true;
      adListener.onAdLoaded();
    }, adListener::onAdFailedToLoad);
  }

  public boolean isLoaded() {
    return loaded;
  }

  /**
   * Closes at once here, whereas the SDK closes only when the user dismisses the ad.
   */
  public void show() {
    if (loaded) {
      loaded = false;
      new Handler(Looper.getMainLooper()).post(adListener::onAdClosed);
    }
  }
}
