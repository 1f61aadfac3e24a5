package com.zennerel.extension.common.ui.widget.webview;

/**
 * Base of the objects BaseWebView exposes to page JavaScript; a subclass declares the
 * @JavascriptInterface methods the page may call.
 */
public class BaseJavaScriptBridge {
}
