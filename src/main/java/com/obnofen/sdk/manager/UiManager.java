/*
 * Sends every dialog of the channel SDK through one lazily created instance, so callers on any
 * screen share the references below. Most show methods use the activity given to init, so init
 * must run before them. Data is passed through setters before show, and the dialog of the same
 * kind is closed only after the new one is built and set up. The red-bag profile dialogs, the exit
 * dialog and the toast are not stored, so their closing is left to themselves. Nothing here
 * changes thread; callers off the main thread post their calls through MAIN_HANDLER.
 */
package com.obnofen.sdk.manager;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.obnofen.sdk.models.account.LocalAccount;
import com.obnofen.sdk.models.redbag.RedBagGiftBean;
import com.obnofen.sdk.models.ui.InvokeSource;
import com.obnofen.sdk.models.ui.UiOperationCode;
import com.obnofen.sdk.ui.accountfaq.AccountFaqDialog;
import com.obnofen.sdk.ui.accountlogin.AccountLoginDialog;
import com.obnofen.sdk.ui.exit.ExitGameDialog;
import com.obnofen.sdk.ui.phoneauth.PhoneSDKAuthDialog;
import com.obnofen.sdk.ui.phonebinding.PhoneBindingAlertDialog;
import com.obnofen.sdk.ui.phonebinding.PhoneBindingDialog;
import com.obnofen.sdk.ui.phonelogin.PhoneLoginDialog;
import com.obnofen.sdk.ui.realname.RealNameAuthAlertDialog;
import com.obnofen.sdk.ui.realname.RealNameAuthenticationDialog;
import com.obnofen.sdk.ui.redbag.RedBagDialog;
import com.obnofen.sdk.ui.redbag.RedBagMessageAlertDialog;
import com.obnofen.sdk.ui.redbag.pagegift.RedBagExchangeGiftDialog;
import com.obnofen.sdk.ui.redbag.pageprofile.RedBagAccountCancellationAlertDialog;
import com.obnofen.sdk.ui.redbag.pageredbag.RedBagGameSharingDialog;
import com.obnofen.sdk.ui.treaty.TreatyDialog;
import com.obnofen.sdk.ui.widget.FloatHideAreaAlertDialog;
import com.obnofen.sdk.utils.Logger;
import com.zennerel.extension.common.ui.LoadingDialog;
import com.obnofen.sdk.models.redbag.RedBagExchangeBean;
import com.obnofen.sdk.models.ui.CustomerServiceType;
import com.obnofen.sdk.ui.pay.ChannelPayDialog;
import com.obnofen.sdk.ui.redbag.RedBagContract;
import com.obnofen.sdk.ui.redbag.pageprofile.RedBagCustomerServiceWebDialog;
import com.obnofen.sdk.ui.redbag.pageprofile.RedBagDetailDialog;
import com.obnofen.sdk.ui.redbag.pageprofile.RedBagExchangeDialog;
import com.obnofen.sdk.ui.redbag.pageprofile.RedBagRealNameAuthAlertDialog;
import com.obnofen.sdk.ui.redbag.pageprofile.RedBagResetAccountPasswordDialog;
import com.obnofen.sdk.ui.redbag.pageprofile.RedBagSwitchLoginAlertDialog;
import com.obnofen.sdk.ui.redbag.pageprofile.RedBagWechatBindingAlertDialog;
import com.zennerel.extension.payment.models.OrderInfo;

import java.util.List;

/**
 * Opens every dialog of the channel SDK. Each show builds a new dialog, calls its setters, closes
 * the one of the same kind still held, and shows the new one; one reference per kind is kept for
 * its dismiss.
 */
public class UiManager {
    /**
     * Handler on the main looper, for posting UI work from other threads.
     */
    public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    /**
     * volatile so the double-checked lock in getInstance hands other threads a fully built object.
     */
    private static volatile UiManager instance;

