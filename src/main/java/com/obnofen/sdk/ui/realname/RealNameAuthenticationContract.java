/*
 * Carries one real-name request with name, ID number and the InvokeSource that opened it; the view
 * hears success, failure, or a logout with its message.
 */
package com.obnofen.sdk.ui.realname;

import com.obnofen.sdk.models.ui.InvokeSource;
import com.obnofen.sdk.ui.base.BasePresenter;
import com.obnofen.sdk.ui.base.BaseView;

public interface RealNameAuthenticationContract {

    interface View extends BaseView<Presenter> {
        void onRealNameAuthSuccess();

        void onRealNameAuthFailure(String message);

        void onRealNameAuthLogout(String message);
    }

    interface Presenter extends BasePresenter {
        void requestRealNameAuth(InvokeSource invokeSource, String name, String idNumber);
    }
}
