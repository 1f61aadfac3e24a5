/*
 * Runs a web page inside a BaseDialog. On the first show BaseDialog.onCreate calls initView, which
 * finds the WebView, inserts the optional title bar and lets the subclass wire it through
 * initWidget. It then calls initData, which builds the BaseWebView helper and installs the client
 * and the script bridge. Page events flow from the WebViewClient to the subclass's onPageStarted
 * and onPageFinished. The back button walks the WebView history before handing over to onPageExit.
 */
package com.zennerel.extension.common.ui.base;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennerel.extension.common.models.DialogType;
import com.zennerel.extension.common.ui.base.dialog.BaseDialog;
import com.zennerel.extension.common.ui.widget.webview.BaseWebView;
import com.zennerel.extension.common.ui.widget.webview.BaseWebViewClient;

/**
 * A full-screen dialog holding a WebView (layout hg6kw_layout_common_web_dialog, WebView id
 * web_view) and an optional title bar. The title bar is the subclass's getTitleBarLayoutId() (0
 * for none), placed above the page when getTitleBarPosition() is 1 and below it otherwise; its
 * back, title and close views have the ids iv_back, tv_title and iv_close. initData() applies the
 * BaseWebView settings, installs a WebViewClient that calls onPageStarted()/onPageFinished(), and
 * exposes getJSBridge() to the page under the bridge's name.
 */
public abstract class BaseWebViewDialog extends BaseDialog {

    protected WebView mWebView;
    protected ImageView mBackImageView;
    protected ImageView mCloseImageView;
    private TextView mTitleTextView;
    /**
     * Created in initData, so it is null until the dialog is first shown; a loadUrl call before
     * show() throws NullPointerException.
     */
    private BaseWebView mBaseWebView;

    public BaseWebViewDialog(Activity activity) {
        super(activity, DialogType.FullScreen);
    }

    protected abstract BaseJSBridge getJSBridge();

    protected abstract void onPageStarted();

    protected abstract void onPageFinished();

    /**
     * Called when the back button is pressed with no page to go back to.
     */
    protected abstract void onPageExit();

    protected abstract int getTitleBarLayoutId();

    protected abstract int getTitleBarPosition();

    /**
     * Wires the title bar's views (initBackButton and the like); runs after the title bar is in.
     */
    protected abstract void initWidget();

    @Override
    protected int initLayoutId() {
        return loadLayout("hg6kw_layout_common_web_dialog");
    }

    @Override
    protected void initView() {
        mWebView = findViewById(loadId("web_view"));
        int titleBarLayoutId = getTitleBarLayoutId();
        if (titleBarLayoutId != 0) {
            // The layout's root must be a LinearLayout, or this cast throws ClassCastException.
            // Placing the bar by index relies on the root stacking its children in order.
            LinearLayout container = (LinearLayout) rootView;
            // Inflated with the container as parent but not attached, so it gets the container's
            // kind of layout params; it is then added at the chosen index.
            View titleBar = getLayoutInflater().inflate(titleBarLayoutId, container, false);
            // Index 0 puts the bar before the WebView. getChildCount() appends it after every
            // existing child, for example after the WebView when that is the root's only view.
            container.addView(titleBar, getTitleBarPosition() == 1 ? 0 : container.getChildCount());
        }
        // Runs after the bar is added, so findViewById in initBackButton and the other init
        // methods can reach the bar's views.
        initWidget();
    }

    @Override
    protected void initData() {
        // The override routes show, and through it loadUrl, to the helper's showWebView.
        mBaseWebView = new BaseWebView(mActivity, mWebView) {
            @Override
            public void show(String url) {
                showWebView(url);
            }
        };
        mWebView.setWebViewClient(new BaseWebViewClient(mActivity) {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // super runs first, so BaseWebViewClient's own handling happens before the
                // subclass hook.
                super.onPageStarted(view, url, favicon);
                BaseWebViewDialog.this.onPageStarted();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Null unless the subclass called initTitleTextView; without a title view the page
                // title is not shown.
                if (mTitleTextView != null) {
                    mTitleTextView.setText(view.getTitle());
                }
                BaseWebViewDialog.this.onPageFinished();
            }
        });
        BaseJSBridge bridge = getJSBridge();
        // Page script reaches this object as a global under the bridge name. On current WebViews
        // only its @JavascriptInterface methods can be called.
        mWebView.addJavascriptInterface(bridge, bridge.mBridgeName);
    }

    protected void initBackButton() {
        // findViewById gives null when the title bar has no iv_back view, and setOnClickListener
        // then throws NullPointerException.
        mBackImageView = findViewById(loadId("iv_back"));
        mBackImageView.setOnClickListener(this);
    }

    /**
     * The title shows the loaded page's title.
     */
    protected void initTitleTextView() {
        mTitleTextView = findViewById(loadId("tv_title"));
    }

    /**
     * The close button is wired to onClick; the subclass decides what closing does.
     */
    protected void initCloseButton() {
        mCloseImageView = findViewById(loadId("iv_close"));
        mCloseImageView.setOnClickListener(this);
    }

    protected void loadUrl(String url) {
        mBaseWebView.show(url);
    }

    /**
     * Back goes to the previous page, or exits when there is none.
     */
    @Override
    public void onClick(View view) {
        // Only the back button is handled here. Clicks on the close button also arrive here and do
        // nothing unless a subclass overrides onClick.
        if (view == mBackImageView) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                onPageExit();
            }
        }
    }

    /**
     * An object whose @JavascriptInterface methods the page can call, under its bridge name.
     */
    public static class BaseJSBridge {
        private final String mBridgeName;

        public BaseJSBridge(String bridgeName) {
            mBridgeName = bridgeName;
        }
    }

}
