/*
 * Each getter that takes a Context first calls isPrintLogger(context), which rewrites the static
 * switch from the app's FLAG_DEBUGGABLE bit; the no-argument isPrintLogger only reads the switch
 * back. The stored values come from the SharedPreferencesUtils files ExtensionCommon and Base6kw,
 * or from the OAID cached in MsaManager.
 */
package com.zennerel.extension.common.manager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.zennerel.extension.common.utils.SharedPreferencesUtils;

/**
 * Switches read from the app's state. Each call with a Context also records whether the app is
 * debuggable, which is what lets the module Loggers print.
 */
public class CommonConfigs {

    // Logs print until the first Context tells whether the app is debuggable.
    private static volatile boolean sPrintLogger = true;

    /**
     * True when the app is debuggable: logs print and WebView debugging is on.
     */
    public static boolean isPrintLogger(Context context) {
        // Overwritten on every call, so the switch follows the last Context passed; volatile makes
        // the new value visible to other threads.
        sPrintLogger = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        return sPrintLogger;
    }

    /**
     * The switch BaseLogger reads: the value last seen by a call with a Context.
     */
    public static boolean isPrintLogger() {
        return sPrintLogger;
    }

    /**
     * The IMEI UdIdUtils saved, or "".
     */
    public static String loadImei(Context context) {
        isPrintLogger(context);
        return SharedPreferencesUtils.loadCacheData(context, "ExtensionCommon", "imeiCode", "");
    }

    /**
     * True once the app's activation has been reported, which the channel records as
     * Base6kw/isFirstActiveAppReport = false (true, or absent, until then).
     */
    public static boolean hasActiveApp(Context context) {
        isPrintLogger(context);
        // The flag is read with true as its default, so an absent key makes this return false.
        return !SharedPreferencesUtils.loadCacheData(context, "Base6kw", "isFirstActiveAppReport", true);
    }

    /**
     * True when the OAID was already fetched before the application's create step (at the
     * privacy pre-authorisation), so that step need not start the fetch again.
     */
    public static boolean isGetOaIdOnPreAuthor(Context context) {
        isPrintLogger(context);
        // A null or empty cached OAID both count as not fetched, since TextUtils.isEmpty treats
        // them alike.
        return !TextUtils.isEmpty(MsaManager.getInstance().getCachedOaId());
    }

}
