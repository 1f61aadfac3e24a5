/*
 * Reads device identifiers and build strings. Each identifier getter returns "" instead of null or
 * an exception, so callers can use the result directly.
 */
package com.zennerel.extension.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class DeviceUtils {

    /**
     * The Android ID, or "" when it cannot be read.
     */
    public static String getAndroidId(Context context) {
        try {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // Settings can return null, which becomes "" here.
            return androidId == null ? "" : androidId;
        } catch (Exception e) {
            Logger.error(e);
        }
        return "";
    }

    /**
     * The IMEI, or "" when it cannot be read: without READ_PHONE_STATE, and on API 29 and up, the
     * system refuses it with a SecurityException.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceId(Context context) {
        // @SuppressLint only silences lint warnings; the runtime permission check still happens,
        // and its SecurityException is caught below.
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A missing telephony service is treated the same as an unreadable ID.
            String deviceId = manager == null ? null : manager.getDeviceId();
            return deviceId == null ? "" : deviceId;
        } catch (Exception e) {
            Logger.log("getDeviceId --> " + e);
        }
        return "";
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

}
