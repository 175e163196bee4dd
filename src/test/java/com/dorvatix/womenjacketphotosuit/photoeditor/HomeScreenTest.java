/*
 * Tests the home screen with camera and storage permissions already granted. Start opens a dialog
 * offering the gallery or the camera. The result for request code 1 (gallery) or 0 (camera) is
 * decoded at reduced size, turned by its EXIF orientation and stored in EditUtils.sourceBitmap,
 * and then Free Crop opens while the home screen finishes. Other tests cover results that yield no
 * picture, the camera's fallback folder when shared storage is missing, and the My Creations,
 * rate, more-apps and back actions.
 */
package com.dorvatix.womenjacketphotosuit.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;

import app.edit.util.EditUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    Application app;
    IMAGE_Select_Activity home;

    @Before
    public void setUp() throws Exception {
        TestSupport.forgetFileProviderRoots();
        app = RuntimeEnvironment.getApplication();
        // Mounted shared storage is the normal case; the fallback test below switches it to
        // removed and rebuilds the screen.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Granting all three up front keeps permission requests out of these tests.
        shadowOf(app).grantPermissions("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE");
        home = Robolectric.buildActivity(IMAGE_Select_Activity.class).setup().get();
    }

    /** A 90x60 JPEG (left red, right blue) with EXIF orientation 6: a quarter turn clockwise. */
    File photo(File file) throws Exception {
        TestSupport.writeJpeg(TestSupport.halves(90, 60, Color.RED, Color.BLUE), file);
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        // Orientation 6 asks viewers to turn the stored image a quarter clockwise, so the left,
        // red half ends up on top.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
        exif.saveAttributes();
        return file;
    }

    void assertOpensFreeCropWithTurnedPhoto() {
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(FREE_Crop_Activity.class.getName(), next.getComponent().getClassName());
        assertTrue(home.isFinishing());
        Bitmap picked = EditUtils.sourceBitmap;
        // decoded at a third (30x20), then turned: 20 wide, 30 high, red on top
        assertEquals(20, picked.getWidth());
        assertEquals(30, picked.getHeight());
        // Rows 3 and 26 sit well away from the red–blue border at row 15 of the turned 30-row
        // picture.
        assertTrue(Color.red(picked.getPixel(10, 3)) > 200);
        assertTrue(Color.blue(picked.getPixel(10, 26)) > 200);
    }

    @Test
    public void galleryPickOpensFreeCropWithThePhotoTurned() throws Exception {
        home.findViewById(R.id.linear_start).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.img_gallery).performClick();
        Intent pick = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());

        File file = photo(new File(app.getFilesDir(), "picked.jpg"));
        // Fed in by hand as the gallery's answer, under code 1, the code the home screen uses for
        // picking.
        home.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertOpensFreeCropWithTurnedPhoto();
    }

    @Test
    public void cameraPhotoOpensFreeCropAndItsFileIsDeleted() throws Exception {
        home.findViewById(R.id.linear_start).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.img_camera).performClick();
        Intent capture = shadowOf(home).getNextStartedActivity();
        assertEquals("android.media.action.IMAGE_CAPTURE", capture.getAction());
        // The capture intent carries the URI the camera should write its photo to.
        assertNotNull(capture.getParcelableExtra("output"));

        // Written as temp.jpg in the screen's temp folder, the file the camera result is read
        // from.
        File temp = photo(new File(home.tempDir, "temp.jpg"));
        home.onActivityResult(0, Activity.RESULT_OK, null);
        assertOpensFreeCropWithTurnedPhoto();
        // The temporary camera file is deleted once it has been read.
        assertFalse(temp.exists());
    }

    @Test
    public void resultsWithNothingToOpenKeepTheHomeScreen() throws Exception {
        // the camera's folder is gone
        home.tempDir.delete();
        // With the folder gone there is no file to read, so the camera result is ignored.
        home.onActivityResult(0, Activity.RESULT_OK, null);
        // a provider with no file path for its picture
        Uri noPath = FileProvider.getUriForFile(app, app.getPackageName(), photo(new File(app.getFilesDir(), "shared.jpg")));
        home.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(noPath));
        assertFalse(home.isFinishing());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void cameraWritesToTheAppPrivateTempWhenSharedStorageIsMissing() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        home = Robolectric.buildActivity(IMAGE_Select_Activity.class).setup().get();
        // With shared storage removed, the temp folder is the app's private Temp directory from
        // getDir.
        assertEquals(app.getDir("Temp", 0), home.tempDir);
        home.findViewById(R.id.linear_start).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.img_camera).performClick();
        Uri output = shadowOf(home).getNextStartedActivity().getParcelableExtra("output");
        // The camera gets a content URI rather than a file URI, under the package-name authority
        // with path temp/temp.jpg.
        assertEquals("content://" + app.getPackageName() + "/temp/temp.jpg", output.toString());
    }

    @Test
    public void myCreationsOpensAndTheHomeScreenStays() {
        home.findViewById(R.id.linear_gallery).performClick();
        assertEquals(MyCreation_Activity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Unlike a picked photo, My Creations opens on top and the home screen keeps running.
        assertFalse(home.isFinishing());
    }

    @Test
    public void rateOpensTheStoreAppOrElseTheStorePage() {
        home.findViewById(R.id.linear_rate).performClick();
        // By default Robolectric records any started intent, so the first try, the store app's
        // market URI, succeeds.
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(home).getNextStartedActivity().getDataString());

        // with no store app, only a browser for the https page
        shadowOf(app).checkActivities(true);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        ComponentName browser = new ComponentName("browser", "Browser");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, filter);
        home.findViewById(R.id.linear_rate).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(),
                shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void moreAppsOpensTheDeveloperPage() {
        home.findViewById(R.id.linear_more).performClick();
        assertEquals("https://play.google.com/store/apps/developer?id=" + app.getString(R.string.Account_name),
                shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void backWithNoAdLeavesTheApp() {
        home.onBackPressed();
        // Lets the work the back press posted to the main looper run before checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }
}
