/*
 * MergeManager calls each of these directly as the channel reports. onResult carries failure codes
 * such as 404101 (no user plug-in), 404000 (no pay plug-in) and 404105 (login not readable).
 */
package com.zennerel.sdk.interfaces;

import com.zennerel.sdk.models.MergeUserResult;

/**
 * The game's listener for the merge SDK's results. Callbacks may arrive on any thread.
 */
public interface IMergeListener {

    void onInit();

    void onLoginResult(MergeUserResult userResult);

    void onSubmitRoleInfoResult(String msg);

    void onPayResult(String orderId);

    void onExitResult();

    void onLogout();

    void onResult(int code, String msg);
}
