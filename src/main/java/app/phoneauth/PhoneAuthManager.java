/*
 * Drives one-tap phone login as a process-wide singleton and reports outcomes to a
 * PhoneAuthCallback. initAuthHelper must run first: it stores the config, creates the helper with
 * a listener that marks the environment as checked, and posts an environment check. showAuthPage
 * builds the page through AuthPageConfigurator, installs token and UI-click listeners, then
 * requests a login token. A token with code 600000 goes to onTokenSuccess, code 700000 cancels, a
 * sign-in switch is reported, and other failures only hide the loading state. All helper UI calls
 * go through a main-looper Handler.
 */
package app.phoneauth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.cyvatix.extension.phoneauth.common.AuthSDKConfig;
import com.cyvatix.extension.phoneauth.interfaces.ActionCallback;
import com.cyvatix.extension.phoneauth.interfaces.PhoneAuthCallback;

import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;

public class PhoneAuthManager {
    private PhoneNumberAuthHelper authHelper;
    private AuthPageConfigurator pageConfigurator;
    /**
     * Replaced on each showAuthPage call; a null listener makes cancel, token and switch events do
     * nothing.
     */
    private PhoneAuthCallback listener;
    private Context appContext;
    /**
     * May be null when initAuthHelper received null; showAuthPage reads it without a check, so it
     * needs a non-null config.
     */
    private AuthSDKConfig config;
    /**
     * Bound to the main looper, so posts made from SDK callback threads run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set true only by the init listener's success callback; a failed check leaves the previous
     * value.
     */
    private boolean envChecked = false;

    /**
     * Holder idiom: the instance is created when InstanceHolder is first used, and JVM class
     * initialization makes that creation happen once.
     */
    public static PhoneAuthManager getInstance() {
        return InstanceHolder.instance;
    }

    private PhoneAuthManager() {}

    private void hideLoginLoading() {
        authHelper.hideLoginLoading();
    }

    private void logError(String msg) {
        Log.e("AliyunPhoneAuth", msg);
    }

    /**
     * Cancels are only dismissed when a listener exists; with no listener the page stays open.
     */
    private void handleCancel() {
        if (listener == null) {
            return;
        }
        listener.onAuthCancel();
        dismissAuthPage();
    }

    /**
     * The second callback argument is always null here.
     */
    private void handleToken(String token) {
        if (listener == null) {
            return;
        }
        listener.onTokenSuccess(token, null);
    }

    /**
     * The failure JSON is parsed up front and inspected after a 100 ms delay on the main thread. A
     * result with code 700000 is treated as a user cancel. A null parse or any other code only
     * hides the loading state and leaves the page open.
     */
    private void handleSignInFailure(int code, String msg) {
        logError("onSignInFailure = " + msg);
        final TokenRet tokenRet = TokenRet.fromJson(msg);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (tokenRet == null) {
                    hideLoadingAsync();
                } else if (TextUtils.equals(tokenRet.getCode(), "700000")) {
                    //取消登录
                    handleCancel();
                } else {
                    hideLoadingAsync();
                }
            }
        }, 100);
    }

    /**
     * Notifies the listener of the chosen sign-in type, then closes the page; with no listener
     * nothing is dismissed.
     */
    private void handleLoginSwitch(int type) {
        logError("登录方式切换：type = " + type);
        if (listener == null) {
            return;
        }
        listener.onSignInSwitch(type);
        dismissAuthPage();
    }

    /**
     * Both listeners are detached before quitting, so this manager's handlers are no longer
     * registered while the page closes.
     */
    public void dismissAuthPage() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                authHelper.setUIClickListener(null);
                authHelper.setAuthListener(null);
                authHelper.quitLoginPage();
            }
        });
    }

    public void hideLoadingAsync() {
        handler.post(() -> hideLoginLoading());
    }

    /**
     * The config is stored before the null check, so a null config also clears any earlier one.
     * The application context is used so the helper does not keep an Activity alive.
     */
    public void initAuthHelper(Context appContext, AuthSDKConfig config) {
        this.config = config;
        if (config == null) {
            return;
        }
        String authKey = config.getAppSecret();
        this.appContext = appContext.getApplicationContext();
        authHelper = PhoneNumberAuthHelper.getInstance(this.appContext, new TokenResultListener() {
            @Override
            public void onTokenSuccess(final String json) {
                //设置初始化完成状态
                setEnvChecked(true);
                logError("PhoneAuthAccount#checkEnvSuccess = " + json);
            }

            @Override
            public void onTokenFailed(String json) {
                //初始化失败
                logError("PhoneAuthAccount#checkEnvFailed = " + json);
            }
        });
        // The key is set before the environment check, which is posted to the main thread
        // afterward.
        authHelper.setAuthSDKInfo(authKey);
        handler.post(new Runnable() {
            @Override
            public void run() {
                authHelper.checkEnvAvailable(2);
            }
        });
    }

    public boolean isEnvChecked() {
        return envChecked;
    }

    public void setEnvChecked(boolean checked) {
        envChecked = checked;
    }

    /**
     * A fresh configurator is built on every call. The page layout and both listeners are
     * installed before getLoginToken, so no token or click event arrives before its handler
     * exists. The request uses a timeout of 5000.
     */
    public void showAuthPage(Activity activity, PhoneAuthCallback listener) {
        this.listener = listener;
        logError("user treaty = " + config.getUserTreatyUrl());
        logError("user privacy = " + config.getUserPrivacyUrl());
        pageConfigurator = new AuthPageConfigurator(activity, authHelper);
        pageConfigurator.setTreatyUrl(config.getUserTreatyUrl());
        pageConfigurator.setPrivacyUrl(config.getUserPrivacyUrl());
        pageConfigurator.setLogoVisible(config.isLogoVisible());
        pageConfigurator.configureAuthPage(new ActionCallback<Integer>() {
            @Override
            public void onComplete(Integer switchType) {
                handleLoginSwitch(switchType);
            }
        });
        authHelper.setAuthListener(new TokenResultListener() {
            @Override
            public void onTokenFailed(final String json) {
                logError("PhoneAuthAccount#showPhoneAuthPageFailure = " + json);
                handleSignInFailure(-1, json);
            }

            @Override
            public void onTokenSuccess(final String json) {
                logError("PhoneAuthAccount#showPhoneAuthPageSuccess = " + json);
                try {
                    TokenRet aliToken = TokenRet.fromJson(json);
                    // Only code 600000 is forwarded as a token; other codes delivered to this
                    // success callback produce no callback.
                    if (TextUtils.equals("600000", aliToken.getCode())) {
                        handleToken(aliToken.getToken());
                    }
                } catch (Exception e) {
                    handleSignInFailure(-1, e.toString());
                }
            }
        });
        authHelper.setUIClickListener(new AuthUIControlClickListener() {
            @Override
            public void onClick(String code, Context context, String json) {
                // Only code 700000 from a page click is acted on, as a cancel; other click codes
                // are ignored.
                if (TextUtils.equals(code, "700000")) {
                    logError("一键绑定取消");
                    handleCancel();
                }
            }
        });
        authHelper.getLoginToken(activity, 5000);
    }

    /**
     * Creates the singleton eagerly when this class is first loaded.
     */
    static class InstanceHolder {
        static PhoneAuthManager instance = new PhoneAuthManager();
    }
}
