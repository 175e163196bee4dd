/*
 * Dialog button handler: the positive button asks again for the activity's pendingPermissions,
 * converted by toPermissionArray, under request code RC_PERMISSION; any other button passes the
 * activity to PermissionsActivity.onDialogDeclined.
 */
package permission.ui;

import android.content.DialogInterface;

import com.dorvatix.womenjacketphotosuit.photoeditor.Permission.PermissionsActivity;

public class PermissionRetryListener implements DialogInterface.OnClickListener {

    public final PermissionsActivity activity;

    public PermissionRetryListener(PermissionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            activity.requestPermissions(activity.toPermissionArray(activity.pendingPermissions), PermissionsActivity.RC_PERMISSION);
        } else {
            PermissionsActivity.onDialogDeclined(activity);
        }
    }
}
