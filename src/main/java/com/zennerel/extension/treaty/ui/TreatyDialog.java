/*
 * Shows a full-screen dialog that loads one agreement page into a wrapped web view, with the page
 * picked from the TreatyType and the channel id read through TreatyConfigs. initView must run
 * before initData, because initData hands the built URL to the TreatyWebView that initView
 * creates. Every document URL gets the same query of showBack, buoy, short_name and company, and
 * the union page also gets appid. The host activity forwards its resume, pause, destroy and result
 * callbacks through the public onActivity methods, and the close image clears the web cache before
 * dismissing.
 */
package com.zennerel.extension.treaty.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.zennerel.extension.common.models.DialogType;
import com.zennerel.extension.common.ui.base.dialog.BaseDialog;
import com.zennerel.extension.treaty.manager.TreatyConfigs;
import com.zennerel.extension.treaty.models.TreatyType;
import com.zennerel.extension.treaty.utils.Logger;

public class TreatyDialog extends BaseDialog {

    private ImageView closeImg;
    private TreatyWebView mWebView;
    /**
     * Used only in the union URL, where it is inserted without encoding, unlike the name and
     * company.
     */
    private final String appId;
    private final TreatyType type;

    public TreatyDialog(Activity activity, TreatyType type) {
        // With the empty appId, the union URL ends in "appid=&type=xieyiPlat".
        this(activity, "", type);
    }

    public TreatyDialog(Activity activity, String appId, TreatyType type) {
        super(activity, DialogType.FullScreen);
        this.appId = appId;
        this.type = type;
    }

    @Override
    protected int initLayoutId() {
        // The layout is resolved by its resource name rather than through an R constant.
        return loadLayout("treaty_dialog");
    }

