package com.zennerel.extension.permission.interfaces;

/**
 * Answer to PermissionManager.requestPermission.
 */
public interface IPermissionRequestCallback {

    /**
     * Go on: nothing to ask, activation already done, or the user did not grant everything.
     */
    void onPermissions();

    /**
     * Every requested permission is granted.
     */
    void onPermissionsAccess(int requestCode);
}
