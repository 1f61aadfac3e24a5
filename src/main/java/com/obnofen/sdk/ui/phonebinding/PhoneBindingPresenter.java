/*
 * Carries out phone-binding requests for a view: sending an SMS code to a number, and binding a
 * number plus a code to the account signed in through HgAccountManager. Results arrive
 * asynchronously from AccountRepository and are passed to the view. Once onDetached has cleared
 * the view, those results are dropped.
 */
package com.obnofen.sdk.ui.phonebinding;

import com.obnofen.sdk.interfaces.callback.RepositoryCallback;
import com.obnofen.sdk.manager.HgAccountManager;
import com.obnofen.sdk.models.account.UserAccount;
import com.obnofen.sdk.repository.AccountRepository;
import com.zennerel.extension.common.utils.CheckUtils;
import com.zennerel.extension.net.models.HttpCode;

public class PhoneBindingPresenter implements PhoneBindingContract.Presenter {

    private PhoneBindingContract.View mPhoneBindingView;

    public PhoneBindingPresenter(PhoneBindingContract.View view) {
        mPhoneBindingView = CheckUtils.checkNotNull(view, "PhoneBindingView is null");
        mPhoneBindingView.setPresenter(this);
    }

    @Override
    public void requestAuthCode(String phoneNumber) {
        // Both outcomes only notify the view. Remembering the number and starting the countdown
        // are left to the view's onSendCodeSuccess.
        AccountRepository.sendSmsCodeForPhoneBinding(phoneNumber, new RepositoryCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                // The view is gone when the dialog was closed while the request was pending.
                if (mPhoneBindingView != null) {
                    mPhoneBindingView.onSendCodeSuccess();
                }
            }

            @Override
            public void onFailure(HttpCode code, String message) {
                if (mPhoneBindingView != null) {
                    mPhoneBindingView.onSendCodeFailure(message);
                }
            }
        });
    }

    @Override
    public void requestPhoneBinding(String phoneNumber, String verificationCode) {
        // The signed-in account supplies the user name and sid that are sent together with the
        // number and code.
        UserAccount userAccount = HgAccountManager.getInstance().getUserAccount();
        // With no signed-in account the request fails at once, synchronously, and no server call
        // is made.
        if (userAccount == null) {
            mPhoneBindingView.onPhoneBindingFailure("当前账号未登录");
            return;
        }
        AccountRepository.bindMobilePhone(userAccount.getUserName(), phoneNumber, userAccount.getSid(), verificationCode, new RepositoryCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                if (mPhoneBindingView != null) {
                    mPhoneBindingView.onPhoneBindingSuccess();
                }
            }

            @Override
            public void onFailure(HttpCode code, String message) {
                // The server's message is passed through unchanged. PhoneBindingDialog shows it as
                // a toast and clears the code entry.
                if (mPhoneBindingView != null) {
                    mPhoneBindingView.onPhoneBindingFailure(message);
                }
            }
        });
    }

    @Override
    public void onDetached() {
        // Replies still in flight find the view null and are dropped.
        mPhoneBindingView = null;
    }
}
