/*
 * Asks the system for a set of runtime permissions from a short-lived activity and passes the
 * outcome to whatever callback PermissionManager holds at that moment. The launcher puts the
 * permission list and a request code in the intent. onCreate asks at once, and
 * onRequestPermissionsResult reports the answer and closes the screen.
 */
package com.zennerel.extension.permission.ui;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.zennerel.extension.common.utils.ResourceHelper;
import com.zennerel.extension.permission.interfaces.IPermissionRequestCallback;
import com.zennerel.extension.permission.manager.PermissionManager;
import com.zennerel.extension.permission.utils.Logger;

import java.util.Arrays;

/**
 * Transparent screen that asks for the permissions in its "permissions" extra and reports the
 * answer through PermissionManager's callback, then closes without animation.
 */
public class PermissionRequestActivity extends Activity {

    /**
     * Kept from the intent so the callback gets the code the launcher sent; the code the system
     * hands back is not used.
     */
    private int requestCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceHelper.getLayoutId(this, "permission_activity_request"));
        String[] permissions = getIntent().getStringArrayExtra("permissions");
        // A missing extra gives 0.
        requestCode = getIntent().getIntExtra("requestCode", 0);
        Logger.log("PermissionRequestActivity --> request " + Arrays.toString(permissions) + " , Code : " + requestCode);
        requestPermissions(permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int code, String[] permissions, int[] grantResults) {
        // An empty result, as when the request is interrupted, counts as not granted; otherwise a
        // single denial makes the whole answer false.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        Logger.log("PermissionRequestActivity --> granted : " + granted);
        IPermissionRequestCallback callback = PermissionManager.getInstance().getCallback();
        // With no callback registered, the answer is dropped but the screen still closes.
        if (callback != null) {
            if (granted) {
                callback.onPermissionsAccess(requestCode);
            } else {
                callback.onPermissions();
            }
        }
        finish();
        // Called right after finish to turn off the closing animation.
        overridePendingTransition(0, 0);
    }
}
