// Stand-in for the permission helper library com.insigmainc.permissionutil (not on Maven Central):
// one permission's entry in the list a CPCallback hands to CheckPermission.
package com.insigmainc.permissionutil.model;

public class PermissionModel {

    /**
     * The name shown for the permission; empty when another entry of its group carries the name.
     */
    public final String name;
    /**
     * Stored as the caller passes it; this stand-in makes no use of it.
     */
    public final int value;

    public PermissionModel(String name, int value) {
        this.name = name;
        this.value = value;
    }
}
