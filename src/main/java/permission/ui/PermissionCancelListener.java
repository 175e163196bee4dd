/*
 * Runs when the dialog it is attached to is cancelled, for example with back or an outside tap,
 * and passes the activity to PermissionsActivity.onDialogDeclined.
 */
package permission.ui;

import android.content.DialogInterface;

import com.dorvatix.womenjacketphotosuit.photoeditor.Permission.PermissionsActivity;

public class PermissionCancelListener implements DialogInterface.OnCancelListener {

    public final PermissionsActivity activity;

    public PermissionCancelListener(PermissionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        PermissionsActivity.onDialogDeclined(activity);
    }
}
