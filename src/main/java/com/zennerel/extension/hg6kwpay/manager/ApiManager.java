/*
 * Holds one HttpManager for the process, configured when init is called with an activity and the
 * app credentials. Init reads the logical channel id under the "u8channel_" prefix and creates the
 * device UDID. It then builds the HttpManager with version "1.0.0" and sets the channel id and
 * OAID on it. Any exception is logged and swallowed, so getHttpManager can return null if init
 * never ran or failed early.
 */
package com.zennerel.extension.hg6kwpay.manager;

import android.app.Activity;

import com.zennerel.extension.common.manager.MsaManager;
import com.zennerel.extension.common.utils.CommonFunctionUtils;
import com.zennerel.extension.common.utils.UdIdUtils;
import com.zennerel.extension.hg6kwpay.utils.Logger;
import com.zennerel.extension.net.manager.HttpManager;

import java.util.HashMap;

/**
 * ApiManager
 * <p>
 * 网络请求管理
 */

public class ApiManager {
    private static ApiManager instance;
    private Activity mActivity;
    private HttpManager mHttpManager;
    private HashMap<String, String> mDataMap;

    private ApiManager() {
    }

    /**
     * Creates the instance on first use; the second null check inside the synchronized block stops
     * two concurrent first calls from each building one.
     */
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

    public void init(Activity activity, String appId, String appKey) {
        try {
            this.mActivity = activity;
            String channelId = CommonFunctionUtils.getLogicChannel(activity, "u8channel_").getChannelId();
            UdIdUtils.createUdId(activity);
            mHttpManager = new HttpManager(activity, appId, appKey, "1.0.0");
            mHttpManager.setChannelId(channelId).setOaId(MsaManager.getInstance().getOaId(activity));
        } catch (Exception e) {
            Logger.error(e);
        }
    }

}
