/*
 * Pays an Alipay order through the IPayNow plugin and turns the plugin's asynchronous answers into
 * PayStrategyCallback calls. init obtains the shared plugin instance, turns off its environment
 * check and keeps its default loading view. pay stores the callback, registers this object as the
 * result receiver and starts the payment. The plugin then reports back through
 * onIpaynowTransResult or onPluginError, and both read the stored callback; onDestroy passes the
 * activity's teardown on to the plugin.
 */
package com.zennerel.extension.payment.strategy;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.ipaynow.plugin.api.IpaynowPlugin;
import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;
import com.ipaynow.plugin.view.IpaynowLoading;
import com.zennerel.extension.payment.callback.PayStrategyCallback;
import com.zennerel.extension.payment.models.OrderInfo;
import com.zennerel.extension.payment.models.PayChannel;
import com.zennerel.extension.payment.utils.Logger;

/**
 * @description: 支付宝IPayNow的APP支付Strategy
 */
public class IPayNowAlipayAppStrategy implements PayStrategy, ReceivePayResult {

    /**
     * Holds the callback from the latest pay call, and each pay call overwrites it, so results go
     * to the most recent caller; if null is stored here, later results are dropped.
     */
    private PayStrategyCallback mPayStrategyCallback;
    private IpaynowLoading mIPayNowLoading;
    private IpaynowPlugin mIPayNowPlugin;

    @Override
    public void init(Activity activity) {
        mIPayNowPlugin = IpaynowPlugin.getInstance().init(activity);
        // 关闭手机环境检测
        mIPayNowPlugin.unCkeckEnvironment();
        // 获取默认的加载控件
        mIPayNowLoading = mIPayNowPlugin.getDefaultLoading();
    }

    @Override
    public void pay(Activity activity, OrderInfo orderInfo, PayStrategyCallback callback) {
        this.mPayStrategyCallback = callback;

        if (mPayStrategyCallback == null) {
            Logger.log("IPayNowAlipayStrategy callback is null!");
            return;
        }

        if (mIPayNowPlugin == null) {
            mPayStrategyCallback.onFailure(769, "IPayNowAlipayStrategy#未正常初始化");
            return;
        }

        if (orderInfo == null) {
            callback.onFailure(769, "IPayNowAlipayStrategy#订单信息为空");
            return;
        }

        String payData = orderInfo.getPayData();
        Logger.log("IPayNowAlipayStrategy 开始支付, payData = " + payData);
        // The loading view kept by init and this object as result receiver are set on the plugin
        // before pay starts, so the outcome comes back to onIpaynowTransResult.
        mIPayNowPlugin.setCustomLoading(mIPayNowLoading).setCallResultReceiver(this).pay(payData);
    }

    @Override
    public boolean selected(OrderInfo orderInfo) {
        return orderInfo != null &&
                orderInfo.getPayChannel() != null &&
                TextUtils.equals(orderInfo.getPayChannel().getValue(), PayChannel.IPayNowAlipayApp.getValue());
    }

    @Override
    public void onActivityResult(String type, int reqCode, int resCode, Intent data) {

    }

    @Override
    public void onDestroy() {
        if (mIPayNowPlugin != null) {
            mIPayNowPlugin.onActivityDestroy();
        }
    }

    @Override
    public void onIpaynowTransResult(ResponseParams responseParams) {
        if (mPayStrategyCallback == null) {
            return;
        }

        String respCode = responseParams.respCode;
        String errorCode = responseParams.errorCode;
        String respMsg = responseParams.respMsg;
        String tipMsg;

        // Codes 01 and 03 both give 769 but put errorCode and respMsg in the message: respCode
        // "01", errorCode "E1" and respMsg "fail" give "交易失败：errorCode=E1, errorMsg=fail". Code 02
        // gives 770, and any unlisted code gives 771 with respCode and respMsg.
        switch (respCode) {
            case "00":
                // 交易成功
                mPayStrategyCallback.onSuccess();
                break;
            case "01":
                // 交易失败
                tipMsg = String.format("交易失败：errorCode=%s, errorMsg=%s", errorCode, respMsg);
                mPayStrategyCallback.onFailure(769, tipMsg);
                break;
            case "02":
                // 交易取消
                mPayStrategyCallback.onFailure(770, "交易取消");
                break;
            case "03":
                // 交易未知
                tipMsg = String.format("交易未知：errorCode=%s, errorMsg=%s", errorCode, respMsg);
                mPayStrategyCallback.onFailure(769, tipMsg);
                break;
            default:
                tipMsg = "respCode=" + respCode + "\nrespMsg=" + respMsg;
                mPayStrategyCallback.onFailure(771, tipMsg);
                break;
        }
    }

    /**
     * Plugin errors are logged and reported as failure 769.
     */
    @Override
    public void onPluginError(Throwable throwable) {
        Logger.log(throwable.toString());
        if (mPayStrategyCallback != null) {
            mPayStrategyCallback.onFailure(769, throwable.toString());
        }
    }
}
