// Stand-in for the ad SDK's AdListener (ad services are not rebuilt here): the close callback only.
package com.google.android.gms.ads;

/**
 * The ad SDK's AdListener also has load, failure and open callbacks.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }
}
