/*
 * Drives one-tap phone sign-in. showPhoneAuthLogin opens the phone-auth page when the environment
 * check has passed, and otherwise sends the user to manual phone login. The auth page reports back
 * through phoneAuthCallback. A token is verified with the server, and a verified account is saved
 * and announced through HgAccountManager before the view is told of success or failure. Requests
 * to switch sign-in type, and an unavailable service, become the matching fallback dialogs. The
 * view reference is the only state, and onDetached clears it so that server replies arriving later
 * are dropped.
 */
package com.obnofen.sdk.ui.phoneauth;

import android.app.Activity;
import android.text.TextUtils;

import app.phoneauth.PhoneAuthManager;
import com.cyvatix.extension.phoneauth.common.AuthSDKConfig;
import com.cyvatix.extension.phoneauth.interfaces.PhoneAuthCallback;
import com.obnofen.sdk.interfaces.callback.RepositoryCallback;
import com.obnofen.sdk.manager.HgAccountManager;
import com.obnofen.sdk.models.account.UserAccount;
import com.obnofen.sdk.repository.AccountRepository;
import com.zennerel.extension.common.utils.CheckUtils;
import com.zennerel.extension.common.utils.Logger;
import com.zennerel.extension.net.models.HttpCode;

public class PhoneAuthPresenter implements PhoneAuthContract.Presenter {

    /**
     * Receives the events from the auth page. Each handler either forwards to the view or hands
     * the token to verifyTokenViaServer.
     */
    final PhoneAuthCallback phoneAuthCallback = new PhoneAuthCallback() {
        @Override
        public void onTokenSuccess(String token, String carrier) {
            Logger.log(String.format("PhoneAuthPresenter#onTokenSuccess, token = %s, carrier = %s", token, carrier));
            verifyTokenViaServer(token, carrier);
        }

        @Override
        public void onSignInSwitch(int type) {
            Logger.log("onSignInSwitch type = " + type);
            // The boolean passed to showPhoneLogin tells the phone login dialog whether phone auth
            // can still be offered. Any type other than these two is ignored.
            if (type == AuthSDKConfig.TYPE_SIGN_IN_PHONE_NUMBER) {
                mPhoneAuthView.showPhoneLogin(true);
            } else if (type == AuthSDKConfig.TYPE_SIGN_IN_ACCOUNT) {
                mPhoneAuthView.showAccountLogin();
            }
        }

        @Override
        public void onTokenFailure(int errorCode, String message) {
            Logger.log(String.format("PhoneAuthPresenter#onTokenFailure: %s", message));
            mPhoneAuthView.onLoginFailure(message);
        }

        @Override
        public void onServiceNotAvailable() {
            // Falls back to phone login with phone auth marked unavailable, the same result as a
            // failed environment check in showPhoneAuthLogin.
            mPhoneAuthView.showPhoneLogin(false);
        }

        // Cancelling the auth page needs no action here.
        @Override
        public void onAuthCancel() {
        }
    };

    private PhoneAuthContract.View mPhoneAuthView;

    public PhoneAuthPresenter(PhoneAuthContract.View view) {
        mPhoneAuthView = CheckUtils.checkNotNull(view, "phoneAuthView is null.");
        // Registers itself with the view so the view can call the presenter back.
        mPhoneAuthView.setPresenter(this);
    }

    @Override
    public void showPhoneAuthLogin(Activity activity) {
        // 根据用户环境，拉起阿里号码认证
        if (PhoneAuthManager.getInstance().isEnvChecked()) {
            PhoneAuthManager.getInstance().showAuthPage(activity, phoneAuthCallback);
        } else {
            mPhoneAuthView.showPhoneLogin(false);
        }
    }

    private void verifyTokenViaServer(String token, String carrier) {
        mPhoneAuthView.showLoading();
        // Runs asynchronously. Both replies check the view for null because onDetached may run
        // before the reply arrives.
        AccountRepository.requestVerifyPhoneAuthToken(token, carrier, new RepositoryCallback<UserAccount>() {
            @Override
            public void onSuccess(UserAccount loginResult) {
                Logger.log(String.format("PhoneAuthPresenter#verifyTokenViaServerSuccess: loginResult=%s", loginResult));
                // Only the exact value "1" reports a registration, and it is reported before the
                // account is saved and the login is announced.
                if (TextUtils.equals(loginResult.getIsPhoneReg(), "1")) {
                    HgAccountManager.getInstance().onAccountRegister();
                }
                // The account is stored locally before onPreLoginSuccess runs. The second argument
                // is always an empty string on this path.
                HgAccountManager.getInstance().saveLocalAccount(loginResult.getUserName(), "", loginResult.getToken(), loginResult.getAutoLoginState());
                HgAccountManager.getInstance().onPreLoginSuccess(loginResult);
                // The view is gone when the page was closed while the request was pending.
                if (mPhoneAuthView != null) {
                    mPhoneAuthView.onLoginSuccess();
                }
            }

            @Override
            public void onFailure(HttpCode code, String message) {
                Logger.log(String.format("PhoneAuthPresenter#login failure: %s", message));
                if (mPhoneAuthView != null) {
                    mPhoneAuthView.onLoginFailure(message);
                }
            }
        });
    }

    @Override
    public void onDetached() {
        mPhoneAuthView = null;
    }
}