    /**
     * Set by init; every show method without an activity parameter builds its dialog on this one.
     */
    private Activity mActivity;
    /**
     * Also closed by dismissUi with the loading code.
     */
    private Dialog mLoadingDialog;
    /**
     * Unlike the other fields, this one is overwritten without closing the old dialog; see
     * showPhoneAuthLoginDialog.
     */
    private Dialog mPhoneAuthLoginDialog;
    private Dialog mPhoneLoginDialog;
    private Dialog mAccountLoginDialog;
    private Dialog mAccountFaqDialog;
    private Dialog mTreatyDialog;
    private Dialog mPhoneBindingDialog;
    private Dialog mPhoneBindingAlertDialog;
    private Dialog mRealNameAuthenticationDialog;
    private Dialog mRealNameAuthAlertDialog;
    private Dialog mRedBagDialog;
    private Dialog mRedBagMessageAlertDialog;
    private Dialog mRedBagGameSharingDialog;
    private Dialog mRedBagExchangeGiftDialog;
    private Dialog mRedBagAccountCancellationAlertDialog;
    private Dialog mFloatHideAreaAlertDialog;

    private UiManager() {
    }

    public static UiManager getInstance() {
        if (instance == null) {
            synchronized (UiManager.class) {
                if (instance == null) {
                    instance = new UiManager();
                }
            }
        }
        return instance;
    }

    /**
     * Only affects dialogs built later; dialogs already shown keep the activity they were built
     * with.
     */
    public void init(Activity activity) {
        mActivity = activity;
    }

    /**
     * Only exitGame is handled and any other code does nothing. The exit dialog uses the given
     * activity, not mActivity, and is not stored, so no dismiss method here reaches it.
     */
    public void showUi(Activity activity, UiOperationCode code) {
        if (code == UiOperationCode.exitGame) {
            new ExitGameDialog(activity).show();
        }
    }

    /**
     * Only loading is handled; the activity argument is not used.
     */
    public void dismissUi(Activity activity, UiOperationCode code) {
        if (code == UiOperationCode.loading) {
            dismissLoadingDialog();
        }
    }

    /**
     * Closes the dialog (its dismiss also detaches a presenter) and gives null for its reference.
     */
    private Dialog close(Dialog dialog) {
        // Exceptions thrown by dismiss are logged and swallowed, so the show that called close
        // still builds and shows its new dialog. Returning null lets callers clear the field in
        // one statement, as in mX = close(mX).
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return null;
    }

    public void showLoadingDialog() {
        showLoadingDialog(mActivity);
    }

    public void showLoadingDialog(String message) {
        showLoadingDialog(mActivity, message);
    }

    public void showLoadingDialog(Activity activity) {
        // Passes an empty message on; how LoadingDialog shows it is up to that class.
        showLoadingDialog(activity, "");
    }

    /**
     * Only one loading dialog is tracked; a visible one is replaced by the new one.
     */
    public void showLoadingDialog(Activity activity, String message) {
        Logger.log("Show Loading Dialog , " + message);
        // Closing before building means that two quick calls leave only the second dialog on
        // screen and referenced.
        mLoadingDialog = close(mLoadingDialog);
        mLoadingDialog = new LoadingDialog(activity, message);
        mLoadingDialog.show();
    }

    public void dismissLoadingDialog() {
        Logger.log("Dismiss Loading Dialog");
        // With nothing shown, close gets null and the field simply stays null.
        mLoadingDialog = close(mLoadingDialog);
    }

    /**
     * The one-tap page is the single page the auth helper holds, so the previous dialog is not
     * dismissed here: its posted page teardown would close the new page.
     */
    public void showPhoneAuthLoginDialog() {
        // The old reference is overwritten, so after two calls dismissPhoneAuthLoginDialog reaches
        // only the newer dialog.
        mPhoneAuthLoginDialog = new PhoneSDKAuthDialog(mActivity);
        mPhoneAuthLoginDialog.show();
    }

    public void dismissPhoneAuthLoginDialog() {
        mPhoneAuthLoginDialog = close(mPhoneAuthLoginDialog);
    }

    public void showPhoneLoginDialog(boolean isPhoneAuthEnabled) {
        // The new dialog is built and set up before the old one is closed. If construction throws,
        // the dialog already held stays open and referenced.
        PhoneLoginDialog dialog = new PhoneLoginDialog(mActivity);
        dialog.setAuthSdkEnable(isPhoneAuthEnabled);
        mPhoneLoginDialog = close(mPhoneLoginDialog);
        mPhoneLoginDialog = dialog;
        dialog.show();
    }

