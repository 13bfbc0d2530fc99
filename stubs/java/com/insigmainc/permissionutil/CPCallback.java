// Stand-in for the permission helper library com.insigmainc.permissionutil (not on Maven Central):
// what CheckPermission asks of its host and tells it.
package com.insigmainc.permissionutil;

import com.insigmainc.permissionutil.model.PermissionModel;

import java.util.Map;

public interface CPCallback {

    /**
     * The permissions to ask for, keyed by Manifest.permission name.
     */
    Map<String, PermissionModel> getPermissionModelList();

    /**
     * Every listed permission is granted.
     */
    void isGranted();

    /**
     * The user refused a listed permission.
     */
    void onStopApp();
}
