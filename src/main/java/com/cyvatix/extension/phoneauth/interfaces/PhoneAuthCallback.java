/*
 * Receives the outcomes of one-tap phone login: a token and phone number on success, an error code
 * and message on failure, and events for cancel, switching sign-in method and the service being
 * unavailable.
 */
package com.cyvatix.extension.phoneauth.interfaces;

public interface PhoneAuthCallback {

    /**
     * 取token失败
     * @param code 错误码
     * @param msg 错误信息
     */
    void onTokenFailure(int code, String msg);

    /**
     * 取Token成功
     * @param token token
     * @param msisdn 手机号
     */
    void onTokenSuccess(String token,String msisdn);

    /**
     * 点击取消后回调
     */
    void onAuthCancel();

    /**
     * 切换登录方式时回调
     * @param type AuthSDKConfig.TYPE_SIGN_IN_CANCEL
     *             AuthSDKConfig.TYPE_SIGN_IN_PHONE_NUMBER
     *             AuthSDKConfig.TYPE_SIGN_IN_ACCOUNT
     */
    void onSignInSwitch(int type);

    /**
     * 服务不可用
     */
    void onServiceNotAvailable();
}
