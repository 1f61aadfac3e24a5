/*
 * Connects the phone login dialog to AccountRepository for two requests: sending an SMS code and
 * logging in with number and code. Each repository callback reports to the view only while one is
 * attached. onDetached clears that reference, so a result that arrives after the dialog closed is
 * not shown.
 */
package com.obnofen.sdk.ui.phonelogin;

import android.text.TextUtils;

import com.obnofen.sdk.interfaces.callback.RepositoryCallback;
import com.obnofen.sdk.manager.HgAccountManager;
import com.obnofen.sdk.models.account.UserAccount;
import com.obnofen.sdk.repository.AccountRepository;
import com.zennerel.extension.common.utils.CheckUtils;
import com.zennerel.extension.net.models.HttpCode;

public class PhoneLoginPresenter implements PhoneLoginContract.Presenter {
    private PhoneLoginContract.View mPhoneLoginView;

    /**
     * Rejects a null view through CheckUtils and registers itself with the view, so constructing
     * the presenter wires both sides.
     */
    public PhoneLoginPresenter(PhoneLoginContract.View phoneLoginView) {
        mPhoneLoginView = CheckUtils.checkNotNull(phoneLoginView, "PhoneLoginView is null");
        mPhoneLoginView.setPresenter(this);
    }

    @Override
    public void requestAuthCode(String phoneNumber) {
        AccountRepository.sendSmsCodeForLogin( phoneNumber, new RepositoryCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // The view is gone when the dialog was closed while the request was pending.
                if (mPhoneLoginView != null) {
                    mPhoneLoginView.onSendCodeSuccess();
                }
            }

            @Override
            public void onFailure(HttpCode errCode, String errMsg) {
                if (mPhoneLoginView != null) {
                    mPhoneLoginView.onSendCodeFailure(errMsg);
                }
            }
        });
    }

    @Override
    public void requestLoginWithCode(String phoneNumber, String code) {
        AccountRepository.phoneLoginViaCode(phoneNumber, code, new RepositoryCallback<UserAccount>() {
            @Override
            public void onSuccess(UserAccount userAccount) {
                // Account state is updated before the view check, so a login that finishes after
                // the dialog closed is still saved and passed to HgAccountManager. An isPhoneReg
                // of "1" adds the register notification first. The account is saved with an empty
                // password and the returned token.
                if (TextUtils.equals(userAccount.getIsPhoneReg(), "1")) {
                    // 表示是新手机号注册
                    HgAccountManager.getInstance().onAccountRegister();
                }
                // 保存登录信息
                HgAccountManager.getInstance().saveLocalAccount(userAccount.getUserName(), "",
                        userAccount.getToken(), userAccount.getAutoLoginState());

                HgAccountManager.getInstance().onPreLoginSuccess(userAccount);
                if (mPhoneLoginView != null) {
                    mPhoneLoginView.onPhoneLoginSuccess();
                }
            }
            @Override
            public void onFailure(HttpCode errCode, String errMsg) {
                if (mPhoneLoginView != null) {
                    mPhoneLoginView.onPhoneLoginFailure(errMsg);
                }
            }
        });
    }

    @Override
    public void onDetached() {
        mPhoneLoginView = null;
    }
}
