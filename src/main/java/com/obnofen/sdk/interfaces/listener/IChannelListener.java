/*
 * Only login and pay carry data, a ResultAccount and an order id; onResult passes a numeric code
 * with its message.
 */
package com.obnofen.sdk.interfaces.listener;

import com.obnofen.sdk.models.account.ResultAccount;

/**
 * Results the channel SDK reports to the plug-in that set it.
 */
public interface IChannelListener {
    void onInit();

    void onResult(int code, String msg);

    void onLoginResult(ResultAccount resultAccount);

    void onLogout();

    void onPayResult(String orderId);

    void onEnterGameResult();

    void onRealNameResult();

    void onExitResult();
}
