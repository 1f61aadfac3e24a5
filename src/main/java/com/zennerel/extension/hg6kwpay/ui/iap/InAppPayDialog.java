/*
 * Shows an in-app payment dialog for one order and lets the user pick a pay channel before paying.
 * initData fills in the account, product and price from the order, then builds one radio button
 * per channel, each tagged with its PayChannel. Confirm stores the checked channel on the order,
 * shows loading and hands the order to the presenter. Close reports a cancel to PaymentManager
 * instead. The presenter answers through onPaySuccess or onPayFailure, and dismiss hides loading
 * and detaches the presenter.
 */
package com.zennerel.extension.hg6kwpay.ui.iap;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zennerel.extension.common.models.DialogType;
import com.zennerel.extension.common.ui.base.dialog.BaseDialog;
import com.zennerel.extension.common.utils.DimensionsUtils;
import com.zennerel.extension.common.utils.Logger;
import com.zennerel.extension.common.utils.ResourceHelper;
import com.zennerel.extension.hg6kwpay.manager.PaymentManager;
import com.zennerel.extension.hg6kwpay.manager.UiManager;
import com.zennerel.extension.payment.models.OrderInfo;
import com.zennerel.extension.payment.models.PayChannel;

import java.util.List;

/**
 * InAppPayDialog 内购支付弹框
 */
public class InAppPayDialog extends BaseDialog implements InAppPayContract.View {

    private InAppPayContract.Presenter mPresenter;

    private View backView;
    private View closeView;

    private TextView payAccountTextView;
    private TextView productNameTextView;
    private TextView priceTextView;
    private RadioGroup payChannelsRadioGroup;
    private TextView payConfirmTextView;

    private OrderInfo orderInfo;

    /**
     * Set by a radio button's checked listener from that button's tag; stays null until some
     * button is checked.
     */
    private PayChannel mSelectedPayChannel;

    public InAppPayDialog(Activity activity) {
        super(activity, DialogType.IN_APP_PAYMENT);
        // Creating the presenter also sets mPresenter, because the presenter's constructor calls
        // setPresenter(this) on this view.
        mPresenter = new InAppPayPresenter(this);
    }

    /**
     * Must be called before initData runs, since initData and onClick read orderInfo without a
     * null check.
     */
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

