package permission.ui;

import android.content.DialogInterface;

import com.dorvatix.womenjacketphotosuit.photoeditor.Permission.PermissionsActivity;

/**
 * Dialog button handler: positive retries the pending permission request, any other button counts
 * as a decline.
 */
public class PermissionRetryListener implements DialogInterface.OnClickListener {

    public final PermissionsActivity activity;

    public PermissionRetryListener(PermissionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // Request code 6937 must match the one the activity checks in its permission result
            // callback.
            activity.requestPermissions(activity.toPermissionArray(activity.pendingPermissions), 6937);
        } else {
            PermissionsActivity.onDialogDeclined(activity);
        }
    }
}
