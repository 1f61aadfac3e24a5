/*
 * Runs the in-app payment for the dialog. It first asks PaymentRepository for the server-side
 * order, then either starts the channel payment through PaymentManager or reports the failure to
 * both the view and PaymentManager.
 */
package com.zennerel.extension.hg6kwpay.ui.iap;

import android.app.Activity;

import com.zennerel.extension.common.utils.CheckUtils;
import com.zennerel.extension.hg6kwpay.callbacks.RepositoryCallback;
import com.zennerel.extension.hg6kwpay.manager.PaymentManager;
import com.zennerel.extension.hg6kwpay.repository.PaymentRepository;
import com.zennerel.extension.net.models.HttpCode;
import com.zennerel.extension.payment.models.OrderInfo;

/**
 * 内购支付Presenter
 */
public class InAppPayPresenter implements InAppPayContract.Presenter {

    /**
     * 内购支付View
     */
    private InAppPayContract.View mInAppPayView;

    /**
     * Rejects a null view through CheckUtils and registers itself with the view, so view and
     * presenter reference each other from construction on.
     */
    public InAppPayPresenter(InAppPayContract.View view) {
        mInAppPayView = CheckUtils.checkNotNull(view, "InAppPayView is null");
        mInAppPayView.setPresenter(this);
    }

    /**
     * 内购支付
     *
     * @param activity  当前Activity
     * @param orderInfo 订单信息
     */
    @Override
    public void pay(final Activity activity, final OrderInfo orderInfo) {

        // 远程获取服务器订单流水
        PaymentRepository.getServerOrderInfo(orderInfo, new RepositoryCallback<OrderInfo>() {

            // The channel payment is invoked with the order passed to pay, which already carries
            // the chosen channel.
            @Override
            public void onSuccess(OrderInfo data) {
                // 执行支付逻辑
                PaymentManager.getInstance().invokeChannelPayment(activity, orderInfo);
            }

            // The view is told first, so it can toast and close; PaymentManager then gets code 769
            // with the server message.
            @Override
            public void onFailure(HttpCode status, String message) {
                mInAppPayView.onPayFailure(message);
                PaymentManager.getInstance().onPayFinish(769, orderInfo, message);
            }
        });
    }

    @Override
    public void onDetached() {
        // Called from the dialog's dismiss.
        mInAppPayView = null;
    }
}
