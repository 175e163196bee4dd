/*
 * Cancel handler that passes the activity to PermissionsActivity.onDialogDeclined when its dialog
 * is cancelled, the same as PermissionCancelListener.
 */
package permission.ui;

import android.content.DialogInterface;

import com.dorvatix.womenjacketphotosuit.photoeditor.Permission.PermissionsActivity;

public class PermissionDismissListener implements DialogInterface.OnCancelListener {

    public final PermissionsActivity activity;

    public PermissionDismissListener(PermissionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        PermissionsActivity.onDialogDeclined(activity);
    }
}
