/*
 * A Dialog-based view for PhoneAuthPresenter. Showing it starts the phone-auth page through the
 * presenter. The presenter's results are carried out through UiManager: this dialog is closed and
 * the phone or account login dialog is opened, or a toast and a loading dialog are shown. The
 * activity is held weakly. Dismissing closes the auth page and detaches the presenter so pending
 * server replies are dropped.
 */
package com.obnofen.sdk.ui.phoneauth;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Toast;

import app.phoneauth.PhoneAuthManager;
import com.obnofen.sdk.manager.UiManager;
import com.obnofen.sdk.utils.Logger;

import java.lang.ref.WeakReference;

public class PhoneSDKAuthDialog extends Dialog implements PhoneAuthContract.View {

    /**
     * Held weakly so the dialog does not keep the activity alive. Every use must tolerate it
     * having been collected.
     */
    private final WeakReference<Activity> mActivityRef;

    private PhoneAuthContract.Presenter mPresenter;

    public PhoneSDKAuthDialog(Activity activity) {
        super(activity);
        mActivityRef = new WeakReference<>(activity);
        // The presenter's constructor calls setPresenter with itself, so mPresenter is already set
        // before this assignment stores the same object.
        mPresenter = new PhoneAuthPresenter(this);
    }

    @Override
    public void show() {
        Activity activity = mActivityRef.get();
        // The activity has already been collected, so there is nothing to open the auth page on.
        // The dialog tears down instead.
        if (activity == null) {
            dismiss();
            return;
        }
        mPresenter.showPhoneAuthLogin(activity);
    }

    @Override
    public void setPresenter(PhoneAuthContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showPhoneLogin(boolean isPhoneAuthEnabled) {
        UiManager.getInstance().dismissPhoneAuthLoginDialog();
        UiManager.getInstance().showPhoneLoginDialog(isPhoneAuthEnabled);
    }

    @Override
    public void showAccountLogin() {
        UiManager.getInstance().dismissPhoneAuthLoginDialog();
        UiManager.getInstance().showAccountLoginDialog();
    }

    @Override
    public void onLoginSuccess() {
        hideLoading();
        UiManager.getInstance().dismissPhoneAuthLoginDialog();
    }

    @Override
    public void onLoginFailure(String message) {
        hideLoading();
        Toast.makeText(mActivityRef.get(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoading() {
        UiManager.getInstance().showLoadingDialog(mActivityRef.get(), "请稍后");
    }

    @Override
    public void hideLoading() {
        // Hides both the auth page's own loading indicator and the shared loading dialog, since
        // either one may be showing.
        PhoneAuthManager.getInstance().hideLoadingAsync();
        UiManager.getInstance().dismissLoadingDialog();
    }

    @Override
    public void dismiss() {
        Logger.log("dismiss PhoneSDKAuthDialog");
        PhoneAuthManager.getInstance().dismissAuthPage();
        mPresenter.onDetached();
    }
}
