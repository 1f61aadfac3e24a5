// Stand-in for the Aliyun one-tap phone sign-in SDK (com.mobile.auth.gatewayauth), which no registry serves.
package com.mobile.auth.gatewayauth;

/**
 * Receives the SDK's replies as JSON text: {"code":..,"msg":..,"token":..}.
 */
public interface TokenResultListener {

    void onTokenSuccess(String json);

    void onTokenFailed(String json);
}
