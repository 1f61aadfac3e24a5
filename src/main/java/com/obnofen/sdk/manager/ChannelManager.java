/*
 * Acts as the single entry point between a game and the channel SDK, forwarding game calls to the
 * account, payment, API, UI and channel-implementation managers and relaying their results to an
 * IChannelListener. Initialization runs in two stages: init stores the activity, sets up the
 * managers and loads domain_config.properties, then ApiManager.switchState fetches the SDK config
 * asynchronously, and its success path calls onInit. onInit finishes setup and sets isInit.
 * logout, submitExtraData and pay check checkInitState first, and pay also requires a login. The
 * on* callbacks pass results to both ImplManager and the listener, and the lifecycle hooks
 * delegate to ImplManager, PaymentManager and MsaManager.
 */
package com.obnofen.sdk.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import app.phoneauth.PhoneAuthManager;
import com.cyvatix.extension.phoneauth.common.AuthSDKConfig;
import com.obnofen.sdk.interfaces.callback.IApiCallback;
import com.obnofen.sdk.interfaces.listener.IChannelListener;
import com.obnofen.sdk.models.Constants;
import com.obnofen.sdk.models.SdkConfigInfo;
import com.obnofen.sdk.models.account.ResultAccount;
import com.obnofen.sdk.models.extraData.ChannelExtraDataType;
import com.obnofen.sdk.models.extraData.Hg6kwUserExtraData;
import com.obnofen.sdk.models.ui.UiOperationCode;
import com.obnofen.sdk.utils.Logger;
import com.zennerel.extension.common.manager.CommonConfigs;
import com.zennerel.extension.common.manager.MsaManager;
import com.zennerel.extension.common.models.ChannelInfo;
import com.zennerel.extension.common.utils.AssetsUtils;
import com.zennerel.extension.common.utils.CommonFunctionUtils;
import com.zennerel.extension.common.utils.MetaDataUtils;
import com.zennerel.extension.common.utils.SharedPreferencesUtils;
import com.zennerel.extension.payment.models.OrderInfo;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class ChannelManager {

    /**
     * Created lazily by getInstance, so one object serves every caller in the process.
     */
    private static ChannelManager instance;
    /**
     * Set this before init: onInit, onLogoutResult, onExitResult and onResult call it without a
     * null check.
     */
    private IChannelListener mListener;
    /**
     * Captured in init and reused later as the context for UI, toasts, float window and
     * ImplManager calls.
     */
    private Activity mActivity;

    /**
     * Stays null until switchState succeeds; checkInitState treats null as not initialized.
     */
    private SdkConfigInfo mConfigInfo;
    private ChannelInfo mChannelInfo;
    /**
     * Set to true at the end of onInit and back to false in onExitResult.
     */
    private boolean isInit = false;

    /**
     * Read by getDomainConfig and initAliYunPhoneAuthConfig; init replaces it with the properties
     * loaded from assets.
     */
    private Map<String, String> domainConfig;

    /**
     * Gives mChannelInfo and domainConfig non-null defaults, so getChannelInfo and getDomainConfig
     * return values before init has run.
     */
    private ChannelManager() {
        Logger.log("Constructor");
        try {
            if (null == mChannelInfo) {
                mChannelInfo = new ChannelInfo();
            }

            if (domainConfig == null) {
                domainConfig = new HashMap<>();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Double-checked locking: the second null test inside the lock stops two threads that both saw
     * null from each building an instance.
     */
    public static ChannelManager getInstance() {
        if (instance == null) {
            synchronized (ChannelManager.class) {
                if (instance == null) {
                    instance = new ChannelManager();
                }
            }
        }
        return instance;
    }


    public void setSdkListener(IChannelListener listener) {
        this.mListener = listener;
    }

    /**
     * Only the synchronous setup happens here; the SDK is not ready until switchState succeeds and
     * onInit completes, which is what the listener's onInit signals.
     */
    public void init(Activity activity, final String appId, final String appKey) {
        Logger.log("Init --> " + activity + " , " + appId);
        try {
            this.mActivity = activity;
            ApiManager.getInstance().init(mActivity, appId, appKey);
            // UiManager must be initialized before showLoadingDialog is called on it; the dialog
            // stays up until either switchState callback dismisses it.
            UiManager.getInstance().init(mActivity);
            UiManager.getInstance().showLoadingDialog("正在初始化，请稍后...");
            SqlManager.getInstance().init(mActivity);
            HgAccountManager.getInstance().init(mActivity);
            PaymentManager.getInstance().init(mActivity);

            // Replaces the empty default map, so domain keys such as userTreatyUrl are available
            // only after this line.
            domainConfig = AssetsUtils.getAssetPropConfig(mActivity, "domain_config.properties");
            Logger.log("Domain Config: " + domainConfig);
            // Asynchronous: init returns before either callback runs, so the surrounding try does
            // not cover exceptions thrown inside the callbacks.
            ApiManager.getInstance().switchState(new IApiCallback() {
                @Override
                public void onSuccess(String result) {
                    UiManager.getInstance().dismissUi(mActivity, UiOperationCode.loading);
                    // 解析SdkConfigInfo
                    mConfigInfo = new Gson().fromJson(result, SdkConfigInfo.class);
                    // appId and appKey come from init's arguments rather than the server JSON, so
                    // these two values in the parsed object are overwritten.
                    mConfigInfo.setAppId(appId);
                    mConfigInfo.setAppKey(appKey);
                    Logger.log("SdkConfigInfo : " + mConfigInfo);
                    // Runs only after mConfigInfo is assigned, because onInit reads it through
                    // initAliYunPhoneAuthConfig.
                    onInit();
                }

                @Override
                public void onFailed(String message) {
                    UiManager.getInstance().dismissUi(mActivity, UiOperationCode.loading);
                    // Failure is passed to the listener as code 1 together with the server
                    // message.
                    onResult(1, message);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike logout and pay, this does not call checkInitState; whether an early call succeeds is
     * up to HgAccountManager.
     */
    public void login() {
        Logger.log("login --> isInit : " + isInit);
        HgAccountManager.getInstance().login();
    }

    public void logout() {
        Logger.log("logout --> isInit : " + isInit);
        // Fails with code 513 before touching HgAccountManager if config is missing or onInit has
        // not finished.
        if (!checkInitState()) {
            onResult(513, "Sdk初始化未完成");
            return;
        }

        HgAccountManager.getInstance().logout();
    }

    /**
     * Reports a role event to the server and to the channel implementation; the two run
     * independently.
     */
    public void submitExtraData(ChannelExtraDataType type, String serverId, String serverName, String roleId,
                                String roleName, String roleLevel, String payLevel, String roleCreateTime,
                                String extendStr) {
        Logger.log("submitExtraData --> Type : " + type + " , ServerId : " + serverId + " , ServerName : " + serverName
                + " , RoleId : " + roleId + " , RoleName : " + roleName + " , RoleLevel : " + roleLevel + " , PayLevel : "
                + payLevel + " , RoleCreateTime : " + roleCreateTime + " , ExtendStr : " + extendStr);
        Logger.log("submitExtraData --> isInit : " + isInit);
        // Uses code 1025 for both the not-initialized case and a failed server report.
        if (!checkInitState()) {
            onResult(1025, "Sdk初始化未完成");
            return;
        }

        final Hg6kwUserExtraData extraData = new Hg6kwUserExtraData();
        extraData.setType(type);
        extraData.setServerId(serverId);
        extraData.setServerName(serverName);
        extraData.setRoleId(roleId);
        extraData.setRoleName(roleName);
        extraData.setRoleLevel(roleLevel);
        extraData.setRechargeLevel(payLevel);
        extraData.setRoleCreateTime(roleCreateTime);
        extraData.setExtension(extendStr);

        // Asynchronous: the account manager stores extraData only after the server accepts it, so
        // a failed report leaves the previously stored data in place.
        ApiManager.getInstance().reportGameInfo(extraData, new IApiCallback() {
            @Override
            public void onSuccess(String result) {
                HgAccountManager.getInstance().setUserExtraData(extraData);
            }

            @Override
            public void onFailed(String message) {
                onResult(1025, message);
            }
        });

        // Runs right away without waiting for the server result, so the channel is notified even
        // if the report later fails.
        switch (extraData.getType()) {
            case CreateRole:
                ImplManager.getInstance().createRole(mActivity, extraData.getRoleId());
                break;
            case LevelUp:
                // roleLevel must be a decimal integer string, such as "35"; any other value makes
                // parseInt throw NumberFormatException out of this method.
                ImplManager.getInstance().roleLevel(mActivity, Integer.parseInt(extraData.getRoleLevel()));
                break;
            case ExitGame:
                ImplManager.getInstance().exitGame(mActivity);
                break;
            default:
                break;
        }

    }


    /**
     * The game passes serverName before serverId and roleName before roleId; PaymentManager.pay is
     * called with ids first, so the order changes between the two calls.
     */
    public void pay(String price, String serverName, String serverId, String roleName, String roleId,
                    String roleLevel, String productName, String productId, String cpOrder, String extendStr) {
        Logger.log("pay --> Price : " + price + " , ServerId : " + serverId + " , ServerName : " + serverName + " , RoleId : "
                + roleId + " , RoleName : " + roleName + " , RoleLevel : " + roleLevel + " , ProductId : "
                + productId + " , ProductName : " + productName + " , CpOrder : " + cpOrder + " , ExtendStr : " + extendStr);
        // The init check comes before the login check, so a call made before init reports the init
        // message even when no account is logged in.
        if (!checkInitState()) {
            // onPayFailure shows the message as a toast and sends code 769 to the listener.
            onPayFailure("Sdk初始化未完成");
            return;
        }

        if (!HgAccountManager.getInstance().hasLogin()) {
            onPayFailure("账号未登录");
            return;
        }

        PaymentManager.getInstance().pay(price, serverId, serverName, roleId, roleName,
                roleLevel, productId, productName, cpOrder, extendStr);
    }

    /**
     * Only shows the exit UI; the isInit reset and the listener notification happen in
     * onExitResult.
     */
    public void exitGame(Activity activity) {
        Logger.log("ExitGame --> " + activity);
        try {
            UiManager.getInstance().showUi(activity, UiOperationCode.exitGame);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getOaId(Activity context) {
        return MsaManager.getInstance().getOaId(context);
    }

    /**
     * Second stage of initialization, called from the switchState success path once mConfigInfo
     * exists.
     */
    public void onInit() {
        Logger.log("OnInit");
        try {
            // The flag defaults to true and becomes false only when the report succeeds, so a
            // failed report is sent again on the next onInit.
            Boolean isFirstActiveAppReport = SharedPreferencesUtils.loadCacheData(mActivity, "Base6kw",
                    "isFirstActiveAppReport", true);
            Logger.log("isFirstActiveAppReport : " + isFirstActiveAppReport);
            if (isFirstActiveAppReport) {
                ApiManager.getInstance().activeAppReport(new IApiCallback() {
                    @Override
                    public void onSuccess(String result) {
                        Logger.log("isFirstActiveAppReport Success");
                        SharedPreferencesUtils.saveCacheData(mActivity, "Base6kw",
                                "isFirstActiveAppReport", false);
                    }

                    @Override
                    public void onFailed(String message) {
                        Logger.log("isFirstActiveAppReport Failed , Message : " + message);
                    }
                });
            }

            // Needs both domainConfig and mConfigInfo, which is why it runs here and not in init.
            initAliYunPhoneAuthConfig();

            // getChannelId also refreshes mChannelInfo from the context before the channel SDK is
            // initialized with its id.
            ImplManager.getInstance().channelSdkOnInit(mActivity, getChannelId(mActivity));
            FloatWindowManager.getInstance().init(mActivity);
            // isInit is set before the listener is notified, so a game that calls pay or logout
            // from inside onInit passes checkInitState.
            isInit = true;
            mListener.onInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called after a successful login to set up the float window, inform the channel and notify
     * the game.
     */
    public void onLoginResult(ResultAccount resultAccount) {
        Logger.log("onLoginResult : " + resultAccount);
        try {
            // Only the exact string "1" maps to 1; "0", any other value or null maps to 0, because
            // TextUtils.equals accepts null.
            int buoyState = TextUtils.equals("1", HgAccountManager.getInstance().getUserAccount().getBuoyState()) ? 1 : 0;
            int isRedBag = TextUtils.equals("1", HgAccountManager.getInstance().getUserAccount().getRedBagStatus()) ? 1 : 0;
            FloatWindowManager.getInstance().setFloatViewState(buoyState);
            FloatWindowManager.getInstance().setFloatViewType(isRedBag);
            FloatWindowManager.getInstance().showFloatView(mActivity);

            // resultAccount must be non-null; if it is null, getUid throws, the catch only logs
            // the error, and the listener is not notified.
            ImplManager.getInstance().login(mActivity, resultAccount.getUid());

            if (mListener != null) {
                mListener.onLoginResult(resultAccount);
            }
        } catch (Exception e) {
            Logger.error(e);
        }

    }

    public void onLoginFailure(String message) {
        if (mListener == null) {
            return;
        }
        // Login failures are passed to the listener as code 257.
        mListener.onResult(257, message);
    }

    public void onAccountRegister() {
        Logger.log("onAccountRegister");
        try {
            // Reads the uid from the stored account rather than taking it as a parameter, so it
            // must run after the account is stored.
            String uid = HgAccountManager.getInstance().getUserAccount().getUid();
            ImplManager.getInstance().register(mActivity, uid);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    public void onRealNameResult() {
        Logger.log("onRealNameResult");
        if (mListener == null) {
            return;
        }
        mListener.onRealNameResult();
    }

    public void onPaySuccess(OrderInfo orderInfo) {
        // The channel is told about the payment before the listener check, so it is informed even
        // when no listener is set.
        ImplManager.getInstance().pay(mActivity, orderInfo);
        Logger.log("onPayResult");
        if (mListener == null) {
            return;
        }
        // The listener receives only the game's own order id taken from the order.
        mListener.onPayResult(orderInfo.getCpOrderId());
    }

    public void onPayFailure(String message) {
        showToast(message);
        Logger.log("onPayFailure ===> " + message);
        if (mListener == null) {
            return;
        }
        // Pay failures are passed to the listener as code 769 after the toast is posted.
        mListener.onResult(769, message);
    }

    public void onLogoutResult() {
        Logger.log("onLogoutResult");

        // Hides the float view shown in onLoginResult, then informs the channel and the game.
        FloatWindowManager.getInstance().hideFloatView(mActivity);

        ImplManager.getInstance().logout(mActivity);
        mListener.onLogout();
    }

    public void onExitResult() {
        Logger.log("onExitResult");
        try {
            // After this, logout, submitExtraData and pay fail checkInitState until onInit runs
            // again.
            isInit = false;
            mListener.onExitResult();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Common path for error codes; the catch keeps a listener failure from reaching the caller.
     */
    public void onResult(int code, String message) {
        Logger.log("onResult , code : " + code + " , message : " + message);
        try {
            mListener.onResult(code, message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.log("onActivityResult");

        // Only PaymentManager receives activity results, which it uses to finish payment flows.
        PaymentManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onActivityCreate(Activity activity) {
        Logger.log("onActivityCreate");
    }

    public void onActivityStart(Activity activity) {
        Logger.log("onActivityStart");
    }

    public void onActivityPause(Activity activity) {
        Logger.log("onActivityPause");
        try {
            ImplManager.getInstance().onActivityPause(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onActivityResume(Activity activity) {
        Logger.log("onActivityResume");
        try {
            ImplManager.getInstance().onActivityResume(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onActivityStop(Activity activity) {
        Logger.log("onActivityStop");
    }

    public void onActivityDestroy(Activity activity) {
        Logger.log("onActivityDestroy");
        try {
            // PaymentManager is cleaned up before the channel implementation receives the destroy
            // event.
            PaymentManager.getInstance().onDestroy();

            ImplManager.getInstance().onActivityDestroy(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onActivityRestart(Activity activity) {
        Logger.log("onActivityRestart");
    }

    public void onActivityNewIntent(Intent intent) {
        Logger.log("onActivityNewIntent");
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Logger.log("onRequestPermissionsResult , RequestCode : " + requestCode + " , Permissions : "
                + Arrays.toString(permissions) + " , GrantResults : " + Arrays.toString(grantResults));
        try {
            // Permission results go only to the channel implementation.
            ImplManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onActivityWindowFocusChanged(boolean hasFocus) {
        Logger.log("onActivityWindowFocusChanged");
    }

    public void onActivityConfigurationChanged(Configuration newConfig) {
        Logger.log("onActivityConfigurationChanged");
    }

    public void onActivitySaveInstanceState(Bundle outState) {
        Logger.log("onActivitySaveInstanceState");
    }


    /**
     * Called from the application's onCreate, before any activity exists, so it uses the passed
     * context instead of mActivity.
     */
    public void onProxyApplicationCreate(Application application, Context context) {
        Logger.log("onProxyApplicationCreate  , " + application + " , " + context);
        try {
            // 未在预授权阶段获取OAID时，在此初始化MSA
            if (!CommonConfigs.isGetOaIdOnPreAuthor(context)) {
                Logger.log("===> Channel init OaId onCreate");
                MsaManager.getInstance().onApplicationCreate(application, context);
            }

            ImplManager.getInstance().applicationOnCreate(application, context, getChannelId(context));
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Called from attachBaseContext, so ImplManager.init runs before onProxyApplicationCreate
     * calls applicationOnCreate.
     */
    public void onProxyApplicationAttachBaseContext(Context context) {
        Logger.log("onProxyApplicationAttachBaseContext  , " + context);
        try {
            closeAndroidPDialog();

            ImplManager.getInstance().init(context);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Uses reflection on framework classes; each block catches its own exception, so a failure in
     * the first still lets the second run, and failures are only logged.
     */
    private void closeAndroidPDialog() {
        try {
            Class packageClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = packageClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            Logger.log("反射失败 --> " + e.getMessage());
        }
        try {
            // Sets mHiddenApiWarningShown to true on the current ActivityThread instance, which
            // the framework reads as the hidden-API warning having already been shown.
            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            Method declaredMethod = activityThreadClass.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = activityThreadClass.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            Logger.log("反射失败 --> " + e.getMessage());
        }
    }

    public void onProxyApplicationTerminate() {
        Logger.log("onProxyApplicationTerminate");
    }

    public void onProxyApplicationConfigurationChanged(Configuration newConfig) {
        Logger.log("onProxyApplicationConfigurationChanged , " + newConfig);
    }

    public ChannelInfo getChannelInfo() {
        return mChannelInfo;
    }

    /**
     * Has a side effect: each call replaces mChannelInfo with the channel that CommonFunctionUtils
     * resolves for the "u8channel_" prefix, so later getChannelInfo calls return that value.
     */
    public String getChannelId(Context context) {
        mChannelInfo = CommonFunctionUtils.getLogicChannel(context, "u8channel_");
        return mChannelInfo.getChannelId();
    }

    public SdkConfigInfo getConfigInfo() {
        return mConfigInfo;
    }

    /**
     * Returns null for a key missing from domain_config.properties, and also for every key before
     * init loads the file.
     */
    public String getDomainConfig(String key) {
        return domainConfig.get(key);
    }

    /**
     * Builds the phone-auth config from server config, domain URLs and manifest metadata, then
     * initializes the PhoneAuthManager helper with the application context.
     */
    private void initAliYunPhoneAuthConfig() {
        Logger.log("initAliYunPhoneAuthConfig");
        try {
            // Each URL is the template filled with the domain URL, the fixed argument "0", the SDK
            // name and the company; a missing domain key inserts "null" through String.format.
            String authSDKConfigUserTreatyUrl = String.format(Constants.TREATY_URL_TEMPLATE, domainConfig.get("userTreatyUrl"),
                    "0", mConfigInfo.getSdkName(), mConfigInfo.getCompany());
            String authSDKConfigUserPrivacyUrl = String.format(Constants.TREATY_URL_TEMPLATE, domainConfig.get("userPrivacyUrl"),
                    "0", mConfigInfo.getSdkName(), mConfigInfo.getCompany());

            // The app secret comes from the manifest metadata entry aliyunPhoneKey.
            String aliyunPhoneKey = MetaDataUtils.getMetaData(mActivity, "aliyunPhoneKey");
            AuthSDKConfig authSDKConfig = new AuthSDKConfig.Builder().withChannel(AuthSDKConfig.ALIYUN).withLogoVisible(mConfigInfo.getShowSdkLogo())
                    .withAppSecret(aliyunPhoneKey).withUserTreatyUrl(authSDKConfigUserTreatyUrl)
                    .withUserPrivacyUrl(authSDKConfigUserPrivacyUrl).build();
            PhoneAuthManager.getInstance().initAuthHelper(mActivity.getApplicationContext(), authSDKConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns true only when config has been parsed and onInit has finished; if either is missing,
     * or an exception occurs, it returns false.
     */
    private boolean checkInitState() {
        try {
            if (mConfigInfo == null) {
                return false;
            }

            if (isInit) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void showToast(String message) {
        if (mActivity == null) {
            return;
        }

        // Posts to the main looper so that callers running on any thread can show the toast; it is
        // silently skipped while mActivity is null.
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show());
    }

}