    public void dismissPhoneLoginDialog() {
        mPhoneLoginDialog = close(mPhoneLoginDialog);
    }

    public void showAccountLoginDialog() {
        showAccountLoginDialog(null);
    }

    /**
     * Opens account login with the given account filled in and the password left empty.
     */
    public void showAccountLoginDialog(LocalAccount localAccount) {
        // The account is handed to the dialog before show; the no-argument overload passes null
        // here.
        AccountLoginDialog dialog = new AccountLoginDialog(mActivity);
        dialog.setSpecifiedLocalAccount(localAccount);
        mAccountLoginDialog = close(mAccountLoginDialog);
        mAccountLoginDialog = dialog;
        dialog.show();
    }

    public void dismissAccountLoginDialog() {
        mAccountLoginDialog = close(mAccountLoginDialog);
    }

    public void showAccountFaqDialog() {
        // Here the old dialog is closed before the new one is built, since there is no setter
        // step. The end state is the same as in the setter-based shows.
        mAccountFaqDialog = close(mAccountFaqDialog);
        mAccountFaqDialog = new AccountFaqDialog(mActivity);
        mAccountFaqDialog.show();
    }

    public void dismissAccountFaqDialog() {
        mAccountFaqDialog = close(mAccountFaqDialog);
    }

    /**
     * These four entries share one TreatyDialog slot, so opening one agreement while another is
     * shown replaces it.
     */
    public void showUserTreaty() {
        showTreatyDialog(TreatyDialog.USER_TREATY);
    }

    public void showUserPrivacy() {
        showTreatyDialog(TreatyDialog.USER_PRIVACY);
    }

    public void showUserInfoManifestTreaty() {
        showTreatyDialog(TreatyDialog.USER_INFO_MANIFEST);
    }

    public void showDataSharingTreaty() {
        showTreatyDialog(TreatyDialog.DATA_SHARING);
    }

    private void showTreatyDialog(int treatyType) {
        TreatyDialog dialog = new TreatyDialog(mActivity);
        // treatyType is one of TreatyDialog's constants and is set before show.
        dialog.setTreatyType(treatyType);
        mTreatyDialog = close(mTreatyDialog);
        mTreatyDialog = dialog;
        dialog.show();
    }

    public void dismissTreatyDialog() {
        mTreatyDialog = close(mTreatyDialog);
    }

    public void showLoginSuccessPhoneBindingDialog() {
        // Both binding entries share mPhoneBindingDialog and differ only in the InvokeSource they
        // fix, which tells the dialog which flow opened it.
        showPhoneBindingDialog(InvokeSource.LoginSuccess);
    }

    public void showRedbagPhoneBindingDialog() {
        showPhoneBindingDialog(InvokeSource.RedBagProfile);
    }

    private void showPhoneBindingDialog(InvokeSource invokeSource) {
        PhoneBindingDialog dialog = new PhoneBindingDialog(mActivity);
        dialog.setInvokeSource(invokeSource);
        mPhoneBindingDialog = close(mPhoneBindingDialog);
        mPhoneBindingDialog = dialog;
        dialog.show();
    }

    public void dismissPhoneBindingDialog() {
        mPhoneBindingDialog = close(mPhoneBindingDialog);
    }

    public void showPhoneBindingAlertDialog() {
        mPhoneBindingAlertDialog = close(mPhoneBindingAlertDialog);
        mPhoneBindingAlertDialog = new PhoneBindingAlertDialog(mActivity);
        mPhoneBindingAlertDialog.show();
    }

    public void dismissPhoneBindingAlertDialog() {
        mPhoneBindingAlertDialog = close(mPhoneBindingAlertDialog);
    }

    public void showRealNameAuthenticationDialog(InvokeSource invokeSource) {
        RealNameAuthenticationDialog dialog = new RealNameAuthenticationDialog(mActivity);
        // Here the caller supplies the InvokeSource, unlike phone binding, where each public entry
        // fixes its own.
        dialog.setInvokeSource(invokeSource);
        mRealNameAuthenticationDialog = close(mRealNameAuthenticationDialog);
        mRealNameAuthenticationDialog = dialog;
        dialog.show();
    }

