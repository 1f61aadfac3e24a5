/*
 * Connects a page's file input to a system chooser. onShowFileChooser keeps the WebView's callback
 * and starts the chooser. The owning activity must forward its onActivityResult here so the picked
 * URIs reach the page. Only one request is pending at a time.
 */
package com.zennerel.extension.common.ui.widget.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.zennerel.extension.common.utils.Logger;

/**
 * Lets a page pick files: the chooser is started for a result, and BaseWebView.onActivityResult
 * hands the result back here for the page.
 */
public class BaseWebChromeClient extends WebChromeClient {

    private static final int FILE_CHOOSER_REQUEST_CODE = 10001;

    protected final Activity mActivity;
    private ValueCallback<Uri[]> mFilePathCallback;

    public BaseWebChromeClient(Activity context) {
        this.mActivity = context;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        // The WebView waits for an answer to each request, so a pending request is answered with
        // null before a new one replaces it.
        if (mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(null);
        }
        mFilePathCallback = filePathCallback;
        try {
            mActivity.startActivityForResult(fileChooserParams.createIntent(), FILE_CHOOSER_REQUEST_CODE);
            return true;
        } catch (Exception e) {
            Logger.error(e);
            mFilePathCallback = null;
            // false tells the WebView the chooser was not shown; the callback is dropped so no
            // later result is delivered to it.
            return false;
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != FILE_CHOOSER_REQUEST_CODE || mFilePathCallback == null) {
            return;
        }
        // parseResult gives null on cancel, and the page sees that as no file chosen. The callback
        // is then cleared, so each request is answered exactly once.
        mFilePathCallback.onReceiveValue(FileChooserParams.parseResult(resultCode, data));
        mFilePathCallback = null;
    }

}
