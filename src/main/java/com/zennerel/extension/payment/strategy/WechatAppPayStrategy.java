/*
 * Pays a WeChat order by opening its payUrl with an ACTION_VIEW intent, started for result with
 * request code 769, and reads the outcome back in onActivityResult. selected takes WeChat-channel
 * orders whose referrer is empty. WechatH5PayStrategy takes those that have a referrer, so each
 * WeChat order matches exactly one of the two strategies.
 */
package com.zennerel.extension.payment.strategy;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.zennerel.extension.payment.callback.PayStrategyCallback;
import com.zennerel.extension.payment.models.OrderInfo;
import com.zennerel.extension.payment.models.PayChannel;
import com.zennerel.extension.payment.utils.Logger;

/**
 * @description: 微信APP支付的Strategy
 */
public class WechatAppPayStrategy implements PayStrategy {

    private PayStrategyCallback mPayStrategyCallback;

    @Override
    public void init(Activity activity) {

    }

    @Override
    public void pay(Activity activity, OrderInfo orderInfo, PayStrategyCallback callback) {
        // The callback is stored before validation so onActivityResult can report to it. pay
        // checks the callback, activity, order and payUrl in that order and stops at the first one
        // missing; every case except a null callback fails with 769.
        this.mPayStrategyCallback = callback;

        if (mPayStrategyCallback == null) {
            Logger.log("WechatAppPayStrategy callback is null!");
            return;
        }

        if (activity == null) {
            mPayStrategyCallback.onFailure(769, "WechatAppPayStrategy#Activity为空");
            return;
        }

        if (orderInfo == null) {
            mPayStrategyCallback.onFailure(769, "WechatAppPayStrategy#订单信息为空");
            return;
        }

        String payUrl = orderInfo.getPayUrl();

        if (TextUtils.isEmpty(payUrl)) {
            mPayStrategyCallback.onFailure(769, "WechatAppPayStrategy#payUrl为空");
            return;
        }

        // For example, ActivityNotFoundException is thrown when no app handles the URL. It is
        // logged and reported as failure 769.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(payUrl));
            // Request code 769 ties the returned result to onActivityResult below, which ignores
            // every other code.
            activity.startActivityForResult(intent, 769);
        } catch (Exception e) {
            Logger.error(e);
            mPayStrategyCallback.onFailure(769, "WechatAppPayStrategy#" + e);
        }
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

        return payChannel.isWechatChannel() && TextUtils.isEmpty(referrer);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onActivityResult(String type, int reqCode, int resCode, Intent data) {
        // Neither branch below reports success: an empty type becomes 769 and any other type
        // becomes 771.
        if (reqCode != 769) {
            return;
        }

        if (mPayStrategyCallback == null) {
            return;
        }

        // 空时表示支付失败，反之支付结果未知
        if (TextUtils.isEmpty(type)) {
            Logger.log("WechatAppPayStrategy#onActivityResult ===> 支付失败");
            mPayStrategyCallback.onFailure(769, "支付失败");
        } else {
            Logger.log("WechatAppPayStrategy#onActivityResult ===> 支付结果未知");
            mPayStrategyCallback.onFailure(771, "支付结果未知");
        }
    }
}
