/*
 * Stands in for the TT ad SDK (an ad service): init succeeds, loads hand back an ad, and showing an
 * ad runs its listener events in order. A test can make the next load or render fail or the next
 * video be skipped through TTAdSdk.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {

    private static final TTAdManager MANAGER = new TTAdManager();
    private static String sAppId;
    private static int sNextLoadErrorCode;
    private static String sNextLoadErrorMsg;
    private static boolean sSkipNextShow;
    private static Object[] sNextRenderError;

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    /**
     * Always calls success before returning, even with no app id; the real SDK checks the config
     * and can call fail instead.
     */
    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        sAppId = config.appId;
        callback.success();
    }

    public static TTAdManager getAdManager() {
        if (sAppId == null) {
            throw new IllegalStateException("TTAdSdk is not initialised");
        }
        return MANAGER;
    }

    /**
     * Test lever: the next load reports this error in place of an ad.
     */
    public static synchronized void failNextLoad(int code, String msg) {
        sNextLoadErrorCode = code;
        sNextLoadErrorMsg = msg;
    }

    /**
     * Test lever: the next express ad rendered reports this error in place of its view.
     */
    public static synchronized void failNextRender(int code, String msg) {
        sNextRenderError = new Object[]{code, msg};
    }

    /**
     * Takes the pending render error, if any: {code, msg}, or null.
     */
    static synchronized Object[] takeRenderError() {
        Object[] error = sNextRenderError;
        sNextRenderError = null;
        return error;
    }

    /**
     * Test lever: the next video shown is skipped, so it earns no reward.
     */
    public static synchronized void skipNextShow() {
        sSkipNextShow = true;
    }

    /**
     * Takes the pending load error, if any: {code, msg}, or null.
     */
    static synchronized Object[] takeLoadError() {
        if (sNextLoadErrorMsg == null) {
            return null;
        }
        Object[] error = {sNextLoadErrorCode, sNextLoadErrorMsg};
        sNextLoadErrorMsg = null;
        return error;
    }

    static synchronized boolean takeSkip() {
        boolean skip = sSkipNextShow;
        sSkipNextShow = false;
        return skip;
    }
}
