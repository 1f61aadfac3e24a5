/*
 * Pairs the in-app payment view and presenter: the view triggers pay with an Activity and an
 * order, and the presenter reports back through onPaySuccess or onPayFailure.
 */
package com.zennerel.extension.hg6kwpay.ui.iap;

import android.app.Activity;

import com.zennerel.extension.hg6kwpay.ui.base.BasePresenter;
import com.zennerel.extension.hg6kwpay.ui.base.BaseView;
import com.zennerel.extension.payment.models.OrderInfo;

/**
 * InAppPayContract MVP最顶层的总契约接口
 */
public class InAppPayContract {
    /**
     * 视图View的契约接口
     */
    interface View extends BaseView<Presenter> {

        void onPaySuccess();

        void onPayFailure(String message);
    }

    /**
     * 回调与请求处理的Presenter契约接口
     */
    interface Presenter extends BasePresenter {

        void pay(Activity activity, OrderInfo orderInfo);
    }
}
