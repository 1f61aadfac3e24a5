/*
 * One eagerly created instance drives a flow split by user action. pay builds an OrderInfo and
 * asks the repository for channels; the pay dialog later calls invokeChannelPayment;
 * PayStrategyContext reports to onPayFinish, which closes the UI and tells ChannelManager. An
 * order is kept in SqlManager from the moment its payment starts, and init rechecks any left over.
 * The activity must also pass its results and its destroy through here.
 */
package com.obnofen.sdk.manager;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.obnofen.sdk.interfaces.callback.RepositoryCallback;
import com.obnofen.sdk.repository.PaymentRepository;
import com.obnofen.sdk.utils.Logger;
import com.zennerel.extension.net.models.HttpCode;
import com.zennerel.extension.payment.PayStrategyContext;
import com.zennerel.extension.payment.callback.PayStrategyCallback;
import com.zennerel.extension.payment.models.OrderInfo;

import java.util.List;

/**
 * The channel's pay flow: the pay channels offered for the price (sdk.pay.getPayState), the pay
 * dialog, the server order for the chosen channel (sdk.pay.getAppOrder), the channel payment and
 * its result to ChannelManager. An unknown result (771) is asked of the server (sdk.pay.query).
 */
public class PaymentManager {

    private static final PaymentManager instance = new PaymentManager();

    public static PaymentManager getInstance() {
        return instance;
    }

    /**
     * Strategies are initialised first; the orders stored by an earlier run are then checked
     * with the server and cleared (SqlManager is initialised before this).
     */
    public void init(Activity activity) {
        PayStrategyContext.init(activity);
        verifyLocalStoredOrderIds();
    }

    /**
     * Parameters in the order ChannelManager.pay passes them. The order is for the logged-in
     * user; its offered channels are shown in the pay dialog.
     */
    public synchronized void pay(String price, String serverId, String serverName, String roleId, String roleName,
                                 String roleLevel, String productId, String productName, String cpOrderId,
                                 String extension) {
        // Needs a logged-in account, since getUserAccount is dereferenced directly. An empty
        // product id or name is sent as the word pay.
        final OrderInfo info = new OrderInfo.Builder()
                .withUserName(HgAccountManager.getInstance().getUserAccount().getUserName())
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
        // The loading dialog stays up until the channel dialog opens or onPayFailure dismisses it.
        UiManager.getInstance().showLoadingDialog();
        PaymentRepository.getPayState(info, new RepositoryCallback<OrderInfo>() {
            @Override
            public void onSuccess(OrderInfo data) {
                UiManager.getInstance().dismissLoadingDialog();
                // The dialog gets the order the server returned, with its offered channels, not
                // the locally built one.
                UiManager.getInstance().showChannelPayDialog(data);
            }

            @Override
            public void onFailure(HttpCode code, String errorMsg) {
                // A failed channel query ends the payment at once with the server's message.
                onPayFailure(errorMsg);
            }
        });
    }

    /**
     * The order is recorded before the payment starts, so a payment cut short is checked on the
     * next init, and onActivityResult finds it as the last order.
     */
    public void invokeChannelPayment(Activity activity, final OrderInfo orderInfo) {
        // The pay channel and the start time in milliseconds are stored with the order id.
        SqlManager.getInstance().saveOrderInfo(orderInfo.getOrderId(), orderInfo.getPayChannel().getValue(),
                String.valueOf(System.currentTimeMillis()));
        PayStrategyContext.execute(activity, orderInfo, new PayStrategyCallback() {
            @Override
            public void onSuccess() {
                // Success goes through onPayFinish with 768, so every result takes the same path.
                onPayFinish(768, orderInfo, "支付成功");
            }

            @Override
            public void onFailure(int payState, String errorMsg) {
                onPayFinish(payState, orderInfo, errorMsg);
            }
        });
    }

    /**
     * 768 paid, 769 failed, 770 cancelled, 771 unknown: asked of the server, whose answer gives
     * 768 or 769. Other states are only logged.
     */
    public void onPayFinish(int status, final OrderInfo orderInfo, String msg) {
        Logger.log("PaymentManager#onPayFinish , status : " + status + " , msg : " + msg);
        switch (status) {
            case 768:
                dismissPayUi();
                ChannelManager.getInstance().onPaySuccess(orderInfo);
                break;
            case 769:
            case 770:
                onPayFailure(msg);
                break;
            case 771:
                // Both answers delete the stored order and re-enter onPayFinish with a final
                // state, so 771 never repeats. Any failure here, network errors included, counts
                // as 769.
                PaymentRepository.verifyPayResult(orderInfo.getOrderId(), new RepositoryCallback<String>() {
                    @Override
                    public void onSuccess(String orderId) {
                        SqlManager.getInstance().deleteOrderInfo(orderId);
                        onPayFinish(768, orderInfo, "支付成功");
                    }

                    @Override
                    public void onFailure(HttpCode code, String errorMsg) {
                        SqlManager.getInstance().deleteOrderInfo(orderInfo.getOrderId());
                        onPayFinish(769, orderInfo, "支付失败");
                    }
                });
                break;
            default:
                break;
        }
    }

    private void onPayFailure(String msg) {
        // The UI is closed before ChannelManager hears of the failure.
        dismissPayUi();
        ChannelManager.getInstance().onPayFailure(msg);
    }

    private void dismissPayUi() {
        UiManager.getInstance().dismissLoadingDialog();
        UiManager.getInstance().dismissChannelPayDialog();
    }

    private void verifyLocalStoredOrderIds() {
        List<String> storedOrderIds = SqlManager.getInstance().getLocalStoredOrderIds();
        // A null list means nothing is stored; an empty one simply loops zero times.
        if (storedOrderIds == null) {
            return;
        }
        for (String orderId : storedOrderIds) {
            // One request per stored order, all sent together; each removes only its own record.
            PaymentRepository.verifyPayResult(orderId, new RepositoryCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    // A confirmed order only has its record removed; ChannelManager is not told.
                    SqlManager.getInstance().deleteOrderInfo(orderId);
                }

                @Override
                public void onFailure(HttpCode code, String errorMsg) {
                    // A network failure keeps the record for the next start.
                    if (code != HttpCode.NETWORK_ERROR) {
                        SqlManager.getInstance().deleteOrderInfo(orderId);
                    }
                }
            });
        }
    }

    /**
     * The result belongs to the order saved last.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The last stored order id is looked up on every result and passed with it to the
        // strategies.
        PayStrategyContext.onActivityResult(SqlManager.getInstance().getLastOrderId(), requestCode, resultCode, data);
    }

    public void onDestroy() {
        // Forwarded as is; the activity's destroy must reach this call for the strategies to hear
        // of it.
        PayStrategyContext.onDestroy();
    }
}
