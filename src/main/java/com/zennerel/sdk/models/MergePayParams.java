/*
 * Carries one order from the game to the channel's pay plug-in, with MergeManager.pay filling
 * three fields in between. The game sets the product, price and role fields, and pay overwrites
 * mergeOrderId, userName and payCooperation whatever the game put there.
 */
package com.zennerel.sdk.models;

/**
 * An order from the game. The merge SDK fills mergeOrderId, userName and payCooperation before the
 * channel's pay plug-in reads it.
 */
public class MergePayParams {

    private String productId;
    private String productName;
    private String productDesc;
    /**
     * productType, coinNum, vip, productDesc and payNotifyUrl have setters only, so within this
     * class only toString reads them.
     */
    private int productType;
    /**
     * Held as a float, so a value such as 0.1 is not held exactly, and converting to smaller units
     * needs rounding.
     */
    private float price;
    private int coinNum;
    private int buyNum;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String serverId;
    private String serverName;
    private String vip;
    private String payNotifyUrl;
    private String extension;
    /**
     * The game's own order id, which MergeManager.pay copies into mergeOrderId.
     */
    private String orderId;
    /**
     * Set by MergeManager.pay, and equal to orderId after that call.
     */
    private String mergeOrderId;
    /**
     * The held login's sdkUserName, or null when no login is held at pay time.
     */
    private String userName;
    /**
     * The MERGE_PAY_COOPERATION configuration value, null when the key is missing.
     */
    private String payCooperation;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        this.payNotifyUrl = payNotifyUrl;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getMergeOrderId() {
        return mergeOrderId;
    }

    public void setMergeOrderId(String mergeOrderId) {
        this.mergeOrderId = mergeOrderId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPayCooperation() {
        return payCooperation;
    }

    public void setPayCooperation(String payCooperation) {
        this.payCooperation = payCooperation;
    }

    @Override
    public String toString() {
        return "MergePayParams{"
                + "productId='" + productId + "'"
                + ", productName='" + productName + "'"
                + ", productDesc='" + productDesc + "'"
                + ", productType=" + productType
                + ", price=" + price
                + ", coinNum=" + coinNum
                + ", buyNum=" + buyNum
                + ", roleId='" + roleId + "'"
                + ", roleName='" + roleName + "'"
                + ", roleLevel='" + roleLevel + "'"
                + ", serverId='" + serverId + "'"
                + ", serverName='" + serverName + "'"
                + ", vip='" + vip + "'"
                + ", payNotifyUrl='" + payNotifyUrl + "'"
                + ", extension='" + extension + "'"
                + ", orderId='" + orderId + "'"
                + ", mergeOrderId='" + mergeOrderId + "'"
                + ", userName='" + userName + "'"
                + ", payCooperation='" + payCooperation + "'"
                + "}";
    }
}
