/*
 * Carries one order through payment. The game fills the order fields once through the Builder; the
 * payment flow later attaches the offered channels, the chosen channel, the server order id and
 * the pay data. The Builder fields have getters but no setters, so they change only through
 * further with calls on the same Builder. Every field starts null, and toString prints the whole
 * state.
 */
package com.zennerel.extension.payment.models;

import java.util.List;

/**
 * One order: the game's order data (set through the Builder), the pay channels the server offers,
 * the channel the user picked and the server order that pays it.
 */
public class OrderInfo {
    /**
     * userName through extension are set only by the Builder.
     */
    private String userName;
    private String price;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String productId;
    private String productName;
    private String cpOrderId;
    private String extension;
    /**
     * Not set by the Builder; filled later through setPayCooperation.
     */
    private String payCooperation;
    /**
     * Written through setPayType; it has no getter, so within this class only toString reads it.
     */
    private PayChannel payType;
    /**
     * Held as the list passed in, not copied, so later changes to that list show here.
     */
    private List<PayChannel> payChannelList;
    /**
     * The channel picked for this order; null until setPayChannel is called.
     */
    private PayChannel payChannel;
    /**
     * orderId, payUrl, payData and referrer start null and stay null until their setters run.
     */
    private String orderId;
    private String payUrl;
    private String payData;
    private String referrer;

    public String getUserName() {
        return userName;
    }

    public String getPrice() {
        return price;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public String getExtension() {
        return extension;
    }

    public String getPayCooperation() {
        return payCooperation;
    }

    public void setPayCooperation(String payCooperation) {
        this.payCooperation = payCooperation;
    }

    public void setPayType(PayChannel payType) {
        this.payType = payType;
    }

    public List<PayChannel> getPayChannelList() {
        return payChannelList;
    }

    public void setPayChannelList(List<PayChannel> payChannelList) {
        this.payChannelList = payChannelList;
    }

    public PayChannel getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(PayChannel payChannel) {
        this.payChannel = payChannel;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public String getPayData() {
        return payData;
    }

    public void setPayData(String payData) {
        this.payData = payData;
    }

    public String getReferrer() {
        return referrer;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    @Override
    public String toString() {
        // Nulls print as "null"; channels use the enum's default toString, so they show their
        // constant name, such as Alipay, and not the display name.
        return "OrderInfo{userName=" + userName + ", price=" + price + ", serverId=" + serverId
                + ", serverName=" + serverName + ", roleId=" + roleId + ", roleName=" + roleName
                + ", roleLevel=" + roleLevel + ", productId=" + productId + ", productName=" + productName
                + ", cpOrderId=" + cpOrderId + ", extension=" + extension + ", payCooperation=" + payCooperation
                + ", payType=" + payType + ", payChannelList=" + payChannelList + ", payChannel=" + payChannel
                + ", orderId=" + orderId + ", payUrl=" + payUrl + ", payData=" + payData + ", referrer=" + referrer + "}";
    }

    /**
     * Each Builder wraps one OrderInfo: build returns that same object, so building twice gives
     * one shared order, and with calls made after build still change it.
     */
    public static class Builder {
        /**
         * Made together with the Builder, so any field never given a value stays null.
         */
        private final OrderInfo info = new OrderInfo();

        public Builder withUserName(String userName) {
            info.userName = userName;
            return this;
        }

        public Builder withPrice(String price) {
            info.price = price;
            return this;
        }

        public Builder withServerId(String serverId) {
            info.serverId = serverId;
            return this;
        }

        public Builder withServerName(String serverName) {
            info.serverName = serverName;
            return this;
        }

        public Builder withRoleId(String roleId) {
            info.roleId = roleId;
            return this;
        }

        public Builder withRoleName(String roleName) {
            info.roleName = roleName;
            return this;
        }

        public Builder withRoleLevel(String roleLevel) {
            info.roleLevel = roleLevel;
            return this;
        }

        public Builder withProductId(String productId) {
            info.productId = productId;
            return this;
        }

        public Builder withProductName(String productName) {
            info.productName = productName;
            return this;
        }

        public Builder withCpOrderId(String cpOrderId) {
            info.cpOrderId = cpOrderId;
            return this;
        }

        public Builder withExtension(String extension) {
            info.extension = extension;
            return this;
        }

        /**
         * No copy and no checks are made, so missing fields remain null.
         */
        public OrderInfo build() {
            return info;
        }
    }
}
