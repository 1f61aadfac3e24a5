/*
 * Pays through IPayNow's H5 flow by opening an AppPayLauncherWebDialog for the order, then takes
 * the outcome through onActivityResult. pay only stores the callback and shows the dialog, and the
 * result handler reports to that stored callback. Both branches of onActivityResult call
 * onFailure, so this class gives the callback either 769 or 771 and never calls onSuccess.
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

public class IPayNowAlipayH5Strategy implements PayStrategy {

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
        return orderInfo != null &&
                orderInfo.getPayChannel() != null &&
                TextUtils.equals(orderInfo.getPayChannel().getValue(), PayChannel.IPayNowAlipayH5.getValue());
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onActivityResult(String type, int reqCode, int resCode, Intent data) {
        // Only request code 771 belongs to this strategy. Results with other codes, such as the
        // 769 used by WechatAppPayStrategy, return here without touching the callback.
        if (reqCode != 771) {
            return;
        }

        if (mPayStrategyCallback == null) {
            return;
        }

        // 空时表示支付失败，反之支付结果未知
        if (TextUtils.isEmpty(type)) {
            Logger.log("IPayNowAlipayH5Strategy#onActivityResult ===> 支付失败");
            mPayStrategyCallback.onFailure(769, "支付失败");
        } else {
            Logger.log("IPayNowAlipayH5Strategy#onActivityResult ===> 支付结果未知");
            mPayStrategyCallback.onFailure(771, "支付结果未知");
        }
    }
}
