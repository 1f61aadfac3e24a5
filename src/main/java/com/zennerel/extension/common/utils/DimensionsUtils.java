/*
 * Converts between dp and px and reads the full display size; the conversions round to the nearest
 * pixel.
 */
package com.zennerel.extension.common.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Sizes by the screen density of the system resources.
 */
public class DimensionsUtils {

    public static int dp2px(int dp) {
        // Uses the system density rather than any activity's configuration: 20 dp at density 2.75
        // is 55.0, which rounds to 55.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int px2dp(int px) {
        // The division is done in float before rounding, so 55 px at density 2.75 gives 20.
        return Math.round(px / Resources.getSystem().getDisplayMetrics().density);
    }

    public static int getPhoneHeightPixels(Activity activity) {
        return getRealMetrics(activity).heightPixels;
    }

    public static int getPhoneWidthPixels(Activity activity) {
        return getRealMetrics(activity).widthPixels;
    }

    @SuppressWarnings("deprecation")
    private static DisplayMetrics getRealMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // Real metrics cover the whole display, system bars included.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }

}
