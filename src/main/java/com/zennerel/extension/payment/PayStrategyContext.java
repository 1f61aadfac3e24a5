/*
 * Chooses and runs a payment strategy for an order, and passes lifecycle events on to every
 * strategy. init must come before execute, because it replaces the strategy list and hands each
 * strategy the activity. execute asks each strategy in list order whether it takes the order, and
 * wraps the caller's callback so that strategy results arrive on the main thread. All methods lock
 * on the class, so init never rebuilds the list while another method is walking it.
 */
package com.zennerel.extension.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.zennerel.extension.payment.callback.PayStrategyCallback;
import com.zennerel.extension.payment.models.OrderInfo;
import com.zennerel.extension.payment.strategy.AlipayStrategy;
import com.zennerel.extension.payment.strategy.H5PayStrategy;
import com.zennerel.extension.payment.strategy.IPayNowAlipayAppStrategy;
import com.zennerel.extension.payment.strategy.IPayNowAlipayH5Strategy;
import com.zennerel.extension.payment.strategy.PayStrategy;
import com.zennerel.extension.payment.strategy.WechatAppPayStrategy;
import com.zennerel.extension.payment.strategy.WechatH5PayStrategy;
import com.zennerel.extension.payment.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one instance of each payment strategy and runs the one that fits an order.
 */
public class PayStrategyContext {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    /**
     * List order sets priority: when two strategies select the same order, the earlier one pays.
     * The list is empty until init, so execute before init always fails with 769.
     */
    private static final List<PayStrategy> STRATEGIES = new ArrayList<>();

    /**
     * Called on every order, so the list is built afresh: old instances would keep old callbacks.
     */
    public static synchronized void init(Activity activity) {
        STRATEGIES.clear();
        STRATEGIES.add(new AlipayStrategy());
        STRATEGIES.add(new WechatAppPayStrategy());
        STRATEGIES.add(new WechatH5PayStrategy());
        STRATEGIES.add(new IPayNowAlipayAppStrategy());
        STRATEGIES.add(new IPayNowAlipayH5Strategy());
        STRATEGIES.add(new H5PayStrategy());
        for (PayStrategy strategy : STRATEGIES) {
            strategy.init(activity);
        }
    }

    /**
     * Runs the first strategy that selects the order, or fails with 769 when none does. Results
     * reach the callback on the main thread (Alipay answers on its own worker thread).
     */
    public static synchronized void execute(Activity activity, OrderInfo orderInfo, final PayStrategyCallback callback) {
        for (PayStrategy strategy : STRATEGIES) {
            if (strategy.selected(orderInfo)) {
                Logger.log("PayStrategyContext#execute ---> " + strategy.getClass().getSimpleName());
                strategy.pay(activity, orderInfo, new PayStrategyCallback() {
                    @Override
                    public void onSuccess() {
                        // Posting to the main handler moves results from whatever thread a
                        // strategy answers on to the main thread.
                        MAIN_HANDLER.post(callback::onSuccess);
                    }

                    @Override
                    public void onFailure(int payState, String errorMsg) {
                        MAIN_HANDLER.post(() -> callback.onFailure(payState, errorMsg));
                    }
                });
                return;
            }
        }
        // This failure is called directly on the caller's thread and is not posted like the
        // strategy results.
        callback.onFailure(769, "不支持的支付方式");
    }

    /**
     * Every strategy gets the result; each answers only its own request code.
     */
    public static synchronized void onActivityResult(String lastOrderId, int requestCode, int resultCode, Intent data) {
        for (PayStrategy strategy : STRATEGIES) {
            strategy.onActivityResult(lastOrderId, requestCode, resultCode, data);
        }
    }

    public static synchronized void onDestroy() {
        for (PayStrategy strategy : STRATEGIES) {
            strategy.onDestroy();
        }
    }
}
