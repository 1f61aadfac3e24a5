/*
 * Loads one of two pages in a web dialog, chosen by customerServiceType, and ties the loading
 * dialog to page start and finish. customerServiceType must be set before initData runs, since any
 * value other than the real-name one, null included, loads the customer-service URL.
 */
package com.obnofen.sdk.ui.redbag.pageprofile;

import android.app.Activity;
import android.view.View;

import com.obnofen.sdk.manager.ChannelManager;
import com.obnofen.sdk.manager.HgAccountManager;
import com.obnofen.sdk.manager.UiManager;
import com.obnofen.sdk.models.ui.CustomerServiceType;
import com.zennerel.extension.common.ui.base.BaseWebViewDialog;

/**
 * The red bag's customer-service page, or the user's real-name information page; each URL is one
 * key of domain_config.properties, with the user name as its query.
 */
public class RedBagCustomerServiceWebDialog extends BaseWebViewDialog {
    private CustomerServiceType customerServiceType;

    public RedBagCustomerServiceWebDialog(Activity activity) {
        super(activity);
    }

    public void setCustomerServiceType(CustomerServiceType customerServiceType) {
        this.customerServiceType = customerServiceType;
    }

    @Override
    protected void initData() {
        super.initData();
        String key = customerServiceType == CustomerServiceType.RED_BAG_REAL_NAME_AUTH_INFO
                ? "redBagRealNameAuthInfoUrl" : "redBagCustomerServiceUrl";
        // Builds the configured base followed by "?username=" and the name, so base B and user abc
        // give B?username=abc; getUserAccount must return an account here.
        loadUrl(ChannelManager.getInstance().getDomainConfig(key) + "?username="
                + HgAccountManager.getInstance().getUserAccount().getUserName());
    }

    @Override
    protected void onPageStarted() {
        UiManager.getInstance().showLoadingDialog(mActivity);
    }

    @Override
    protected void onPageFinished() {
        UiManager.getInstance().dismissLoadingDialog();
    }

    @Override
    protected void onPageExit() {
        // Exit clears the loading dialog before closing, so it is not left showing while a page
        // was still loading.
        UiManager.getInstance().dismissLoadingDialog();
        dismiss();
    }

    @Override
    protected BaseJSBridge getJSBridge() {
        return new BaseJSBridge("customer_service_bridge");
    }

    @Override
    protected void initWidget() {
        initBackButton();
        initTitleTextView();
        initCloseButton();
        // The back arrow is created but made invisible, keeping its space in the title bar so
        // close remains the way out.
        mBackImageView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected int getTitleBarLayoutId() {
        return loadLayout("hg6kw_layout_common_dialog_title_bar");
    }

    @Override
    protected int getTitleBarPosition() {
        return 1;
    }

    @Override
    public void onClick(View view) {
        // The base class handles the click first; close then also runs onPageExit to hide loading
        // and dismiss.
        super.onClick(view);
        if (view == mCloseImageView) {
            onPageExit();
        }
    }
}
