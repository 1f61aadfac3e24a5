/*
 * Shows one of four agreement pages in a web-view dialog, chosen by treatyType, while a shared
 * loading dialog covers page loads. initData calls loadTreatyContent, which maps the type to a
 * domain-config key and wraps that URL with the SDK name and company through TREATY_URL_TEMPLATE.
 * Exits go through UiManager.dismissTreatyDialog. The type must be set before initData runs; if it
 * is left at 0, no branch matches and no page loads.
 */
package com.obnofen.sdk.ui.treaty;

import android.app.Activity;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.obnofen.sdk.manager.ChannelManager;
import com.obnofen.sdk.manager.UiManager;
import com.obnofen.sdk.models.Constants;
import com.zennerel.extension.common.ui.base.BaseWebViewDialog;

public class TreatyDialog extends BaseWebViewDialog {

    /**
     * No branch in loadTreatyContent handles 0, which is also the default of treatyType, so this
     * value loads nothing.
     */
    @Deprecated
    public static final int UNION_TREATY = 0;
    public static final int USER_TREATY = 1;
    public static final int USER_PRIVACY = 2;
    public static final int USER_INFO_MANIFEST = 3;
    public static final int DATA_SHARING = 4;

    int treatyType;

    public void setTreatyType(int treatyType) {
        this.treatyType = treatyType;
    }

    public TreatyDialog(Activity activity) {
        super(activity);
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
        UiManager.getInstance().dismissTreatyDialog();
    }

    /**
     * Each call returns a new bridge registered under the name "treaty_bridge".
     */
    @Override
    protected BaseJSBridge getJSBridge() {
        return new TreatyJSBridge("treaty_bridge");
    }

    @Override
    protected void initWidget() {
        initBackButton();
        initTitleTextView();
        initCloseButton();
        // INVISIBLE hides the back arrow but keeps its space in the title bar.
        mBackImageView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected int getTitleBarLayoutId() {
        return loadLayout("hg6kw_layout_common_dialog_title_bar");
    }

    @Override
    protected void initData() {
        super.initData();
        loadTreatyContent();
    }

    /**
     * A type outside 1 to 4 falls through every branch and leaves the web view empty.
     */
    private void loadTreatyContent() {
        if (treatyType == USER_TREATY) {
            loadUserTreaty();
        } else if (treatyType == USER_PRIVACY) {
            loadUserPrivacy();
        } else if (treatyType == USER_INFO_MANIFEST) {
            loadUserInfoManifestTreaty();
        } else if (treatyType == DATA_SHARING) {
            loadDataSharingTreaty();
        }
    }

    private void loadUserTreaty() {
        loadUrl(generateUrlWithParams(ChannelManager.getInstance().getDomainConfig("userTreatyUrl")));
    }

    private void loadUserPrivacy() {
        loadUrl(generateUrlWithParams(ChannelManager.getInstance().getDomainConfig("userPrivacyUrl")));
    }

    private void loadUserInfoManifestTreaty() {
        loadUrl(generateUrlWithParams(ChannelManager.getInstance().getDomainConfig("userInfoManifestUrl")));
    }

    private void loadDataSharingTreaty() {
        loadUrl(generateUrlWithParams(ChannelManager.getInstance().getDomainConfig("dataSharingUrl")));
    }

    /**
     * The template's placeholders are filled in this order: the config URL, a fixed "0", the SDK
     * name, then the company.
     */
    private String generateUrlWithParams(String url) {
        String sdkName = ChannelManager.getInstance().getConfigInfo().getSdkName();
        String company = ChannelManager.getInstance().getConfigInfo().getCompany();
        return String.format(Constants.TREATY_URL_TEMPLATE, url, "0", sdkName, company);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The close icon goes through onPageExit, so it dismisses the dialog the same way as any
        // other exit.
        if (view == mCloseImageView) {
            this.onPageExit();
        }
    }

    private static class TreatyJSBridge extends BaseJSBridge {

        public TreatyJSBridge(String name) {
            super(name);
        }

        @JavascriptInterface
        public void kkk() {}
    }

    @Override
    protected int getTitleBarPosition() {
        return 1;
    }
}
