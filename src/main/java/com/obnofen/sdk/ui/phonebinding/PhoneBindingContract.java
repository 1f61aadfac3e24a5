/*
 * Splits phone binding into two requests, sending a code and then binding with it, each answered
 * by its own success and failure callback on the view.
 */
package com.obnofen.sdk.ui.phonebinding;

import com.obnofen.sdk.ui.base.BasePresenter;
import com.obnofen.sdk.ui.base.BaseView;

public interface PhoneBindingContract {

    interface View extends BaseView<Presenter> {
        void onSendCodeSuccess();

        void onSendCodeFailure(String message);

        void onPhoneBindingSuccess();

        void onPhoneBindingFailure(String errorMsg);
    }

    interface Presenter extends BasePresenter {
        void requestAuthCode(String phoneNumber);

        void requestPhoneBinding(String phoneNumber, String verificationCode);
    }
}
