package com.zennerel.extension.hg6kwpay.models;

/**
 * 服务端请求的方法
 */
public class ApiMethod {

    /**
     * 生成订单号
     */
    public static final String SERVICE_GET_APP_ORDER = "sdk.pay.getAppOrder";
    /**
     * 检查支付状态
     */
    public static final String SERVICE_GET_PAY_STATE = "sdk.pay.getPayState";
    /**
     * 查询支付结果
     */
    public static final String SERVICE_CHECK_RESULT = "sdk.pay.query";
}
