/*
 * setWechatInfo and setPresenter come first; initData relabels the alert's buttons, disables
 * copying and asks the presenter for the code under the shared loading dialog. The presenter
 * answers through onFetchBindingCodeSuccess, which fills the message and enables copying, or
 * through onFetchBindingCodeFailure, which shows the error instead. The refresh is posted from
 * dismiss, so it goes out however the dialog is closed.
 */
package com.obnofen.sdk.ui.redbag.pageprofile;

import android.app.Activity;

import com.obnofen.sdk.manager.UiManager;
import com.obnofen.sdk.ui.redbag.RedBagContract;
import com.zennerel.extension.common.events.HgEventBus;
import com.zennerel.extension.common.utils.CommonFunctionUtils;

/**
 * Shows the WeChat binding code (sdk.activity.getBindCode), the official account to send it to
 * and the binding rule. Closing it refreshes the profile, which then shows the bound WeChat.
 */
public class RedBagWechatBindingAlertDialog extends RedBagAlertDialog implements RedBagContract.RedBagWechatBindingView {
    private RedBagContract.Presenter mPresenter;
    private String wechatCustomerServiceAccount;
    private String wechatBindingRule;
    /**
     * Null until the fetch succeeds; confirm stays disabled until then, so onConfirm only copies a
     * received code.
     */
    private String bindingCode;

    public RedBagWechatBindingAlertDialog(Activity activity) {
        super(activity);
    }

    public void setWechatInfo(String wechatCustomerServiceAccount, String wechatBindingRule) {
        this.wechatCustomerServiceAccount = wechatCustomerServiceAccount;
        this.wechatBindingRule = wechatBindingRule;
    }

    @Override
    protected void initData() {
        titleTextView.setText("绑定微信");
        cancelTextView.setText("关闭");
        confirmTextView.setText("复制绑定码");
        confirmTextView.setEnabled(false);
        showLoading();
        mPresenter.fetchWechatBindingCode(this);
    }

    @Override
    public void onFetchBindingCodeSuccess(String bindingCode) {
        hideLoading();
        this.bindingCode = bindingCode;
        // The account and rule must be set by setWechatInfo before the code arrives, since
        // String.format prints a null argument as the word null.
        messageTextView.setText(String.format("绑定码：%s\n请关注微信公众号「%s」，发送绑定码完成绑定。\n%s",
                bindingCode, wechatCustomerServiceAccount, wechatBindingRule));
        confirmTextView.setEnabled(true);
    }

    @Override
    public void onFetchBindingCodeFailure(String message) {
        hideLoading();
        // On failure, confirm stays disabled and the error text replaces the message, so nothing
        // can be copied.
        messageTextView.setText(message);
    }

    @Override
    protected void onConfirm() {
        // onConfirm does not call dismiss, so the instructions stay readable after copying.
        CommonFunctionUtils.copyText(mActivity, bindingCode);
        showToast("复制成功");
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // super.dismiss runs first; the event is delivered later on the main thread, only to
        // observers whose dialog still shows.
        HgEventBus.get().with("fetchRedBagProfileInfo", Void.class).post(null);
    }

    @Override
    public void setPresenter(RedBagContract.Presenter presenter) {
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
}
