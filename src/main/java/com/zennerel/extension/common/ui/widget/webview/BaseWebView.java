/*
 * Wraps an existing WebView for one activity: the constructor applies a fixed set of settings,
 * then installs the default page client and chrome client, and subclasses decide in show how to
 * load content through the showWebView helpers. Most public and protected methods check for a null
 * WebView and catch and log exceptions, so a failed call returns quietly instead of throwing. The
 * chrome client passed to setWebChromeClient is kept so that onActivityResult can forward results
 * to it. onResume, onPause and onDestroy pass the activity's lifecycle on to the WebView.
 */
package com.zennerel.extension.common.ui.widget.webview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zennerel.extension.common.manager.CommonConfigs;
import com.zennerel.extension.common.utils.Logger;

import java.nio.charset.StandardCharsets;

public abstract class BaseWebView {

    /**
     * Used to start intents from the download listener and handed to both default clients.
     */
    protected final Activity mActivity;
    protected final WebView mWebView;

    /**
     * Set only after the WebView accepts a chrome client; while it is null, onActivityResult
     * returns early.
     */
    private BaseWebChromeClient mChromeClient;

    /**
     * Settings are applied before the default clients are set. A subclass can call
     * setWebViewClient or setWebChromeClient again to replace them, and the last chrome client set
     * is the one that receives activity results.
     */
    public BaseWebView(Activity context, WebView webView) {
        this.mActivity = context;
        this.mWebView = webView;
        initWebViewSetting();
        setWebViewClient(new BaseWebViewClient(mActivity));
        setWebChromeClient(new BaseWebChromeClient(mActivity));
    }

    /**
     * Every setting sits in one try block, so an exception at any step leaves the later settings
     * and the download listener unapplied, and it is only logged.
     */
    private void initWebViewSetting() {
        try {
            WebSettings settings = mWebView.getSettings();

            // 支持JavaScript脚本运行
            settings.setJavaScriptEnabled(true);
            // 允许JS自动弹窗
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            // 设置缓存模式
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            // 设置WebView的布局方式
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            // 设置DOM存储，来帮助保存和获取JavaScript与主文档间的上下文
            settings.setDomStorageEnabled(true);
            // 设置数据库缓存路径，用于IndexDB比如 localStorage等JavaScript的前端数据存储
            settings.setDatabaseEnabled(true);
            // 设置编码,文字显示
            settings.setDefaultTextEncodingName("UTF-8");
            // 支持文件操作
            settings.setAllowFileAccess(true);
            // 不允许文件URL中的脚本访问其他文件URLs
            settings.setAllowFileAccessFromFileURLs(false);
            // 支持双指缩放
            settings.setSupportZoom(true);

            // 允许WebView调试
            WebView.setWebContentsDebuggingEnabled(CommonConfigs.isPrintLogger(mActivity));

            // BaseWebViewClient also blocks network images while a page loads and lifts the block
            // when the page finishes, on top of this per-version choice.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // 支持自动加载图片
                settings.setLoadsImagesAutomatically(true);
            } else {
                settings.setLoadsImagesAutomatically(false);
            }

            // The mixed content mode setting exists only from LOLLIPOP on, so older versions keep
            // their default.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // 兼容模式加载HTTP和HTTPS混合内容
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }

            // 隐藏缩放按钮
            settings.setDisplayZoomControls(false);
            // 页面支持双击变大，在变小
            settings.setUseWideViewPort(true);
            // 是否使用内置的缩放机制
            settings.setBuiltInZoomControls(false);
            // 允许ContentProvider使用文件系统URL
            settings.setAllowContentAccess(true);
            // 允许在没有用户操作的情况下播放媒体
            settings.setMediaPlaybackRequiresUserGesture(false);
            // 适应内容大小
            settings.setLoadWithOverviewMode(true);

            // 设置背景颜色
            mWebView.setBackgroundColor(Color.TRANSPARENT);
            // 设置垂直滚动条不显示
            mWebView.setVerticalScrollBarEnabled(false);
            // 设置水平滚动条不显示
            mWebView.setHorizontalScrollBarEnabled(false);
            // 滚动条覆盖在WebView边缘，不占空间
            mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

