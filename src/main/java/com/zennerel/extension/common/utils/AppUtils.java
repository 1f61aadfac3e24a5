/*
 * Starts other apps through URI-scheme intents; neither method checks that a handler exists before
 * starting.
 */
package com.zennerel.extension.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class AppUtils {

    /**
     * Opens a QQ chat with the given number. Throws ActivityNotFoundException when QQ is not
     * installed; the caller reports it.
     */
    public static void jumpToQQ(Activity activity, String qq) {
        // The number is put into the URI as given, without any encoding.
        String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Opens WeChat. Throws ActivityNotFoundException when WeChat is not installed; the caller
     * reports it.
     */
    public static void jumpToWeChat(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("weixin://"));
        // NEW_TASK starts the target app in its own task rather than on top of this activity's
        // task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

}