        payAccountTextView = findViewById(loadId("tv_pay_account"));
        productNameTextView = findViewById(loadId("tv_product_name"));
        priceTextView = findViewById(loadId("tv_price"));
        payChannelsRadioGroup = findViewById(loadId("radio_group_pay_channels"));
        payConfirmTextView = findViewById(loadId("tv_pay_confirm"));
    }

    @Override
    protected void initData() {
        // 无返回键
        backView.setVisibility(View.GONE);

        closeView.setOnClickListener(this);
        payConfirmTextView.setOnClickListener(this);

        // 支付信息
        payAccountTextView.setText(orderInfo.getUserName());
        productNameTextView.setText(orderInfo.getProductName());
        // The template string resource is used as a String.format pattern, with the price as its
        // single argument.
        priceTextView.setText(String.format(getString("hg6kw_template_price"), orderInfo.getPrice()));

        // 支付渠道
        initPayChannelsRadioGroup();
    }

    /**
     * 渲染支付渠道
     */
    private void initPayChannelsRadioGroup() {
        // Each channel becomes one RadioButton added to the group in list order, so list index i
        // maps to group child i.
        List<PayChannel> payChannelList = orderInfo.getPayChannelList();
        for (int i = 0, size = payChannelList.size(); i < size; i++) {
            PayChannel channel = payChannelList.get(i);

            RadioButton payChannelRadioButton = new RadioButton(mActivity);
            payChannelRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // The tag set below holds the channel, so the listener needs no reference
                        // to the loop variable.
                        mSelectedPayChannel = (PayChannel) buttonView.getTag();
                        Logger.log("selected payChannel = " + mSelectedPayChannel);
                    }
                }
            });

            //取得图片
            Drawable channelIconDrawable = getPayChannelDrawable(channel);
            // setCompoundDrawables draws each drawable within its bounds, so both images are sized
            // to a 20dp square first; a null icon just leaves the left side empty.
            if (channelIconDrawable != null) {
                //必须设置图片大小，否则不显示
                channelIconDrawable.setBounds(0, 0, DimensionsUtils.dp2px(20), DimensionsUtils.dp2px(20));
            }
            //取得图片
            Drawable checkedStateDrawable = mActivity.getResources().getDrawable(loadDrawable("hg6kw_selector_pay_channel"));
            if (checkedStateDrawable != null) {
                //必须设置图片大小，否则不显示
                checkedStateDrawable.setBounds(0, 0, DimensionsUtils.dp2px(20), DimensionsUtils.dp2px(20));
            }
            //放在按钮上
            payChannelRadioButton.setCompoundDrawables(channelIconDrawable, null, checkedStateDrawable, null);
            // 间距
            payChannelRadioButton.setCompoundDrawablePadding(DimensionsUtils.dp2px(10));
            // Removing the default radio circle leaves the right-hand selector drawable as the
            // only checked-state indicator.
            payChannelRadioButton.setButtonDrawable(null);
            payChannelRadioButton.setBackgroundColor(Color.TRANSPARENT);
            payChannelRadioButton.setTag(channel);
            payChannelRadioButton.setTextColor(ResourceHelper.getColor(mActivity, "hg6kw_normal_text"));
            payChannelRadioButton.setText(channel.getName());

            // Each row spans the group's width, is 50dp tall and has 10dp margins on both sides.
            RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.MATCH_PARENT, DimensionsUtils.dp2px(50));
            lp.leftMargin = DimensionsUtils.dp2px(10);
            lp.rightMargin = DimensionsUtils.dp2px(10);
            payChannelsRadioGroup.addView(payChannelRadioButton, lp);
        }
        // Checking the first child fires its listener, so the first channel is selected by default
        // and confirm works without a tap.
        RadioButton defaultRadioButton = (RadioButton) payChannelsRadioGroup.getChildAt(0);
        defaultRadioButton.setChecked(true);
    }

    /**
     * 取得支付渠道迷你图标
     *
     * @param payChannel 支付渠道
     * @return 渠道图标，找不到资源时为null
     */
    private Drawable getPayChannelDrawable(PayChannel payChannel) {
        Drawable payChannelDrawable;

        //定义图片
        String drawableName;
        // 支付渠道名称
        switch (payChannel.getName()) {
            // Only these two channel names map to an icon resource; any other name takes the
            // default branch and gets no named resource.
            case "微信支付":
                drawableName = "hg6kw_pic_wechat_pay";
                break;
            case "支付宝":
                drawableName = "hg6kw_pic_alipay";
                break;
            default:
                drawableName = "";
                break;
        }
        Logger.log("pay ===> resName" + drawableName);

        // loadDrawable returns -1 when no resource is found, and the method then returns null, so
        // the caller leaves the button without a left icon.
        if (loadDrawable(drawableName) == -1) {
            payChannelDrawable = null;
        } else {
            payChannelDrawable = mActivity.getResources().getDrawable(loadDrawable(drawableName));
        }
        return payChannelDrawable;
    }

    @Override
    public void onClick(View view) {
        // Closing counts as a cancel: the dialog is dismissed and PaymentManager is told the order
        // finished, with code 770 and a cancel message.
        if (view == closeView) {
            UiManager.getInstance().dismissInAppDialog();
            PaymentManager.getInstance().onPayFinish(770, orderInfo, "取消支付");
        } else if (view == payConfirmTextView) {
            // Stops a confirm made before any channel is checked; shows a toast and leaves the
            // dialog open.
            if (mSelectedPayChannel == null) {
                showToast("请选择支付方式");
                return;
            }
            // The channel is written onto the order before pay, so the presenter and
            // PaymentManager read the user's choice from the same OrderInfo.
            showLoading();
            orderInfo.setPayChannel(mSelectedPayChannel);
            mPresenter.pay(mActivity, orderInfo);
        }
    }

    @Override
    public void onPaySuccess() {
        // Unlike onPayFailure, this shows no message and does not hide loading itself; the loading
        // dialog is hidden when dismiss runs on this dialog.
        UiManager.getInstance().dismissInAppDialog();
    }

    @Override
    public void onPayFailure(String message) {
        // Shows the toast first, then hides the loading dialog before the payment dialog is
        // dismissed.
        showToast(message);
        hideLoading();
        UiManager.getInstance().dismissInAppDialog();
    }

    @Override
    public void setPresenter(InAppPayContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showLoading() {
        UiManager.getInstance().showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        UiManager.getInstance().dismissLoadingDialog();
    }

    @Override
    public void dismiss() {
        // After the dialog closes, loading is hidden and the presenter drops its view reference,
        // so the presenter holds no reference to this dialog afterwards.
        super.dismiss();
        hideLoading();
        mPresenter.onDetached();
    }

}
