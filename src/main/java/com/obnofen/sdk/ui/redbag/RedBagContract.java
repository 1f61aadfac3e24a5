/*
 * Defines its own BaseView instead of the shared one, so every red bag view takes this contract's
 * single Presenter. Each presenter method takes the view to answer as an argument, which lets one
 * presenter serve several views at once, and each view has a matching success and failure
 * callback.
 */
package com.obnofen.sdk.ui.redbag;

import com.obnofen.sdk.models.redbag.RedBagBean;
import com.obnofen.sdk.models.redbag.RedBagConfigBean;
import com.obnofen.sdk.models.redbag.RedBagExchangeBean;
import com.obnofen.sdk.models.redbag.RedBagGiftBean;
import com.obnofen.sdk.models.redbag.RedBagGiftPageBean;
import com.obnofen.sdk.models.redbag.RedbagDetailBean;

import java.util.List;

/**
 * Red bag activity: one presenter (RedBagPresenter) shared by the pages of RedBagDialog and the
 * dialogs they open, and one view per page or dialog.
 */
public interface RedBagContract {

    interface Presenter {
        void checkAccountPasswordExists(ProfileView view);

        void resetPassword(ResetPasswordView view, String oldPassword, String newPassword);

        void exchangeRedBag(RedBagExchangeView view, String amount);

        void fetchProfileInfo(ProfileView view);

        void fetchRedBagDetailList(RedBagDetailView view);

        void fetchWechatBindingCode(RedBagWechatBindingView view);

        void fetchRedBagConfig(RedBagView view);

        void receiveRedBag(RedBagView view, int position, RedBagBean redBagBean);

        /**
         * Takes the paging bean, whose currentPageNumber names the page to fetch; the view
         * receives a page bean back in fetchGiftListSuccess.
         */
        void fetchRedBagGiftList(GiftView view, RedBagGiftPageBean pageBean);

        /**
         * Takes the gift whose code is wanted; success hands back a RedBagGiftBean, the type whose
         * giftCode is set from the code fetch.
         */
        void fetchRedBagGiftCode(GiftView view, RedBagGiftBean redBagGiftBean);

        void onDetached();
    }

    /**
     * Same three methods as the shared BaseView, but typed to this Presenter without a generic
     * parameter.
     */
    interface BaseView {
        void setPresenter(Presenter presenter);

        void showLoading();

        void hideLoading();
    }

    interface ProfileView extends BaseView {
        void setAccountInfo(String account, String phoneNumber);

        void setWechatInfo(String wechatProfileUrl, String wechatNickname, String wechatBindingRule,
                           String wechatCustomerServiceAccount);

        /**
         * Balance and limits arrive as strings and the exchange options as a list of
         * RedBagExchangeBean, each with its own select flag.
         */
        void setRedbagInfo(String balance, String exchangeTimeEveryDay, String maxExchangeBalance,
                           List<RedBagExchangeBean> redbagExchangeConfigList);

        void fetchProfileInfoSuccess();

        void fetchProfileInfoFailure(String errorMsg);

        void checkAccountPasswordExistsSuccess(boolean accountPasswordExists);

        void checkAccountPasswordExistsFailure(String errorMsg);
    }

    /**
     * Besides success and failure, the red bag page has two states of its own: no role
     * information, and a server outside the activity.
     */
    interface RedBagView extends BaseView {
        void setRoleInfo(String roleName, String level, String serverName);

        void fetchRedBagConfigInfoSuccess(RedBagConfigBean config);

        void receiveRedBagSuccess(int redBagType, int currentIndex);

        void receiveRedBagFailure(String msg);

        void setViewNoRoleInfo();

        void setViewServerNotInActivity();
    }

    interface GiftView extends BaseView {
        void fetchGiftListSuccess(RedBagGiftPageBean result);

        void fetchGiftListFailure(String message);

        void fetchGiftCodeSuccess(RedBagGiftBean redBagGiftBean);

        void fetchGiftCodeFailure(String message);
    }

    interface ResetPasswordView extends BaseView {
        void resetPasswordSuccess();

        void resetPasswordFailure(String message);
    }

    interface RedBagExchangeView extends BaseView {
        void exchangeRedBagSuccess();

        void exchangeRedBagFailure(String message);
    }

    interface RedBagDetailView extends BaseView {
        void onFetchRedBagDetailListSuccess(List<RedbagDetailBean> list);

        void onFetchRedBagDetailListFailure(String message);
    }

    interface RedBagWechatBindingView extends BaseView {
        void onFetchBindingCodeSuccess(String bindingCode);

        void onFetchBindingCodeFailure(String message);
    }
}
