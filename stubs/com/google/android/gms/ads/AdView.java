// Stand-in for the ads service's SDK (19.x signatures): a banner ad, drawn as a plain grey box.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

public class AdView extends View {
  private AdSize adSize;
  private String adUnitId;
  private AdListener adListener;

  public AdView(Context context) {
    super(context);
    setBackgroundColor(Color.GRAY);
  }

  public void setAdSize(AdSize adSize) {
    this.adSize = adSize;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    setMeasuredDimension(adSize.getWidthInPixels(getContext()), adSize.getHeightInPixels(getContext()));
  }

  public void setAdUnitId(String adUnitId) {
    this.adUnitId = adUnitId;
  }

  public void setAdListener(AdListener adListener) {
    this.adListener = adListener;
  }

  /**
   * Size and unit id go unchecked here, but the SDK throws if they are unset.
   */
  public void loadAd(AdRequest request) {
    request.answer(adUnitId, adListener::onAdLoaded, adListener::onAdFailedToLoad);
  }

  /**
   * These only log here, whereas the SDK pauses, resumes and frees the ad.
   */
  public void pause() {
    Log.d("Ads", "AdView paused: " + adUnitId);
  }

  public void resume() {
    Log.d("Ads", "AdView resumed: " + adUnitId);
  }

  public void destroy() {
    Log.d("Ads", "AdView destroyed: " + adUnitId);
  }
}
