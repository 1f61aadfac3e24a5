/*
 * Holds channel settings plus the credentials given to init. Only appId and appKey have setters,
 * and they have no getters. sdkName, company, the logo flag and the three customer service
 * contacts have only getters, so they stay null or false unless code outside this class fills
 * them.
 */
package com.obnofen.sdk.models;

/**
 * Channel configuration from sdk.game.switchState, plus the app id and key given to init.
 */
public class SdkConfigInfo {
    private String appId;
    /**
     * Write-only here, and toString leaves it out while it prints appId.
     */
    private String appKey;
    private String sdkName;
    private String company;
    /**
     * Java's default false applies until the configuration fills it.
     */
    private boolean showSdkLogo;
    private String customerServiceWeChatAccount;
    private String customerServiceQQAccount;
    private String customerServicePhoneNumber;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getSdkName() {
        return sdkName;
    }

    public String getCompany() {
        return company;
    }

    public boolean getShowSdkLogo() {
        return showSdkLogo;
    }

    public String getCustomerServiceWeChatAccount() {
        return customerServiceWeChatAccount;
    }

    public String getCustomerServiceQQAccount() {
        return customerServiceQQAccount;
    }

    public String getCustomerServicePhoneNumber() {
        return customerServicePhoneNumber;
    }

    /**
     * Used for logging; it prints every field except appKey, and null fields show as "null".
     */
    @Override
    public String toString() {
        return "SdkConfigInfo{appId='" + appId + "', sdkName='" + sdkName + "', company='" + company
                + "', showSdkLogo=" + showSdkLogo + ", customerServiceWeChatAccount='" + customerServiceWeChatAccount
                + "', customerServiceQQAccount='" + customerServiceQQAccount
                + "', customerServicePhoneNumber='" + customerServicePhoneNumber + "'}";
    }
}
