// Stand-in for the ads service's SDK (19.x signatures): the service is not rebuilt here.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {
  /**
   * Only logs here, whereas the SDK initializes itself.
   */
  public static void initialize(Context context) {
    Log.d("Ads", "initialized");
  }

  public static void setRequestConfiguration(RequestConfiguration configuration) {
    Log.d("Ads", "test devices: " + configuration.testDeviceIds);
  }
}
