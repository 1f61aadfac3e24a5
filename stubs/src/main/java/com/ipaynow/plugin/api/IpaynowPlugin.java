// Stand-in for the IPayNow pay plug-in (com.ipaynow.plugin.api.IpaynowPlugin), which no registry serves.
// No wallet is reachable here, so an order is never paid unless a test's own call sets the next
// answer to paid.
package com.ipaynow.plugin.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;
import com.ipaynow.plugin.view.IpaynowLoading;

public class IpaynowPlugin {

    private static final IpaynowPlugin INSTANCE = new IpaynowPlugin();
    private static boolean nextPaid;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Activity activity;
    private IpaynowLoading loading;
    private ReceivePayResult receiver;

    public static IpaynowPlugin getInstance() {
        return INSTANCE;
    }

    /**
     * Test hook: the next pay answers "00" (paid); later calls answer unpaid again.
     */
    public static synchronized void setNextAnswerPaid() {
        nextPaid = true;
    }

    private static synchronized boolean takePaid() {
        boolean paid = nextPaid;
        nextPaid = false;
        return paid;
    }

    public IpaynowPlugin init(Activity activity) {
        this.activity = activity;
        return this;
    }

    /** Turns off the plug-in's device environment check (the SDK's own spelling); there is none here. */
    public void unCkeckEnvironment() {
    }

    public IpaynowLoading getDefaultLoading() {
        return new IpaynowLoading(activity);
    }

    public IpaynowPlugin setCustomLoading(IpaynowLoading loading) {
        this.loading = loading;
        return this;
    }

    public IpaynowPlugin setCallResultReceiver(ReceivePayResult receiver) {
        this.receiver = receiver;
        return this;
    }

    /**
     * Shows the loading view and answers the receiver on the main thread: a missing activity or
     * empty pay data is a plug-in error; otherwise "00" when paid, else "01" (not paid).
     */
    public void pay(final String payData) {
        final ReceivePayResult target = receiver;
        if (activity == null || payData == null || payData.isEmpty()) {
            handler.post(() -> target.onPluginError(new IllegalArgumentException("payData is empty or plugin not initialised")));
            return;
        }
        final boolean paid = takePaid();
        if (loading != null) {
            loading.show();
        }
        handler.post(() -> {
            if (loading != null) {
                loading.dismiss();
            }
            ResponseParams params = new ResponseParams();
            params.respCode = paid ? "00" : "01";
            params.errorCode = paid ? "" : "PE007";
            params.respMsg = paid ? "交易成功" : "交易失败：未支付";
            target.onIpaynowTransResult(params);
        });
    }

    public void onActivityDestroy() {
        if (loading != null) {
            loading.dismiss();
        }
        activity = null;
        receiver = null;
    }
}
