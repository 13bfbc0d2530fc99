// Stand-in for the permission helper library com.insigmainc.permissionutil (not on Maven Central):
// a small permission checker over ContextCompat.checkSelfPermission and
// ActivityCompat.requestPermissions that reports the outcome to its CPCallback.
package com.insigmainc.permissionutil;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class CheckPermission {

    /**
     * Comes back through the host's onRequestPermissionsResult; GetLocationUtils uses 900-902.
     */
    private static final int PERMISSIONS_REQUEST_CODE = 800;

    private Activity activity;
    private Fragment fragment;
    private CPCallback callback;

    /**
     * With a fragment, the request goes through the fragment and its result comes back to it.
     */
    public CheckPermission(Activity activity, Fragment fragment, CPCallback callback) {
        this.activity = fragment != null ? fragment.getActivity() : activity;
        this.fragment = fragment;
        this.callback = callback;
    }

    /**
     * Calls isGranted at once when nothing is missing, else asks for the missing permissions.
     */
    public void IsPermissionsGranted() {
        List<String> missing = new ArrayList<>();
        for (String permission : callback.getPermissionModelList().keySet()) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.isGranted();
        } else if (fragment != null) {
            fragment.requestPermissions(missing.toArray(new String[0]), PERMISSIONS_REQUEST_CODE);
        } else {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), PERMISSIONS_REQUEST_CODE);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != PERMISSIONS_REQUEST_CODE || callback == null) {
            return;
        }
        // An empty result means the request was interrupted, which counts as refused.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            callback.isGranted();
        } else {
            callback.onStopApp();
        }
    }

    /**
     * This stand-in opens no settings screen, so no result belongs to it.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * A result that arrives after this is ignored.
     */
    public void onDestroy() {
        activity = null;
        fragment = null;
        callback = null;
    }
}
