/*
 * Lists the pay types and channels with their service keys and display names, and groups the
 * channels by wallet.
 */
package com.zennerel.extension.payment.models;

/**
 * Pay types and pay channels. The value is the key the pay service uses for a channel (stored in
 * SQLite as pay_channel varchar(4)); the name is shown to the user.
 */
public enum PayChannel {
    /**
     * Every key is at most four characters, which fits the varchar(4) column.
     */
    InApp("iap", "应用内支付"),
    H5("h5", "网页支付"),
    Alipay("ali", "支付宝"),
    WeChat("wx", "微信支付"),
    /**
     * Several channels share a display name, so getName cannot tell them apart; getValue or the
     * constant can.
     */
    IPayNowWeChatH5("nwh5", "微信支付"),
    IPayNowWeChatApp("nwa", "微信支付"),
    IPayNowAlipayH5("nah5", "支付宝"),
    IPayNowAlipayApp("naa", "支付宝");

    private final String value;
    private final String name;

    PayChannel(String value, String name) {
        this.value = value;
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    /**
     * True for the direct channel and both IPayNow channels of the same wallet; InApp and H5
     * belong to neither group.
     */
    public boolean isWechatChannel() {
        return this == WeChat || this == IPayNowWeChatH5 || this == IPayNowWeChatApp;
    }

    public boolean isAlipayChannel() {
        return this == Alipay || this == IPayNowAlipayH5 || this == IPayNowAlipayApp;
    }
}
