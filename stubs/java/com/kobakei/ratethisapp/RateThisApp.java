/*
 * Replacement for the rate dialog library (RateThisApp), which no registry serves here: counts
 * launches from the first one on and, once both the days and the launches of its Config are
 * reached, shows a dialog with the configured message whose buttons open the store page or close it.
 */
package com.kobakei.ratethisapp;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Counts launches in SharedPreferences under PREF_NAME and shows the dialog once both thresholds
 * of the static Config are met, until either button sets the opt-out flag for good.
 */
public class RateThisApp {
    public static final String PREF_NAME = "RateThisApp";
    public static final String KEY_INSTALL_DATE = "rta_install_date";
    public static final String KEY_LAUNCH_TIMES = "rta_launch_times";
    public static final String KEY_OPT_OUT = "rta_opt_out";

    private static Config config = new Config(7, 10);
    private static Callback callback;

    public interface Callback {
        void onYesClicked();

        void onNoClicked();

        void onCancelClicked();
    }

    public static class Config {
        public final int criteriaInstallDays;
        public final int criteriaLaunchTimes;
        public int messageId = 0;

        public Config(int criteriaInstallDays, int criteriaLaunchTimes) {
            this.criteriaInstallDays = criteriaInstallDays;
            this.criteriaLaunchTimes = criteriaLaunchTimes;
        }

        public void setMessage(int stringId) {
            this.messageId = stringId;
        }
    }

    public static void init(Config config) {
        RateThisApp.config = config;
    }

    public static void setCallback(Callback callback) {
        RateThisApp.callback = callback;
    }

    /** Counts one launch, and keeps the time of the first. */
    public static void onCreate(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        if (prefs.getLong(KEY_INSTALL_DATE, 0) == 0) {
            editor.putLong(KEY_INSTALL_DATE, System.currentTimeMillis());
        }
        editor.putInt(KEY_LAUNCH_TIMES, prefs.getInt(KEY_LAUNCH_TIMES, 0) + 1);
        editor.apply();
    }

    public static boolean showRateDialogIfNeeded(Context context) {
        if (!shouldShowRateDialog(context)) {
            return false;
        }
        showRateDialog(context);
        return true;
    }

    public static boolean shouldShowRateDialog(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        if (prefs.getBoolean(KEY_OPT_OUT, false)) {
            return false;
        }
        long installDate = prefs.getLong(KEY_INSTALL_DATE, System.currentTimeMillis());
        long days = (System.currentTimeMillis() - installDate) / (24L * 60 * 60 * 1000);
        return prefs.getInt(KEY_LAUNCH_TIMES, 0) >= config.criteriaLaunchTimes && days >= config.criteriaInstallDays;
    }

    public static void showRateDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Rate this app");
        // With messageId 0 the dialog has a title but no message, where the library falls back to
        // its own default text.
        if (config.messageId != 0) {
            builder.setMessage(config.messageId);
        }
        builder.setPositiveButton("Rate now", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (callback != null) {
                    callback.onYesClicked();
                }
                String packageName = context.getPackageName();
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException e) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                }
                optOut(context);
            }
        });
        builder.setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (callback != null) {
                    callback.onNoClicked();
                }
                optOut(context);
            }
        });
        // The stub has no "Later" button, unlike the library's three-button dialog; a cancel only
        // calls onCancelClicked and leaves the counters as they are, so the next check shows the
        // dialog again.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (callback != null) {
                    callback.onCancelClicked();
                }
            }
        });
        builder.show();
    }

    private static void optOut(Context context) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_OPT_OUT, true).apply();
    }
}
