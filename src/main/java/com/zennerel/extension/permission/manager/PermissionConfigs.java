/*
 * Reads three on/off permission switches from the application's manifest meta-data.
 */
package com.zennerel.extension.permission.manager;

import android.content.Context;

import com.zennerel.extension.common.utils.MetaDataUtils;
import com.zennerel.extension.permission.utils.Logger;

/**
 * Permission switches, read from the manifest meta-data ("true" turns one on; missing is off).
 */
public class PermissionConfigs {

    public static boolean isRequestExternalStorage(Context context) {
        return isOn(context, "isRequestExternalStorage");
    }

    public static boolean isRequestReadPhoneState(Context context) {
        return isOn(context, "isRequestReadPhoneState");
    }

    /**
     * Permissions are asked only until the app has been activated.
     */
    public static boolean isRequestPermissionActive(Context context) {
        return isOn(context, "isRequestPermissionActive");
    }

    private static boolean isOn(Context context, String key) {
        try {
            // Only a value equal to the string "true" turns a switch on; any other value, or a
            // missing key, leaves it off.
            return "true".equals(MetaDataUtils.getMetaData(context, key));
        } catch (Exception e) {
            // Any failure while reading the meta-data is logged, and the switch reads as off.
            Logger.error(e);
        }
        return false;
    }
}
