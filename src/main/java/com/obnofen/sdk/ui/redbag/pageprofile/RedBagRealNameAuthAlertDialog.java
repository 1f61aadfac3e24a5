/*
 * Subclass of RedBagAlertDialog that fills in the title and message and, on confirm, stores a true
 * flag in the Base6kw preferences and closes. The invoke source set beforehand decides which flag
 * is written.
 */
package com.obnofen.sdk.ui.redbag.pageprofile;

import android.app.Activity;

import com.obnofen.sdk.manager.HgAccountManager;
import com.obnofen.sdk.models.ui.InvokeSource;
import com.zennerel.extension.common.utils.SharedPreferencesUtils;

/**
 * Asks the real-named user to confirm that the red bag's cash-out (or its WeChat binding) goes to
 * the real-named person. Confirm records it for this user (the key ProfilePageLayout reads).
 */
public class RedBagRealNameAuthAlertDialog extends RedBagAlertDialog {
    private InvokeSource invokeSource;

    public RedBagRealNameAuthAlertDialog(Activity activity) {
        super(activity);
    }

    public void setInvokeSource(InvokeSource invokeSource) {
        this.invokeSource = invokeSource;
    }

    @Override
    protected void initData() {
        titleTextView.setText("实名信息确认");
        messageTextView.setText("红包提现与微信绑定只能由实名认证的本人进行，请确认当前实名信息为您本人。");
    }

    @Override
    protected void onConfirm() {
        // Only RedBagProfileBindingWechat picks the binding key; any other source, null included,
        // picks the exchange key.
        String key = invokeSource == InvokeSource.RedBagProfileBindingWechat
                ? "rb_wechat_binding_real_name_confirmed" : "rb_exchange_real_name_confirmed";
        // The user name is appended so each account has its own flag: for the user name abc the
        // key becomes rb_exchange_real_name_confirmedabc.
        SharedPreferencesUtils.saveCacheData(mActivity, "Base6kw",
                key + HgAccountManager.getInstance().getUserAccount().getUserName(), true);
        dismiss();
    }
}
