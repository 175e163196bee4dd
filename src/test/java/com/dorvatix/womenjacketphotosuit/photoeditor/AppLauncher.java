/*
 * Starts the app as the launcher would, follows the screen the first activity opens within two
 * seconds, and draws the window of whichever activity ends up shown into a PNG. start builds any
 * activity named by an intent's component, so the same helper serves both the launch intent and
 * the intent the first screen starts.
 */
package com.dorvatix.womenjacketphotosuit.photoeditor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: runs the manifest's launcher activity, lets the splash time pass, prints the screen
 * now shown and saves a screenshot of it as target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = start(intent);
        // Two seconds of main-looper time let a delayed hand-off from the first screen fire; if
        // nothing is started, the first screen is the one drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            activity = start(next);
        }
        // Runs any work the new screen posted before its window is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Screen shown: " + activity.getClass().getSimpleName());

        View root = activity.getWindow().getDecorView();
        // Uses the decor view's laid-out size; a zero width or height would make createBitmap
        // throw.
        Bitmap screenshot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screenshot));
        // Resolved against the working directory; the target folder must exist or the stream's
        // constructor throws.
        File file = new File("target/screenshot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    static Activity start(Intent intent) throws ClassNotFoundException {
        // Throws if the named class is missing or is not an Activity.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
