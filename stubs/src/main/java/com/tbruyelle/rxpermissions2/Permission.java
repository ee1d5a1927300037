// Stands in for the RxPermissions library (com.tbruyelle.rxpermissions2), which the package registry does not serve.
package com.tbruyelle.rxpermissions2;

/**
 * The outcome of one runtime permission request.
 */
public class Permission {

    public final String name;
    public final boolean granted;
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }
}
