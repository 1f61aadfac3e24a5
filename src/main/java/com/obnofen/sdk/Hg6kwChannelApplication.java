/*
 * Four static hooks, for an Application's create, attachBaseContext, configuration change and
 * terminate. Each is a one-line call to the ChannelManager singleton with the same arguments, so
 * no instance of this class is needed and it holds no state of its own.
 */
package com.obnofen.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.obnofen.sdk.manager.ChannelManager;

/**
 * Static entry for the application proxy hooks, forwarded to ChannelManager as Hg6kwChannelSdk
 * does for the rest.
 */
public class Hg6kwChannelApplication {

    public static void onProxyCreate(Application application, Context context) {
        ChannelManager.getInstance().onProxyApplicationCreate(application, context);
    }

    public static void onProxyAttachBaseContext(Context context) {
        ChannelManager.getInstance().onProxyApplicationAttachBaseContext(context);
    }

    public static void onProxyConfigurationChanged(Configuration configuration) {
        ChannelManager.getInstance().onProxyApplicationConfigurationChanged(configuration);
    }

    public static void onProxyTerminate() {
        ChannelManager.getInstance().onProxyApplicationTerminate();
    }
}
