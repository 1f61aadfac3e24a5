/*
 * Default page client for BaseWebView. It logs navigation, load and request callbacks, keeps http
 * and https links in the same WebView while handing any other scheme to the system, cancels loads
 * that hit an SSL error, and blocks network images from page start until page finish. Every
 * callback except the URL-string override and the SSL error handler ends by calling the
 * superclass.
 */
package com.zennerel.extension.common.ui.widget.webview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zennerel.extension.common.utils.Logger;

public class BaseWebViewClient extends WebViewClient {

    protected final Activity mActivity;

    public BaseWebViewClient(Activity context) {
        this.mActivity = context;
    }

    /**
     * The framework's default for the request form delegates to the URL-string override below, so
     * its routing applies here too.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // The WebResourceRequest getters exist only from LOLLIPOP on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Logger.log("shouldOverrideUrlLoading --> url:" + request.getUrl());
            Logger.log("shouldOverrideUrlLoading --> Method:" + request.getMethod());
        }
        return super.shouldOverrideUrlLoading(view, request);
    }

    /**
     * Blocking network images lets text and layout come first; onPageFinished lifts the block.
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Logger.log("onPageStarted --> url:" + url + " , FavIcon : " + favicon);
        if (view != null) {
            WebSettings settings = view.getSettings();
            if (settings != null) {
                settings.setBlockNetworkImage(true);
            }
        }
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Logger.log("onPageFinished --> url:" + url);
        if (view != null) {
            String userAgent = view.getSettings().getUserAgentString();
            Logger.log("onPageFinished --> UA :" + userAgent);
            WebSettings settings = view.getSettings();
            if (settings != null) {
                // Clearing the block makes the WebView fetch the images it skipped while the page
                // loaded.
                settings.setBlockNetworkImage(false);
                if (settings.getLoadsImagesAutomatically()) {
                    settings.setLoadsImagesAutomatically(true);
                }
            }
        }
        super.onPageFinished(view, url);
    }

    /**
     * Returning true for every URL means the WebView never navigates on its own. http and https
     * are reloaded here with loadUrl, while a link such as "tel:123" goes to an ACTION_VIEW
     * intent. If no app takes that intent, the error is logged and the link does nothing.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.log("shouldOverrideUrlLoading --> url:" + url);

        // http/https 在当前WebView加载，其他协议交给系统处理
        if (url.startsWith("http:") || url.startsWith("https:")) {
            view.loadUrl(url);
        } else {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                mActivity.startActivity(intent);
            } catch (Exception e) {
                Logger.error(e);
            }
        }

        return true;
    }

    /**
     * Any certificate error stops the load, and the superclass is not called.
     */
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        Logger.log("onReceivedSslError , handler : " + handler + " , error : " + error);
        handler.cancel();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Logger.log(
                "onReceivedError --> errorCode : " + errorCode + " , description : " + description + " , "
                        + "failingUrl : " + failingUrl);
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    /**
     * Both intercept overloads only log and return the superclass's answer, which is null, so the
     * WebView loads each resource itself.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        Logger.log("shouldInterceptRequest --> request : " + url);
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Logger.log("shouldInterceptRequest --> request Url : " + request.getUrl());
            Logger.log("shouldInterceptRequest --> request Method : " + request.getMethod());
            Logger.log("shouldInterceptRequest --> request Header : " + request.getRequestHeaders());
        }
        return super.shouldInterceptRequest(view, request);
    }

}
