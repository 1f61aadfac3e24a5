/*
 * One lazily created instance is set up by init with the activity and the saved-account list from
 * SqlManager. Each step of the flow opens a UiManager dialog, which comes back through
 * onPreLoginSuccess, onRealNameAuthSuccess, onBindingSuccess or onBindingCancel. onLoginFinished
 * is the single place that reports the result. The in-memory list and SqlManager are written
 * together, with the newest account always moved to the end.
 */
package com.obnofen.sdk.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.obnofen.sdk.interfaces.callback.RepositoryCallback;
import com.obnofen.sdk.models.account.LocalAccount;
import com.obnofen.sdk.models.account.ResultAccount;
import com.obnofen.sdk.models.account.UserAccount;
import com.obnofen.sdk.models.extraData.Hg6kwUserExtraData;
import com.obnofen.sdk.models.ui.InvokeSource;
import com.obnofen.sdk.repository.AccountRepository;
import com.obnofen.sdk.utils.Logger;
import com.zennerel.extension.common.events.HgEventBus;
import com.zennerel.extension.net.models.HttpCode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Holds the logged-in account, its role data and the accounts saved on this device (newest last),
 * and runs the login flow: login, then real-name when missing, then the phone-binding offer when
 * no phone is bound, then the result to ChannelManager.
 */
public class HgAccountManager {
    /**
     * volatile, so the double-checked getInstance never hands out a half-built object.
     */
    private static volatile HgAccountManager instance;

    private Activity mActivity;
    private UserAccount mUserAccount;
    private Hg6kwUserExtraData mUserExtraData;
    /**
     * Starts empty, so the list methods never see null before init replaces it.
     */
    private List<LocalAccount> mLocalAccountList = new ArrayList<>();
    /**
     * Set by onAccountRegister, which the presenters call before the new account is set; the
     * register event goes out once onPreLoginSuccess has set it.
     */
    private boolean isRegisterPending;

    private HgAccountManager() {
    }

    public static HgAccountManager getInstance() {
        if (instance == null) {
            synchronized (HgAccountManager.class) {
                if (instance == null) {
                    instance = new HgAccountManager();
                }
            }
        }
        return instance;
    }

    public void init(Activity activity) {
        mActivity = activity;
        // The list is taken in SqlManager's order, and its last element is treated as the most
        // recent account.
        mLocalAccountList = SqlManager.getInstance().getLocalAccountList();
    }

    /**
     * With auto-login on and a token saved for the last account, logs in with that token; otherwise,
     * or when the token is refused, opens the one-tap page.
     */
    public void login() {
        // Without config info, login fails at once through ChannelManager and no dialog opens.
        if (ChannelManager.getInstance().getConfigInfo() == null) {
            ChannelManager.getInstance().onLoginFailure("Sdk初始化未完成");
            return;
        }
        // The newest account is the last element, because saveLocalAccount removes an account and
        // re-appends it.
        final LocalAccount lastAccount = mLocalAccountList.isEmpty() ? null : mLocalAccountList.get(mLocalAccountList.size() - 1);
        if (!ChannelConfigs.isAutoLogin(mActivity) || lastAccount == null || TextUtils.isEmpty(lastAccount.getToken())) {
            UiManager.getInstance().showPhoneAuthLoginDialog();
            return;
        }
        AccountRepository.phoneTokenLogin(lastAccount.getAccount(), lastAccount.getToken(), new RepositoryCallback<UserAccount>() {
            @Override
            public void onSuccess(UserAccount userAccount) {
                // The stored password is kept, the token becomes the one the server just returned,
                // and the account moves to the end of the list again.
                saveLocalAccount(lastAccount.getAccount(), lastAccount.getPassword(), userAccount.getToken(), userAccount.getAutoLoginState());
                onPreLoginSuccess(userAccount);
            }

            @Override
            public void onFailure(HttpCode code, String msg) {
                // The failure message is only logged; the user sees the one-tap page, not an
                // error.
                Logger.log("auto login failed : " + msg);
                UiManager.getInstance().showPhoneAuthLoginDialog();
            }
        });
    }

    /**
     * Also forgets the last account's token, so the next login asks again instead of logging the
     * same account back in.
     */
    public void logout() {
        if (!mLocalAccountList.isEmpty()) {
            LocalAccount lastAccount = mLocalAccountList.get(mLocalAccountList.size() - 1);
            lastAccount.setToken("");
            // Saving through SqlManager makes the cleared token last across restarts; the account
            // itself stays in the list.
            SqlManager.getInstance().saveAccountInfo(lastAccount);
        }
        mUserAccount = null;
        // Role data goes with the account, so hasLogin turns false and no role is kept for the
        // next user.
        mUserExtraData = null;
        ChannelManager.getInstance().onLogoutResult();
    }

    public boolean hasLogin() {
        return mUserAccount != null;
    }

    public UserAccount getUserAccount() {
        return mUserAccount;
    }

    public Hg6kwUserExtraData getUserExtraData() {
        return mUserExtraData;
    }

