/*
 * Initializes mobile ads when the app process starts and holds one shared interstitial ad, along
 * with static navigation state that the activities use. A caller first sets sourceActivity,
 * targetClass, imageSaveLocation and pendingAction, then calls showInterstitial. If an ad is ready
 * it is shown, and closing it calls launchNextActivity. Otherwise navigation happens at once, or
 * after adSource.showExitAd. All fields are static and shared across activities, so they must be
 * set before showInterstitial reads them.
 */
package com.dorvatix.womenjacketphotosuit.photoeditor.AppConstant;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.edit.common.AdActivityCallback;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import com.dorvatix.womenjacketphotosuit.photoeditor.R;
import com.viapps.applibrery.Activity.AdSource;

import java.util.ArrayList;
import java.util.Arrays;

public class Global extends Application {
    public static String LOG_TAG = Global.class.getSimpleName();

    public static InterstitialAd interstitialAd;
    public static AdSource adSource;
    public static Activity currentActivity;
    public static Activity sourceActivity = null;
    public static Class targetClass = null;
    public static String imageSaveLocation = "";
    public static String pendingAction = "";
    /**
     * Set in onCreate; loadInterstitial builds the ad from it, so no ad can be loaded before the
     * Application has been created.
     */
    public static Context appContext;

    // Interstitial position  0 = Final Edit    1 = Free Crop   2 = Select Image Activity   3 = Image Edit
    public static int interstitialIndex = 0;

    @Override
    public void onCreate() {
        super.onCreate();

        appContext = getApplicationContext();

        adSource = new AdSource(appContext);

        String appId = getResources().getString(R.string.Admob_ID);
        // Ads are initialized before the first loadInterstitial so that the first request runs on
        // an initialized SDK.
        MobileAds.initialize(this, appId);

        loadInterstitial();
    }

    /**
     * Each call replaces interstitialAd with a new instance and picks its unit id by
     * interstitialIndex from a six-entry list; for example, index 2 selects
     * Interstitial_ID_Select_Image.
     */
    public static void loadInterstitial() {
        Log.e(LOG_TAG, " interstitial_position : " + interstitialIndex);
        AdRequest interAds = new AdRequest.Builder().build();
        interstitialAd = new InterstitialAd(appContext);
        interstitialAd.setAdUnitId(new ArrayList<>(Arrays.asList(
                appContext.getResources().getString(R.string.Interstitial_ID_Final),
                appContext.getResources().getString(R.string.Interstitial_ID_Free_Crop),
                appContext.getResources().getString(R.string.Interstitial_ID_Select_Image),
                appContext.getResources().getString(R.string.Interstitial_ID_Image_Edit),
                appContext.getResources().getString(R.string.Interstitial_ID_Crop_Edit),
                appContext.getResources().getString(R.string.Interstitial_ID_Women_Frame)
        )).get(interstitialIndex));

        interstitialAd.loadAd(interAds);

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                // Moves to the next unit, wrapping 3 back to 0 (0→1→2→3→0), so this rotation
                // covers positions 0 to 3; the new index is only used by the next loadInterstitial
                // call.
                interstitialIndex = interstitialIndex == 3 ? 0 : interstitialIndex + 1;
            }

            @Override
            public void onAdLeftApplication() {
                interstitialIndex = interstitialIndex == 3 ? 0 : interstitialIndex + 1;
            }

            @Override
            public void onAdClosed() {
                // Loads a fresh ad before navigating so that the next showInterstitial can find
                // one ready.
                loadInterstitial();
                launchNextActivity();
            }
        });
    }

    public static void showInterstitial(Activity activity) {
        currentActivity = activity;
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            // Skips a new request while one is still pending, so an in-flight ad is not replaced.
            if (!interstitialAd.isLoading()) {
                loadInterstitial();
            }
            Activity callbackActivity = currentActivity;
            // Navigates at once when adSource reports loaded or its exit ad is not loaded; only in
            // the remaining case is the exit ad shown, with a callback wrapping the activity.
            if (adSource.isLoaded()||!adSource.isExitLoaded()) {
                launchNextActivity();
            } else {
                adSource.showExitAd(new AdActivityCallback(callbackActivity));
            }
        }
    }

    /**
     * Uses the static fields set by the caller, so it acts on whatever values were stored most
     * recently.
     */
    public static void launchNextActivity() {
        Log.e("LLL_Activity: ", "Activity1: " + sourceActivity + "   Activity2: " + targetClass);
        if (sourceActivity != null && targetClass != null) {
            Intent intent = new Intent(sourceActivity, targetClass);
            // The extra is attached only for a non-empty path, so an empty string sends no
            // "imageSaveLocation" key.
            if (!imageSaveLocation.equals("") && imageSaveLocation.length() > 0) {
                intent.putExtra("imageSaveLocation", imageSaveLocation);
            }
            sourceActivity.startActivity(intent);
            if (pendingAction.equals("finish")) {
                sourceActivity.finish();
            }
        } else if (pendingAction.equals("finish")) {
            sourceActivity.finish();
        }
    }
}
