/*
 * Every public method builds on getId, which asks Resources.getIdentifier for a name of a given
 * type in this app's package. The id getters return 0 for an unknown name. The value getters
 * (getColor, getString, getDimen) resolve that id, so an unknown name makes them throw
 * Resources.NotFoundException.
 */
package com.zennerel.extension.common.utils;

import android.content.Context;

/**
 * Resource lookups by name in the app's own package. An unknown name gives id 0.
 */
public class ResourceHelper {

    private static int getId(Context context, String name, String type) {
        // Searching in the app's own package name means framework resources under the android
        // package are not found by these lookups.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return getId(context, name, "layout");
    }

    public static int getViewId(Context context, String name) {
        return getId(context, name, "id");
    }

    public static int getDrawableId(Context context, String name) {
        return getId(context, name, "drawable");
    }

    public static int getColorId(Context context, String name) {
        return getId(context, name, "color");
    }

    public static int getStringId(Context context, String name) {
        return getId(context, name, "string");
    }

    /**
     * The colour value (not its id).
     */
    public static int getColor(Context context, String name) {
        // The theme is passed so that theme-dependent colour resources resolve against the
        // caller's theme.
        return context.getResources().getColor(getColorId(context, name), context.getTheme());
    }

    public static String getString(Context context, String name) {
        return context.getString(getStringId(context, name));
    }

    /**
     * The dimension in pixels.
     */
    public static int getDimen(Context context, String name) {
        // Rounds to whole pixels, and a nonzero size never drops below 1 px.
        return context.getResources().getDimensionPixelSize(getId(context, name, "dimen"));
    }

}
