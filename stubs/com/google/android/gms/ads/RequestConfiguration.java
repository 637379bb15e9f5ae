// Stand-in for the ads service's SDK (19.x signatures): settings for every ad request.
package com.google.android.gms.ads;

import java.util.List;

public class RequestConfiguration {
  final List<String> testDeviceIds;

  RequestConfiguration(List<String> testDeviceIds) {
    this.testDeviceIds = testDeviceIds;
  }

  public static class Builder {
    private List<String> testDeviceIds;

    public Builder setTestDeviceIds(List<String> testDeviceIds) {
      this.testDeviceIds = testDeviceIds;
      return this;
    }

    public RequestConfiguration build() {
      return new RequestConfiguration(testDeviceIds);
    }
  }
}
