/*
 * Relays the host application's proxy lifecycle events to the channel's static application hooks.
 * Each callback forwards only what the channel hook takes. Creation passes the Application and
 * Context but drops the Bundle. Attach passes only the Context, configuration change passes only
 * the Configuration, and termination passes nothing.
 */
package com.zennerel.channel.hg6kw;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import com.obnofen.sdk.Hg6kwChannelApplication;
import com.zennerel.sdk.interfaces.IApplicationProxyListener;

public class Hg6kwApplication implements IApplicationProxyListener {

    @Override
    public void onProxyCreate(Application application, Context context, Bundle bundle) {
        Hg6kwChannelApplication.onProxyCreate(application, context);
    }

    @Override
    public void onProxyAttachBaseContext(Application application, Context context) {
        Hg6kwChannelApplication.onProxyAttachBaseContext(context);
    }

    @Override
    public void onProxyConfigurationChanged(Application application, Configuration configuration) {
        Hg6kwChannelApplication.onProxyConfigurationChanged(configuration);
    }

    @Override
    public void onProxyTerminate(Application application) {
        Hg6kwChannelApplication.onProxyTerminate();
    }
}
