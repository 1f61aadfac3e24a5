// Stand-in for the Aliyun one-tap phone sign-in SDK (com.mobile.auth.gatewayauth), which no registry serves.
package com.mobile.auth.gatewayauth.ui;

import android.view.View;

/**
 * Gets the view inflated from a layout registered with AuthRegisterXmlConfig, once it is on the page.
 */
public abstract class AbstractPnsViewDelegate {

    public abstract void onViewCreated(View view);
}
