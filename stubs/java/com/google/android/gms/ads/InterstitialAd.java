/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt): no ad ever loads here.
 */
package com.google.android.gms.ads;

import android.content.Context;

/** Never loaded and never loading, so the app moves on at once. */
public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public boolean isLoading() {
        return false;
    }

    public void show() {
    }
}
