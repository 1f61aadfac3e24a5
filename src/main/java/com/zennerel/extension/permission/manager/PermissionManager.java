/*
 * Decides whether runtime permissions must be asked for, and either answers the caller's callback
 * at once or starts PermissionRequestActivity to ask the user. A lazily created singleton keeps
 * the callback of the latest request, which getCallback returns. The two shorter overloads build
 * or pass a list and delegate to the full one with isSkipActive false. The full method checks, in
 * order: the skip flag, an already active app when config requires activation, an empty list, all
 * permissions granted, and Android 6.0 or later; below that it reports onPermissions. Exceptions
 * are logged and swallowed, so a failing request may get no callback at all.
 */
package com.zennerel.extension.permission.manager;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.content.PermissionChecker;

import com.zennerel.extension.common.manager.CommonConfigs;
import com.zennerel.extension.permission.interfaces.IPermissionRequestCallback;
import com.zennerel.extension.permission.ui.PermissionRequestActivity;
import com.zennerel.extension.permission.utils.Logger;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 权限请求管理类
 */
public class PermissionManager {

    /**
     * The volatile field and the second null check inside the lock mean at most one instance is
     * made, and no thread sees it half built.
     */
    private static volatile PermissionManager instance;

    private PermissionManager() {

    }

    public static PermissionManager getInstance() {
        if (instance == null) {
            synchronized (PermissionManager.class) {
                if (instance == null) {
                    instance = new PermissionManager();
                }
            }
        }
        return instance;
    }

    /**
     * Replaced by every call to the full requestPermission, even calls that are answered at once.
     */
    private IPermissionRequestCallback mCallback;

    public void requestPermission(Activity context, int requestCode, ArrayList<String> permissionList, IPermissionRequestCallback callback) {
        Logger.log("Request Permission , " + context + " , Code : " + requestCode + " , Permissions : " + permissionList);
        try {
            requestPermission(context, false, requestCode, permissionList, callback);

        } catch (Exception e) {
            Logger.error(e);
        }
    }

    public void requestPermission(Activity context, int requestCode, IPermissionRequestCallback callback) {
        Logger.log("Request Permission , " + context + " , Code : " + requestCode);
        try {
            ArrayList<String> permissionList = new ArrayList<>();
            // The list gets both external-storage permissions, READ_PHONE_STATE, all three, or
            // nothing; an empty list later yields onPermissions.
            boolean externalStorage = PermissionConfigs.isRequestExternalStorage(context);
            Logger.log("requestPermission --> isRequestExternalStorage : " + externalStorage);
            if (externalStorage) {
                permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            boolean readPhoneState = PermissionConfigs.isRequestReadPhoneState(context);
            Logger.log("requestPermission --> isRequestReadPhoneState : " + readPhoneState);
            if (readPhoneState) {
                permissionList.add(Manifest.permission.READ_PHONE_STATE);
            }
            requestPermission(context, false, requestCode, permissionList, callback);

        } catch (Exception e) {
            Logger.error(e);
        }
    }

    public void requestPermission(Activity context, boolean isSkipActive, int requestCode, ArrayList<String> permissionList, IPermissionRequestCallback callback) {
        Logger.log("Request Permission , " + context + " , isSkipActive : " + isSkipActive + " , Code : " + requestCode + " , Permissions : " + permissionList);
        try {
            //暂存回调
            mCallback = callback;
            //检查是否跳过走激活逻辑
            if (isSkipActive) {
                callback.onPermissions();
                return;

            } else {
                //检查是否需要走激活才能授权逻辑
                boolean requestActive = PermissionConfigs.isRequestPermissionActive(context);
                Logger.log("requestPermission --> requestPermissionActive : " + requestActive);
                // When activation is required and already done, the listed permissions are neither
                // checked nor requested.
                if (requestActive) {
                    //检查是否已经激活
                    boolean activeFinish = CommonConfigs.hasActiveApp(context);
                    Logger.log("requestPermission --> hasActiveApp : " + activeFinish);
                    if (activeFinish) {
                        callback.onPermissions();
                        return;
                    }
                }
            }

            //检查所有权限是否获得
            String[] permissions = new String[permissionList.size()];
            // A null permissionList fails on size() just above; the catch logs it and no callback
            // is made.
            for (int loop = 0; loop < permissionList.size(); loop++) {
                permissions[loop] = permissionList.get(loop);
            }
            Logger.log("Request Permission : " + Arrays.toString(permissions));
            // An empty list must be caught here, because checkPermission returns false for zero
            // permissions and would otherwise send the empty list to the activity.
            if (permissions.length == 0) {
                callback.onPermissions();

            } else if (checkPermission(context, permissions)) {
                callback.onPermissionsAccess(requestCode);

            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // From API 23 missing grants need a runtime prompt, so the array and the request
                // code go to PermissionRequestActivity as extras, and no callback is made here.
                Intent intent = new Intent(context, PermissionRequestActivity.class);
                intent.putExtra("permissions", permissions);
                intent.putExtra("requestCode", requestCode);
                context.startActivity(intent);
                // Zero animation resources open the activity without a transition.
                context.overridePendingTransition(0, 0);

            } else {
                // Below API 23 the caller is told onPermissions even though the check above
                // failed.
                callback.onPermissions();
            }

        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * 检查当前所有权限是否获得
     *
     * @return 当前是否拥有所有权限
     */
    public boolean checkPermission(Context context, String... permissions) {
        Logger.log("Check Permission , " + Arrays.toString(permissions));
        try {
            for (String permission : permissions) {
                if (PermissionChecker.checkSelfPermission(context, permission) != PermissionChecker.PERMISSION_GRANTED) {
                    return false;
                }
            }
            // Reaching here means nothing was denied, yet an empty array returns false:
            // checkPermission(ctx) with no names gives false.
            return permissions.length > 0;
        } catch (Exception e) {
            Logger.error(e);
        }
        // An exception counts as not granted.
        return false;
    }

    public IPermissionRequestCallback getCallback() {
        return mCallback;
    }


}
