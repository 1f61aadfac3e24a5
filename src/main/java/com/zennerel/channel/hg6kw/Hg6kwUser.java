/*
 * Exposes the channel to the aggregation framework through the IUser interface by delegating each
 * call to the Hg6kwSdk singleton, so all channel and credential state lives there. Init, login,
 * logout, role data submission and exit go to the matching Hg6kwSdk methods. Activity lifecycle
 * events are passed on with their arguments, except restore, which does nothing here. The
 * capability flags report logout and in-game exit as supported and real-name verification as not
 * supported.
 */
package com.zennerel.channel.hg6kw;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PersistableBundle;

import com.zennerel.sdk.interfaces.plugin.IUser;
import com.zennerel.sdk.models.MergeUserExtraData;

public class Hg6kwUser implements IUser {

    @Override
    public void init(Activity activity) {
        // Goes through the init inherited from PluginSdk rather than calling initChannelSdk
        // directly.
        Hg6kwSdk.getInstance().init(activity);
    }

    @Override
    public void login() {
        Hg6kwSdk.getInstance().login();
    }

    @Override
    public void logout() {
        Hg6kwSdk.getInstance().logout();
    }

    /**
     * Does nothing, consistent with supportRealNameMethod returning false.
     */
    @Override
    public void realName(String userName) {
    }

    @Override
    public void submitExtraData(MergeUserExtraData userExtraData) {
        Hg6kwSdk.getInstance().submitExtraData(userExtraData);
    }

    @Override
    public boolean supportLogoutMethod() {
        // Logout is reported as available because logout above delegates to the channel's
        // showLogout.
        return true;
    }

    @Override
    public boolean supportRealNameMethod() {
        return false;
    }

    @Override
    public boolean supportExitMethod() {
        //true 表示使用过游戏内退出接口
        //false 表示未使用过游戏内退出接口
        return true;
    }

    @Override
    public void exit(Activity activity) {
        // The channel's exit dialog is shown on the activity given here, and its result returns
        // through the listener's onExitResult.
        Hg6kwSdk.getInstance().exit(activity);
    }

    @Override
    public void onCreate(Activity activity) {
        Hg6kwSdk.getInstance().onCreate(activity);
    }

    @Override
    public void onStart(Activity activity) {
        Hg6kwSdk.getInstance().onStart(activity);
    }

    @Override
    public void onPause(Activity activity) {
        Hg6kwSdk.getInstance().onPause(activity);

    }

    @Override
    public void onResume(Activity activity) {
        Hg6kwSdk.getInstance().onResume(activity);
    }

    @Override
    public void onStop(Activity activity) {
        Hg6kwSdk.getInstance().onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        Hg6kwSdk.getInstance().onDestroy(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        Hg6kwSdk.getInstance().onRestart(activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        Hg6kwSdk.getInstance().onNewIntent(activity, intent);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Hg6kwSdk decides whether the separate pay SDK also receives this result.
        Hg6kwSdk.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Hg6kwSdk.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState, PersistableBundle persistentState) {
        //Activity销毁并且有数据保存时，重启会回调该方法
        //可以在这里根据savedInstanceState进行数据恢复操作
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {
        //Activity销毁并且有数据保存时，会回调该方法
        //可以在这里进行数据保存操作，保存数据之后重启会通过onRestoreInstanceState进行恢复
        Hg6kwSdk.getInstance().onSaveInstanceState(activity,outState);
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        // Focus and configuration changes pass through to Hg6kwSdk, which hands only the new value
        // to the channel.
        Hg6kwSdk.getInstance().onWindowFocusChanged(activity,hasFocus);
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        Hg6kwSdk.getInstance().onConfigurationChanged(activity,newConfig);
    }
}
