/*
 * Deprecated strategy that only makes a selection: it claims an order when the order's pay channel
 * value equals PayChannel.H5's value.
 */
package com.zennerel.extension.payment.strategy;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.zennerel.extension.payment.callback.PayStrategyCallback;
import com.zennerel.extension.payment.models.OrderInfo;
import com.zennerel.extension.payment.models.PayChannel;

/**
 * @description: H5的支付Strategy
 */
@Deprecated
public class H5PayStrategy implements PayStrategy {

    @Override
    public boolean selected(OrderInfo orderInfo) {
        // The null checks on the order and its channel come first and short-circuit, so getValue
        // is never called on null.
        return orderInfo != null && orderInfo.getPayChannel() != null && TextUtils.equals(orderInfo.getPayChannel().getValue(), PayChannel.H5.getValue());
    }

    @Override
    public void init(Activity activity) {

    }

    @Override
    public void pay(Activity activity, OrderInfo orderInfo, PayStrategyCallback callback) {

    }

    @Override
    public void onActivityResult(String type, int reqCode, int resCode, Intent data) {

    }

    @Override
    public void onDestroy() {

    }
}
