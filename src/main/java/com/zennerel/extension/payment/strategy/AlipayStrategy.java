/*
 * Pays an order through the Alipay SDK. init builds a PayTask bound to the activity, and selected
 * claims orders whose pay channel value matches PayChannel.Alipay. pay hands the order's payData
 * to PayTask.payV2 on a new thread and maps the returned resultStatus to onSuccess or onFailure,
 * so the callback runs on that worker thread rather than the caller's. init must run before pay,
 * or pay reports failure 769.
 */
package com.zennerel.extension.payment.strategy;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.zennerel.extension.payment.callback.PayStrategyCallback;
import com.zennerel.extension.payment.models.OrderInfo;
import com.zennerel.extension.payment.models.PayChannel;
import com.zennerel.extension.payment.utils.Logger;

import java.util.Map;

/**
 * @description: 支付宝的支付Strategy
 */
public class AlipayStrategy implements PayStrategy {

    private PayTask mAlipayTask;

    @Override
    public void init(Activity activity) {
        mAlipayTask = new PayTask(activity);
    }

    @Override
    public void pay(Activity activity, OrderInfo orderInfo, PayStrategyCallback callback) {
        // With no callback there is nowhere to report a result, so the call is only logged and
        // then dropped.
        if (callback == null) {
            Logger.log("AlipayStrategy callback 为空!");
            return;
        }

        if (mAlipayTask == null) {
            callback.onFailure(769, "AlipayStrategy#未正确初始化");
            return;
        }

        if (orderInfo == null) {
            callback.onFailure(769, "AlipayStrategy#订单信息为空");
            return;
        }

        // payData is read into a final local on the calling thread, so the worker thread uses the
        // value seen when pay was called.
        final String payData = orderInfo.getPayData();

        new Thread(() -> {
            Map<String, String> result = mAlipayTask.payV2(payData, true);
            // A null or empty result map means no status came back and is reported as 769; a map
            // that lacks resultStatus also ends in 769 below.
            if (result != null && !result.isEmpty()) {
                String resultStatus = result.get("resultStatus");
                String resultInfo = result.get("result");
                String memo = result.get("memo");

                if (TextUtils.isEmpty(resultStatus)) {
                    callback.onFailure(769, "支付结果状态为空");
                    return;
                }

                // 9000 is the only success and 6001 is the only status that gives 770; any other
                // status string, such as "1234", falls to the default and gives 769.
                switch (resultStatus) {
                    case "9000":
                        // 9000	订单支付成功
                        callback.onSuccess();
                        break;
                    case "6001":
                        // 6001	用户中途取消
                        callback.onFailure(770, "用户取消");
                        break;
                    case "6002":
                        // 6002	网络连接出错
                        callback.onFailure(769, "网络连接出错");
                        break;
                    default:
                        callback.onFailure(769, "支付不成功");
                        break;
                }

            } else {
                callback.onFailure(769, "调起支付失败");
            }
        }).start();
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
        // TextUtils.equals returns false when only one side is null, so a channel whose value is
        // null does not match.
        return TextUtils.equals(payChannel.getValue(), PayChannel.Alipay.getValue());
    }

    @Override
    public void onActivityResult(String type, int reqCode, int resCode, Intent data) {

    }

    @Override
    public void onDestroy() {

    }
}
