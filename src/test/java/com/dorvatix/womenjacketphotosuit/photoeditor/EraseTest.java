/*
 * Tests the erase screen on a 200x100 picture, red on the left and blue on the right, which the
 * screen fits to its 320-pixel-wide canvas. Drags are sent as raw touch events offset by the photo
 * view's left and top, and erased spots are found by reading alpha from the view's bitmap. The
 * cases cover the brush with default and chosen settings, undo, redo and reset, flipping, and
 * handing the result on to the frame screen.
 */
package com.dorvatix.womenjacketphotosuit.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.edit.util.EditUtils;
import app.edit.view.EraseView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EraseTest {
    ERASE_Photo_Activity erase;

    @Before
    public void setUp() {
        EditUtils.editBitmap = TestSupport.halves(200, 100, Color.RED, Color.BLUE);
        erase = Robolectric.buildActivity(ERASE_Photo_Activity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags a finger across the photo at its row y, from x 20 to 120. */
    void drag(int y) {
        EraseView view = erase.photoView;
        long now = SystemClock.uptimeMillis();
        float top = view.top + y;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, view.left + 20, top, 0));
        for (int x = 30; x <= 120; x += 10) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, view.left + x, top, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, view.left + 120, top, 0));
    }

    int alphaAt(int x, int y) {
        return Color.alpha(erase.photoView.getBitmap().getPixel(x, y));
    }

    @Test
    public void dragErasesUnderTheCircleAndUndoRedoStepThroughIt() {
        // fitted to the 320-pixel-wide canvas: 320x160
        assertEquals(320, erase.photoView.getBitmap().getWidth());
        // An undo with nothing drawn yet must leave the picture as it was for the drag that
        // follows.
        erase.findViewById(R.id.btn_undo).performClick();
        drag(80);
        // With default settings the stroke along row 80 clears pixels down to row 120, but not row
        // 150 or the far right at x 300.
        assertEquals(0, alphaAt(70, 80));
        assertEquals(0, alphaAt(70, 120));
        assertEquals(255, alphaAt(300, 80));
        assertEquals(255, alphaAt(70, 150));

        erase.findViewById(R.id.btn_undo).performClick();
        assertEquals(255, alphaAt(70, 80));
        erase.findViewById(R.id.btn_redo).performClick();
        assertEquals(0, alphaAt(70, 80));
        // A second redo with nothing left to redo keeps the erased state.
        erase.findViewById(R.id.btn_redo).performClick();
        assertEquals(0, alphaAt(70, 80));

        erase.findViewById(R.id.btn_reset).performClick();
        assertEquals(255, alphaAt(70, 80));
    }

    @Test
    public void theSeekBarsSetTheCircleSizeAndItsSpaceAboveTheFinger() {
        erase.findViewById(R.id.btn_eraser).performClick();
        assertEquals(View.VISIBLE, erase.eraseToolsLayout.getVisibility());
        erase.radiusSeekBar.setProgress(10);
        erase.offsetSeekBar.setProgress(20);
        drag(120);
        // the circle ran 40 pixels above the finger, 10 pixels round
        assertEquals(0, alphaAt(70, 80));
        assertEquals(255, alphaAt(70, 120));
        // Row 95 is 15 pixels from the circle's path at row 80, beyond its 10-pixel reach, so it
        // stays opaque.
        assertEquals(255, alphaAt(70, 95));
    }

    @Test
    public void flipMirrorsThePhoto() {
        erase.findViewById(R.id.btn_flip).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap flipped = erase.photoView.getBitmap();
        // After the mirror the blue half is on the left.
        assertEquals(Color.BLUE, flipped.getPixel(10, 50));
        assertEquals(Color.RED, flipped.getPixel(310, 50));
    }

    @Test
    public void nextHandsOnTheErasedPhoto() {
        drag(80);
        erase.findViewById(R.id.btn_next).performClick();
        // EditUtils.editBitmap holds the canvas-sized result, with the erased hole kept as
        // transparency.
        assertEquals(0, Color.alpha(EditUtils.editBitmap.getPixel(70, 80)));
        assertEquals(Color.BLUE, EditUtils.editBitmap.getPixel(300, 80));
        assertEquals(SELECT_Frame_Activity.class.getName(), shadowOf(erase).getNextStartedActivity().getComponent().getClassName());
        // The handed-on bitmap must be ARGB_8888 so the erased areas keep their alpha.
        assertFalse(EditUtils.editBitmap.getConfig() != Bitmap.Config.ARGB_8888);
    }
}
