/*
 * Acts as the single entry point a host app calls. init hands the Activity and credentials to the
 * UI, API, SQL and payment managers. pay stores the caller's PaymentCallback and passes the order
 * fields to PaymentManager. Results come back through onPaySuccess and onPayFailure, which forward
 * to whichever callback the latest pay call stored, and onActivityResult relays Activity results
 * to PaymentManager. init has to run before pay, because pay relies on the managers that init sets
 * up.
 */
package com.zennerel.extension.hg6kwpay.opensdk;

import android.app.Activity;
import android.content.Intent;

import com.zennerel.extension.hg6kwpay.manager.ApiManager;
import com.zennerel.extension.hg6kwpay.manager.PaymentManager;
import com.zennerel.extension.hg6kwpay.manager.SqlManager;
import com.zennerel.extension.hg6kwpay.manager.UiManager;
import com.zennerel.extension.hg6kwpay.opensdk.callbacks.PaymentCallback;
import com.zennerel.extension.hg6kwpay.utils.Logger;
import com.zennerel.extension.payment.models.OrderInfo;

/**
 * Hg6kwPaySDK 单例
 */
public class Hg6kwPaySDK {

    /**
     * Created eagerly when the class loads, so getInstance always returns this same object without
     * any locking.
     */
    private static final Hg6kwPaySDK instance = new Hg6kwPaySDK();

    /**
     * Holds only the callback from the most recent pay call, and a later pay call replaces it.
     */
    private PaymentCallback mPaymentCallback;

    public static Hg6kwPaySDK getInstance() {
        return instance;
    }

    /**
     * 初始化
     * @param activity  上下文
     */
    public void  init(Activity activity, String appId, String signKey) {
        // Every manager receives the same Activity, and only ApiManager also gets appId and
        // signKey.
        UiManager.getInstance().init(activity);
        ApiManager.getInstance().init(activity, appId, signKey);
        SqlManager.getInstance().init(activity);
        PaymentManager.getInstance().init(activity);
    }

    /**
     * 从外部调用支付的接口
     * @param payCooperation    充值来源
     * @param userName  用户名
     * @param price    商品价格
     * @param serverId      服务器id
     * @param serverName    服务器名称
     * @param roleId            角色id
     * @param roleName          角色名称
     * @param roleLevel         角色等级
     * @param productId           商品id
     * @param productName         商品名称
     * @param cpOrderId          cp 订单号
     * @param extension         拓展信息
     * @param paymentCallback   支付结果回调
     */
    public synchronized void pay(String payCooperation, String userName, String price,
                                 String serverId, String serverName,
                                 String roleId, String roleName, String roleLevel,
                                 String productId, String productName, String cpOrderId, String extension,
                                 PaymentCallback paymentCallback) {

        // The callback is stored before delegating, so a result delivered during or after
        // PaymentManager.pay finds it.
        mPaymentCallback = paymentCallback;
        PaymentManager.getInstance().pay(payCooperation, userName, price, serverId, serverName, roleId,
                roleName, roleLevel, productId, productName, cpOrderId, extension);
    }

    /**
     * Passes on only the order id. If no pay call has stored a callback yet, the success is logged
     * and dropped.
     */
    public void onPaySuccess(OrderInfo orderInfo) {
        if (mPaymentCallback == null) {
            Logger.log("支付成功， 但mPaymentCallback 为空");
            return;
        }

        mPaymentCallback.onSuccess(orderInfo.getOrderId());
    }

    /**
     * Same null rule as onPaySuccess: with no stored callback the failure message is only logged.
     */
    public void onPayFailure(String message) {
        if (mPaymentCallback == null) {
            Logger.log("支付失败，mPaymentCallback 为空");
            return;
        }
        mPaymentCallback.onFailure(message);
    }

    /**
     * The host Activity must forward its onActivityResult here for PaymentManager to see activity
     * results.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        PaymentManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

}
