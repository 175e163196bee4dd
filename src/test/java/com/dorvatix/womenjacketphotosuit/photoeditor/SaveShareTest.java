/*
 * Covers three paths: saving from the editor, sharing from the save screen, and the My Creations
 * list with its share, preview and delete actions. Pictures live in a folder named after the app
 * under external storage; setUp computes that folder. setUp also clears FileProvider's cached
 * roots, because each Robolectric test gets new storage folders. Shares are checked by unwrapping
 * the chooser intent to its ACTION_SEND and that intent's EXTRA_STREAM URI. That URI must come
 * from the app's ".fileprovider" authority.
 */
package com.dorvatix.womenjacketphotosuit.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SaveShareTest {
    File folder;

    @Before
    public void setUp() throws Exception {
        // Must run before any FileProvider URI is made in the test. Otherwise roots cached for an
        // earlier test's folders would be used.
        TestSupport.forgetFileProviderRoots();
        folder = new File(Environment.getExternalStorageDirectory(), RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }

    File picture(String name) throws Exception {
        // Writes a 60×40 red/blue JPEG into the app's folder, creating the folder if needed.
        return TestSupport.writeJpeg(TestSupport.halves(60, 40, Color.RED, Color.BLUE), new File(folder, name));
    }

    /** The shared file's URI, from the chooser that a share starts. */
    static Uri sharedUri(Intent chooser) {
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    @Test
    public void saveWritesTheJpegAndTheShareScreenSharesIt() {
        IMAGE_Edit_Activity editor = TestSupport.openEditor(200, Color.GRAY);
        editor.findViewById(R.id.ic_save).performClick();

        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(SAVE_Share_Activity.class.getName(), next.getComponent().getClassName());
        // The editor hands the saved path to the share screen in the "imageSaveLocation" extra.
        // The file is named IMG_….jpg inside the app folder.
        String path = next.getStringExtra("imageSaveLocation");
        assertTrue(path.startsWith(folder.getAbsolutePath() + "/IMG_") && path.endsWith(".jpg"));
        Bitmap saved = BitmapFactory.decodeFile(path);
        // The saved size matches the static mainLayout, not the 200-pixel source. So what is
        // written is the layout's size.
        assertEquals(IMAGE_Edit_Activity.mainLayout.getWidth(), saved.getWidth());
        assertEquals(IMAGE_Edit_Activity.mainLayout.getHeight(), saved.getHeight());
        assertTrue(editor.isFinishing());

        // Built from the very intent the editor started, so the share screen reads the same path.
        SAVE_Share_Activity share = Robolectric.buildActivity(SAVE_Share_Activity.class, next).setup().get();
        assertNotNull(share.savedImage.getDrawable());
        share.findViewById(R.id.ic_share).performClick();
        Uri uri = sharedUri(shadowOf(share).getNextStartedActivity());
        assertEquals(share.getPackageName() + ".fileprovider", uri.getAuthority());
        // The content URI's path ends with the saved file's name, so the shared file is the one
        // just written.
        assertTrue(uri.getPath().endsWith(new File(path).getName()));
    }

    @Test
    public void myCreationsListsSharesAndDeletesAfterYes() throws Exception {
        File first = picture("IMG_1.jpg");
        File second = picture("IMG_2.jpg");
        // Built after both files exist, so its list finds exactly two.
        MyCreation_Activity creations = Robolectric.buildActivity(MyCreation_Activity.class).setup().get();
        assertEquals(2, creations.creationsRecycler.getAdapter().getItemCount());
        assertEquals(View.GONE, creations.noImageText.getVisibility());

        // This row is reused for the share, the preview, the cancelled delete and the first
        // delete. The last delete fetches a fresh child, because rows may be rebound after a
        // removal.
        View row = creations.creationsRecycler.getChildAt(0);
        row.findViewById(R.id.linear_share).performClick();
        assertEquals(creations.getPackageName() + ".fileprovider", sharedUri(shadowOf(creations).getNextStartedActivity()).getAuthority());

        // Tapping the row body opens a preview dialog, and relative_select_image closes it.
        row.performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        popup.findViewById(R.id.relative_select_image).performClick();
        assertFalse(popup.isShowing());

        row.findViewById(R.id.linear_delete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button cancels: the list still holds two and nothing is removed.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, creations.creationsRecycler.getAdapter().getItemCount());

        row.findViewById(R.id.linear_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, creations.creationsRecycler.getAdapter().getItemCount());
        assertEquals("Image Deleted", ShadowToast.getTextOfLatestToast());
        // Exactly one of the two files is gone. Which one depends on the list's order, which this
        // test does not fix.
        assertTrue(first.exists() != second.exists());

        creations.creationsRecycler.getChildAt(0).findViewById(R.id.linear_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Deleting the last picture brings back the empty-list text.
        assertEquals(View.VISIBLE, creations.noImageText.getVisibility());
    }

    @Test
    public void withNoPicturesTheNoImageTextShows() throws Exception {
        MyCreation_Activity creations = Robolectric.buildActivity(MyCreation_Activity.class).setup().get();
        assertEquals(View.VISIBLE, creations.noImageText.getVisibility());
        // With no folder at all, the text shows and the list is GONE.
        assertEquals(View.GONE, creations.creationsRecycler.getVisibility());

        // the folder's name is there, but it cannot be listed
        folder.createNewFile();
        // With a plain file where the folder should be, listing it yields nothing (Java's
        // listFiles gives null for a non-directory). The screen must still fall back to the empty
        // text.
        creations = Robolectric.buildActivity(MyCreation_Activity.class).setup().get();
        assertEquals(View.VISIBLE, creations.noImageText.getVisibility());
    }
}
