// Stand-in for the ad SDK's AdRequest (ad services are not rebuilt here): carries nothing.
package com.google.android.gms.ads;

public final class AdRequest {
    public static final class Builder {
        /**
         * Builds an empty request, where the ad SDK's builder also takes request options.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