    public void dismissRealNameAuthenticationDialog() {
        mRealNameAuthenticationDialog = close(mRealNameAuthenticationDialog);
    }

    public void showRealNameAuthAlertDialog() {
        mRealNameAuthAlertDialog = close(mRealNameAuthAlertDialog);
        mRealNameAuthAlertDialog = new RealNameAuthAlertDialog(mActivity);
        mRealNameAuthAlertDialog.show();
    }

    public void dismissRealNameAuthAlertDialog() {
        mRealNameAuthAlertDialog = close(mRealNameAuthAlertDialog);
    }

    public void showRedBagDialog() {
        // A second call closes the red-bag dialog that is open and opens a fresh one.
        mRedBagDialog = close(mRedBagDialog);
        mRedBagDialog = new RedBagDialog(mActivity);
        mRedBagDialog.show();
    }

    public void dismissRedBagDialog() {
        mRedBagDialog = close(mRedBagDialog);
    }

    public void showRedBagMessageAlertDialog(String title, String message) {
        RedBagMessageAlertDialog dialog = new RedBagMessageAlertDialog(mActivity);
        // Title and message are set before show. A second alert replaces the first instead of
        // stacking on it.
        dialog.setTitle(title);
        dialog.setMessage(message);
        mRedBagMessageAlertDialog = close(mRedBagMessageAlertDialog);
        mRedBagMessageAlertDialog = dialog;
        dialog.show();
    }

    public void dismissRedBagMessageAlertDialog() {
        mRedBagMessageAlertDialog = close(mRedBagMessageAlertDialog);
    }

    public void showRedBagGameSharingDialog(String qrCodeUrl, String gameSharingUrl) {
        RedBagGameSharingDialog dialog = new RedBagGameSharingDialog(mActivity);
        // Both links are handed to the dialog as received; nothing here checks them.
        dialog.setQrCodeUrl(qrCodeUrl);
        dialog.setGameSharingUrl(gameSharingUrl);
        mRedBagGameSharingDialog = close(mRedBagGameSharingDialog);
        mRedBagGameSharingDialog = dialog;
        dialog.show();
    }

    public void dismissRedBagGameSharingDialog() {
        mRedBagGameSharingDialog = close(mRedBagGameSharingDialog);
    }

    public void showRedBagReceiveSuccessToast() {
        // A short toast with fixed text on mActivity; it is not tracked, so nothing here cancels
        // it.
        Toast.makeText(mActivity, "领取成功", Toast.LENGTH_SHORT).show();
    }

    public void showRedBagExchangeGiftDialog(RedBagGiftBean redBagGiftBean) {
        RedBagExchangeGiftDialog dialog = new RedBagExchangeGiftDialog(mActivity);
        // The bean is handed to the dialog before show, and a later call replaces this dialog.
        dialog.setRedBagGiftBean(redBagGiftBean);
        mRedBagExchangeGiftDialog = close(mRedBagExchangeGiftDialog);
        mRedBagExchangeGiftDialog = dialog;
        dialog.show();
    }

    public void dismissRedBagExchangeGiftDialog() {
        mRedBagExchangeGiftDialog = close(mRedBagExchangeGiftDialog);
    }

    public void showRedBagAccountCancellationAlertDialog() {
        // Closed first, then rebuilt, so only one cancellation alert is ever referenced.
        mRedBagAccountCancellationAlertDialog = close(mRedBagAccountCancellationAlertDialog);
        mRedBagAccountCancellationAlertDialog = new RedBagAccountCancellationAlertDialog(mActivity);
        mRedBagAccountCancellationAlertDialog.show();
    }

    public void dismissRedBagAccountCancellationAlertDialog() {
        mRedBagAccountCancellationAlertDialog = close(mRedBagAccountCancellationAlertDialog);
    }

    public void showFloatHideAreaAlertDialog() {
        // Same close, build and show order as the other alerts; dismissFloatHideAreaAlertDialog
        // closes the referenced one.
        mFloatHideAreaAlertDialog = close(mFloatHideAreaAlertDialog);
        mFloatHideAreaAlertDialog = new FloatHideAreaAlertDialog(mActivity);
        mFloatHideAreaAlertDialog.show();
    }

