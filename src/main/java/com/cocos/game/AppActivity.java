/*
 * Each Android callback first runs the Activity's own handling and then passes the same arguments,
 * plus this activity, to the MergeSdk singleton. The plug-in therefore sees events in the order
 * the system delivers them. Creation alone has a fixed order of its own: SDKWrapper gets the
 * activity, then MergeSdk.init runs, then onCreate is forwarded. The class itself holds no state.
 */
package com.cocos.game;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.cocos.service.SDKWrapper;
import com.zennerel.sdk.MergeSdk;

/**
 * The launcher. It gives SDKWrapper its activity, starts the merge SDK with itself and forwards its
 * lifecycle, results and permissions to the channel plug-in through MergeSdk. Back asks the plug-in
 * to exit.
 */
public class AppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SDKWrapper.shared().init(this);
        // MergeSdk.init must come before the forwarded onCreate. Swapped, the first lifecycle
        // event would reach MergeSdk before its init had run.
        MergeSdk.getInstance().init(this);
        MergeSdk.getInstance().onCreate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        MergeSdk.getInstance().onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MergeSdk.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MergeSdk.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        MergeSdk.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        // Here too super runs first, so the plug-in is told of destruction after the activity's
        // own teardown.
        super.onDestroy();
        MergeSdk.getInstance().onDestroy(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        MergeSdk.getInstance().onRestart(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        MergeSdk.getInstance().onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, results of activities started from this one would never reach
        // the plug-in.
        MergeSdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission answers go the same way; a request the plug-in makes gets no reply unless
        // this call passes it on.
        MergeSdk.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        MergeSdk.getInstance().onSaveInstanceState(this, outState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        MergeSdk.getInstance().onWindowFocusChanged(this, hasFocus);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        MergeSdk.getInstance().onConfigurationChanged(this, newConfig);
    }

    /**
     * Back does not close the activity: the channel's exit flow decides.
     */
    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called. Each press starts the exit flow again, and nothing
        // here stops repeated presses.
        MergeSdk.getInstance().exit(this);
    }
}