    @Override
    protected void initView() {
        // A failed lookup is printed and swallowed, which can leave mWebView null; initData then
        // fails inside its own catch, and the lifecycle methods skip the null view.
        try {
            closeImg = rootView.findViewById(loadId("treaty_close_img"));
            WebView webView = rootView.findViewById(loadId("treaty_web"));
            mWebView = new TreatyWebView(mActivity,webView);
            // The dialog itself listens, so onClick must filter by view id.
            closeImg.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        try {
            // Passed to show unchanged when type matches none of the cases; a null type throws in
            // the switch, which the catch absorbs, so nothing is shown.
            String url = "blank";
            // Both go into the query encoded, so names with "&", "#" or spaces arrive whole.
            String shortName = Uri.encode(TreatyConfigs.getSdkName(mActivity));
            String company = Uri.encode(TreatyConfigs.getCompany(mActivity));
            switch (type) {
                case UNION_TREATY:
                    TreatyConfigs.getChannelId(mActivity);
                    // Positional specifiers fill showBack with "0" and buoy stays 1; for shortName
                    // "Abc", company "X%20Co" and appId "7" the query reads
                    // "?showBack=0&buoy=1&short_name=Abc&company=X%20Co&appid=7&type=xieyiPlat".
                    url = "https://sdk.portal.example/sdk_turn_url.php"
                            + String.format("?showBack=%1$s&buoy=1&short_name=%2$s&company=%3$s&appid=%4$s&type=xieyiPlat", "0", shortName, company, appId);
                    break;
                case USER_TREATY:
                   String userTreatyUrl = "https://docs.portal.example/xieyi/33347.html";
                    int userTreatyChannelId = TreatyConfigs.getChannelId(mActivity);
                    // Channel 19 keeps the same page as the default, 26 moves to the partner host,
                    // and any other id, such as 3, falls through with the default page.
                    switch (userTreatyChannelId){
                        case 19:
                            userTreatyUrl = "https://docs.portal.example/xieyi/33347.html";
                            break;
                        case 26:
                            userTreatyUrl = "https://docs.partner.example/xieyi/90696.html";
                            break;
                    }

                      // Same query as the union page but without appid and type.
                      url = userTreatyUrl + String.format("?showBack=%1$s&buoy=1&short_name=%2$s&company=%3$s",
                            "0", shortName, company);
                    break;
                case USER_PRIVACY:
                    String userPrivacyUrl = "https://docs.portal.example/xieyi/88931.html";
                    int userPrivacyChannelId = TreatyConfigs.getChannelId(mActivity);
                    // Same channel rule as the user agreement: only 26 changes the page.
                    switch (userPrivacyChannelId){
                        case 19:
                            userPrivacyUrl = "https://docs.portal.example/xieyi/88931.html";
                            break;
                        case 26:
                            userPrivacyUrl = "https://docs.partner.example/xieyi/96541.html";
                            break;
                    }
                    url = userPrivacyUrl + String.format("?showBack=%1$s&buoy=1&short_name=%2$s&company=%3$s",
                            "0", shortName, company);
                    break;
                case VIRTUAL_CURRENCY:
                    String virtualCurrencyUrl = "https://docs.portal.example/xieyi/55995.html";
                    int virtualCurrencyChannelId = TreatyConfigs.getChannelId(mActivity);
                    // Only channel 26 replaces the default page.
                    switch (virtualCurrencyChannelId){
                        case 19:
                            virtualCurrencyUrl = "https://docs.portal.example/xieyi/55995.html";
                            break;
                        case 26:
                            virtualCurrencyUrl = "https://docs.partner.example/xieyi/90694.html";
                            break;
                    }
                    url = virtualCurrencyUrl + String.format("?showBack=%1$s&buoy=1&short_name=%2$s&company=%3$s",
                            "0", shortName, company);
                    break;

                case DATA_SHARING:
                    String dataSharingUrl = "https://docs.portal.example/xieyi/97677.html";
                    int dataSharingChannelId = TreatyConfigs.getChannelId(mActivity);
                    // Only channel 26 replaces the default page; 19 and any other id keep it.
                    switch (dataSharingChannelId){
                        case 19:
                            dataSharingUrl = "https://docs.portal.example/xieyi/97677.html";
                            break;
                        case 26:
                            dataSharingUrl = "https://docs.partner.example/xieyi/97731.html";
                            break;
                    }
                    url = dataSharingUrl + String.format("?showBack=%1$s&buoy=1&short_name=%2$s&company=%3$s",
                            "0", shortName, company);
                    break;

                case USER_INFO_MANIFEST:
                    String userInfoManifestUrl = "https://docs.portal.example/xieyi/97676.html";
                    int userInfoManifestChannelId = TreatyConfigs.getChannelId(mActivity);
                    // Only channel 26 replaces the default page; 19 and any other id keep it.
                    switch (userInfoManifestChannelId){
                        case 19:
                            userInfoManifestUrl = "https://docs.portal.example/xieyi/97676.html";
                            break;
                        case 26:
                            userInfoManifestUrl = "https://docs.partner.example/xieyi/97730.html";
                            break;
                    }
                    url = userInfoManifestUrl + String.format("?showBack=%1$s&buoy=1&short_name=%2$s&company=%3$s",
                            "0", shortName, company);
                    break;
            }
            // Reached only after one of the cases set the URL or the "blank" default remained.
            mWebView.show(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // The null check covers an initView that failed before closeImg was assigned.
        if (closeImg != null && v.getId() == closeImg.getId()) {
            // The cache is cleared while the view still exists, before dismiss tears the dialog
            // down.
            mWebView.clearWebCache();
            dismiss();
        }
    }

    public void onActivityResume() {
        Logger.log("Treaty --> onActivityResume");
        try {
            // Each forwarding method checks for null because initView may have failed, leaving no
            // web view to drive.
            if (mWebView != null) mWebView.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onActivityPause() {
        Logger.log("Treaty --> onActivityPause");
        try {
            // Exceptions from the wrapper are printed and dropped, so a pause failure never
            // reaches the host activity.
            if (mWebView != null) mWebView.onPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onActivityDestroy() {
        Logger.log("Treaty --> onActivityDestroy");
        try {
            if (mWebView != null) mWebView.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // String concatenation prints a null Intent as "null" rather than throwing.
        Logger.log("Treaty --> onActivityResult , " + requestCode + " , " + resultCode + " , " + data);
        try {
            // The result is handed to the wrapper unfiltered, so the wrapper must recognise its
            // own request codes.
            if (mWebView != null) mWebView.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
