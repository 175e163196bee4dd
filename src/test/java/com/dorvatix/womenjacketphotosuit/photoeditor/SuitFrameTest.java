/*
 * Tests SELECT_Frame_Activity, which lays a face picture over a suit frame and a background loaded
 * from the local frames server. setUp starts that server, resets EditUtils and puts a 320×160
 * red/blue picture into EditUtils.editBitmap. loaded() builds the screen and waits until both the
 * frame and the background image have drawables. The tests check several things: list contents and
 * sampled pixels, and the face drag recorded in EditUtils.faceSavedMatrix. They also check the
 * offline dialog, list switching and back, a picked background going through SQUARE_Crop_Activity
 * and back, and Next handing EditUtils.originalBitmap to the editor.
 */
package com.dorvatix.womenjacketphotosuit.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import app.edit.util.EditUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SuitFrameTest {
    Bitmap face;

    @Before
    public void setUp() throws Exception {
        TestSupport.startFramesServer();
        EditUtils.reset();
        face = TestSupport.halves(320, 160, Color.RED, Color.BLUE);
        // The face picture reaches the screen through this static, so it must be set before any
        // screen is built.
        EditUtils.editBitmap = face;
    }

    SELECT_Frame_Activity loaded() throws InterruptedException {
        final SELECT_Frame_Activity screen = Robolectric.buildActivity(SELECT_Frame_Activity.class).setup().get();
        // Both images load in the background; waitFor keeps idling the looper until both are set,
        // for up to 20 s.
        TestSupport.waitFor(() -> screen.frameImage.getDrawable() != null && screen.backgroundImage.getDrawable() != null);
        return screen;
    }

    /**
     * Samples at fractions of the bitmap's own size, so checks hold for any image size. For
     * example, (0.5, 0.8) on a 200×400 bitmap reads pixel (100, 320).
     */
    static int colorAt(ImageView view, float xFraction, float yFraction) {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return bitmap.getPixel((int) (bitmap.getWidth() * xFraction), (int) (bitmap.getHeight() * yFraction));
    }

    @Test
    public void theServersSuitsAndBackgroundsFillTheListsAndTheFirstOfEachShows() throws Exception {
        SELECT_Frame_Activity screen = loaded();
        assertEquals(3, screen.frameRecycler.getAdapter().getItemCount());
        assertEquals(3, screen.bgRecycler.getAdapter().getItemCount());
        // The lists' paths are URLs on the frames server.
        assertTrue(screen.framePaths.get(0).startsWith("http://frames-server.example/"));
        assertEquals(Color.rgb(26, 35, 126), colorAt(screen.frameImage, 0.5f, 0.8f));
        // Alpha 0 in the upper middle: that part of the frame is fully transparent.
        assertEquals(0, Color.alpha(colorAt(screen.frameImage, 0.5f, 0.2f)));
        assertEquals(Color.rgb(179, 229, 252), colorAt(screen.backgroundImage, 0.5f, 0.5f));
        // assertSame: the face view shows the very bitmap object placed in editBitmap.
        assertSame(face, ((BitmapDrawable) screen.faceImage.getDrawable()).getBitmap());

        // The old drawable stays until the new one loads, so the wait needs a drawable that is not
        // the first one.
        final Drawable first = screen.frameImage.getDrawable();
        screen.frameRecycler.getChildAt(1).performClick();
        TestSupport.waitFor(() -> screen.frameImage.getDrawable() != null && screen.frameImage.getDrawable() != first);
        assertEquals(Color.rgb(136, 14, 79), colorAt(screen.frameImage, 0.5f, 0.8f));
    }

    @Test
    public void oneFingerDragsTheFaceOnceItIsChosen() throws Exception {
        SELECT_Frame_Activity screen = loaded();
        // Choosing the face enables its view and disables the frame's, so touches reach the face.
        screen.findViewById(R.id.txt_face).performClick();
        assertTrue(screen.faceImage.isEnabled());
        assertFalse(screen.frameImage.isEnabled());
        long now = SystemClock.uptimeMillis();
        // DOWN at (100, 100) and MOVE to (130, 80) is a drag of (+30, −20). The saved matrix's
        // translation entries, values[2] and values[5], must record exactly that.
        screen.faceImage.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        screen.faceImage.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 130, 80, 0));
        screen.faceImage.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 130, 80, 0));
        float[] values = new float[9];
        EditUtils.faceSavedMatrix.getValues(values);
        assertEquals(30f, values[2], 0.01f);
        assertEquals(-20f, values[5], 0.01f);
        assertTrue(EditUtils.faceMatrixSet);
    }

    @Test
    public void offlineShowsTheNoInternetDialog() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, building the screen shows the no-internet dialog.
        shadowOf(manager).setActiveNetworkInfo(null);
        Robolectric.buildActivity(SELECT_Frame_Activity.class).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("No Internet Connection", shadowOf(dialog).getTitle().toString());
    }

    @Test
    public void theListButtonsSwitchListsAndBackClosesTheBackgroundsBeforeLeaving() {
        SELECT_Frame_Activity screen = Robolectric.buildActivity(SELECT_Frame_Activity.class).setup().get();
        assertEquals(View.VISIBLE, screen.frameListLayout.getVisibility());
        screen.findViewById(R.id.ic_background).performClick();
        assertEquals(View.VISIBLE, screen.bgListLayout.getVisibility());
        assertEquals(View.GONE, screen.frameListLayout.getVisibility());

        // The first back only closes the background list and starts nothing. The second back opens
        // ERASE_Photo_Activity and finishes this screen.
        screen.onBackPressed();
        assertEquals(View.GONE, screen.bgListLayout.getVisibility());
        assertTrue(shadowOf(screen).getNextStartedActivity() == null);
        screen.onBackPressed();
        assertEquals(ERASE_Photo_Activity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aPickedPictureComesBackCroppedToNineBySixteenAsTheBackground() throws Exception {
        SELECT_Frame_Activity screen = loaded();
        // A 300×300 green/yellow JPEG in the app's files folder, to be picked as the background.
        File picture = TestSupport.writeJpeg(TestSupport.halves(300, 300, Color.GREEN, Color.YELLOW),
                new File(screen.getFilesDir(), "background.jpg"));
        // a provider with no file path for its picture leaves the screen as it was
        TestSupport.forgetFileProviderRoots();
        screen.onActivityResult(1, Activity.RESULT_OK,
                new Intent().setData(FileProvider.getUriForFile(screen, screen.getPackageName(), picture)));
        // The screen stays open after that result.
        assertFalse(screen.isFinishing());
        // A file URI to the same picture is passed on to SQUARE_Crop_Activity.
        screen.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent squareIntent = shadowOf(screen).getNextStartedActivity();
        assertEquals(SQUARE_Crop_Activity.class.getName(), squareIntent.getComponent().getClassName());

        SQUARE_Crop_Activity square = Robolectric.buildActivity(SQUARE_Crop_Activity.class, squareIntent).setup().get();
        square.findViewById(R.id.ic_next).performClick();
        Bitmap cropped = EditUtils.croppedImage;
        // The crop keeps 9:16: at a height of 100, 100 × 9 / 16 = 56.25, which comes out as a
        // width of 56.
        assertEquals(56, cropped.getWidth());
        assertEquals(100, cropped.getHeight());
        assertEquals(SELECT_Frame_Activity.class.getName(), shadowOf(square).getNextStartedActivity().getComponent().getClassName());

        // A new frame screen then shows the cropped bitmap itself as its background, and bgReady
        // is left false.
        SELECT_Frame_Activity back = loaded();
        assertSame(cropped, ((BitmapDrawable) back.backgroundImage.getDrawable()).getBitmap());
        assertFalse(EditUtils.bgReady);
    }

    @Test
    public void nextHandsTheComposedPictureToTheEditor() throws Exception {
        SELECT_Frame_Activity screen = loaded();
        screen.findViewById(R.id.ic_next).performClick();
        // The composed picture has mainLayout's size, so Next captures the layout as shown.
        assertEquals(screen.mainLayout.getWidth(), EditUtils.originalBitmap.getWidth());
        assertEquals(screen.mainLayout.getHeight(), EditUtils.originalBitmap.getHeight());
        assertEquals(IMAGE_Edit_Activity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
