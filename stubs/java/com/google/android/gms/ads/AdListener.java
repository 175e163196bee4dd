/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt): no ad ever loads here.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
