/*
 * Pairs the phone-auth view and presenter: the presenter starts auth login on an Activity and
 * tells the view which login to show or the result.
 */
package com.obnofen.sdk.ui.phoneauth;

import android.app.Activity;

import com.obnofen.sdk.ui.base.BasePresenter;
import com.obnofen.sdk.ui.base.BaseView;

public interface PhoneAuthContract {

    interface View extends BaseView<Presenter> {
        void showPhoneLogin(boolean isPhoneAuthEnabled);

        void showAccountLogin();

        void onLoginSuccess();

        void onLoginFailure(String message);
    }

    interface Presenter extends BasePresenter {
        void showPhoneAuthLogin(Activity activity);
    }
}
