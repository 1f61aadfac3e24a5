/*
 * Holds the settings for one-tap phone login: the provider channel, a custom layout resource,
 * whether the logo shows, the provider app id and secret, and the user agreement and privacy URLs.
 * Instances cannot be changed after construction and are normally made with the nested Builder.
 * Fields the Builder never sets keep Java defaults (0, false, null), so a config built without
 * withChannel has channel 0, which matches neither TENCENT nor ALIYUN. The TYPE_SIGN_IN constants
 * are the values PhoneAuthCallback.onSignInSwitch receives.
 */
package com.cyvatix.extension.phoneauth.common;

public class AuthSDKConfig {
    /**选择一键登录渠道**/
    public static final int TENCENT = 1;
    public static final int ALIYUN = 2;

    /**
     * Sign-in type codes are -1 for cancel, 0 for phone number and 1 for account.
     * TYPE_SIGN_IN_ACCOUNT and TENCENT share the value 1, so the two groups of constants must not
     * be mixed.
     */
    public final static int TYPE_SIGN_IN_CANCEL = -1;
    public final static int TYPE_SIGN_IN_PHONE_NUMBER = 0;
    public final static int TYPE_SIGN_IN_ACCOUNT = 1;


    private final int channel;      //选择一键登录渠道(阿里、腾讯)
    private final int layoutResId;  //自定义布局
    private final boolean logoVisible;   //logo的显示与隐藏

    private final String appId;             //腾讯appid
    private final String appSecret;         //appSecret
    private final String userTreatyUrl;     //用户协议
    private final String userPrivacyUrl;    //隐私协议

    /**
     * No argument is checked, so nulls and any channel number are stored as given.
     */
    public AuthSDKConfig(int channel, int layoutResId, boolean logoVisible, String appId, String appSecret, String userTreatyUrl, String userPrivacyUrl) {
        this.channel = channel;
        this.layoutResId = layoutResId;
        this.logoVisible = logoVisible;
        this.appId = appId;
        this.appSecret = appSecret;
        this.userTreatyUrl = userTreatyUrl;
        this.userPrivacyUrl = userPrivacyUrl;
    }

    public int getChannel() {
        return channel;
    }

    public int getLayoutResId() {
        return layoutResId;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public String getUserPrivacyUrl() {
        return userPrivacyUrl;
    }

    public boolean isLogoVisible() {
        return logoVisible;
    }

    public String getUserTreatyUrl() {
        return userTreatyUrl;
    }

    /**
     * Each with method sets one field and returns the same Builder for chaining. Calling one twice
     * keeps the last value.
     */
    public static class Builder{
        private int channel;
        private int layoutResId;
        private boolean logoVisible;
        private String appId;
        private String appSecret;
        private String userTreatyUrl;
        private String userPrivacyUrl;

        /**
         * 使用阿里一建登录还是腾讯 TENCENT(1)、ALIYUN(2)
         * @param channel 渠道
         * @return this
         */
        public Builder withChannel(int channel) {
            this.channel = channel;
            return this;
        }

        /**
         * 自定义LayoutId xml
         * @param layoutResId 自定义LayoutId(R.layout.Layout)
         * @return this
         */
        public Builder withLayoutResId(int layoutResId) {
            this.layoutResId = layoutResId;
            return this;
        }

        /**
         * 是否显示默认LOGO
         * @param logoVisible true : 显示  false ：隐藏
         * @return this
         */
        public Builder withLogoVisible(boolean logoVisible) {
            this.logoVisible = logoVisible;
            return this;
        }

        /**
         * 设置腾讯的APPID
         * @param appId 腾讯的APPID
         * @return this
         */
        public Builder withAppId(String appId) {
            this.appId = appId;
            return this;
        }

        /**
         * 设置appSecret
         * @param appSecret appSecret
         * @return this
         */
        public Builder withAppSecret(String appSecret) {
            this.appSecret = appSecret;
            return this;
        }

        /**
         * 设置用户协议
         * @param userTreatyUrl 协议
         * @return this
         */
        public Builder withUserTreatyUrl(String userTreatyUrl) {
            this.userTreatyUrl = userTreatyUrl;
            return this;
        }

        /**
         * 设置用户隐私
         * @param userPrivacyUrl 隐私
         * @return this
         */
        public Builder withUserPrivacyUrl(String userPrivacyUrl) {
            this.userPrivacyUrl = userPrivacyUrl;
            return this;
        }

        /**
         * Copies the Builder's current values into a new config, so one Builder can build several
         * configs, and later changes to the Builder leave configs already built unchanged.
         */
        public AuthSDKConfig build(){
            return new AuthSDKConfig(
                    channel,layoutResId,logoVisible,appId,appSecret,userTreatyUrl,userPrivacyUrl
            );
        }
    }
}
