package com.zennerel.extension.hg6kwpay.opensdk.callbacks;

/**
 * 支付结果回调
 */
public interface PaymentCallback {
    /**
     * 支付成功回调
     *
     * @param orderId 支付成功订单号
     */
    void onSuccess(String orderId);

    /**
     * 支付失败回调
     *
     * @param message 错误信息
     */
    void onFailure(String message);
}
