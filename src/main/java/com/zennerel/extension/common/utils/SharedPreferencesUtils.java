/*
 * Saves and reads single values in a private SharedPreferences file picked by name, so callers
 * that use different file names keep their values apart.
 */
package com.zennerel.extension.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed values in a named SharedPreferences file: Boolean values are kept as booleans, any other
 * value as its text.
 */
public class SharedPreferencesUtils {

    /**
     * Booleans go through putBoolean so they read back through getBoolean; any other type, such as
     * 5 or an enum, is stored as its toString text, so 5 reads back only as the string "5".
     */
    public static <T> void saveCacheData(Context context, String fileName, String key, T value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a load right after a save already sees the new value.
        editor.apply();
    }

    /**
     * The stored value read as the default's type; the default when the key is absent.
     */
    @SuppressWarnings("unchecked")
    public static <T> T loadCacheData(Context context, String fileName, String key, T defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // The default comes back only when the key is absent; a stored empty string is returned as
        // "".
        if (!preferences.contains(key)) {
            return defaultValue;
        }
        if (defaultValue instanceof Boolean) {
            return (T) Boolean.valueOf(preferences.getBoolean(key, (Boolean) defaultValue));
        }
        return (T) preferences.getString(key, (String) defaultValue);
    }

}
