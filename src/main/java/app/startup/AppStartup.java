/*
 * Reads the app id from the application's manifest meta-data and hands it, with the application
 * context, to CrashReport. The class has one static call and keeps nothing between calls.
 */
package app.startup;

import android.app.Application;

import com.tencent.bugly.crashreport.CrashReport;
import com.zennerel.extension.common.utils.MetaDataUtils;

/**
 * What the game starts with its application, before the channel: crash reporting.
 */
public final class AppStartup {

    /**
     * Starts Bugly crash reporting with the app id from the manifest meta-data BUGLY_APPID.
     */
    public static void install(Application application) {
        // The meta-data value is passed on as returned, with no check here for a missing id.
        String appId = MetaDataUtils.getMetaData(application, "BUGLY_APPID");
        CrashReport.initCrashReport(application.getApplicationContext(), appId, false);
    }
}
