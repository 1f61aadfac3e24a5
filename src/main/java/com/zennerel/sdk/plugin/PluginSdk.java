/*
 * Base class a channel extends: init keeps the activity and passes the merge configuration as JSON
 * to initChannelSdk, and the protected on* methods send the channel's results through the
 * MergeManager singleton to the game's listener. It does not implement IUser or IPay itself; its
 * abstract methods match theirs by name and parameters.
 */
package com.zennerel.sdk.plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PersistableBundle;

import com.zennerel.sdk.manager.MergeManager;
import com.zennerel.sdk.models.MergePayParams;
import com.zennerel.sdk.models.MergeUserExtraData;

import org.json.JSONObject;

/**
 * Base of a channel plug-in. The channel implements the template methods; its results come back
 * through the on* callbacks, which MergeManager hands on to the game's listener.
 */
public abstract class PluginSdk {

    /**
     * The launcher activity handed to init.
     */
    protected Activity mActivity;

    /**
     * Keeps the activity and starts the channel with the channel parameters from the merge
     * configuration.
     */
    public void init(Activity activity) {
        // Stored before initChannelSdk runs, so the subclass can already use mActivity there.
        mActivity = activity;
        // Reads MergeManager's configuration, so loadApplicationProxies must have run first;
        // otherwise the JSON is empty.
        initChannelSdk(MergeManager.getInstance().getChannelParams());
    }

    protected abstract void initChannelSdk(JSONObject jsonObject);

    protected abstract void login();

    protected abstract void logout();

    protected abstract void realName(String userName);

    protected abstract void submitExtraData(MergeUserExtraData userExtraData);

    protected abstract void pay(MergePayParams mergePayParams);

    protected abstract void exit(Activity activity);

    protected abstract void onCreate(Activity activity);

    protected abstract void onStart(Activity activity);

    protected abstract void onPause(Activity activity);

    protected abstract void onResume(Activity activity);

    protected abstract void onStop(Activity activity);

    protected abstract void onDestroy(Activity activity);

    protected abstract void onRestart(Activity activity);

    protected abstract void onNewIntent(Activity activity, Intent intent);

    protected abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    protected abstract void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    protected abstract void onRestoreInstanceState(Activity activity, Bundle savedInstanceState, PersistableBundle persistentState);

    protected abstract void onSaveInstanceState(Activity activity, Bundle outState);

    protected abstract void onWindowFocusChanged(Activity activity, boolean hasFocus);

    protected abstract void onConfigurationChanged(Activity activity, Configuration newConfig);

    /**
     * Each on* method forwards to the singleton, which calls the game's listener on the same
     * thread the channel reports from.
     */
    protected void onInit() {
        MergeManager.getInstance().onInit();
    }

    protected void onResult(int code, String msg) {
        MergeManager.getInstance().onResult(code, msg);
    }

    /**
     * @param accountJson the channel account as JSON text
     */
    protected void onLoginResult(String accountJson) {
        // MergeManager parses this text; JSON it cannot read, or a missing uid, userName or token,
        // becomes onResult 404105 instead of a login.
        MergeManager.getInstance().onLoginResult(accountJson);
    }

    protected void onLogoutResult() {
        // Also clears the login MergeManager holds, so later orders carry no user name.
        MergeManager.getInstance().onLogout();
    }

    protected void onPayResult(String orderId) {
        MergeManager.getInstance().onPayResult(orderId);
    }

    protected void onExitResult() {
        MergeManager.getInstance().onExitResult();
    }
}
