/*
 * Tests the editor's preset list and its brightness and contrast bars on a uniformly grey picture,
 * reading the shown pixel at (100,100). Presets apply their chain to the original picture scaled
 * to 640 square. A bar's change is kept when its drag ends, and a later drag on another bar builds
 * on that kept result.
 */
package com.dorvatix.womenjacketphotosuit.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import app.edit.util.EditUtils;
import app.photo.edit.core.UiTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EditorFilterTest {
    static final int GREY = Color.rgb(100, 120, 140);
    IMAGE_Edit_Activity editor;

    @Before
    public void setUp() {
        editor = TestSupport.openEditor(200, GREY);
    }

    int shown() {
        return ((BitmapDrawable) editor.mainImage.getDrawable()).getBitmap().getPixel(100, 100);
    }

    @Test
    public void aPresetShowsThePictureThroughItsChainAndOpensTheBars() {
        assertEquals(View.VISIBLE, editor.filterContainer.getVisibility());
        assertEquals(6, editor.filterRecycler.getAdapter().getItemCount());
        editor.filterRecycler.getChildAt(1).performClick();

        // The expected pixel comes from running preset 1 on its own, so the test checks that the
        // editor shows that exact output rather than a fixed colour.
        Bitmap expected = new UiTask(editor).presets().get(1).apply(Bitmap.createScaledBitmap(EditUtils.originalBitmap, 640, 640, false));
        assertEquals(expected.getPixel(100, 100), shown());
        assertTrue(Color.red(shown()) > 100);
        assertEquals(1, EditUtils.selectedIndex);
        assertEquals(View.VISIBLE, IMAGE_Edit_Activity.editFilterLayout.getVisibility());
    }

    @Test
    public void theFirstPresetLeavesThePictureUnchanged() {
        editor.filterRecycler.getChildAt(0).performClick();
        assertEquals(GREY, shown());
        assertEquals(View.GONE, IMAGE_Edit_Activity.editFilterLayout.getVisibility());
    }

    void drag(android.widget.SeekBar bar, int progress) {
        editor.onStartTrackingTouch(bar);
        bar.setProgress(progress);
        editor.onStopTrackingTouch(bar);
    }

    @Test
    public void aBrightnessDragIsKeptAndALaterContrastDragKeepsIt() {
        // Progress 150 adds 50 to each channel of the shown picture: 100, 120, 140 become 150,
        // 170, 190.
        editor.brightnessSeekBar.setProgress(150);
        assertEquals(Color.rgb(150, 170, 190), shown());
        drag(editor.brightnessSeekBar, 150);
        assertEquals(Color.rgb(150, 170, 190), editor.filteredBitmap.getPixel(5, 5));
        assertEquals(-1, EditUtils.selectedIndex);

        // contrast 1.5 first, then the kept brightness
        drag(editor.contrastSeekBar, 5);
        // The expected values fit contrast 1.5 about 128 followed by the kept +50: red (100 − 128)
        // × 1.5 + 128 + 50 = 136, and green and blue give 166 and 196 the same way.
        assertEquals(Color.rgb(136, 166, 196), editor.filteredBitmap.getPixel(5, 5));
    }
}
