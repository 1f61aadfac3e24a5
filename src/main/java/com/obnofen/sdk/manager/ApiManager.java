/*
 * Sends the SDK's server requests. init builds one HttpManager from the app id, app key, channel
 * id and OAID. Every other method fills a parameter map, calls request with a server method name,
 * and relays the result to an optional IApiCallback. onSuccess receives the response data string
 * and onFailed only the message, while the HttpCode is logged but not passed on. All request
 * methods share the mDataMap field and replace it with a new map on each call. Any exception while
 * building or sending is caught and logged, and that catch path does not call the callback, so
 * init must run before the first request.
 */
package com.obnofen.sdk.manager;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.obnofen.sdk.interfaces.callback.IApiCallback;
import com.obnofen.sdk.models.extraData.Hg6kwUserExtraData;
import com.obnofen.sdk.utils.Logger;
import com.zennerel.extension.common.utils.DeviceUtils;
import com.zennerel.extension.common.utils.Md5Util;
import com.zennerel.extension.common.utils.UdIdUtils;
import com.zennerel.extension.net.interfaces.IHttpCallback;
import com.zennerel.extension.net.manager.HttpManager;
import com.zennerel.extension.net.models.HttpCode;

import java.util.HashMap;

public class ApiManager {
    private static ApiManager instance;
    /**
     * Null until init succeeds. getHttpManager returns the field as is, so callers get null before
     * init.
     */
    private HttpManager mHttpManager;
    private HashMap<String, String> mDataMap;
    private Activity mActivity;

    private ApiManager() {
    }

    public static ApiManager getInstance() {
        if (instance == null) {
            synchronized (ApiManager.class) {
                if (instance == null) {
                    instance = new ApiManager();
                }
            }
        }
        return instance;
    }

    public HttpManager getHttpManager() {
        return mHttpManager;
    }

