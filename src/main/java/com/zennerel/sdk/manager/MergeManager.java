/*
 * Loads the merge configuration asset into a shared map, builds the channel's plug-ins by
 * reflection from class names in it, and routes plug-in results back to one game listener held in
 * a process-wide singleton. The calls depend on order: loadApplicationProxies fills the
 * configuration, init then builds the plug-ins from it and keeps the activity, and setSdkListener
 * must have run before any callback arrives, since every on* method calls the listener directly.
 * The login parsed in onLoginResult is kept for pay and dropped again by onLogout.
 */
package com.zennerel.sdk.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.zennerel.extension.ads.MergeTTAdapter;
import com.zennerel.extension.ads.MergeTTRewardVideoAd;
import com.zennerel.extension.ads.mediation.MediationAd;
import com.zennerel.extension.ads.mediation.MediationAdapter;
import com.zennerel.extension.ads.mediation.callbacks.MediationAdListener;
import com.zennerel.extension.ads.mediation.callbacks.MediationInitializationCallback;
import com.zennerel.extension.common.utils.AssetsUtils;
import com.zennerel.extension.net.interfaces.IHttpCallback;
import com.zennerel.extension.net.manager.HttpManager;
import com.zennerel.extension.net.models.HttpCode;
import com.zennerel.sdk.interfaces.IApplicationProxyListener;
import com.zennerel.sdk.interfaces.IMergeListener;
import com.zennerel.sdk.interfaces.ISubmitCustomEventListener;
import com.zennerel.sdk.interfaces.advertise.ICpConcernedADListener;
import com.zennerel.sdk.interfaces.plugin.IPay;
import com.zennerel.sdk.interfaces.plugin.IUser;
import com.zennerel.sdk.models.MergeCustomData;
import com.zennerel.sdk.models.MergePayParams;
import com.zennerel.sdk.models.MergeUserResult;
import com.zennerel.sdk.utils.Logger;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The merge SDK's engine. It reads the configuration asset, creates the channel's plug-ins by the
 * class names found there, holds the game's listener and the login, and hands every plug-in result
 * on to that listener.
 */
public class MergeManager {

    /**
     * Asset read by loadApplicationProxies; its keys are the KEY_ names below.
     */
    private static final String CONFIG_FILE = "merge_developer_config.properties";
    /** Class of the channel's IUser plug-in. */
    private static final String KEY_USER_PLUGIN = "MERGE_USER_PLUGIN";
    /** Class of the channel's IPay plug-in. */
    private static final String KEY_PAY_PLUGIN = "MERGE_PAY_PLUGIN";
    /** Classes of the channel's IApplicationProxyListeners, comma separated. */
    private static final String KEY_APPLICATION_PROXY = "MERGE_APPLICATION_PROXY";
    /** "true": orders go to a third-party pay SDK in place of the channel's pay. */
    private static final String KEY_SWITCH_PAY = "MERGE_SWITCH_PAY";
    /** Which third-party pay SDK takes switched orders (2: the 6kw pay SDK). */
    private static final String KEY_SDK_PAY_CHANNEL_ID = "MERGE_SDK_PAY_CHANNEL_ID";
    /** The recharge source sent with switched orders. */
    private static final String KEY_PAY_COOPERATION = "MERGE_PAY_COOPERATION";
    /** The merge layer's own credentials for its event service. */
    private static final String KEY_MERGE_APP_ID = "MERGE_APP_ID";
    private static final String KEY_MERGE_APP_KEY = "MERGE_APP_KEY";
    /** The ad network's app id. */
    private static final String KEY_AD_APP_ID = "MERGE_AD_APP_ID";

    private static final String EVENT_URL = "https://api.merge.example";
    /**
     * Method name sent with every custom event request.
     */
    private static final String EVENT_METHOD = "merge.event.custom";

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile MergeManager instance;

    /**
     * Starts empty so getters called before loadApplicationProxies see missing keys rather than a
     * null map; loadApplicationProxies replaces it.
     */
    private Map<String, String> mConfig = new HashMap<>();
    private Activity mActivity;
    private IUser mUser;
    private IPay mPay;
    private IMergeListener mListener;
    /**
     * The current login; null before a login succeeds and again after onLogout.
     */
    private MergeUserResult mUserResult;
    /**
     * Created on the first submitCustomEvent and reused after that.
     */
    private HttpManager mHttpManager;

    private MergeManager() {
    }