    public void setUserExtraData(Hg6kwUserExtraData userExtraData) {
        mUserExtraData = userExtraData;
    }

    public List<LocalAccount> getLocalAccountList() {
        // Returns a copy, so callers cannot reorder the list that the login flow reads the newest
        // account from.
        return new ArrayList<>(mLocalAccountList);
    }

    public void updateLocalAccountList(List<LocalAccount> localAccountList) {
        // The given list is kept as it is, not copied, and later saves add to it.
        mLocalAccountList = localAccountList;
    }

    /**
     * Saves the account as the newest one; the password is kept as typed, for refilling the login
     * form.
     */
    public void saveLocalAccount(String account, String password, String token, String autoLoginState) {
        LocalAccount localAccount = new LocalAccount();
        localAccount.setAccount(account);
        localAccount.setPassword(password);
        localAccount.setToken(token);
        localAccount.setAutoLoginState(autoLoginState);
        // Local time in a fixed year-to-seconds pattern.
        localAccount.setDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        // Removing any earlier entry first keeps one entry per account, so saving an existing
        // account moves it to the end.
        removeLocalAccount(account);
        mLocalAccountList.add(localAccount);
        SqlManager.getInstance().saveAccountInfo(localAccount);
    }

    private LocalAccount removeLocalAccount(String account) {
        for (int i = 0; i < mLocalAccountList.size(); i++) {
            if (TextUtils.equals(account, mLocalAccountList.get(i).getAccount())) {
                // Only the first match is removed; saveLocalAccount never lets a second one build
                // up.
                return mLocalAccountList.remove(i);
            }
        }
        return null;
    }

    public void updateAccountPassword(String userName, String newPassword) {
        // The entry is taken out here and re-added by saveLocalAccount with its old token and
        // auto-login state, ending up last. An unknown name changes nothing.
        LocalAccount localAccount = removeLocalAccount(userName);
        if (localAccount != null) {
            saveLocalAccount(userName, newPassword, localAccount.getToken(), localAccount.getAutoLoginState());
        }
    }

    public void onAccountRegister() {
        isRegisterPending = true;
    }

    /**
     * Sets the account and goes on with the login flow; the calling login dialog closes itself
     * after this returns.
     */
    public void onPreLoginSuccess(UserAccount userAccount) {
        Logger.log("onPreLoginSuccess : " + userAccount);
        mUserAccount = userAccount;
        if (isRegisterPending) {
            // The flag is cleared before the event, so one registration is reported once even if
            // onPreLoginSuccess runs again.
            isRegisterPending = false;
            ChannelManager.getInstance().onAccountRegister();
        }
        // Real-name comes before phone binding; its dialog calls back into onRealNameAuthSuccess,
        // which then offers binding.
        if (!userAccount.isTrueName()) {
            UiManager.getInstance().showRealNameAuthenticationDialog(InvokeSource.LoginSuccess);
        } else {
            offerPhoneBinding();
        }
    }

    private void offerPhoneBinding() {
        // The binding dialog ends the login flow either way: onBindingSuccess and onBindingCancel
        // both call onLoginFinished for the login source.
        if (!mUserAccount.getIsBindMobile()) {
            UiManager.getInstance().showPhoneBindingAlertDialog();
        } else {
            onLoginFinished();
        }
    }

    private void onLoginFinished() {
        // The game receives only the uid and the extension of the account.
        ChannelManager.getInstance().onLoginResult(new ResultAccount(mUserAccount.getUid(), mUserAccount.getExtension()));
    }

    public void onBindingSuccess(InvokeSource invokeSource, String mobile) {
        // The account is changed in memory only; nothing here writes it to SqlManager.
        mUserAccount.setIsBindMobile(true);
        mUserAccount.setMobile(mobile);
        if (invokeSource == InvokeSource.LoginSuccess) {
            onLoginFinished();
        } else {
            // Binding started elsewhere than login refreshes the red-bag profile instead of
            // reporting a login.
            refreshRedBagProfile();
        }
    }

    public void onBindingCancel(InvokeSource invokeSource) {
        // A cancel outside the login flow does nothing further.
        if (invokeSource == InvokeSource.LoginSuccess) {
            onLoginFinished();
        }
    }

    /**
     * trueNameType here is the server's adult flag, so it is not stored as the account's real-name
     * type.
     */
    public void onRealNameAuthSuccess(InvokeSource invokeSource, String name, String idNumber, Integer trueNameType) {
        mUserAccount.setTrueName(true);
        // The listener is told of real-name for every source, before the login flow goes on.
        ChannelManager.getInstance().onRealNameResult();
        if (invokeSource == InvokeSource.LoginSuccess) {
            offerPhoneBinding();
        } else if (invokeSource != InvokeSource.Pay) {
            refreshRedBagProfile();
        }
    }

    private void refreshRedBagProfile() {
        // An event with no payload; the listeners of fetchRedBagProfileInfo do the fetch.
        HgEventBus.get().with("fetchRedBagProfileInfo", Void.class).post(null);
    }
}