    /**
     * The activity is kept in mActivity and used for the channel id, device id and OAID lookups.
     * Any exception is logged and swallowed, which leaves mHttpManager null if construction
     * failed.
     */
    public void init(Activity activity, String appId, String appKey) {
        try {
            this.mActivity = activity;
            String channelId = ChannelManager.getInstance().getChannelId(mActivity);
            UdIdUtils.createUdId(mActivity);
            mHttpManager = new HttpManager(mActivity, appId, appKey, "5.1.3");
            mHttpManager.setChannelId(channelId).setOaId(ChannelManager.getInstance().getOaId(mActivity))
                    .setSpecialErrorCallback((code, msg, data) -> {
                Logger.log("Special Callback --> Code : " + code + " , Msg : " + msg + " , Data : " + data);
                if (code == HttpCode.REQUEST_CALLBACK_ERROR) {
                    // Posting to a Handler on the main looper runs HgAccountManager.logout on the
                    // UI thread, whichever thread delivered the error.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            HgAccountManager.getInstance().logout();
                        }
                    });
                }
            });
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Sends an empty parameter map. The server's data string goes to callback.onSuccess and the
     * failure message to callback.onFailed, and a null callback is allowed.
     */
    public void switchState(IApiCallback callback) {
        Logger.log("switchState");
        try {
            mDataMap = new HashMap<>();
            mHttpManager.request("https://api.example", "sdk.game.switchState", mDataMap, new IHttpCallback() {
                @Override
                public void onSuccess(HttpCode code, String msg, String data) {
                    Logger.log("switchState --> onSuccess , Code : " + code + " , Msg : " + msg + " , Data : " + data);
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }

                @Override
                public void onFailed(HttpCode code, String msg) {
                    Logger.log("switchState --> onFailed , Code : " + code + " , Msg : " + msg);
                    if (callback != null) {
                        callback.onFailed(msg);
                    }
                }
            });
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Reports app activation with the three channel values from ChannelManager's channel info,
     * plus the SDK level, brand and model.
     */
    public void activeAppReport(IApiCallback callback) {
        Logger.log("activeAppReport");
        try {
            mDataMap = new HashMap<>();
            // getChannelInfo must return non-null here; otherwise the exception is only logged and
            // no request is sent.
            mDataMap.put("decryptChannel", ChannelManager.getInstance().getChannelInfo().getDecryptionChannelId());
            mDataMap.put("unDecryptChannel", ChannelManager.getInstance().getChannelInfo().getEncryptionChannel());
            mDataMap.put("oldChannel", ChannelManager.getInstance().getChannelInfo().getU8OldChannel());
            mDataMap.put("androidVersion", String.valueOf(Build.VERSION.SDK_INT));
            mDataMap.put("manufacturer", DeviceUtils.getBrand());
            mDataMap.put("phoneModel", DeviceUtils.getModel());
            mHttpManager.request("https://api.example", "sdk.game.initsdk", mDataMap, new IHttpCallback() {
                @Override
                public void onSuccess(HttpCode code, String msg, String data) {
                    Logger.log("activeAppReport --> onSuccess , Code : " + code + " , Msg : " + msg + " , Data : " + data);
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }

                @Override
                public void onFailed(HttpCode code, String msg) {
                    Logger.log("activeAppReport --> onFailed , Code : " + code + " , Msg : " + msg);
                    if (callback != null) {
                        callback.onFailed(msg);
                    }
                }
            });
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Registers an account, adding the same channel and device fields that activeAppReport sends.
     */
    public void register(String username, String password, IApiCallback callback) {
        Logger.log("register , username : " + username);
        try {
            mDataMap = new HashMap<>();
            mDataMap.put("username", username);
            // The password is sent as the result of Md5Util.getMd5String, not as the input string
            // itself.
            mDataMap.put("passwd", Md5Util.getMd5String(password));
            mDataMap.put("decryptChannel", ChannelManager.getInstance().getChannelInfo().getDecryptionChannelId());
            mDataMap.put("unDecryptChannel", ChannelManager.getInstance().getChannelInfo().getEncryptionChannel());
            mDataMap.put("androidVersion", String.valueOf(Build.VERSION.SDK_INT));
            mDataMap.put("manufacturer", DeviceUtils.getBrand());
            mDataMap.put("phoneModel", DeviceUtils.getModel());
            mDataMap.put("oldChannel", ChannelManager.getInstance().getChannelInfo().getU8OldChannel());
            mHttpManager.request("https://api.example", "sdk.user.reg", mDataMap, new IHttpCallback() {
                @Override
                public void onSuccess(HttpCode code, String msg, String data) {
                    Logger.log("register --> onSuccess , Code : " + code + " , Msg : " + msg + " , Data : " + data);
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }

                @Override
                public void onFailed(HttpCode code, String msg) {
                    Logger.log("register --> onFailed , Code : " + code + " , Msg : " + msg);
                    if (callback != null) {
                        callback.onFailed(msg);
                    }
                }
            });
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Reports entering the game with the current account's uid and user name from HgAccountManager
     * plus the role fields of data. Unlike the other methods, an exception here goes to
     * printStackTrace rather than Logger.error.
     */
    public void reportGameInfo(Hg6kwUserExtraData data, IApiCallback callback) {
        Logger.log("reportGameInfo , UserExtraData : " + data);
        try {
            mDataMap = new HashMap<>();
            // getUserAccount must be non-null, so this only works after a login has stored an
            // account; otherwise nothing is sent.
            mDataMap.put("uid", HgAccountManager.getInstance().getUserAccount().getUid());
            mDataMap.put("roleName", data.getRoleName());
            mDataMap.put("userName", HgAccountManager.getInstance().getUserAccount().getUserName());
            mDataMap.put("roleID", data.getRoleId());
            mDataMap.put("roleLevel", data.getRoleLevel());
            mDataMap.put("serverId", data.getServerId());
            mDataMap.put("serverName", data.getServerName());
            mDataMap.put("payLevel", data.getRechargeLevel());
            // Only roleCreateTime is replaced by an empty string when null. The other role fields
            // go into the map as they are, null included.
            mDataMap.put("roleCreateTime", data.getRoleCreateTime() == null ? "" : data.getRoleCreateTime());
            mDataMap.put("extends", data.getExtension());
            mHttpManager.request("https://api.example", "sdk.game.enterGame", mDataMap, new IHttpCallback() {
                @Override
                public void onSuccess(HttpCode code, String msg, String data) {
                    Logger.log("reportGameInfo --> Success , code : " + code + " , msg : " + msg + " , data : " + data);
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }

                @Override
                public void onFailed(HttpCode code, String msg) {
                    Logger.log("reportGameInfo --> Failed , code : " + code + " , msg : " + msg);
                    if (callback != null) {
                        callback.onFailed(msg);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends username as the only parameter.
     */
    public void getMineInfo(String username, IApiCallback callback) {
        Logger.log("getMineInfo , username : " + username);
        try {
            mDataMap = new HashMap<>();
            mDataMap.put("username", username);
            mHttpManager.request("https://api.example", "sdk.activity.my", mDataMap, new IHttpCallback() {
                @Override
                public void onSuccess(HttpCode code, String msg, String data) {
                    Logger.log("getMineInfo --> Success , code : " + code + " , msg : " + msg + " , data : " + data);
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }

                @Override
                public void onFailed(HttpCode code, String msg) {
                    Logger.log("getMineInfo --> Failed , code : " + code + " , msg : " + msg);
                    if (callback != null) {
                        callback.onFailed(msg);
                    }
                }
            });
        } catch (Exception e) {
            Logger.error(e);
        }
    }
}
