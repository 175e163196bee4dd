/*
 * Stand-in for the maker's ad and promotion library (an ad service, not rebuilt): no ad ever
 * loads, and the promoted apps are only those a test has put in with setSplashApps.
 */
package com.viapps.applibrery.Activity;

import android.app.Activity;
import android.content.Context;

import app.promo.model.PromoApp;

import java.util.ArrayList;
import java.util.List;

public class AdSource {
    /** Told when an exit ad closes. */
    public interface AdCloseListener {
        void onAdClosed();
    }

    private static final ArrayList<PromoApp> splashApps = new ArrayList<>();

    public AdSource() {
    }

    public AdSource(Context context) {
    }

    /** For tests: the promoted apps that loadSplashApps returns from now on. */
    public static void setSplashApps(List<PromoApp> apps) {
        splashApps.clear();
        splashApps.addAll(apps);
    }

    public ArrayList<PromoApp> loadSplashApps(Context context) {
        return new ArrayList<>(splashApps);
    }

    public boolean isLoaded() {
        return false;
    }

    public boolean isExitLoaded() {
        return false;
    }

    public boolean isInterstitialLoaded() {
        return false;
    }

    public boolean isSplashLoaded() {
        return false;
    }

    /** No exit ad to show over the activity. */
    public void showExitAd(Activity activity) {
    }

    /** No exit ad to show, so it counts as closed at once. */
    public void showExitAd(AdCloseListener listener) {
        listener.onAdClosed();
    }
}