    public static MergeManager getInstance() {
        // The unlocked check avoids taking the lock once the instance exists; the second check
        // inside the lock stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (MergeManager.class) {
                if (instance == null) {
                    instance = new MergeManager();
                }
            }
        }
        return instance;
    }

    /**
     * Reads the configuration asset and creates the application proxies it names. The
     * application's first hook calls this, so the configuration is there before any plug-in runs.
     */
    public List<IApplicationProxyListener> loadApplicationProxies(Context context) {
        // Replaces any earlier configuration with a copy of the asset's properties, so a second
        // call rereads the asset.
        mConfig = new HashMap<>(AssetsUtils.getAssetPropConfig(context, CONFIG_FILE));
        Logger.log("Merge config : " + mConfig);
        List<IApplicationProxyListener> proxies = new ArrayList<>();
        String names = mConfig.get(KEY_APPLICATION_PROXY);
        if (names != null) {
            // Each name is trimmed and created in list order; a name that cannot be loaded,
            // including the empty one in "A,,B", is logged by newPlugin and skipped. Example:
            // "com.a.P1, com.b.P2" gives two proxies, P1 first.
            for (String name : names.split(",")) {
                IApplicationProxyListener proxy = newPlugin(name.trim());
                if (proxy != null) {
                    proxies.add(proxy);
                }
            }
        }
        // Empty, never null, when the key is missing.
        return proxies;
    }

    /**
     * Creates the user and pay plug-ins and starts the channel with the launcher activity.
     */
    public void init(Activity activity) {
        mActivity = activity;
        // Both plug-ins come from the configuration, so this must follow loadApplicationProxies;
        // before it the map is empty and both end up null.
        mUser = newPlugin(mConfig.get(KEY_USER_PLUGIN));
        mPay = newPlugin(mConfig.get(KEY_PAY_PLUGIN));
        // Only the user plug-in is required here; a missing pay plug-in is reported later by pay
        // with 404000.
        if (mUser == null) {
            onResult(404101, "init , 渠道用户插件加载失败");
            return;
        }
        mUser.init(activity);
    }

    public IUser getUser() {
        return mUser;
    }

    public void setSdkListener(IMergeListener listener) {
        mListener = listener;
    }

    /**
     * The channel's parameters handed to its plug-in (appid, cpLoginKey and the rest of the
     * configuration).
     */
    public JSONObject getChannelParams() {
        return new JSONObject(mConfig);
    }

    public boolean isSwitchPay() {
        // A missing key, or any value other than "true" in any letter case, gives false.
        return Boolean.parseBoolean(mConfig.get(KEY_SWITCH_PAY));
    }

    public int getSdkPayChannelId() {
        // Throws NumberFormatException when the key is missing or its value is not a whole number.
        return Integer.parseInt(mConfig.get(KEY_SDK_PAY_CHANNEL_ID));
    }

    /**
     * Uses the channel's own logout when it has one; otherwise the merge layer logs out itself.
     */
    public void logout() {
        // With no channel logout, the merge layer still clears its login and tells the game
        // through onLogout.
        if (mUser.supportLogoutMethod()) {
            mUser.logout();
        } else {
            onLogout();
        }
    }

    /**
     * Uses the channel's own exit when it has one; otherwise exits at once.
     */
    public void exit(Activity activity) {
        if (mUser.supportExitMethod()) {
            mUser.exit(activity);
        } else {
            // Goes straight to the game's onExitResult without asking the channel.
            onExitResult();
        }
    }

    /**
     * Fills what the channel reads and the game does not set: the merge order id (the game's order
     * id), the user name of the login held and the recharge source from the configuration.
     */
    public void pay(MergePayParams params) {
        // The merge order id is always the game's order id; e.g. orderId "A100" gives mergeOrderId
        // "A100".
        params.setMergeOrderId(params.getOrderId());
        // Null when no login is held, that is before login or after logout.
        params.setUserName(mUserResult == null ? null : mUserResult.getSdkUserName());
        params.setPayCooperation(mConfig.get(KEY_PAY_COOPERATION));
        // Logged before the plug-in check, so a failed pay still shows its filled order in the
        // log.
        Logger.log("pay , " + params);
        if (mPay == null) {
            onResult(404000, "pay , 渠道支付插件加载失败");
            return;
        }
        mPay.pay(params);
    }

    /**
     * Sends the event's fields by name to the merge layer's event service.
     */
    public void submitCustomEvent(MergeCustomData customData, final ISubmitCustomEventListener listener) {
        HashMap<String, String> params = new HashMap<>();
        // Gson turns the event into a JSON object keyed by field name and by default leaves out
        // null fields, so only the fields that were set are sent; e.g. eventId "e1" and eventName
        // "open" give {eventId=e1, eventName=open}.
        for (Map.Entry<String, JsonElement> field : new Gson().toJsonTree(customData).getAsJsonObject().entrySet()) {
            params.put(field.getKey(), field.getValue().getAsString());
        }
        if (mHttpManager == null) {
            // Built lazily with the activity kept by init, so init must have run before the first
            // event.
            mHttpManager = new HttpManager(mActivity, mConfig.get(KEY_MERGE_APP_ID), mConfig.get(KEY_MERGE_APP_KEY), "1.0.0");
        }
        // Both results go to the caller's listener; the response data is not read.
        mHttpManager.request(EVENT_URL, EVENT_METHOD, params, new IHttpCallback() {
            @Override
            public void onSuccess(HttpCode code, String msg, String data) {
                listener.onSuccess();
            }

            @Override
            public void onFailed(HttpCode code, String msg) {
                listener.onFailed(msg);
            }
        });
    }

    /**
     * Starts the ad network, loads a rewarded video for the slot and shows it. The show ends in
     * exactly one listener call: onRewarded (closed after the reward), onClose (closed without it)
     * or onError (the network, the load or the show failed).
     */
    public void showRewardVideo(final Activity activity, final String slotId, final String extension,
                                final ICpConcernedADListener listener) {
        // A fresh id for each show, so every reward carries the id of its own show.
        final String requestId = UUID.randomUUID().toString();
        Bundle initParams = new Bundle();
        initParams.putString("appId", mConfig.get(KEY_AD_APP_ID));
        // The ad network is initialized on every call; the load starts only after it reports
        // success.
        new MergeTTAdapter().initialize(activity, initParams, new MediationInitializationCallback() {
            @Override
            public void onSuccess(MediationAdapter adapter) {
                MergeTTRewardVideoAd rewardVideoAd = new MergeTTRewardVideoAd();
                rewardVideoAd.setAdListener(new MediationAdListener() {
                    // Belongs to one show, since a new listener is built for each call; set by
                    // onRewarded and read when the ad closes.
                    private boolean rewarded;

                    @Override
                    public void onAdLoaded(MediationAd ad) {
                        // Shows as soon as loading ends, so nothing is preloaded between calls.
                        ad.showAd(activity);
                    }

                    @Override
                    public void onAdFailedToLoad(int code, String msg) {
                        listener.onError(code, msg);
                    }

                    @Override
                    public void onError(String msg) {
                        // Show errors carry no network code, so the merge layer's 404110 is used,
                        // the same as for a failed initialization.
                        listener.onError(404110, msg);
                    }

                    @Override
                    public void onRewarded() {
                        rewarded = true;
                    }

                    @Override
                    public void onAdClosed() {
                        // The reward is reported only when the ad closes, so a viewer who earned
                        // it gets onRewarded once, on close, and not onClose.
                        if (rewarded) {
                            listener.onRewarded(requestId, extension);
                        } else {
                            listener.onClose();
                        }
                    }
                });
                Bundle adParams = new Bundle();
                adParams.putString("adUnitId", slotId);
                // slotId is passed as the network's ad unit id.
                rewardVideoAd.loadAd(activity, adParams);
            }

            @Override
            public void onFailure(String msg) {
                listener.onError(404110, msg);
            }
        });
    }

    public void onInit() {
        Logger.log("onInit");
        // Every result method calls the listener directly, so setSdkListener must come before the
        // channel can report anything.
        mListener.onInit();
    }

    public void onResult(int code, String msg) {
        Logger.log("onResult , code : " + code + " , msg : " + msg);
        mListener.onResult(code, msg);
    }

    /**
     * Reads the login from the channel account JSON (uid, userName, token). JSON that cannot be
     * read gives 404105.
     */
    public void onLoginResult(String accountJson) {
        try {
            JSONObject account = new JSONObject(accountJson);
            // All three keys must be present; a missing one throws, is caught below and leaves the
            // previous login untouched. getString turns non-string values into text, e.g.
            // {"uid":123,"userName":"a","token":"t"} gives userId "123".
            mUserResult = new MergeUserResult(account.getString("uid"), account.getString("userName"),
                    account.getString("token"));
        } catch (Exception e) {
            Logger.error(e);
            onResult(404105, "登录校验失败 : " + e.getMessage());
            return;
        }
        // The game is told only after the login is stored, so a pay it starts from this callback
        // already sees the new user name.
        mListener.onLoginResult(mUserResult);
    }

    public void onLogout() {
        // Cleared first, so a pay started from the game's logout callback carries no user name.
        mUserResult = null;
        mListener.onLogout();
    }

    public void onPayResult(String orderId) {
        mListener.onPayResult(orderId);
    }

    public void onExitResult() {
        mListener.onExitResult();
    }

    /**
     * A new instance of the named class, or null when the name is missing or the class cannot be
     * created.
     */
    @SuppressWarnings("unchecked")
    private <T> T newPlugin(String className) {
        try {
            // A missing name makes Class.forName throw, which is caught here and gives null; the
            // class needs an accessible no-argument constructor. The cast is unchecked, so a class
            // of the wrong type passes here and fails with ClassCastException at the caller's
            // assignment.
            return (T) Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            Logger.log("plugin " + className + " : " + e);
            return null;
        }
    }
}
