/*
 * Runs phone login in two steps, requesting an SMS code for a number and then logging in with
 * number and code, each step reported back to the view.
 */
package com.obnofen.sdk.ui.phonelogin;

import com.obnofen.sdk.ui.base.BasePresenter;
import com.obnofen.sdk.ui.base.BaseView;

public interface PhoneLoginContract {

    interface View extends BaseView<Presenter> {
        void onSendCodeSuccess();

        void onSendCodeFailure(String msg);

        void onPhoneLoginSuccess();

        void onPhoneLoginFailure(String msg);
    }

    interface Presenter extends BasePresenter {
        void requestAuthCode(String phoneNumber);

        void requestLoginWithCode(String phoneNumber, String code);
    }
}
