/*
 * Public entry point that a game calls. It is a lazily created singleton whose every method
 * forwards its arguments unchanged to ChannelManager.getInstance(), and it holds no state of its
 * own. A host calls setSdkListener and initSdk first, then showLogin, showPay, submitExtraData and
 * the others as needed. It must also pass each of its Activity lifecycle callbacks, activity
 * results, permission results and new intents to the matching onChannel method so that
 * ChannelManager receives them.
 */
package com.obnofen.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.obnofen.sdk.interfaces.listener.IChannelListener;
import com.obnofen.sdk.manager.ChannelManager;
import com.obnofen.sdk.models.extraData.ChannelExtraDataType;

public class Hg6kwChannelSdk {

    private static Hg6kwChannelSdk instance;

    private Hg6kwChannelSdk() {
    }

    /**
     * Double-checked creation: the unlocked null check skips the lock once an instance exists, and
     * the second check inside the lock stops two threads that both saw null from each creating an
     * instance.
     */
    public static Hg6kwChannelSdk getInstance() {
        if (instance == null) {
            synchronized (Hg6kwChannelSdk.class) {
                if (instance == null) {
                    instance = new Hg6kwChannelSdk();
                }
            }
        }
        return instance;
    }

    /**
     * The listener is stored only through ChannelManager; this class keeps no reference to it.
     */
    public void setSdkListener(IChannelListener listener) {
        ChannelManager.getInstance().setSdkListener(listener);
    }

    /**
     * The activity, appId and appKey pass straight to ChannelManager.init.
     */
    public void initSdk(Activity activity, String appId, String appKey) {
        ChannelManager.getInstance().init(activity, appId, appKey);
    }

    public void showLogin() {
        ChannelManager.getInstance().login();
    }

    public void showLogout() {
        ChannelManager.getInstance().logout();
    }

    /**
     * Arguments reach ChannelManager.submitExtraData in the same order, with serverId before
     * serverName.
     */
    public void submitExtraData(ChannelExtraDataType type, String serverId, String serverName, String roleId, String roleName, String roleLevel,
                                String rechargeLevel, String roleCreateTime, String extension) {
        ChannelManager.getInstance().submitExtraData(type, serverId, serverName, roleId, roleName, roleLevel, rechargeLevel, roleCreateTime, extension);
    }

    /**
     * Unlike submitExtraData, this takes serverName before serverId and roleName before roleId, so
     * callers must follow this order. Every value, price included, is a string.
     */
    public void showPay(String price, String serverName, String serverId, String roleName, String roleId,
                        String roleLevel, String productName, String productId, String cpOrder, String extendStr) {
        ChannelManager.getInstance().pay(price, serverName, serverId, roleName, roleId, roleLevel, productName, productId, cpOrder, extendStr);
    }

    public void showExitGame(Activity activity) {
        ChannelManager.getInstance().exitGame(activity);
    }

    /**
     * Returns whatever ChannelManager.getOaId gives for the activity. ApiManager.init reads the
     * same value and passes it to HttpManager.setOaId.
     */
    public String getOaId(Activity activity) {
        return ChannelManager.getInstance().getOaId(activity);
    }

    /**
     * Call from the host Activity's onActivityResult, passing its three arguments unchanged.
     */
    public void onChannelActivityResult(int requestCode, int resultCode, Intent data) {
        ChannelManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Each onChannelActivity method below is meant to be called from the host Activity's lifecycle
     * callback of the same name.
     */
    public void onChannelActivityCreate(Activity activity) {
        ChannelManager.getInstance().onActivityCreate(activity);
    }

    public void onChannelActivityStart(Activity activity) {
        ChannelManager.getInstance().onActivityStart(activity);
    }

    public void onChannelActivityPause(Activity activity) {
        ChannelManager.getInstance().onActivityPause(activity);
    }

    public void onChannelActivityResume(Activity activity) {
        ChannelManager.getInstance().onActivityResume(activity);
    }

    public void onChannelActivityStop(Activity activity) {
        ChannelManager.getInstance().onActivityStop(activity);
    }

    public void onChannelActivityDestroy(Activity activity) {
        ChannelManager.getInstance().onActivityDestroy(activity);
    }

    public void onChannelActivityRestart(Activity activity) {
        ChannelManager.getInstance().onActivityRestart(activity);
    }

    public void onChannelNewIntent(Intent intent) {
        ChannelManager.getInstance().onActivityNewIntent(intent);
    }

    /**
     * Call from the host's onRequestPermissionsResult, passing the arrays unchanged.
     */
    public void onChannelRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ChannelManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onChannelWindowFocusChanged(boolean hasFocus) {
        ChannelManager.getInstance().onActivityWindowFocusChanged(hasFocus);
    }

    public void onChannelConfigurationChanged(Configuration newConfig) {
        ChannelManager.getInstance().onActivityConfigurationChanged(newConfig);
    }

    /**
     * Hands the host's outState bundle to ChannelManager.
     */
    public void onChannelSaveInstanceState(Bundle outState) {
        ChannelManager.getInstance().onActivitySaveInstanceState(outState);
    }
}
