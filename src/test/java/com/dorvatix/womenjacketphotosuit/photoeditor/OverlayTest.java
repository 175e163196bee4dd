/*
 * Drives the editor's overlay panel under Robolectric and checks its effect on the picture it
 * shows. setUp opens the editor on a plain grey 300×300 picture and taps the overlay button. Each
 * test then picks blend modes by label and overlays by list position, and reads pixels back from
 * the bitmap in mainImage. Every helper idles the main looper after its tap, so posted work has
 * run before anything is asserted. The chosen mode and overlay are read from the statics
 * IMAGE_Edit_Activity.blendMode and EditUtils.selectedOverlay.
 */
package com.dorvatix.womenjacketphotosuit.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.edit.util.EditUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OverlayTest {
    /**
     * Each channel is 128, so the channel sum is 384 (3 × 128). That is the line the lighten and
     * darken checks compare against.
     */
    static final int GREY = Color.rgb(128, 128, 128);
    IMAGE_Edit_Activity editor;

    @Before
    public void setUp() {
        // With a 300-pixel square, (150, 150) is the centre and (5, 5) is near a corner.
        editor = TestSupport.openEditor(300, GREY);
        editor.findViewById(R.id.ic_overlay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The order must match the adapter positions. chooseMode finds a row by its index here, and
     * eachLabelGivesItsOwnMode pairs each index with the mode at the same index.
     */
    static final String[] LABELS = {"OVERLAY", "SCREEN", "DARKEN", "MULTIPLY", "LIGHTEN", "ADD"};

    /** Taps the blend mode label with that text. */
    void chooseMode(String label) {
        int position = java.util.Arrays.asList(LABELS).indexOf(label);
        // A RecyclerView only binds holders for rows that are laid out, so a later label must be
        // scrolled in first. Without the scroll and the idle, findViewHolderForAdapterPosition
        // returns null.
        editor.overlayTypeRecycler.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        TextView view = (TextView) editor.overlayTypeRecycler.findViewHolderForAdapterPosition(position).itemView;
        // Fails early if the adapter's order has drifted from LABELS.
        assertEquals(label, view.getText().toString());
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    void chooseOverlay(int position) {
        editor.overlayRecycler.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the drawable's bitmap itself, not a rendering of the view, so x and y are bitmap
     * pixels.
     */
    int shown(int x, int y) {
        return ((BitmapDrawable) editor.mainImage.getDrawable()).getBitmap().getPixel(x, y);
    }

    /**
     * A rough brightness: plain grey gives 128 + 128 + 128 = 384.
     */
    static int sum(int color) {
        return Color.red(color) + Color.green(color) + Color.blue(color);
    }

    @Test
    public void eachLabelGivesItsOwnMode() {
        assertEquals(View.VISIBLE, editor.overlayContainer.getVisibility());
        PorterDuff.Mode[] modes = {PorterDuff.Mode.OVERLAY, PorterDuff.Mode.SCREEN, PorterDuff.Mode.DARKEN,
                PorterDuff.Mode.MULTIPLY, PorterDuff.Mode.LIGHTEN, PorterDuff.Mode.ADD};
        for (int i = 0; i < LABELS.length; i++) {
            chooseMode(LABELS[i]);
            // The label is the assertion message, so a failure names the mode that was wrong.
            assertEquals(LABELS[i], modes[i], IMAGE_Edit_Activity.blendMode);
        }
    }

    @Test
    public void screenLightensAndDarkenDarkensWhereTheOverlayLies() {
        chooseMode("SCREEN");
        chooseOverlay(1);
        assertEquals(1, EditUtils.selectedOverlay);
        // A centre sum above 384 means lighter than the grey. The corner staying exactly GREY
        // shows the blend only touches where the overlay lies.
        assertTrue(sum(shown(150, 150)) > 3 * 128);
        assertEquals(GREY, shown(5, 5));

        // a new mode blends the chosen overlay again
        chooseMode("DARKEN");
        // No overlay is chosen again here, so the darkening must come from the mode change alone.
        assertTrue(sum(shown(150, 150)) < 3 * 128);
        assertEquals(GREY, shown(5, 5));
    }

    @Test
    public void noneAndTheFirstOverlayDifferAsTheirImagesDo() {
        chooseMode("SCREEN");
        chooseOverlay(0);
        int none = shown(150, 150);
        chooseOverlay(1);
        assertNotEquals(none, shown(150, 150));
    }
}
