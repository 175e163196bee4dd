package com.dorvatix.womenjacketphotosuit.photoeditor;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import app.edit.util.EditUtils;

import framesserver.FramesServer;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.BindException;
import java.util.function.BooleanSupplier;

/** What several tests share: waiting on background work, the frames server, pictures to work on. */
public class TestSupport {

    /** Runs the main looper until the condition holds, for at most 20 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Idling runs what background work has posted to the main thread, such as request
            // callbacks; the sleep lets that work move on.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    public static void startFramesServer() throws IOException {
        try {
            // The server stays bound for the rest of the JVM, so a later call finds port 80 taken
            // and keeps the one already running.
            new FramesServer(new File("stubs/frames-server"), 80);
        } catch (BindException alreadyRunning) {
            // started by an earlier test
        }
    }

    /**
     * FileProvider keeps each authority's roots for the process, but every test has its own
     * storage folders: forget the last test's.
     */
    public static void forgetFileProviderRoots() throws ReflectiveOperationException {
        // sCache is a private static field of FileProvider; if it is renamed, getDeclaredField
        // throws NoSuchFieldException.
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    /** Opens the editor on a picture of one colour, after resetting the per-photo state. */
    public static IMAGE_Edit_Activity openEditor(int size, int color) {
        EditUtils.reset();
        Bitmap picture = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        EditUtils.originalBitmap = picture;
        IMAGE_Edit_Activity editor = Robolectric.buildActivity(IMAGE_Edit_Activity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    /** A picture whose left half is one colour and right half another. */
    public static Bitmap halves(int width, int height, int left, int right) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(left);
        // With an odd width the right colour gets the extra column: width 5 gives columns 0–1 left
        // and 2–4 right.
        for (int x = width / 2; x < width; x++) {
            for (int y = 0; y < height; y++) {
                bitmap.setPixel(x, y, right);
            }
        }
        return bitmap;
    }

    public static File writeJpeg(Bitmap bitmap, File file) throws IOException {
        // The file needs a parent folder, and mkdirs leaves one that already exists as it is.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    /** What the view shows, drawn into a bitmap of its size. */
    public static Bitmap draw(View view) {
        // The view must be laid out first, because a width or height of 0 makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
