/*
 * Dialog button handler that opens the system settings page for this app's package. It uses
 * startActivityForResult with PermissionsActivity.RC_SETTINGS, so the activity receives a result
 * when the user comes back from that screen.
 */
package permission.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.dorvatix.womenjacketphotosuit.photoeditor.Permission.PermissionsActivity;

public class AppSettingsListener implements DialogInterface.OnClickListener {

    public final PermissionsActivity activity;

    public AppSettingsListener(PermissionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent =
            new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, PermissionsActivity.RC_SETTINGS);
    }
}
