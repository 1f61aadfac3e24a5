/*
 * Small Android helpers: reading the channel marker from asset file names, and copying text to the
 * clipboard.
 */
package com.zennerel.extension.common.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.zennerel.extension.common.models.ChannelInfo;

public class CommonFunctionUtils {

    /**
     * Finds the channel marker: an asset at the root of assets/ whose name starts with the
     * prefix. The rest of its name is the channel as shipped; no cipher is applied to it, so it
     * fills every field of the result. No marker gives an empty ChannelInfo, never null.
     */
    public static ChannelInfo getLogicChannel(Context context, String prefix) {
        try {
            String[] names = context.getAssets().list("");
            if (names != null) {
                for (String name : names) {
                    // A file named exactly the prefix is skipped because it carries no channel.
                    // The first matching name in listing order wins: prefix "ch_" and file
                    // "ch_1001" give channel "1001".
                    if (name.startsWith(prefix) && name.length() > prefix.length()) {
                        String channel = name.substring(prefix.length());
                        Logger.log("getLogicChannel --> marker : " + name);
                        return new ChannelInfo(channel, channel, channel, channel);
                    }
                }
            }
        } catch (Exception e) {
            // A failed listing is logged and treated as if no marker were found.
            Logger.error(e);
        }
        return new ChannelInfo();
    }

    public static void copyText(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The label only describes the clip; the copied content is the plain text.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }

}
