/*
 * Pays a WeChat order that carries a referrer by showing an AppPayLauncherWebDialog for it. The
 * result delivered to onActivityResult under request code 770 is turned into a failure report. pay
 * stores the callback for that later call, and selected rejects null orders and channels and
 * requires a WeChat channel with a non-empty referrer.
 */
package com.zennerel.extension.payment.strategy;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.zennerel.extension.payment.callback.PayStrategyCallback;
import com.zennerel.extension.payment.models.OrderInfo;
import com.zennerel.extension.payment.models.PayChannel;
import com.zennerel.extension.payment.ui.AppPayLauncherWebDialog;
import com.zennerel.extension.payment.utils.Logger;

/**
 * @description: 微信H5支付
 */
public class WechatH5PayStrategy implements PayStrategy {

    private PayStrategyCallback mPayStrategyCallback;

    @Override
    public void init(Activity activity) {

    }

    @Override
    public void pay(Activity activity, OrderInfo orderInfo, PayStrategyCallback callback) {
        this.mPayStrategyCallback = callback;
        AppPayLauncherWebDialog dialog = new AppPayLauncherWebDialog(activity);
        dialog.setOrderInfo(orderInfo);
        dialog.show();
    }

    @Override
    public boolean selected(OrderInfo orderInfo) {
        if (orderInfo == null) {
            return false;
        }

        PayChannel payChannel = orderInfo.getPayChannel();

        if (payChannel == null) {
            return false;
        }

        String referrer = orderInfo.getReferrer();

        // This is the inverse of WechatAppPayStrategy's referrer test: an order whose referrer is
        // null or "" goes there instead, so the two never both select the same order.
        return payChannel.isWechatChannel() && !TextUtils.isEmpty(referrer);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onActivityResult(String type, int reqCode, int resCode, Intent data) {
        // Request code 770 sets this strategy apart from WechatAppPayStrategy (769) and
        // IPayNowAlipayH5Strategy (771), so a result meant for either of them is ignored here.
        if (reqCode != 770) {
            return;
        }

        if (mPayStrategyCallback == null) {
            return;
        }

        // 空时表示支付失败，反之支付结果未知
        if (TextUtils.isEmpty(type)) {
            Logger.log("WechatH5PayStrategy#onActivityResult ===> 支付失败");
            mPayStrategyCallback.onFailure(769, "支付失败");
        } else {
            Logger.log("WechatH5PayStrategy#onActivityResult ===> 支付结果未知");
            mPayStrategyCallback.onFailure(771, "支付结果未知");
        }
    }
}
