// Stand-in for the ads service's SDK (19.x signatures): what a rewarded ad earns.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
  String getType();

  int getAmount();
}
