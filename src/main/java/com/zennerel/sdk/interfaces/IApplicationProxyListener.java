/*
 * Application hooks a channel supplies. MergeManager.loadApplicationProxies creates one instance
 * per class named in MERGE_APPLICATION_PROXY, in the listed order, through a no-argument
 * constructor.
 */
package com.zennerel.sdk.interfaces;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * A channel's application-level hooks, reached through MergeApplication's onProxy* methods.
 */
public interface IApplicationProxyListener {

    void onProxyCreate(Application application, Context context, Bundle bundle);

    void onProxyAttachBaseContext(Application application, Context context);

    void onProxyConfigurationChanged(Application application, Configuration configuration);

    void onProxyTerminate(Application application);
}
