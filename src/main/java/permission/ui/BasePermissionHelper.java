package permission.ui;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

/**
 * Defines actions that can be done during runtime permission checking and requesting
 */

public abstract class BasePermissionHelper {


    public abstract void onGranted();

    /**
     * Logs the denied permissions; the return value is the subclass's own.
     */
    public boolean onDenied(Context context, ArrayList<String> deniedPermissions) {
        Log.d("Permissions", "Denied: " + deniedPermissions);
        return false;
    }

    /**
     * Logs permissions that will no longer prompt and always returns false; an empty list logs
     * only the prefix.
     */
    public boolean logNeverAskAgain(Context context, ArrayList<String> neverAskAgainList) {
        StringBuilder remainingPermissionsString = new StringBuilder("Set not to ask again:");
        for (String permission : neverAskAgainList) {
            remainingPermissionsString.append(" ").append(permission);
        }
        Log.d("Permissions", remainingPermissionsString.toString());
        return false;
    }
}
