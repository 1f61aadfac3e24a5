/*
 * Drives an in-app payment from the game's request to its final result. pay builds an OrderInfo,
 * asks PaymentRepository for its pay state and shows the in-app dialog. invokeChannelPayment then
 * stores the order locally and runs the chosen pay strategy, and onPayFinish routes the resulting
 * status to success, failure or server verification. Orders with a settled result are removed from
 * storage, and init re-verifies any IDs still stored so interrupted payments get reconciled. If
 * SqlManager was never initialized, storage calls only log and init finds nothing to verify.
 */
package com.zennerel.extension.hg6kwpay.manager;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.zennerel.extension.common.utils.Logger;
import com.zennerel.extension.hg6kwpay.callbacks.RepositoryCallback;
import com.zennerel.extension.hg6kwpay.opensdk.Hg6kwPaySDK;
import com.zennerel.extension.hg6kwpay.repository.PaymentRepository;
import com.zennerel.extension.net.models.HttpCode;
import com.zennerel.extension.payment.PayStrategyContext;
import com.zennerel.extension.payment.callback.PayStrategyCallback;
import com.zennerel.extension.payment.models.OrderInfo;

import java.util.List;

/**
 * PaymentManager
 * <p>
 * 支付流程管理类
 */

public class PaymentManager {

    /**
     * Returns the instance created when SingletonHolder is first loaded, so construction happens
     * once, lazily, under the JVM's class-initialization lock.
     */
    public static PaymentManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The strategy context is set up first; the verification that follows reports nothing to the
     * SDK and only clears stored rows.
     */
    public void init(Activity activity) {
        PayStrategyContext.init(activity);
        // 查询本地记录，发起补单流程
        verifyLocalStoredOrderIds();
    }

    /**
     * CP统一支付入口
     * 固定前置流程
     *
     * @param payCooperation 支付合作方式
     * @param price          支付金额
     */
    public synchronized void pay(final String payCooperation, final String userName, final String price,
                                 final String serverId, final String serverName,
                                 final String roleId, final String roleName, final String roleLevel,
                                 final String productId, final String productName,
                                 final String cpOrderId, final String extension) {
        // 获取订单信息
        final OrderInfo info = new OrderInfo.Builder()
                .withUserName(userName)
                .withPrice(price)
                .withServerId(serverId)
                .withServerName(serverName)
                .withRoleId(roleId)
                .withRoleName(roleName)
                .withRoleLevel(roleLevel)
                .withProductId(TextUtils.isEmpty(productId) ? "pay" : productId)
                .withProductName(TextUtils.isEmpty(productName) ? "pay" : productName)
                .withCpOrderId(cpOrderId)
                .withExtension(extension)
                .build();
        // 拉起App内支付
        info.setPayCooperation(payCooperation);
        // Blank productId or productName were replaced with "pay" above. On success the dialog
        // shows the OrderInfo handed back by the repository; on failure the SDK gets the message
        // directly, with no dialog to close.
        PaymentRepository.getPayState(info, new RepositoryCallback<OrderInfo>() {
            @Override
            public void onSuccess(OrderInfo data) {
                UiManager.getInstance().showInAppPayDialog(data);
            }

            @Override
            public void onFailure(HttpCode code, String errorMsg) {
                Hg6kwPaySDK.getInstance().onPayFailure(errorMsg);
            }
        });
    }

    /**
     * 拉起渠道支付
     *
     * @param activity  支付所需上下文
     * @param orderInfo 订单信息
     */
    public void invokeChannelPayment(Activity activity, final OrderInfo orderInfo) {
        // Saving before the strategy runs means that if the process dies mid-payment, the next
        // init still finds this ID and verifies it with the server. It is also the row
        // getLastOrderId returns for onActivityResult.
        saveOrderInfo(orderInfo);
        PayStrategyContext.execute(activity, orderInfo, new PayStrategyCallback() {
            @Override
            public void onSuccess() {
                // 768 is the success status handled by onPayFinish.
                onPayFinish(768, orderInfo, "支付成功");
            }

            @Override
            public void onFailure(int payState, String errorMsg) {
                onPayFinish(payState, orderInfo, errorMsg);
            }
        });
    }

