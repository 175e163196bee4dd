/*
 * Tests the free-crop screen on a 200x150 green picture. An outline is traced with raw touch
 * events on cropView, then Next stores the cut-out in EditUtils.editBitmap and opens the erase
 * screen. The cases cover a closed outline, a short open outline joined back to its start, no
 * outline at all, a missing source picture, and the rotate button for landscape and portrait
 * pictures.
 */
package com.dorvatix.womenjacketphotosuit.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import app.edit.util.EditUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FreeCropTest {
    FREE_Crop_Activity crop;

    @Before
    public void setUp() {
        Bitmap photo = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GREEN);
        EditUtils.sourceBitmap = photo;
        crop = Robolectric.buildActivity(FREE_Crop_Activity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        crop.cropView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void nextKeepsOnlyTheInsideOfTheDrawnOutline() {
        // a rectangle from (60,40) to (180,140), drawn with one finger and lifted before the start
        touch(MotionEvent.ACTION_DOWN, 60, 40);
        for (int x = 70; x <= 180; x += 10) touch(MotionEvent.ACTION_MOVE, x, 40);
        for (int y = 50; y <= 140; y += 10) touch(MotionEvent.ACTION_MOVE, 180, y);
        for (int x = 170; x >= 60; x -= 10) touch(MotionEvent.ACTION_MOVE, x, 140);
        for (int y = 130; y >= 60; y -= 10) touch(MotionEvent.ACTION_MOVE, 60, y);
        // The finger lifts at (60,60), 20 pixels short of the start at (60,40), so closing the
        // outline is left to the crop screen.
        touch(MotionEvent.ACTION_UP, 60, 60);

        crop.findViewById(R.id.btn_next).performClick();
        Bitmap cut = EditUtils.editBitmap;
        // opaque inside, but for the feathered edge's faint reach
        assertTrue(Color.alpha(cut.getPixel(120, 90)) > 240);
        assertTrue(Color.green(cut.getPixel(120, 90)) > 240);
        // Points below and beside the outline are fully transparent.
        assertEquals(0, Color.alpha(cut.getPixel(260, 200)));
        assertEquals(0, Color.alpha(cut.getPixel(10, 200)));
        assertEquals(ERASE_Photo_Activity.class.getName(), shadowOf(crop).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nextJoinsAShortOpenOutlineStraightBackToItsStart() {
        // two strokes, from (60,140) right to (180,140) and up to (180,40): too few points to be closed
        touch(MotionEvent.ACTION_DOWN, 60, 140);
        touch(MotionEvent.ACTION_MOVE, 180, 140);
        touch(MotionEvent.ACTION_MOVE, 180, 40);
        touch(MotionEvent.ACTION_UP, 180, 40);

        crop.findViewById(R.id.btn_next).performClick();
        Bitmap cut = EditUtils.editBitmap;
        // (160,120) lies inside the triangle closed by the straight join from (180,40) back to
        // (60,140).
        assertTrue(Color.alpha(cut.getPixel(160, 120)) > 100);
        // nothing from the screen's corner
        assertTrue(Color.alpha(cut.getPixel(60, 60)) < 10);
    }

    /**
     * The timeout turns a hang on the missing picture into a failure instead of a stalled run.
     */
    @Test(timeout = 20000)
    public void withNoPhotoTheScreenCloses() {
        EditUtils.sourceBitmap = null;
        assertTrue(Robolectric.buildActivity(FREE_Crop_Activity.class).setup().get().isFinishing());
    }

    @Test
    public void nextWithNoOutlineHandsOnTheWholePhoto() {
        crop.findViewById(R.id.btn_next).performClick();
        // With no outline the very same bitmap object is handed on, not a copy.
        assertTrue(EditUtils.editBitmap == crop.bitmap);
    }

    @Test
    public void rotateTurnsThePhotoAQuarter() {
        int width = crop.bitmap.getWidth();
        int height = crop.bitmap.getHeight();
        crop.findViewById(R.id.btn_rotate).performClick();
        assertEquals(height, FREE_Crop_Activity.editBitmap.getWidth());
        assertEquals(width, FREE_Crop_Activity.editBitmap.getHeight());
        // The turned picture replaces the earlier view in the container instead of being added
        // beside it.
        assertEquals(1, crop.cropContainer.getChildCount());

        // a portrait photo, fitted to the screen's height, still fits its width once turned
        EditUtils.sourceBitmap = Bitmap.createBitmap(150, 300, Bitmap.Config.ARGB_8888);
        crop = Robolectric.buildActivity(FREE_Crop_Activity.class).setup().get();
        crop.findViewById(R.id.btn_rotate).performClick();
        // A 150x300 picture turned a quarter is 300 wide by 150 high, and must still be scaled to
        // fit the screen's width.
        assertTrue(FREE_Crop_Activity.editBitmap.getWidth() <= crop.displayWidth);
        assertTrue(FREE_Crop_Activity.editBitmap.getWidth() > FREE_Crop_Activity.editBitmap.getHeight());
    }
}
