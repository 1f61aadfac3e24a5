/*
 * Does the login dialog's work: logging in through AccountRepository, reading saved accounts and
 * deleting one. Saved accounts come from HgAccountManager, whose list holds every account, while
 * the dialog only shows those with a stored password. Results go back through the view interface.
 * The constructor links the presenter and view both ways, and onDetached drops the view so login
 * callbacks that arrive after dismissal are ignored.
 */
package com.obnofen.sdk.ui.accountlogin;

import android.text.TextUtils;

import com.obnofen.sdk.interfaces.callback.RepositoryCallback;
import com.obnofen.sdk.manager.HgAccountManager;
import com.obnofen.sdk.manager.SqlManager;
import com.obnofen.sdk.models.account.LocalAccount;
import com.obnofen.sdk.models.account.UserAccount;
import com.obnofen.sdk.repository.AccountRepository;
import com.zennerel.extension.common.utils.CheckUtils;
import com.zennerel.extension.net.models.HttpCode;

import java.util.ArrayList;
import java.util.List;

public class AccountLoginPresenter implements AccountLoginContract.Presenter {
    private AccountLoginContract.View mAccountLoginView;

    public AccountLoginPresenter(AccountLoginContract.View accountLoginView) {
        this.mAccountLoginView = CheckUtils.checkNotNull(accountLoginView, "AccountLoginView is null");

        this.mAccountLoginView.setPresenter(this);
    }

    @Override
    public void requestLogin(final String account, final String password) {
        AccountRepository.accountLogin(
                account,
                password,
                new RepositoryCallback<UserAccount>() {
                    @Override
                    public void onSuccess(UserAccount userAccount) {
                        // On success, the typed credentials, the token and the auto-login state
                        // are saved before the account manager and the view are told.
                        HgAccountManager.getInstance().saveLocalAccount(
                                account,
                                password,
                                userAccount.getToken(),
                                userAccount.getAutoLoginState());
                        HgAccountManager.getInstance().onPreLoginSuccess(userAccount);

                        // The view is gone when the dialog was closed while the request was pending.
                        if (mAccountLoginView != null) {
                            mAccountLoginView.onLoginSuccess(userAccount);
                        }
                    }

                    @Override
                    public void onFailure(HttpCode httpCode, String errorMessage) {
                        if (mAccountLoginView != null) {
                            mAccountLoginView.onLoginFailure(errorMessage);
                        }
                    }
                });
    }

    @Override
    public void fetchLocalAccount() {
        List<LocalAccount> accountsWithPassword = new ArrayList<>();
        List<LocalAccount> copyLocalAccountList = HgAccountManager.getInstance().getLocalAccountList();
        for (LocalAccount localAccount : copyLocalAccountList) {
            // Accounts without a saved password are skipped, because choosing one in the dialog
            // fills the password field from it.
            if (TextUtils.isEmpty(localAccount.getPassword())) {
                continue;
            }

            accountsWithPassword.add(localAccount);
        }

        mAccountLoginView.onAccountDataLoaded(accountsWithPassword);
    }

    @Override
    public void deleteLocalAccount(List<LocalAccount> displayAccountList, LocalAccount deletedAccount, int reversePosition) {
        String account = deletedAccount.getAccount();

        List<LocalAccount> localAccountList = HgAccountManager.getInstance().getLocalAccountList();
        // The match is by account name, not by reversePosition, because the manager's list also
        // holds accounts without passwords, so its indices differ from the filtered display list.
        // Only the first match is removed.
        for (int index = 0; index < localAccountList.size(); index++) {
            if (TextUtils.equals(account, localAccountList.get(index).getAccount())) {
                localAccountList.remove(index);
                break;
            }
        }

        HgAccountManager.getInstance().updateLocalAccountList(new ArrayList<>(localAccountList));
        SqlManager.getInstance().deleteAccountInfo(account);

        // displayAccountList is the dialog's own list, which this call changes directly; the view
        // then receives a copy.
        displayAccountList.remove(reversePosition);

        mAccountLoginView.onAccountDeleted(new ArrayList<>(displayAccountList), account);
    }

    @Override
    public void onDetached() {
        mAccountLoginView = null;
    }
}
