/*
 * Five plain constants naming the customer-service flow to open; they carry no fields or
 * behaviour.
 */
package com.obnofen.sdk.models.ui;

public enum CustomerServiceType {

    /**
     * 默认
     */
    DEFAULT,
    /**
     * 找回密码
     */
    FIND_PASSWORD,
    /**
     * 找回账号
     */
    FIND_ACCOUNT,
    /**
     * 红包客服
     */
    RED_BAG_SERVICE,
    /**
     * 红包实名认证
     */
    RED_BAG_REAL_NAME_AUTH_INFO


}
