// Stand-in for the IPayNow pay plug-in's loading view (com.ipaynow.plugin.*), which no registry serves.
package com.ipaynow.plugin.view;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The progress shown while the plug-in works on an order.
 */
public class IpaynowLoading {

    private final ProgressDialog dialog;

    public IpaynowLoading(Activity activity) {
        dialog = new ProgressDialog(activity);
        dialog.setMessage("正在支付...");
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
