/*
 * Starts the TT ad SDK for the mediation layer and reports the outcome through the supplied
 * callback. initialize reads appId, appName, debug and the multiProcess flag from the params
 * bundle. It stops with a failure when appId is missing; otherwise it builds a TTAdConfig and
 * hands it to TTAdSdk.init. The SDK's asynchronous success or fail callback then passes this
 * adapter, or an error text, to the mediation callback.
 */
package com.zennerel.extension.ads;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.zennerel.extension.ads.mediation.MediationAdapter;
import com.zennerel.extension.ads.mediation.callbacks.MediationInitializationCallback;

public class MergeTTAdapter extends MediationAdapter {
    /**
     * Bundle key for the value given to supportMultiProcess; when the key is absent, false is
     * used.
     */
    private final static String PARAM_MULTI_PROCESS = "multiProcess";

    @Override
    public void initialize(Context context, android.os.Bundle params, final MediationInitializationCallback callback) {
        // params is read without a null check, so the caller has to supply a bundle.
        String appId = params.getString("appId");
        String appName = params.getString("appName", "kkkk");
        boolean debug = params.getBoolean("debug", false);
        boolean multiProcess = params.getBoolean(PARAM_MULTI_PROCESS, false);
        // TextUtils.isEmpty covers both a missing key, which gives null, and an empty value; in
        // either case the SDK is never started.
        if (TextUtils.isEmpty(appId)) {
            log("tt appId is empty");
            callback.onFailure("appId is empty");
            return;
        }

        final TTAdConfig config = new TTAdConfig.Builder()
                .appId(appId)
                .useTextureView(false)
                .appName(appName)
                .titleBarTheme(1)
                .allowShowNotify(true)
                .debug(debug)
                .directDownloadNetworkType(4, 3)
                .supportMultiProcess(multiProcess)
                .build();

        // Init is asynchronous: initialize returns at once, and the mediation callback hears the
        // result later from success or fail.
        TTAdSdk.init(context, config, new TTAdSdk.InitCallback() {
            @Override
            public void success() {
                log("tt ads init success");
                callback.onSuccess(MergeTTAdapter.this);
            }

            @Override
            public void fail(int code, String msg) {
                log(String.format("tt ads init failed: code = %s, msg = %s", code, msg));
                // Only msg reaches the mediation layer; the numeric code appears just in the log
                // line above.
                callback.onFailure("tt Ads init failed" + msg);
            }
        });
    }
}
