/*
 * Stands in for the Cocos engine's service wrapper: it holds the activity the launcher gives it, so
 * the game's Java side can reach the current activity.
 */
package com.cocos.service;

import android.app.Activity;

public class SDKWrapper {

    private static final SDKWrapper INSTANCE = new SDKWrapper();

    private volatile Activity mActivity;

    public static SDKWrapper shared() {
        return INSTANCE;
    }

    public void init(Activity activity) {
        mActivity = activity;
    }

    public Activity getActivity() {
        return mActivity;
    }
}
