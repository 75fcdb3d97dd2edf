// Stands in for the Youdao ad SDK's ad request (com.youdao.sdk.nativeads.RequestParameters).
package com.youdao.sdk.nativeads;

import android.location.Location;

public class RequestParameters {

    private final Location mLocation;

    private RequestParameters(Location location) {
        mLocation = location;
    }

    public static class Builder {
        private Location mLocation;

        public Builder location(Location location) {
            mLocation = location;
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters(mLocation);
        }
    }
}
