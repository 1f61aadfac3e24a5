/*
 * Dialog that shows account-cancellation text built from the SDK name in the channel config, plus
 * contact rows for the WeChat and QQ customer service accounts taken from the same config. A row
 * is hidden when its account is empty. Each visible row has a red, underlined label that shows a
 * toast and copies that account to the clipboard. The close icon and the confirm button both
 * dismiss the dialog through UiManager. initData expects the views bound in initView to exist.
 */
package com.obnofen.sdk.ui.redbag.pageprofile;

import android.app.Activity;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnofen.sdk.manager.ChannelManager;
import com.obnofen.sdk.manager.UiManager;
import com.obnofen.sdk.models.SdkConfigInfo;
import com.zennerel.extension.common.models.DialogType;
import com.zennerel.extension.common.ui.base.dialog.BaseDialog;
import com.zennerel.extension.common.utils.CommonFunctionUtils;

public class RedBagAccountCancellationAlertDialog extends BaseDialog {
    private TextView titleTextView;
    private ImageView closeImageView;
    private TextView contentTextView;
    private TextView confirmTextView;

    /**
     * Both accounts are read from the config in initData and reused by onClick as the text to
     * copy.
     */
    private String wechatCustomerServiceAccount;
    private String qqCustomerServiceAccount;

    private View wechatCustomerServiceContainer;
    private TextView wechatCustomerServiceTextView;
    private TextView copyWechatCustomerServiceTextView;
    private View qqCustomerServiceContainer;
    private TextView qqCustomerServiceTextView;
    private TextView copyQQCustomerServiceTextView;

    /**
     * Draws its span in the hg6kw_red color with an underline. The single instance is attached
     * once to a label that both copy views display.
     */
    private CharacterStyle underLineStyle = new CharacterStyle() {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getColor("hg6kw_red"));
            ds.setUnderlineText(true);
        }
    };

    public RedBagAccountCancellationAlertDialog(Activity activity) {
        super(activity, DialogType.Normal);
    }

    @Override
    protected int initLayoutId() {
        return loadLayout("hg6kw_dialog_red_bag_account_cancellation_alert");
    }

    @Override
    protected void initView() {
        titleTextView = findViewById(loadId("tv_title"));
        closeImageView = findViewById(loadId("iv_close"));
        contentTextView = findViewById(loadId("tv_content"));

        wechatCustomerServiceContainer = findViewById(loadId("container_customer_service_wechat"));
        wechatCustomerServiceTextView = findViewById(loadId("tv_custom_service_wechat"));
        copyWechatCustomerServiceTextView = findViewById(loadId("tv_copy_wechat"));
        qqCustomerServiceContainer = findViewById(loadId("container_customer_service_qq"));
        qqCustomerServiceTextView = findViewById(loadId("tv_custom_service_qq"));
        copyQQCustomerServiceTextView = findViewById(loadId("tv_copy_qq"));

        confirmTextView = findViewById(loadId("tv_confirm"));

        copyQQCustomerServiceTextView.setOnClickListener(this);
        copyWechatCustomerServiceTextView.setOnClickListener(this);
        confirmTextView.setOnClickListener(this);
        closeImageView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        titleTextView.setText(getString("hg6kw_account_cancellation"));

        SdkConfigInfo configInfo = ChannelManager.getInstance().getConfigInfo();
        wechatCustomerServiceAccount = configInfo.getCustomerServiceWeChatAccount();
        qqCustomerServiceAccount = configInfo.getCustomerServiceQQAccount();

        // An empty account hides the whole row, copy label included, so a copy tap can only happen
        // for an account that is present.
        if (TextUtils.isEmpty(wechatCustomerServiceAccount)) {
            wechatCustomerServiceContainer.setVisibility(GONE);
        } else {
            wechatCustomerServiceContainer.setVisibility(VISIBLE);
            SpannableString spannableString = new SpannableString(String.format(
                    getString("hg6kw_template_customer_service_wechat"), wechatCustomerServiceAccount));
            wechatCustomerServiceTextView.setText(spannableString);
        }

        if (TextUtils.isEmpty(qqCustomerServiceAccount)) {
            qqCustomerServiceContainer.setVisibility(GONE);
        } else {
            qqCustomerServiceContainer.setVisibility(VISIBLE);
            SpannableString spannableString = new SpannableString(String.format(
                    getString("hg6kw_template_customer_service_qq"), qqCustomerServiceAccount));
            qqCustomerServiceTextView.setText(spannableString);
        }

        String sdkName = configInfo.getSdkName();
        // The SDK name is passed twice because the template takes two placeholders.
        contentTextView.setText(String.format(getString("hg6kw_template_red_bag_account_cancellation"), sdkName, sdkName));
        // 设置下划线效果
        SpannableString copyStyle = new SpannableString("复制号码");
        // The span covers the whole label. The same spannable object is then set on both copy
        // views.
        copyStyle.setSpan(underLineStyle, 0, copyStyle.length(), 0);
        copyWechatCustomerServiceTextView.setText(copyStyle);
        copyQQCustomerServiceTextView.setText(copyStyle);
    }

    @Override
    public void onClick(View v) {
        // Close and confirm behave the same way: the dismissal goes through UiManager rather than
        // through this dialog directly.
        if (v == closeImageView || v == confirmTextView) {
            UiManager.getInstance().dismissRedBagAccountCancellationAlertDialog();
        } else if (v == copyWechatCustomerServiceTextView) {
            // The toast shows first, and then the stored account is copied to the clipboard.
            showToast(getString("hg6kw_toast_jump_to_wechat"));
            CommonFunctionUtils.copyText(mActivity, wechatCustomerServiceAccount);
        } else if (v == copyQQCustomerServiceTextView) {
            showToast(getString("hg6kw_toast_jump_to_qq"));
            CommonFunctionUtils.copyText(mActivity, qqCustomerServiceAccount);
        }
    }

}
