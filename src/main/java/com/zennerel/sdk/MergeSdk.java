/*
 * Single entry point the game calls. Account, payment, custom events, reward video and exit go to
 * MergeManager, while the launcher's lifecycle and result callbacks go straight to the user
 * plug-in MergeManager holds. The facade keeps no state besides its own instance and makes no
 * checks, so the caller must keep the order MergeManager needs, with init first.
 */
package com.zennerel.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.zennerel.sdk.interfaces.IMergeListener;
import com.zennerel.sdk.interfaces.ISubmitCustomEventListener;
import com.zennerel.sdk.interfaces.advertise.ICpConcernedADListener;
import com.zennerel.sdk.manager.MergeManager;
import com.zennerel.sdk.models.MergeCustomData;
import com.zennerel.sdk.models.MergePayParams;
import com.zennerel.sdk.models.MergeUserExtraData;

/**
 * The merge SDK's facade for the game: every call goes to MergeManager or to the channel's user
 * plug-in it holds. The launcher activity calls init first and forwards its lifecycle here.
 */
public class MergeSdk {

    /**
     * volatile makes the instance written inside the lock visible to threads that read it without
     * locking.
     */
    private static volatile MergeSdk instance;

    private MergeSdk() {
    }

    public static MergeSdk getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner one stops two threads that passed the outer check together from creating two
        // instances.
        if (instance == null) {
            synchronized (MergeSdk.class) {
                if (instance == null) {
                    instance = new MergeSdk();
                }
            }
        }
        return instance;
    }

    public void init(Activity activity) {
        MergeManager.getInstance().init(activity);
    }

    public void setSdkListener(IMergeListener listener) {
        MergeManager.getInstance().setSdkListener(listener);
    }

    /**
     * Login goes to the user plug-in directly, while logout goes through MergeManager itself.
     */
    public void showLogin() {
        MergeManager.getInstance().getUser().login();
    }

    public void showLogout() {
        MergeManager.getInstance().logout();
    }

    /**
     * The second argument is what the game passes (always true); this SDK does not use it.
     */
    public void showPay(MergePayParams params, boolean unused) {
        // Only the params are forwarded.
        MergeManager.getInstance().pay(params);
    }

    public void submitExtraData(MergeUserExtraData userExtraData) {
        MergeManager.getInstance().getUser().submitExtraData(userExtraData);
    }

    public void submitCustomEvent(MergeCustomData customData, ISubmitCustomEventListener listener) {
        MergeManager.getInstance().submitCustomEvent(customData, listener);
    }

    /**
     * @param extension handed back as the second argument of onRewarded
     */
    public void showRewardVideo(Activity activity, String slotId, String extension, ICpConcernedADListener listener) {
        MergeManager.getInstance().showRewardVideo(activity, slotId, extension, listener);
    }

    public void exit(Activity activity) {
        MergeManager.getInstance().exit(activity);
    }

    /**
     * Each lifecycle method from here on fetches the user plug-in again on every call and passes
     * the activity and its arguments through unchanged.
     */
    public void onCreate(Activity activity) {
        MergeManager.getInstance().getUser().onCreate(activity);
    }

    public void onStart(Activity activity) {
        MergeManager.getInstance().getUser().onStart(activity);
    }

    public void onResume(Activity activity) {
        MergeManager.getInstance().getUser().onResume(activity);
    }

    public void onPause(Activity activity) {
        MergeManager.getInstance().getUser().onPause(activity);
    }

    public void onStop(Activity activity) {
        MergeManager.getInstance().getUser().onStop(activity);
    }

    public void onDestroy(Activity activity) {
        MergeManager.getInstance().getUser().onDestroy(activity);
    }

    public void onRestart(Activity activity) {
        MergeManager.getInstance().getUser().onRestart(activity);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        MergeManager.getInstance().getUser().onNewIntent(activity, intent);
    }

    /**
     * Request and result codes pass through untouched, so the plug-in sees exactly what the
     * activity received.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        MergeManager.getInstance().getUser().onActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * The permission arrays are handed on as the same objects the activity received.
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        MergeManager.getInstance().getUser().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
        MergeManager.getInstance().getUser().onSaveInstanceState(activity, outState);
    }

    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        MergeManager.getInstance().getUser().onWindowFocusChanged(activity, hasFocus);
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        MergeManager.getInstance().getUser().onConfigurationChanged(activity, newConfig);
    }
}
