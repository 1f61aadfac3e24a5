/*
 * Opens an order's pay URL in a web view, hands the app link the page produces to the system so a
 * payment app can take over, and then closes itself. initData installs a WebViewClient and loads
 * the URL in one of three ways, chosen by channel and OS release. Every client callback reads
 * orderInfo, so setOrderInfo must be called before initData runs.
 */
package com.zennerel.extension.payment.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zennerel.extension.common.ui.base.BaseWebViewDialog;
import com.zennerel.extension.payment.models.OrderInfo;
import com.zennerel.extension.payment.models.PayChannel;
import com.zennerel.extension.payment.utils.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 通知App拉取第三方支付，其中包括微信和支付宝
 */
public class AppPayLauncherWebDialog extends BaseWebViewDialog {

    /**
     * Read without a null check by initData and by every client callback.
     */
    private OrderInfo orderInfo;

    public AppPayLauncherWebDialog(Activity activity) {
        super(activity);
    }

    public void setOrderInfo(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    @Override
    protected BaseJSBridge getJSBridge() {
        return new AppPayLauncherBridge("app_launcher");
    }

    @Override
    protected void initData() {
        super.initData();

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Other schemes are opened with ACTION_VIEW, using request code 771 for
                // IPayNowAlipayH5 and 770 for WeChat channels. For any other channel the link is
                // dropped: true is still returned, so the WebView never loads it.
                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    //不以http或者https开头的链接，交给系统跳转对应的app
                    if (TextUtils.equals(orderInfo.getPayChannel().getValue(), PayChannel.IPayNowAlipayH5.getValue())) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        mActivity.startActivityForResult(intent, 771);
                        onPageExit();
                    } else if (orderInfo.getPayChannel().isWechatChannel()) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        mActivity.startActivityForResult(intent, 770);
                        onPageExit();
                    }
                    return true;
                } else {
                    // HTTP(S) links are loaded into the same WebView by hand, and returning true
                    // stops a second, default load.
                    view.loadUrl(url);
                    return true;
                }
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                Logger.log("onPageStarted url : " + url);
                if (orderInfo.getPayChannel().isWechatChannel()) {
                    if (url.startsWith("weixin://")) {
                        Logger.log("url::" + url);
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        mActivity.startActivityForResult(intent, 770);
                        onPageExit();
                    }
                } else {
                    super.onPageStarted(webView, url, favicon);
                }
            }

            //SSL 错误 加载网页时会调用
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

                // Any page with a certificate error stops loading instead of going on.
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Hiding the view first keeps the failed page off the screen.
                mWebView.setVisibility(View.GONE);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });

        // Alipay channels use the base dialog's loadUrl and send no Referer; the other channels
        // send orderInfo.getReferrer() as one.
        if (orderInfo.getPayChannel().isAlipayChannel()) {
            loadUrl(orderInfo.getPayUrl());
        } else if (TextUtils.equals("4.4.3", Build.VERSION.RELEASE)
                || TextUtils.equals("4.4.4", Build.VERSION.RELEASE)) {
            // On releases 4.4.3 and 4.4.4 only, the referrer becomes the base URL of a one-script
            // page that navigates to the pay URL, in place of a header.
            mWebView.loadDataWithBaseURL(orderInfo.getReferrer(), String.format("<script>window.location.href=\"%s\";</script>", orderInfo.getPayUrl()), "text/html", "utf-8", null);
        } else {
            Map<String, String> extraHeaders = new HashMap<>();
            extraHeaders.put("Referer", orderInfo.getReferrer());
            mWebView.loadUrl(orderInfo.getPayUrl(), extraHeaders);
        }
    }

    @Override
    protected void onPageFinished() {
        onPageExit();
    }

    @Override
    protected void onPageStarted() {

    }

    @Override
    protected void onPageExit() {
        dismiss();
    }

    @Override
    protected int getTitleBarLayoutId() {
        return 0;
    }

    @Override
    protected int getTitleBarPosition() {
        return 1;
    }

    @Override
    protected void initWidget() {

    }

    private static class AppPayLauncherBridge extends BaseJSBridge {

        public AppPayLauncherBridge(String bridgeName) {
            super(bridgeName);
        }
    }

}
