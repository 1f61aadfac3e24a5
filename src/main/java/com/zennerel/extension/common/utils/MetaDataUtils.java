/*
 * Reads a single meta-data value from this app's own manifest entry.
 */
package com.zennerel.extension.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class MetaDataUtils {

    /**
     * The application meta-data value as a String, whatever type Android parsed it to (a value
     * such as "true" or "123" comes back as Boolean or Integer); null when the key is absent.
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // metaData is null when the manifest declares no meta-data at all, and that case also
            // returns null.
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error(e);
        }
        return null;
    }

}
