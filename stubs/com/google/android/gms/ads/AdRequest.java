// Stand-in for the ads service's SDK (19.x signatures). A request is answered later on the main
// looper: filled for a unit id shaped like the service's, failed with ERROR_CODE_INVALID_REQUEST else.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.IntConsumer;

public class AdRequest {
  public static final int ERROR_CODE_INVALID_REQUEST = 1;

  // The stand-in's own answer to a load; no part of the SDK's API.
  public void answer(String adUnitId, final Runnable filled, final IntConsumer failed) {
    // Only the id's shape decides here, but the real SDK can also fail with no fill.
    final boolean valid = adUnitId != null && adUnitId.matches("ca-app-pub-\\d+/\\d+");
    new Handler(Looper.getMainLooper()).post(() -> {
      if (valid) {
        filled.run();
      } else {
        failed.accept(ERROR_CODE_INVALID_REQUEST);
      }
    });
  }

  public static class Builder {
    public AdRequest build() {
      return new AdRequest();
    }
  }
}
