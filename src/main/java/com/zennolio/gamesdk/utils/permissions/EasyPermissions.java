/*
 * Wraps Android runtime permissions. hasPermissions checks without asking. requestPermissions asks
 * the system directly, or first shows a rationale dialog when any permission needs one. The
 * activity then passes the system's answer to onRequestPermissionsResult, which splits it into
 * granted and denied lists for the PermissionCallbacks. somePermissionPermanentlyDenied tells
 * whether asking again can show the player anything.
 */
package com.zennolio.gamesdk.utils.permissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;

import com.zennolio.gamesdk.utils.permissions.callback.XxRationaleCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions: asks Android, after a rationale where Android says one is due, and sorts
 * the answer into granted and denied.
 */
public class EasyPermissions {

    public interface PermissionCallbacks {
        void onPermissionsGranted(int requestCode, @NonNull List<String> perms);

        void onPermissionsDenied(int requestCode, @NonNull List<String> perms);

        void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);
    }

    /**
     * Below API 23 every permission is granted at install.
     */
    public static boolean hasPermissions(Context context, String... perms) {
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        // An empty perms array never enters the loop and counts as granted.
        for (String perm : perms) {
            if (context.checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks for perms; when Android says a rationale is due, shows it first: accepting asks,
     * declining tells rationaleCallback.
     */
    public static void requestPermissions(final Activity activity, String rationale, final int requestCode,
                                          final XxRationaleCallback rationaleCallback, final String... perms) {
        boolean showRationale = false;
        for (String perm : perms) {
            // One permission needing a rationale is enough to show the dialog for the whole
            // request. Once showRationale is true, the short-circuit or stops calling
            // shouldShowRequestPermissionRationale.
            showRationale = showRationale || activity.shouldShowRequestPermissionRationale(perm);
        }
        if (!showRationale) {
            activity.requestPermissions(perms, requestCode);
            return;
        }
        // The dialog cannot be cancelled, so the player must pick a button. Declining sends no
        // request, so no result comes back through onRequestPermissionsResult.
        new AlertDialog.Builder(activity)
                .setMessage(rationale)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.requestPermissions(perms, requestCode);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (rationaleCallback != null) {
                            rationaleCallback.onRationaleDenied();
                        }
                    }
                })
                .show();
    }

    public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                                  @NonNull int[] grantResults, PermissionCallbacks callbacks) {
        List<String> granted = new ArrayList<String>();
        List<String> denied = new ArrayList<String>();
        // The two arrays are read in step: grantResults[i] belongs to permissions[i]. Example:
        // permissions {CAMERA, STORAGE} with results {GRANTED, DENIED} gives granted [CAMERA] and
        // denied [STORAGE].
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        // Each list's callback fires only when that list has entries, granted first. The raw
        // arrays always go to the last callback, even when both lists are empty.
        if (!granted.isEmpty()) {
            callbacks.onPermissionsGranted(requestCode, granted);
        }
        if (!denied.isEmpty()) {
            callbacks.onPermissionsDenied(requestCode, denied);
        }
        callbacks.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * A denied permission for which Android shows no rationale any more was denied for good
     * ("don't ask again"): asking again shows the player nothing.
     */
    public static boolean somePermissionPermanentlyDenied(Activity activity, @NonNull List<String> deniedPerms) {
        for (String perm : deniedPerms) {
            // Meaningful only for permissions that were just denied. A permission never asked for
            // also returns false from shouldShowRequestPermissionRationale.
            if (!activity.shouldShowRequestPermissionRationale(perm)) {
                return true;
            }
        }
        return false;
    }
}
