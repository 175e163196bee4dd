/*
 * Dialog button handler that treats a click on any button it is attached to as a refusal, passing
 * the activity to PermissionsActivity.onDialogDeclined without checking which button.
 */
package permission.ui;

import android.content.DialogInterface;

import com.dorvatix.womenjacketphotosuit.photoeditor.Permission.PermissionsActivity;

public class PermissionDenyListener implements DialogInterface.OnClickListener {

    public final PermissionsActivity activity;

    public PermissionDenyListener(PermissionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PermissionsActivity.onDialogDeclined(activity);
    }
}