    /**
     * 支付结果回调
     * 成功(768)：通知上层支付成功；
     * 失败(769、770)：通知上层支付失败；
     * 支付中(771)：向服务端校验订单支付结果
     *
     * @param status    支付状态
     * @param orderInfo 订单信息
     * @param msg       支付额外参考信息
     */
    public void onPayFinish(final int status, final OrderInfo orderInfo, final String msg) {
        Logger.log("PaymentManager#onPayFinish# msg = " + msg);
        // Example: a strategy reporting 771 goes to verifyOrderIdAfterPayFinish, whose callback
        // re-enters this method with 768 or 769, so a pending payment always ends as success or
        // failure. Any other status is ignored: no dialog is closed and the SDK gets no callback.
        switch (status) {
            case 768: {
                onPaySuccess(orderInfo);
                break;
            }
            case 769:
            case 770:
                onPayFailure(msg);
                break;
            case 771: {
                verifyOrderIdAfterPayFinish(orderInfo);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Either server answer removes the stored row, since the order now has a final result. Any
     * failure, including a network error, is reported as 769.
     */
    private void verifyOrderIdAfterPayFinish(final OrderInfo orderInfo) {
        PaymentRepository.verifyPayResult(orderInfo.getOrderId(), new RepositoryCallback<String>() {
            @Override
            public void onSuccess(String msg) {
                deleteOrderInfo(orderInfo.getOrderId());
                onPayFinish(768, orderInfo, "支付成功");
            }

            @Override
            public void onFailure(HttpCode code, String errorMsg) {
                deleteOrderInfo(orderInfo.getOrderId());
                onPayFinish(769, orderInfo, "支付失败");
            }
        });
    }

    /**
     * Only clears the stored record; the SDK gets no result for orders verified this way. A
     * network failure keeps the record for the next start.
     */
    private void verifyOrderIdAfterInit(final String orderId) {
        PaymentRepository.verifyPayResult(orderId, new RepositoryCallback<String>() {
            @Override
            public void onSuccess(String msg) {
                deleteOrderInfo(orderId);
            }

            @Override
            public void onFailure(HttpCode code, String errorMsg) {
                if (code != HttpCode.NETWORK_ERROR) {
                    deleteOrderInfo(orderId);
                }
            }
        });
    }

    /**
     * Both dialogs are closed before the SDK is notified, so its callback runs with no payment UI
     * left open.
     */
    private void onPaySuccess(final OrderInfo orderInfo) {
        UiManager.getInstance().dismissLoadingDialog();
        UiManager.getInstance().dismissInAppDialog();
        Hg6kwPaySDK.getInstance().onPaySuccess(orderInfo);
    }

    /**
     * 支付失败
     */
    public void onPayFailure(String errorMsg) {
        // Safe to call when neither dialog is showing, because UiManager checks each one before
        // dismissing it.
        UiManager.getInstance().dismissLoadingDialog();
        UiManager.getInstance().dismissInAppDialog();
        Hg6kwPaySDK.getInstance().onPayFailure(errorMsg);
    }

    /**
     * 初始化时，查询本地记录，发起补单流程
     */
    private void verifyLocalStoredOrderIds() {
        // A null list means the database was never initialized; null and empty both stop here.
        // Each ID is then verified by its own independent request.
        final List<String> storedOrderIds = SqlManager.getInstance().getLocalStoredOrderIds();
        if (storedOrderIds == null || storedOrderIds.isEmpty()) {
            return;
        }
        Logger.log("发起初始化补单流程， storedOrderIds#size = " + storedOrderIds.size());
        for (String orderId : storedOrderIds) {
            verifyOrderIdAfterInit(orderId);
        }
    }

    /**
     * 保存订单信息到数据库
     */
    public void saveOrderInfo(OrderInfo orderInfo) {
        // getPayChannel must be non-null here because its value is read. createTime is the current
        // epoch time in milliseconds, as a string.
        String orderId = orderInfo.getOrderId();
        String payChannelId = orderInfo.getPayChannel().getValue();
        String createTime = String.valueOf(System.currentTimeMillis());
        SqlManager.getInstance().saveOrderInfo(orderId, payChannelId, createTime);
    }

    /**
     * 通过orderId删除订单
     */
    public void deleteOrderInfo(String orderId) {
        SqlManager.getInstance().deleteOrderInfo(orderId);
    }

    /**
     * 查询最后一次订单号
     *
     * @return 最后一次订单号
     */
    public String getLastOrderId() {
        // Returns an empty string when the database was not initialized.
        return SqlManager.getInstance().getLastOrderId();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The activity result is tied to the most recently stored order, which
        // invokeChannelPayment saved just before launching the strategy.
        PayStrategyContext.onActivityResult(getLastOrderId(), requestCode, resultCode, data);
    }

    public void onDestroy() {
        PayStrategyContext.onDestroy();
    }

    static class SingletonHolder {
        static PaymentManager instance = new PaymentManager();
    }
}
