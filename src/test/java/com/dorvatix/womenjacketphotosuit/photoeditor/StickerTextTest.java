/*
 * Exercises the editor's stickers and its text tool. Stickers are held in the static
 * IMAGE_Edit_Activity.stickers list and in stickerLayout. So setUp clears the selection and the
 * list, starts the frames server the sticker list waits on, and opens a fresh editor. Gestures are
 * synthetic single-pointer MotionEvents from touch(), aimed using StickerView.corners(). In that
 * array, pairs (0,1) and (4,5) are opposite corners, and c[2] − c[0] is the width along x. Text
 * goes from the input dialog into a text layout, takes a font and colour, and becomes a sticker on
 * Done.
 */
package com.dorvatix.womenjacketphotosuit.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import app.edit.util.EditUtils;
import app.edit.view.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StickerTextTest {
    IMAGE_Edit_Activity editor;

    @Before
    public void setUp() throws Exception {
        TestSupport.startFramesServer();
        // These statics outlive a test, so the counts and selection checks would otherwise see
        // stickers from earlier tests.
        IMAGE_Edit_Activity.selectedSticker = null;
        IMAGE_Edit_Activity.stickers.clear();
        editor = TestSupport.openEditor(300, Color.GRAY);
    }

    void touch(View view, int action, float x, float y) {
        // Down time and event time are the same, and meta state is 0. Each call is a single event,
        // so a gesture needs DOWN, MOVE and UP in order.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void aServerStickerIsAddedDraggedScaledAndDeleted() throws Exception {
        // The adapter is set after background loading; waitFor idles the looper and sleeps for up
        // to 20 s.
        TestSupport.waitFor(() -> editor.stickerRecycler.getAdapter() != null);
        assertEquals(2, editor.stickerRecycler.getAdapter().getItemCount());
        editor.findViewById(R.id.ic_sticker).performClick();
        assertEquals(View.VISIBLE, editor.stickerRecycler.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        editor.stickerRecycler.getChildAt(0).performClick();
        // The clicked sticker is added after its image loads, so this waits for the layout to hold
        // one child.
        TestSupport.waitFor(() -> IMAGE_Edit_Activity.stickerLayout.getChildCount() == 1);
        shadowOf(Looper.getMainLooper()).idle();

        StickerView sticker = (StickerView) IMAGE_Edit_Activity.stickerLayout.getChildAt(0);
        // A newly added sticker starts in edit mode.
        assertTrue(sticker.inEdit);
        float[] c = sticker.corners();
        // The mid-point of two opposite corners is the sticker's centre.
        float centerX = (c[0] + c[4]) / 2, centerY = (c[1] + c[5]) / 2;
        touch(sticker, MotionEvent.ACTION_DOWN, centerX, centerY);
        touch(sticker, MotionEvent.ACTION_MOVE, centerX + 20, centerY + 10);
        touch(sticker, MotionEvent.ACTION_UP, centerX + 20, centerY + 10);
        // A drag of (+20, +10) from the middle moves the corner by exactly that much, so the drag
        // only translates.
        assertEquals(c[0] + 20, sticker.corners()[0], 0.01f);
        assertEquals(c[1] + 10, sticker.corners()[1], 0.01f);

        // the corner handle: pulled out to twice its distance from the centre, the sticker doubles
        c = sticker.corners();
        centerX = (c[0] + c[4]) / 2;
        centerY = (c[1] + c[5]) / 2;
        // Starts on the corner handle and moves to 2·corner − centre, which mirrors the centre
        // through the corner. For example, centre (150, 150) and corner (170, 170) give (190,
        // 190), twice as far out. So the width should double, within 0.5 px.
        touch(sticker, MotionEvent.ACTION_DOWN, c[4], c[5]);
        touch(sticker, MotionEvent.ACTION_MOVE, 2 * c[4] - centerX, 2 * c[5] - centerY);
        touch(sticker, MotionEvent.ACTION_UP, 2 * c[4] - centerX, 2 * c[5] - centerY);
        float[] scaled = sticker.corners();
        assertEquals(2 * (c[2] - c[0]), scaled[2] - scaled[0], 0.5f);

        // A DOWN on the first corner alone removes the sticker.
        touch(sticker, MotionEvent.ACTION_DOWN, scaled[0], scaled[1]);
        assertEquals(0, IMAGE_Edit_Activity.stickerLayout.getChildCount());
    }

    @Test
    public void aTouchSelectsOneStickerAndOnlyItShowsItsFrame() {
        Bitmap star = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        star.eraseColor(Color.YELLOW);
        // The same 40×40 bitmap is added twice. The second addition takes the edit state from the
        // first.
        IMAGE_Edit_Activity.addSticker(star);
        IMAGE_Edit_Activity.addSticker(star);
        shadowOf(Looper.getMainLooper()).idle();
        StickerView first = (StickerView) IMAGE_Edit_Activity.stickers.get(0);
        StickerView second = (StickerView) IMAGE_Edit_Activity.stickers.get(1);
        assertFalse(first.inEdit);
        assertTrue(second.inEdit);
        // both lie in the middle; move the selected one away, then touch the other
        second.matrix.postTranslate(-100, 0);
        float[] c = first.corners();
        // Sent to the parent layout, not to a sticker, so the layout decides which sticker the
        // touch selects.
        touch(IMAGE_Edit_Activity.stickerLayout, MotionEvent.ACTION_DOWN, c[0] + 5, c[1] + 5);
        touch(IMAGE_Edit_Activity.stickerLayout, MotionEvent.ACTION_UP, c[0] + 5, c[1] + 5);
        assertTrue(first.inEdit);
        assertFalse(second.inEdit);
    }

    /**
     * Opens the text dialog, types the text, presses OK and idles so the result is applied.
     */
    void enterText(String text) {
        editor.findViewById(R.id.ic_text).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText)).setText(text);
        dialog.findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void textWithAFontAndAColourBecomesASticker() {
        enterText("Hi");
        assertEquals(View.VISIBLE, editor.addTextLayout.getVisibility());
        assertEquals("Hi", editor.textView.getText().toString());

        assertEquals(3, editor.fontRecycler.getAdapter().getItemCount());
        Typeface before = editor.textView.getTypeface();
        // The second of three fonts: the chosen index goes to EditUtils.selectedFont, and the
        // preview's typeface changes.
        editor.fontRecycler.getChildAt(1).performClick();
        assertEquals(1, EditUtils.selectedFont);
        assertNotEquals(before, editor.textView.getTypeface());

        editor.findViewById(R.id.img_select_color).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // twelve swatches, 30 degrees of hue apart: the fifth is green
        int green = Color.HSVToColor(new float[]{120f, 1f, 1f});
        // Swatches are found by a tag equal to their colour int.
        picker.getWindow().getDecorView().findViewWithTag(green).performClick();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(green, editor.textView.getCurrentTextColor());
        // The colour icon's background follows the chosen colour as well.
        assertEquals(green, ((ColorDrawable) editor.selectedColorIcon.getBackground()).getColor());

        // Done turns the previewed text into one sticker and hides the text layout.
        editor.findViewById(R.id.textView_done).performClick();
        assertEquals(1, IMAGE_Edit_Activity.stickerLayout.getChildCount());
        assertEquals(View.GONE, editor.addTextLayout.getVisibility());
    }

    @Test
    public void emptyTextAddsNoSticker() {
        enterText("");
        // Empty text never opens the text layout, and Done then only shows a toast.
        assertEquals(View.GONE, editor.addTextLayout.getVisibility());
        editor.findViewById(R.id.textView_done).performClick();
        assertEquals("Please Enter Text", ShadowToast.getTextOfLatestToast());
        assertEquals(0, IMAGE_Edit_Activity.stickerLayout.getChildCount());
    }
}
