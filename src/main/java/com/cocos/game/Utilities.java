/*
 * Static helpers that the game script calls to reach device services and the channel SDK. They
 * copy text to the clipboard, vibrate, tag Bugly crash reports, check files, exit the process, and
 * forward login, logout, payment and event reports to MergeSdk. Most read the current activity
 * from SDKWrapper. clipboard, androidLogin and logReport post their work to the UI thread, while
 * the rest run on the caller's thread.
 */
package com.cocos.game;

import android.app.Activity;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;

import com.cocos.service.SDKWrapper;
import com.zennerel.sdk.MergeSdk;
import com.zennerel.sdk.interfaces.ISubmitCustomEventListener;
import com.zennerel.sdk.models.MergeCustomData;
import com.zennerel.sdk.models.MergeExtraDataType;
import com.zennerel.sdk.models.MergePayParams;
import com.zennerel.sdk.models.MergeUserExtraData;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;

public final class Utilities {

    public static void clipboard(String text) {
        Activity activity = SDKWrapper.shared().getActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClipboardManager clipboardManager = (ClipboardManager) SDKWrapper.shared().getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip label is null, and the write happens on the UI thread.
                clipboardManager.setPrimaryClip(ClipData.newPlainText(null, text));
            }
        });
    }

    public static void exitApp() {
        System.exit(0);
    }

    public static void setUserId(String id) {
        // Each Bugly setter passes the current activity as the context, so SDKWrapper must already
        // hold one.
        CrashReport.setUserId(SDKWrapper.shared().getActivity(), id);
    }

    public static void setAppVersion(String version) {
        CrashReport.setAppVersion(SDKWrapper.shared().getActivity(), version);
    }

    public static void setAppChannel(String channel) {
        CrashReport.setAppChannel(SDKWrapper.shared().getActivity(), channel);
    }

    public static void setDeviceId(String id) {
        CrashReport.setDeviceId(SDKWrapper.shared().getActivity(), id);
    }

    public static void vibrate(float duration) {
        Vibrator vibrator = (Vibrator) SDKWrapper.shared().getActivity().getSystemService(Service.VIBRATOR_SERVICE);
        // With no vibrator service, the call does nothing.
        if (vibrator == null) {
            return;
        }
        // Below Android 8.0 (API 26) nothing vibrates. On newer versions the pulse is a fixed 28
        // ms at default amplitude.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(28, VibrationEffect.DEFAULT_AMPLITUDE));
        }
    }

    public static String getDeviceId() {
        // The id comes from DeviceIdUtils.getUniquePsuedoID, not from Bugly.
        return DeviceIdUtils.getUniquePsuedoID();
    }

    public static void logout() {
        // Unlike androidLogin, this is not posted to the UI thread; it runs on the caller's
        // thread.
        MergeSdk.getInstance().showLogout();
    }

    public static void androidLogin() {
        SDKWrapper.shared().getActivity().runOnUiThread(() -> {
            MergeSdk.getInstance().showLogin();
        });
    }

    public static void pay(String productId, String productName, String price, String roleID, String roleName, String roleLevel, String serverId, String serverName, String privilege, String payUrl, String orderId) {
        MergePayParams mergePayParams = new MergePayParams();
        mergePayParams.setProductId(productId);
        mergePayParams.setProductName(productName);
        mergePayParams.setProductDesc("");
        mergePayParams.setProductType(0);
        // Float.parseFloat turns "6.00" into 6.0f, but it throws NumberFormatException for text
        // like "6 yuan" and NullPointerException for null, so showPay is never reached in those
        // cases.
        mergePayParams.setPrice(Float.parseFloat(price));
        // Coin and buy counts are always sent as 1, and the product type as 0, whatever the
        // product.
        mergePayParams.setCoinNum(1);
        mergePayParams.setBuyNum(1);
        mergePayParams.setRoleId(roleID);
        mergePayParams.setRoleName(roleName);
        mergePayParams.setRoleLevel(roleLevel);
        mergePayParams.setServerId(serverId);
        mergePayParams.setServerName(serverName);
        mergePayParams.setVip(privilege);
        mergePayParams.setPayNotifyUrl(payUrl);
        mergePayParams.setExtension("");
        mergePayParams.setOrderId(orderId);
        Log.i("", "订单id:" + orderId);
        MergeSdk.getInstance().showPay(mergePayParams, true);
    }

    public static boolean isFileExist(String filePath) {
        try {
            // A null path makes the File constructor throw NullPointerException, which is caught
            // and reported as false.
            File f = new File(filePath);
            if (f.exists()) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    public static void logReport(String eventName, String roleId, String roleName, String roleLevel, String roleCreateTime, String vip, String serverId, String serverName) {
        SDKWrapper.shared().getActivity().runOnUiThread(() -> {
            MergeExtraDataType reportEventType = MergeExtraDataType.None;

            // Event codes arrive as strings: "1" SelectServer, "2" CreateRole, "3" EnterGame, "4"
            // LevelUp, "5" ExitGame; anything else keeps None. A null eventName throws inside the
            // UI runnable.
            if (eventName.equals("2")) {
                reportEventType = MergeExtraDataType.CreateRole;
            } else if (eventName.equals("3")) {
                reportEventType = MergeExtraDataType.EnterGame;
            } else if (eventName.equals("1")) {
                reportEventType = MergeExtraDataType.SelectServer;
            } else if (eventName.equals("4")) {
                reportEventType = MergeExtraDataType.LevelUp;
            } else if (eventName.equals("5")) {
                reportEventType = MergeExtraDataType.ExitGame;
            }

            // The data is built and submitted on the UI thread, after the type is chosen.
            MergeUserExtraData userExtraData = new MergeUserExtraData();
            userExtraData.setDataType(reportEventType);
            userExtraData.setRoleId(roleId);
            userExtraData.setRoleName(roleName);
            userExtraData.setRoleLevel(roleLevel);
            userExtraData.setRoleCreateTime(roleCreateTime);
            userExtraData.setRoleVipLevel(vip);
            userExtraData.setServerId(serverId);
            userExtraData.setServerName(serverName);

            MergeSdk.getInstance().submitExtraData(userExtraData);
        });
    }

    public static void logReportCustomize(String eventId, String eventName, String eventContent, String roleId, String roleName, String roleLevel, String serverId, String serverName, String vip, String roleBatterPower, String roleCreateTime, String eventSource, String eventPurpose) {
        MergeCustomData customData = new MergeCustomData();

        customData.setEventId(eventId);
        customData.setEventName(eventName);
        customData.setEventContent(eventContent);
        customData.setRoleId(roleId);
        customData.setRoleName(roleName);
        customData.setRoleLevel(roleLevel);
        customData.setServerId(serverId);
        customData.setServerName(serverName);
        customData.setRoleVipLevel(vip);
        customData.setRoleBatterPower(roleBatterPower);
        // The legion is always sent empty; no parameter feeds it.
        customData.setRoleLegion("");
        customData.setRoleCreateTime(roleCreateTime);
        customData.setEventSource(eventSource);
        customData.setEventPurpose(eventPurpose);

        // The outcome is only logged, and the caller gets no result back.
        MergeSdk.getInstance().submitCustomEvent(customData, new ISubmitCustomEventListener() {
            @Override
            public void onFailed(String msg) {
                Log.i("", "游戏自定义事件上报失败 --> " + msg);
            }

            @Override
            public void onSuccess() {
                Log.i("", "游戏自定义事件上报成功");
            }
        });
    }

}