    public void dismissFloatHideAreaAlertDialog() {
        mFloatHideAreaAlertDialog = close(mFloatHideAreaAlertDialog);
    }

    // ---- Pay and activity side: the red-bag dialogs and the channel pay dialog. Each red-bag
    // one closes itself; the pay dialog is closed by PaymentManager. ----

    private Dialog mChannelPayDialog;

    public void showRedBagSwitchLoginAlertDialog() {
        // Not stored; each call shows a new dialog that this class never dismisses.
        new RedBagSwitchLoginAlertDialog(mActivity).show();
    }

    public void showRedBagDetailDialog(RedBagContract.Presenter presenter) {
        RedBagDetailDialog dialog = new RedBagDetailDialog(mActivity);
        // The presenter comes from the caller so the dialog can call back into the red-bag flow
        // that opened it; it is set before show.
        dialog.setPresenter(presenter);
        dialog.show();
    }

    public void showRedBagExchangeDialog(RedBagContract.Presenter presenter, float balance, String exchangeTimeEveryDay,
                                         String maxExchangeBalance, List<RedBagExchangeBean> exchangeBeans) {
        RedBagExchangeDialog dialog = new RedBagExchangeDialog(mActivity);
        dialog.setPresenter(presenter);
        // The balance, limits and exchangeBeans are passed from this method as received, so the
        // dialog gets the caller's list itself.
        dialog.setExchangeInfo(balance, exchangeTimeEveryDay, maxExchangeBalance, exchangeBeans);
        dialog.show();
    }

    public void showRedBagWechatBindingAlertDialog(RedBagContract.Presenter presenter,
                                                   String wechatCustomerServiceAccount, String wechatBindingRule) {
        RedBagWechatBindingAlertDialog dialog = new RedBagWechatBindingAlertDialog(mActivity);
        dialog.setPresenter(presenter);
        // Both WeChat strings are passed through unchanged before show.
        dialog.setWechatInfo(wechatCustomerServiceAccount, wechatBindingRule);
        dialog.show();
    }

    public void showRedBagResetAccountPasswordDialog(RedBagContract.Presenter presenter, boolean accountPasswordExists) {
        RedBagResetAccountPasswordDialog dialog = new RedBagResetAccountPasswordDialog(mActivity);
        dialog.setPresenter(presenter);
        // The flag comes from the caller and is set before show.
        dialog.setAccountPasswordExists(accountPasswordExists);
        dialog.show();
    }

    public void showRedBagRealNameAuthAlertDialog(InvokeSource invokeSource) {
        RedBagRealNameAuthAlertDialog dialog = new RedBagRealNameAuthAlertDialog(mActivity);
        // The caller's InvokeSource is set before show; the dialog is not stored.
        dialog.setInvokeSource(invokeSource);
        dialog.show();
    }

    public void showRedbagCustomerServiceWebDialog() {
        RedBagCustomerServiceWebDialog dialog = new RedBagCustomerServiceWebDialog(mActivity);
        // Both web entries use the same dialog class; the CustomerServiceType chooses which page
        // it shows.
        dialog.setCustomerServiceType(CustomerServiceType.RED_BAG_SERVICE);
        dialog.show();
    }

    public void showRedbagRealNameAuthInfoWebDialog() {
        RedBagCustomerServiceWebDialog dialog = new RedBagCustomerServiceWebDialog(mActivity);
        dialog.setCustomerServiceType(CustomerServiceType.RED_BAG_REAL_NAME_AUTH_INFO);
        dialog.show();
    }

    /**
     * Unlike the red-bag dialogs, this one is stored so dismissChannelPayDialog can close it; a
     * new order replaces any pay dialog still open.
     */
    public void showChannelPayDialog(OrderInfo orderInfo) {
        ChannelPayDialog dialog = new ChannelPayDialog(mActivity);
        dialog.setOrderInfo(orderInfo);
        mChannelPayDialog = close(mChannelPayDialog);
        mChannelPayDialog = dialog;
        dialog.show();
    }

    public void dismissChannelPayDialog() {
        mChannelPayDialog = close(mChannelPayDialog);
    }
}
