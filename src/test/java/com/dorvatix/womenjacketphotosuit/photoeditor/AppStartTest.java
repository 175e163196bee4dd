/*
 * Checks the splash timing: at 1900 ms the splash is still open, and by 2100 ms it has started
 * IMAGE_Select_Activity and is finishing, which pins the delay between those two points.
 */
package com.dorvatix.womenjacketphotosuit.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void splashOpensTheHomeScreenAfterTwoSecondsAndFinishes() {
        ActivityController<SPLASH_Screen_Activity> controller = Robolectric.buildActivity(SPLASH_Screen_Activity.class).setup();
        SPLASH_Screen_Activity splash = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertFalse(splash.isFinishing());

        // idleFor adds to the 1900 ms already run, so the clock now stands at 2100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(IMAGE_Select_Activity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