            // 调用外部浏览器
            mWebView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
                // Downloads are not handled inside the WebView. The URL is sent to a fixed browser
                // activity, or, on a device without it, to whatever app views the URL. If none
                // does, the exception is only logged.
                try {
                    // When no activity matches the explicit browser component, clearing the
                    // component turns this into a plain view intent that any app handling the URL
                    // can take. If none can, startActivity throws and the catch below logs it.
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                    if (mActivity.getPackageManager().resolveActivity(intent, 0) == null) {
                        intent.setComponent(null);
                    }
                    mActivity.startActivity(intent);
                } catch (Exception e) {
                    Logger.error(e);
                }
            });
        } catch (Exception e) {
            // WebView初始化异常
            Logger.error(e);
        }

    }

    /**
     * 重写show方法
     */
    public abstract void show(String url);

    /**
     * Makes the view visible before the GET load, so a view hidden by hide shows the new page.
     */
    public void showWebView(String url) {
        Logger.log("show --> Url : " + url);
        try {
            if (mWebView == null) {
                Logger.log("WebView is Null");
                return;
            }
            mWebView.setVisibility(View.VISIBLE);
            mWebView.loadUrl(url);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * The POST body is the UTF-8 bytes of postData, so "a=1&b=2" is sent as those seven bytes. A
     * null postData throws inside the try and is only logged, with nothing loaded.
     */
    public void showWebView(String url, String postData) {
        Logger.log("show --> Url : " + url + " , Params : " + postData);
        try {
            if (mWebView == null) {
                Logger.log("WebView is Null");
                return;
            }
            mWebView.setVisibility(View.VISIBLE);
            mWebView.postUrl(url, postData.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * GONE removes the view from layout but keeps its page, so showWebView can make it visible
     * again.
     */
    public void hide() {
        Logger.log("hide");
        try {
            if (mWebView == null) {
                Logger.log("WebView is Null");
                return;
            }
            mWebView.setVisibility(View.GONE);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Timers are resumed before the view, the reverse of onPause. resumeTimers and pauseTimers act
     * on every WebView in the process, not just this one.
     */
    public void onResume() {
        Logger.log("onResume");
        try {
            if (mWebView == null) {
                Logger.log("WebView is Null");
                return;
            }
            // 唤醒暂停的计时器
            mWebView.resumeTimers();
            // 激活WebView为活跃状态，能正常执行JavaScript 在html里面调用js GC控制
            mWebView.onResume();
            Logger.log("onResume --> WebView onResume");
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * The view is paused first, then the timers, which stop JavaScript timers for all WebViews in
     * the process.
     */
    public void onPause() {
        Logger.log("onPause");
        try {
            if (mWebView == null) {
                Logger.log("WebView is Null");
                return;
            }
            // 当Activity退到后台时，激活WebView处于暂停状态，不能执行JavaScript 在html里面调用js GC控制
            mWebView.onPause();
            // 暂停WebView计时器
            mWebView.pauseTimers();
            Logger.log("onPause --> WebView onPause");
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * After destroy the WebView may not be used, and mWebView still points at it, so this should
     * be the last call on this object.
     */
    public void onDestroy() {
        try {
            if (mWebView == null) {
                Logger.log("WebView is Null");
                return;
            }
            mWebView.destroy();
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Passes the result to the stored chrome client. Nothing is forwarded when the WebView or the
     * chrome client is missing.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.log("onActivityResult --> RequestCode : " + requestCode + " , ResultCode : "
                + resultCode + " , Intent : " + data);
        try {
            if (mWebView == null) {
                Logger.log("WebView is Null");
                return;
            }
            if (mChromeClient == null) {
                Logger.log("WEbChromeClient is Null");
                return;
            }
            mChromeClient.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * clearCache(true) removes disk-cached files as well as the memory cache. This matters because
     * the cache mode set above prefers cached copies over the network.
     */
    public void clearWebCache() {
        Logger.log("clearCache");
        try {
            if (mWebView == null) {
                Logger.log("WebView is Null");
                return;
            }
            // 清空所有缓存
            mWebView.clearCache(true);
            mWebView.clearHistory();
            // 清除表单数据
            mWebView.clearFormData();
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * canGoBack also returns false for a null WebView, so goBack never touches a missing view.
     */
    public void goBack() {
        if (canGoBack()) {
            mWebView.goBack();
        }
    }

    public boolean canGoBack() {
        if (mWebView != null) {
            return mWebView.canGoBack();
        }
        return false;
    }

    /**
     * Appends instead of replacing: with a current UA of "Mozilla/5.0 X" and ua "App", the result
     * is "Mozilla/5.0 X;App". A second call appends again.
     */
    @SuppressWarnings("deprecation")
    protected void setUserAgentString(String ua) {
        Logger.log("setUserAgentString --> ua : " + ua);
        try {
            if (mWebView == null) {
                Logger.log("WebView is Null");
                return;
            }
            WebSettings settings = mWebView.getSettings();
            String currentUserAgent = settings.getUserAgentString();
            // 设置WebView的UA
            settings.setUserAgentString(currentUserAgent + ";" + ua);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Page JavaScript reaches the bridge under the global name given. The log line reads the
     * bridge before the try, so a null bridge throws out of this method.
     */
    protected void addJavascriptInterface(BaseJavaScriptBridge javaScriptBridge, String name) {
        Logger.log("addJavascriptInterface --> Bridge Class : " + javaScriptBridge.getClass()
                .getSimpleName() + " , Name : " + name);
        try {
            if (mWebView == null) {
                Logger.log("WebView is Null");
                return;
            }
            // 使用WebView的addJavascriptInterface方法，向网页加入一个可供调用的Java类。
            mWebView.addJavascriptInterface(javaScriptBridge, name);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * The script runs in the current page. The callback, if not null, receives the result as a
     * JSON-encoded string.
     */
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        Logger.log("evaluateJavascript --> javascript : " + script);
        try {
            if (mWebView == null) {
                Logger.log("WebView is Null");
                return;
            }
            mWebView.evaluateJavascript(script, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The client's class is logged before the try, so a null client throws out of this method.
     */
    protected void setWebViewClient(BaseWebViewClient webViewClient) {
        Logger.log("setWebViewClient --> WebViewClient Class : " + webViewClient.getClass()
                .getSimpleName());
        try {
            if (mWebView == null) {
                Logger.log("WebView is Null");
                return;
            }
            mWebView.setWebViewClient(webViewClient);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * mChromeClient changes only after the WebView accepts the client, so the WebView and
     * onActivityResult always use the same one.
     */
    protected void setWebChromeClient(BaseWebChromeClient chromeClient) {
        Logger.log("setWebViewClient --> WebViewClient Class : " + chromeClient.getClass()
                .getSimpleName());
        try {
            if (mWebView == null) {
                Logger.log("WebView is Null");
                return;
            }
            mWebView.setWebChromeClient(chromeClient);
            this.mChromeClient = chromeClient;
        } catch (Exception e) {
            Logger.error(e);
        }
    }


}
