/*
 * Drives one permission request from the state PermissionRequester keeps in static fields. On
 * create it drops permissions already granted, then shows the rationale dialog when text is set
 * and the system asks for it, or else asks the system directly. Each path ends in grant(), which
 * tells the handler and finishes, or in onDialogDeclined, which reports pendingPermissions as
 * denied and finishes. Permissions set never to be asked again first bring a settings dialog,
 * unless the handler's logNeverAskAgain returns true.
 */
package com.dorvatix.womenjacketphotosuit.photoeditor.Permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import app.edit.permission.PermissionRequester;
import permission.ui.AppSettingsListener;
import permission.ui.PermissionCancelListener;
import permission.ui.PermissionDenyListener;
import permission.ui.PermissionDismissListener;
import permission.ui.PermissionRetryListener;

import java.util.ArrayList;

/**
 * Asks for the permissions that PermissionRequester keeps, and closes once its handler has the
 * answer. It has no layout of its own, only the system request and its dialogs.
 */
public class PermissionsActivity extends Activity {
    /**
     * The request codes the two result callbacks compare against; onActivityResult acts only on
     * RC_SETTINGS.
     */
    public static final int RC_PERMISSION = 6937;
    public static final int RC_SETTINGS = 6739;

    /** The permissions still asked for. */
    public ArrayList<String> pendingPermissions = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checked again here, since permissions may have been granted between the requester's
        // check and this start; with none left it answers at once.
        pendingPermissions = notGranted();
        if (pendingPermissions.isEmpty()) {
            grant();
            return;
        }
        boolean showRationale = false;
        for (String permission : pendingPermissions) {
            // One permission that wants a rationale is enough to show the dialog.
            showRationale |= shouldShowRequestPermissionRationale(permission);
        }
        // With no rationale text, the system request goes out directly even when the system
        // suggests a reason.
        if (PermissionRequester.rationale != null && showRationale) {
            PermissionRetryListener retryListener = new PermissionRetryListener(this);
            new AlertDialog.Builder(this)
                    .setTitle("Permissions Required")
                    .setMessage(PermissionRequester.rationale)
                    .setPositiveButton(android.R.string.ok, retryListener)
                    .setNegativeButton(android.R.string.cancel, retryListener)
                    .setOnCancelListener(new PermissionCancelListener(this))
                    .create().show();
        } else {
            requestPermissions(toPermissionArray(pendingPermissions), RC_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != RC_PERMISSION) {
            return;
        }
        ArrayList<String> denied = new ArrayList<>();
        ArrayList<String> blocked = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
                // A denial with no rationale to show means the system will not ask again, so only
                // the app's settings can grant it.
                if (!shouldShowRequestPermissionRationale(permissions[i])) {
                    blocked.add(permissions[i]);
                }
            }
        }
        // An empty result, which the system gives when the request is interrupted, is not taken as
        // a grant.
        if (denied.isEmpty() && permissions.length > 0) {
            grant();
            return;
        }
        // Keeps the earlier list when the result was empty, so the denial report still names the
        // permissions asked for.
        pendingPermissions = denied.isEmpty() ? pendingPermissions : denied;
        // The handler may deal with never-ask-again itself; a false return from it shows the
        // settings dialog.
        if (!blocked.isEmpty() && !PermissionRequester.handler.logNeverAskAgain(this, blocked)) {
            new AlertDialog.Builder(this)
                    .setTitle("Permissions Required")
                    .setMessage(PermissionRequester.settingsMessage != null ? PermissionRequester.settingsMessage
                            : "Some permissions are set not to be asked again. Please allow them in the app's settings.")
                    .setPositiveButton("Settings", new AppSettingsListener(this))
                    .setNegativeButton(android.R.string.cancel, new PermissionDenyListener(this))
                    .setOnCancelListener(new PermissionDismissListener(this))
                    .create().show();
            return;
        }
        // Plain denials end the flow with no further retry.
        onDialogDeclined(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SETTINGS) {
            // Rebuilt from the full list, since the user may have changed any of the permissions
            // in settings.
            pendingPermissions = notGranted();
            if (pendingPermissions.isEmpty()) {
                grant();
            } else {
                onDialogDeclined(this);
            }
        }
    }

    /** Reports the permissions still asked for as denied, and closes. */
    public static void onDialogDeclined(PermissionsActivity activity) {
        // Reads pendingPermissions at call time, so callers set it before calling.
        PermissionRequester.handler.onDenied(activity, activity.pendingPermissions);
        activity.finish();
    }

    public String[] toPermissionArray(ArrayList<String> permissions) {
        return permissions.toArray(new String[0]);
    }

    public ArrayList<String> notGranted() {
        ArrayList<String> list = new ArrayList<>();
        for (String permission : PermissionRequester.permissions) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                list.add(permission);
            }
        }
        return list;
    }

    public void grant() {
        PermissionRequester.handler.onGranted();
        finish();
    }
}
