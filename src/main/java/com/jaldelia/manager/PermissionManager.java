/*
 * Singleton that asks for Android runtime permissions and forwards results to registered
 * PermissionCallback objects. requestPermissions either issues the system request for the
 * permissions still missing or, when any of them needs a rationale, shows a confirm dialog whose
 * listeners lead to app settings or report a denial. The activity must pass its permission result
 * data to dispatchResult, which notifies callbacks only when every result is a grant.
 * describePermissions builds the readable permission list used in the dialog texts.
 */
package com.jaldelia.manager;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.jaldelia.activity.DialogUtils;
import com.jaldelia.core.CommonUtils;
import com.jaldelia.core.PreferenceHelper;
import com.jaldelia.core.WeakRefList;

import java.util.ArrayList;
import java.util.List;

public class PermissionManager {

    private static final PermissionManager instance = new PermissionManager();

    /**
     * Package-private so PermissionDeniedListener can notify the same callbacks.
     */
    WeakRefList<PermissionCallback> listeners = new WeakRefList<>();

    public static PermissionManager getInstance() {
        return instance;
    }

    /**
     * A null context gives false without any check.
     */
    public static boolean hasPermission(Context context, String permissionName) {
        return context != null && ContextCompat.checkSelfPermission(context, permissionName) ==
                PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Unlisted permissions are skipped and both location permissions map to one Location entry.
     * Two names are joined with " and ", any other count with ", ": CAMERA plus RECORD_AUDIO give
     * Camera and Microphone, while READ_CONTACTS, CAMERA and ACCESS_FINE_LOCATION give Contacts,
     * Camera, Location.
     */
    String describePermissions(String[] permissions) {
        List<String> perms = new ArrayList<>();
        for (String p : permissions) {
            switch (p) {
                case Manifest.permission.READ_CONTACTS:
                    perms.add("Contacts");
                    break;
                case Manifest.permission.CAMERA:
                    perms.add("Camera");
                    break;
                case Manifest.permission.RECORD_AUDIO:
                    perms.add("Microphone");
                    break;
                case Manifest.permission.ACCESS_FINE_LOCATION:
                    if (!perms.contains("Location")) {
                        perms.add("Location");
                    }
                    break;
                case Manifest.permission.ACCESS_COARSE_LOCATION:
                    if (!perms.contains("Location")) {
                        perms.add("Location");
                    }
                    break;
                case Manifest.permission.READ_EXTERNAL_STORAGE:
                    perms.add("Storage");
                    break;
            }
        }

        if (perms.size() == 2) {
            return CommonUtils.joinWithSeparator(perms, " and ");
        }

        return CommonUtils.joinWithSeparator(perms, ", ");
    }

    public void requestPermissions(Activity activity, String[] permissions, int requestCode, boolean
            showRationale, String rationaleMessage) {
        int rationaleCount = 0;
        for (String permission : permissions) {
            // READ_CONTACTS never counts toward the rationale, so a request for contacts alone
            // always takes the direct request branch.
            if (!permission.equals(Manifest.permission.READ_CONTACTS)) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    rationaleCount++;
                }
            }
        }

        // With no rationale needed, only permissions not yet granted are requested; if all are
        // granted, nothing is requested and no callback runs.
        if (rationaleCount == 0) {

            //Request for all permissions which are needed and not granted yet

            List<String> permissionsNotGranted = new ArrayList<>();
            for (String permission : permissions) {
                if (!hasPermission(activity, permission)) {
                    permissionsNotGranted.add(permission);
                }
            }

            String[] permissionsArray = new String[permissionsNotGranted.size()];

            for (int i = 0; i < permissionsNotGranted.size(); i++) {
                permissionsArray[i] = permissionsNotGranted.get(i);
            }

            if (permissionsNotGranted.size() > 0) {
                ActivityCompat.requestPermissions(activity, permissionsArray, requestCode);
            }
        } else {

            // Neither dialog path asks the system again; confirming in either one ends in the app
            // settings screen.
            if (showRationale) {
                DialogUtils.showConfirmDialog(activity, rationaleMessage, new PermissionRationaleListener(this, activity, permissions, requestCode), new PermissionDeniedListener(this, requestCode));
            } else {

                DialogUtils.showConfirmDialog(activity, "JaldeLia needs access to your " + describePermissions(permissions) + ".Do you want to add them?", new SettingsOpenListener
                        (this, activity), null);

                // Request code 3 also records is_permission_asked in preferences, as
                // PermissionRationaleListener does on the other path.
                if (requestCode == 3) {
                    PreferenceHelper.getInstance().putBoolean(activity, "is_permission_asked", true);
                }
            }
        }
    }

    /**
     * An empty array, as returned for an interrupted request, counts as not granted; otherwise one
     * PERMISSION_DENIED entry makes the result false.
     */
    private boolean allGranted(int[] grantResults) {
        boolean granted = false;
        if (grantResults.length > 0) {
            granted = true;
            for (int result : grantResults) {
                if (result == PackageManager.PERMISSION_DENIED) {
                    granted = false;
                    break;
                }
            }
        }
        return granted;
    }

    /**
     * Denials arriving here notify no one; onPermissionDenied is reached only through
     * PermissionDeniedListener.
     */
    public void dispatchResult(int requestCode, String[] permissions, int[] grantResults) {
        if (allGranted(grantResults)) {
            for (PermissionCallback listener : listeners) {
                listener.onPermissionGranted(requestCode);
            }
        }
    }

    public void addListener(PermissionCallback listener) {
        listeners.add(listener);
    }

    public void removeListener(PermissionCallback listener) {
        listeners.remove(listener);
    }

    public interface PermissionCallback {
        void onPermissionGranted(int requestCode);

        void onPermissionDenied(int requestCode);
    }

}
