/*
 * Lets a game's Application drive channel application proxies. After each lifecycle step the
 * subclass calls the matching onProxy hook, which passes the step to every proxy in load order.
 * onProxyAttachBaseContext must run first, because it is the only place the proxy list is filled.
 */
package com.zennerel.sdk;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

import com.zennerel.sdk.interfaces.IApplicationProxyListener;
import com.zennerel.sdk.manager.MergeManager;
import com.zennerel.sdk.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's Application base. Its onProxy* hooks, which the subclass calls after each lifecycle
 * step, reach every channel application proxy named in the merge configuration.
 */
public class MergeApplication extends Application {

    /**
     * Starts empty, so hooks called before onProxyAttachBaseContext reach no proxy; calling that
     * hook twice appends the loaded proxies again, and each then gets every event twice.
     */
    private final List<IApplicationProxyListener> mProxyListeners = new ArrayList<>();

    /**
     * The first hook: reads the merge configuration and creates the proxies.
     */
    protected void onProxyAttachBaseContext(Application application, Context context) {
        mProxyListeners.addAll(MergeManager.getInstance().loadApplicationProxies(context));
        for (IApplicationProxyListener listener : mProxyListeners) {
            listener.onProxyAttachBaseContext(application, context);
        }
    }

    /**
     * The proxies get the application's meta-data as their Bundle.
     */
    protected void onProxyCreate(Application application, Context context) {
        // Stays null when the package lookup fails, and the proxies then receive null.
        Bundle metaData = null;
        try {
            metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error(e);
        }
        for (IApplicationProxyListener listener : mProxyListeners) {
            listener.onProxyCreate(application, context, metaData);
        }
    }

    protected void onProxyConfigurationChanged(Application application, Configuration configuration) {
        for (IApplicationProxyListener listener : mProxyListeners) {
            listener.onProxyConfigurationChanged(application, configuration);
        }
    }

    protected void onProxyTerminate(Application application) {
        for (IApplicationProxyListener listener : mProxyListeners) {
            listener.onProxyTerminate(application);
        }
    }
}
