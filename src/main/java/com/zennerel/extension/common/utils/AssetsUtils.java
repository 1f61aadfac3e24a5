/*
 * Loads key-value configuration shipped in the APK's assets into a plain map; any failure is
 * logged and swallowed.
 */
package com.zennerel.extension.common.utils;

import android.content.Context;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class AssetsUtils {

    /**
     * Reads a .properties file from assets/ into a map. A missing or unreadable file gives an
     * empty map, never null.
     */
    public static Map<String, String> getAssetPropConfig(Context context, String fileName) {
        Map<String, String> config = new HashMap<>();
        // try-with-resources closes the asset stream even when loading fails.
        try (InputStream in = context.getAssets().open(fileName)) {
            Properties properties = new Properties();
            // A UTF-8 reader is used because Properties.load on a raw stream reads ISO-8859-1 and
            // would garble other characters.
            properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            // Entries are copied only after load returns, so a failure partway through the file
            // leaves the map empty rather than partly filled.
            for (String key : properties.stringPropertyNames()) {
                config.put(key, properties.getProperty(key));
            }
        } catch (Exception e) {
            Logger.log("getAssetPropConfig --> " + fileName + " : " + e);
        }
        return config;
    }

}
