package app.edit.permission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import com.dorvatix.womenjacketphotosuit.photoeditor.Permission.PermissionsActivity;

import permission.ui.BasePermissionHelper;

/**
 * Asks for runtime permissions: answers at once when all are granted, else keeps the request for
 * the PermissionsActivity it starts.
 */
public class PermissionRequester {
    public static BasePermissionHelper handler;
    public static String[] permissions;
    /** Shown before asking again when the system says a reason should be given; null for none. */
    public static String rationale;
    /** The settings dialog's message; null for the default. */
    public static String settingsMessage;

    public static void check(Context context, String[] permissions, String rationale, String settingsMessage,
                             BasePermissionHelper handler) {
        boolean allGranted = true;
        // Below Android 6 permissions are granted at install, so allGranted stays true and the
        // handler is answered at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // An empty permission array also counts as all granted.
            for (String permission : permissions) {
                if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                }
            }
        }
        if (allGranted) {
            handler.onGranted();
            return;
        }
        // Kept in statics for the PermissionsActivity started below; a second request before that
        // one ends overwrites them.
        PermissionRequester.handler = handler;
        PermissionRequester.permissions = permissions;
        PermissionRequester.rationale = rationale;
        PermissionRequester.settingsMessage = settingsMessage;
        Intent intent = new Intent(context, PermissionsActivity.class);
        // Only an Activity can start another activity without FLAG_ACTIVITY_NEW_TASK; from any
        // other context startActivity throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
