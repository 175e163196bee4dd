/*
 * Checks the home screen's promotion pager, tabs and app grid, and the rate prompt shown on
 * resume. Promoted apps are put into the static list in AdSource before the activity is built.
 * tearDown empties that list so it cannot reach later tests. The pager test advances the main
 * looper's clock to drive timed page changes. The rate test first seeds the RateThisApp
 * preferences and the static EditUtils.resumeCount, then pauses and resumes the activity to step
 * the count.
 */
package com.dorvatix.womenjacketphotosuit.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.edit.util.EditUtils;
import app.promo.model.PromoApp;

import com.kobakei.ratethisapp.RateThisApp;
import com.viapps.applibrery.Activity.AdSource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PromotionTest {
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Grants these permissions up front, so every build of the activity below runs with them
        // already held.
        shadowOf(app).grantPermissions("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE");
    }

    @After
    public void tearDown() {
        // The list is static and lives for the whole process, so each test must leave it empty.
        AdSource.setSplashApps(Collections.<PromoApp>emptyList());
    }

    /**
     * The package name becomes "com.example." plus the name, which the market URI check in the
     * grid test expects.
     */
    static PromoApp promo(String name) {
        PromoApp app = new PromoApp();
        app.appName = name;
        app.packageName = "com.example." + name;
        return app;
    }

    @Test
    public void promotedAppsFillThePagerTabsAndGrid() {
        AdSource.setSplashApps(Arrays.asList(promo("one"), promo("two"), promo("three")));
        IMAGE_Select_Activity home = Robolectric.buildActivity(IMAGE_Select_Activity.class).setup().get();
        // Three promoted apps give three pages and three tabs.
        assertEquals(3, home.promotionPager.getAdapter().getCount());
        assertEquals(3, home.indicatorTabs.getTabCount());
        assertEquals(View.VISIBLE, home.indicatorTabs.getVisibility());
        assertEquals("one", ((TextView) home.promotionPager.getChildAt(0).findViewById(R.id.txt_app_name)).getText().toString());

        // idleFor moves the looper's clock forward, so delayed posts fire without real waiting.
        // After 3 s the pager is on page 1; after 9 s in total it is back on page 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, home.promotionPager.getCurrentItem());
        assertEquals(1, home.indicatorTabs.getSelectedTabPosition());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(0, home.promotionPager.getCurrentItem());

        // One grid row per promoted app; the third row's click opens the market page for its
        // package.
        assertEquals(3, home.appsRecycler.getChildCount());
        home.appsRecycler.getChildAt(2).performClick();
        assertEquals("market://details?id=com.example.three", shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void withNoPromotedAppsTheTabsHide() {
        IMAGE_Select_Activity home = Robolectric.buildActivity(IMAGE_Select_Activity.class).setup().get();
        // With the empty list that tearDown leaves, the indicator tabs are GONE rather than
        // showing no tabs.
        assertEquals(View.GONE, home.indicatorTabs.getVisibility());
    }

    @Test
    public void everyFifthResumeShowsTheRateDialogOnceItsThresholdsAreMet() {
        // The install date is two days back and the launch count is 1. Only the resume count and
        // launch count then decide when the dialog shows.
        app.getSharedPreferences(RateThisApp.PREF_NAME, Context.MODE_PRIVATE).edit()
                .putLong(RateThisApp.KEY_INSTALL_DATE, System.currentTimeMillis() - 2 * 24 * 3600 * 1000L)
                .putInt(RateThisApp.KEY_LAUNCH_TIMES, 1).commit();
        // The resume that setup performs will be counted as the fourth.
        EditUtils.resumeCount = 3;
        ActivityController<IMAGE_Select_Activity> controller = Robolectric.buildActivity(IMAGE_Select_Activity.class).setup();
        // fourth resume: the dialog library is not asked
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        controller.pause().resume();
        // fifth: a second launch, below the three launches asked for
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Jumps the counter so the next resume is the tenth, again a multiple of five. The library
        // is asked a second time, and this time the dialog shows.
        EditUtils.resumeCount = 9;
        controller.pause().resume();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The dialog's message is the app's own Rate_Box_Description string.
        assertEquals(app.getString(R.string.Rate_Box_Description), shadowOf(dialog).getMessage().toString());
    }
}
