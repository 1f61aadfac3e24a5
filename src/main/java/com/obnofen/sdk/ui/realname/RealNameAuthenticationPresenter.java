/*
 * Sends the entered name and ID number, with the current account's user name, through
 * AccountRepository and routes the asynchronous result back to the view. The view reference is set
 * in the constructor, which also registers this presenter with the view, and is cleared by
 * onDetached. Each callback checks the reference first, so a closed dialog is not touched.
 */
package com.obnofen.sdk.ui.realname;

import com.obnofen.sdk.interfaces.callback.RepositoryCallback;
import com.obnofen.sdk.manager.HgAccountManager;
import com.obnofen.sdk.models.account.UserAccount;
import com.obnofen.sdk.models.ui.InvokeSource;
import com.obnofen.sdk.repository.AccountRepository;
import com.zennerel.extension.common.utils.CheckUtils;
import com.zennerel.extension.net.models.HttpCode;

/**
 * 实名认证页面的Presenter
 */
public class RealNameAuthenticationPresenter implements RealNameAuthenticationContract.Presenter {

    private RealNameAuthenticationContract.View mRealNameAuthView;

    public RealNameAuthenticationPresenter(RealNameAuthenticationContract.View realNameAuthView) {
        mRealNameAuthView = CheckUtils.checkNotNull(realNameAuthView, "RealNameAuthView is null");
        mRealNameAuthView.setPresenter(this);
    }

    /**
     * 提交实名认证信息到服务器
     */
    @Override
    public void requestRealNameAuth(final InvokeSource invokeSource, final String name, final String idNumber) {
        final UserAccount userAccount = HgAccountManager.getInstance().getUserAccount();

        // Without an account no request is made and the view gets a failure with a fixed message,
        // which in the dialog also hides its loading indicator.
        if (userAccount == null) {
            mRealNameAuthView.onRealNameAuthFailure("UserAccount为空");
            return;
        }

        AccountRepository.requestRealNameAuth(userAccount.getUserName(), name, idNumber, new RepositoryCallback<Integer>() {
            @Override
            public void onSuccess(Integer trueNameType) {
                // The view closes before the account manager records the new true name type. The
                // view is gone when the page was closed while the request was pending.
                if (mRealNameAuthView != null) {
                    mRealNameAuthView.onRealNameAuthSuccess();
                }
                // This update runs even when the view has been detached, so the account still
                // records the returned true name type.
                HgAccountManager.getInstance().onRealNameAuthSuccess(invokeSource, name, idNumber, trueNameType);
            }

            @Override
            public void onFailure(HttpCode code, String message) {
                // 实名认证错误处理
                if (mRealNameAuthView == null) {
                    return;
                }
                // REQUEST_CALLBACK_ERROR takes the logout path, which closes the dialog; every
                // other code takes the ordinary failure path.
                if (code == HttpCode.REQUEST_CALLBACK_ERROR) {
                    mRealNameAuthView.onRealNameAuthLogout(message);
                } else {
                    mRealNameAuthView.onRealNameAuthFailure(message);
                }
            }
        });
    }

    @Override
    public void onDetached() {
        mRealNameAuthView = null;
    }
}
