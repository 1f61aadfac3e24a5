/*
 * Builds the pay sheet from one OrderInfo, which must be set through setOrderInfo before the view
 * is created, since initView reads it at once. initData adds a radio button per PayChannel, tags
 * each with its channel and checks the first. On confirm, the checked button's channel is written
 * into the order, the server order is fetched, and success hands the returned order to
 * PaymentManager to start the channel payment; close and a failed fetch both end the payment
 * through onPayFinish with a code and a message.
 */
package com.obnofen.sdk.ui.pay;

import android.app.Activity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obnofen.sdk.interfaces.callback.RepositoryCallback;
import com.obnofen.sdk.manager.PaymentManager;
import com.obnofen.sdk.manager.UiManager;
import com.obnofen.sdk.repository.PaymentRepository;
import com.zennerel.extension.common.models.DialogType;
import com.zennerel.extension.common.ui.base.dialog.BaseDialog;
import com.zennerel.extension.net.models.HttpCode;
import com.zennerel.extension.payment.models.OrderInfo;
import com.zennerel.extension.payment.models.PayChannel;

/**
 * The channel SDK's pay sheet (on the pay SDK's layout): account, product, price and one button
 * per offered channel, the first chosen. Confirm asks the server for the order of the chosen
 * channel (sdk.pay.getAppOrder) and starts the payment; close cancels (770).
 */
public class ChannelPayDialog extends BaseDialog {
    /**
     * Shared by every step: read for the labels and channels, then given the chosen channel before
     * the server request.
     */
    private OrderInfo orderInfo;

    private View backView;
    private View closeView;
    private RadioGroup payChannelsRadioGroup;
    private TextView payConfirmTextView;

    public ChannelPayDialog(Activity activity) {
        super(activity, DialogType.IN_APP_PAYMENT);
    }

    public void setOrderInfo(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    @Override
    protected int initLayoutId() {
        return loadLayout("hg6kw_dialog_in_app_pay");
    }

    @Override
    protected void initView() {
        backView = findViewById(loadId("iv_back"));
        closeView = findViewById(loadId("iv_close"));
        payChannelsRadioGroup = findViewById(loadId("radio_group_pay_channels"));
        payConfirmTextView = findViewById(loadId("tv_pay_confirm"));
        ((TextView) findViewById(loadId("tv_pay_account"))).setText(orderInfo.getUserName());
        ((TextView) findViewById(loadId("tv_product_name"))).setText(orderInfo.getProductName());
        ((TextView) findViewById(loadId("tv_price"))).setText(String.format(getString("hg6kw_template_price"),
                orderInfo.getPrice()));
    }

    @Override
    protected void initData() {
        // The back button is hidden, leaving close as the way to cancel.
        backView.setVisibility(GONE);
        closeView.setOnClickListener(this);
        payConfirmTextView.setOnClickListener(this);
        for (PayChannel channel : orderInfo.getPayChannelList()) {
            RadioButton button = new RadioButton(mActivity);
            button.setText(channel.getName());
            // The tag carries the PayChannel, so confirm can recover it from whichever button is
            // checked without keeping a separate list.
            button.setTag(channel);
            payChannelsRadioGroup.addView(button);
        }
        // Checking the first button means confirm normally has a choice; with no channels the
        // group stays empty and confirm shows a toast instead.
        if (payChannelsRadioGroup.getChildCount() > 0) {
            ((RadioButton) payChannelsRadioGroup.getChildAt(0)).setChecked(true);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == closeView) {
            PaymentManager.getInstance().onPayFinish(770, orderInfo, "取消支付");
        } else if (view == payConfirmTextView) {
            // getCheckedRadioButtonId gives -1 when nothing is checked and findViewById(-1) finds
            // no view, so checked is null in that case.
            View checked = payChannelsRadioGroup.findViewById(payChannelsRadioGroup.getCheckedRadioButtonId());
            if (checked == null) {
                showToast("请选择支付方式");
                return;
            }
            orderInfo.setPayChannel((PayChannel) checked.getTag());
            UiManager.getInstance().showLoadingDialog();
            PaymentRepository.getServerOrderInfo(orderInfo, new RepositoryCallback<OrderInfo>() {
                @Override
                public void onSuccess(OrderInfo data) {
                    PaymentManager.getInstance().invokeChannelPayment(mActivity, data);
                }

                @Override
                public void onFailure(HttpCode code, String msg) {
                    // A failed order request ends the payment with 769 and the server's message.
                    PaymentManager.getInstance().onPayFinish(769, orderInfo, msg);
                }
            });
        }
    }
}
