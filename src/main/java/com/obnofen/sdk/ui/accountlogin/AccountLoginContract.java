/*
 * Pairs the account-login view and presenter: the view asks for a login, the saved accounts or a
 * deletion, and each request comes back through a matching view callback.
 */
package com.obnofen.sdk.ui.accountlogin;

import com.obnofen.sdk.models.account.LocalAccount;
import com.obnofen.sdk.models.account.UserAccount;
import com.obnofen.sdk.ui.base.BasePresenter;
import com.obnofen.sdk.ui.base.BaseView;

import java.util.List;

public interface AccountLoginContract {

    interface View extends BaseView<Presenter> {
        void onLoginSuccess(UserAccount userAccount);

        void onLoginFailure(String errorDesc);

        /**
         * Gets the updated list together with the removed account's name.
         */
        void onAccountDeleted(List<LocalAccount> accountList, String deletedAccount);

        void onAccountDataLoaded(List<LocalAccount> localAccountList);
    }

    interface Presenter extends BasePresenter {
        void requestLogin(String account, String password);

        void fetchLocalAccount();

        void deleteLocalAccount(List<LocalAccount> displayAccountList, LocalAccount deletedAccount, int reversePosition);
    }
}
