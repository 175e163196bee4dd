/*
 * Robolectric tests of PermissionRequester.check, with a helper that records each answer as text.
 * When every permission is already granted the answer comes at once; otherwise check starts
 * PermissionsActivity, which requests the permissions under code 6937 and is then driven by
 * calling onRequestPermissionsResult and onActivityResult by hand. The cases cover a full grant, a
 * partial denial where a rationale would still be shown, and a denial with no rationale, which
 * shows a dialog leading to the app's settings page and answers only when that page returns.
 */
package app.edit.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import com.dorvatix.womenjacketphotosuit.photoeditor.Permission.PermissionsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

import permission.ui.BasePermissionHelper;

@RunWith(RobolectricTestRunner.class)
public class PermissionRequesterTest {
    static final String[] PERMISSIONS = {"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE"};
    static final int DENIED = PackageManager.PERMISSION_DENIED;

    Activity caller;
    final ArrayList<String> answers = new ArrayList<>();
    /**
     * Each callback appends to answers, so the tests check both which callback ran and how often;
     * onDenied still returns the base class's result.
     */
    final BasePermissionHelper handler = new BasePermissionHelper() {
        @Override
        public void onGranted() {
            answers.add("granted");
        }

        @Override
        public boolean onDenied(Context context, ArrayList<String> denied) {
            answers.add("denied " + denied);
            return super.onDenied(context, denied);
        }
    };

    @Before
    public void setUp() {
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Asks, and starts the PermissionsActivity that the request opened. */
    PermissionsActivity askThroughTheActivity() {
        PermissionRequester.check(caller, PERMISSIONS, null, null, handler);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(PermissionsActivity.class.getName(), intent.getComponent().getClassName());
        PermissionsActivity activity = Robolectric.buildActivity(PermissionsActivity.class, intent).setup().get();
        // The permission request is recorded as an activity started for result, and its code is
        // the one the tests pass back to onRequestPermissionsResult.
        assertEquals(6937, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        return activity;
    }

    @Test
    public void allGrantedAnswersAtOnceWithoutTheActivity() {
        shadowOf(caller.getApplication()).grantPermissions(PERMISSIONS);
        PermissionRequester.check(caller, PERMISSIONS, null, null, handler);
        assertEquals("[granted]", answers.toString());
        assertNull(shadowOf(caller).getNextStartedActivity());
    }

    @Test
    public void grantedInTheRequestAnswersGranted() {
        PermissionsActivity activity = askThroughTheActivity();
        activity.onRequestPermissionsResult(6937, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals("[granted]", answers.toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deniedAnswersDeniedWithThosePermissions() {
        PermissionsActivity activity = askThroughTheActivity();
        // Only the denied permission gets a rationale, so it counts as an ordinary denial and the
        // answer lists just that one.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSIONS[1], true);
        activity.onRequestPermissionsResult(6937, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED, DENIED});
        assertEquals("[denied [android.permission.READ_EXTERNAL_STORAGE]]", answers.toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void blockedOffersTheSettingsPageAndItsCancelDenies() {
        PermissionsActivity activity = askThroughTheActivity();
        // Both denied with no rationale set for either: no answer yet, only the dialog.
        activity.onRequestPermissionsResult(6937, PERMISSIONS, new int[]{DENIED, DENIED});
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(answers.isEmpty());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the button click posted to the main looper before looking for the started
        // settings page.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.intent.getDataString());
        assertEquals(6739, settings.requestCode);

        // back from the settings page with nothing allowed
        activity.onActivityResult(6739, Activity.RESULT_CANCELED, null);
        assertEquals("[denied " + java.util.Arrays.toString(PERMISSIONS) + "]", answers.toString());
        assertTrue(activity.isFinishing());
    }
}
