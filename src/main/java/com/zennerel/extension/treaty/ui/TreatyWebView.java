/*
 * Web view wrapper for the treaty dialog, built on BaseWebView.
 */
package com.zennerel.extension.treaty.ui;

import android.app.Activity;
import android.webkit.WebView;

import com.zennerel.extension.common.ui.widget.webview.BaseWebView;

/**
 * The treaty dialog's web view: shows an agreement page by its URL.
 */
public class TreatyWebView extends BaseWebView {

    public TreatyWebView(Activity context, WebView webView) {
        super(context, webView);
    }

    @Override
    public void show(String url) {
        showWebView(url);
    }
}
