/*
 * Builds signed form posts, sends them on background threads and turns each JSON reply into a
 * main-thread callback. request collects and signs the fields on the caller's thread, then hands
 * them to post on the shared pool. post resolves the target URL, writes the form, reads the reply
 * and sorts it into success, session-invalid or failure. Channel id and oaId are read when request
 * runs and the special-error callback when the reply is handled, so set them before sending. The
 * device id is made once and kept in the ExtensionNet preferences for every instance.
 */
package com.zennerel.extension.net.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zennerel.extension.common.utils.Logger;
import com.zennerel.extension.common.utils.Md5Util;
import com.zennerel.extension.common.utils.SharedPreferencesUtils;
import com.zennerel.extension.common.utils.UdIdUtils;
import com.zennerel.extension.net.interfaces.IHttpCallback;
import com.zennerel.extension.net.interfaces.ISpecialErrorCallback;
import com.zennerel.extension.net.models.HttpCode;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Calls the services. A request is an HTTP POST of a UTF-8 form: the caller's params (null sent as
 * "") plus method, appId, channelId, oaId, udid, version and sign, where sign is the lower-case
 * MD5 hex of every other field sorted by key, joined as k=v with '&', followed by the appKey. The
 * reply is {"code":int,"msg":string,"data":any}: 0 is success (data handed on as JSON text),
 * 401 means the session is invalid, any other code is a refusal. Requests run on a small pool of
 * worker threads; every callback runs on the main thread.
 *
 * When the system property api.base.url is set, each request goes to that base URL in place of
 * the scheme and host written by the caller, keeping the caller's path.
 */
public class HttpManager {

    private static final String BASE_URL_PROPERTY = "api.base.url";
    private static final int CODE_SUCCESS = 0;
    private static final int CODE_SESSION_INVALID = 401;
    /**
     * Three daemon threads shared by every HttpManager; further requests wait in the queue, and
     * these threads do not keep the process alive.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, runnable -> {
        Thread thread = new Thread(runnable, "HttpManager");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * Every callback is posted here, so callers can touch views from inside them.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final String mAppId;
    private final String mAppKey;
    private final String mVersion;
    private final String mUdId;
    /**
     * Empty until set, so an unset channel id or oaId is still sent, as "".
     */
    private String mChannelId = "";
    private String mOaId = "";
    private ISpecialErrorCallback mSpecialErrorCallback;

    public HttpManager(Activity activity, String appId, String appKey, String version) {
        mAppId = appId;
        mAppKey = appKey;
        mVersion = version;
        // createUdId can differ between calls, so the first id made is kept for good.
        String udId = SharedPreferencesUtils.loadCacheData(activity, "ExtensionNet", "udid", "");
        // An empty stored value counts as missing, so a new id is made and saved.
        if (TextUtils.isEmpty(udId)) {
            udId = UdIdUtils.createUdId(activity);
            SharedPreferencesUtils.saveCacheData(activity, "ExtensionNet", "udid", udId);
        }
        mUdId = udId;
    }

    public HttpManager setChannelId(String channelId) {
        mChannelId = channelId;
        return this;
    }

    public HttpManager setOaId(String oaId) {
        mOaId = oaId;
        return this;
    }

    public HttpManager setSpecialErrorCallback(ISpecialErrorCallback callback) {
        mSpecialErrorCallback = callback;
        return this;
    }

    public void request(String url, String method, HashMap<String, String> params, IHttpCallback callback) {
        // The TreeMap keeps keys sorted, which is the order sign needs; a caller param with a
        // fixed field's name, such as "method", is overwritten by the fixed value put after it.
        Map<String, String> fields = new TreeMap<>();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                fields.put(entry.getKey(), nullToEmpty(entry.getValue()));
            }
        }
        fields.put("method", nullToEmpty(method));
        fields.put("appId", nullToEmpty(mAppId));
        fields.put("channelId", nullToEmpty(mChannelId));
        fields.put("oaId", nullToEmpty(mOaId));
        fields.put("udid", nullToEmpty(mUdId));
        fields.put("version", nullToEmpty(mVersion));
        // sign is computed before it is added, so the signature covers every other field but not
        // itself.
        fields.put("sign", sign(fields));
        Logger.log("HttpManager request --> " + url + " , " + fields);
        // Signing and logging happen on the caller's thread; only the network work moves to the
        // pool.
        EXECUTOR.execute(() -> post(url, fields, callback));
    }

    /**
     * MD5 of the fields (already sorted by key) as k=v&k=v..., followed by the appKey.
     */
    private String sign(Map<String, String> sortedFields) {
        // Example: fields {appId=7, method=m} with appKey K give the MD5 of "appId=7&method=mK";
        // values are signed raw, before the URL encoding the body uses.
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : sortedFields.entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return Md5Util.md5(text + nullToEmpty(mAppKey));
    }

    private static URL target(String url) throws Exception {
        String base = System.getProperty(BASE_URL_PROPERTY);
        // When the property is unset or empty, the caller's URL is used unchanged.
        if (TextUtils.isEmpty(base)) {
            return new URL(url);
        }
        // getFile keeps the path and the query; a trailing slash is cut from the base, so a base
        // ending in "/api/" and a caller path "/pay?x=1" join as "/api/pay?x=1" without a double
        // slash.
        String file = new URL(url).getFile();
        return new URL((base.endsWith("/") ? base.substring(0, base.length() - 1) : base) + file);
    }

    private void post(String url, Map<String, String> fields, IHttpCallback callback) {
        String body;
        try {
            HttpURLConnection connection = (HttpURLConnection) target(url).openConnection();
            connection.setRequestMethod("POST");
            // 10 seconds to connect and 15 to read; either timeout ends in the network-error
            // branch.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(encode(fields).getBytes(StandardCharsets.UTF_8));
            }
            // HttpURLConnection throws here for HTTP status 400 and above, so those replies also
            // count as network errors and their body is never parsed; the service's 401 is read
            // from the JSON code, not from the HTTP status.
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    bytes.write(buffer, 0, n);
                }
                body = bytes.toString("UTF-8");
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            Logger.log("HttpManager " + fields.get("method") + " --> network error : " + e);
            // A null exception message reaches the callback as the text "null".
            mMainHandler.post(() -> callback.onFailed(HttpCode.NETWORK_ERROR, String.valueOf(e.getMessage())));
            return;
        }
        Logger.log("HttpManager " + fields.get("method") + " --> reply : " + body);
        int code;
        String msg;
        String data;
        try {
            JSONObject reply = new JSONObject(body);
            // A missing or non-integer code throws and ends in DATA_ERROR; a missing msg becomes
            // "".
            code = reply.getInt("code");
            msg = reply.optString("msg");
            Object value = reply.opt("data");
            // opt gives null for an absent key and JSONObject.NULL for an explicit null, and both
            // become ""; an object or array becomes its JSON text, a number or string its plain
            // text.
            data = value == null || value == JSONObject.NULL ? "" : value.toString();
        } catch (Exception e) {
            mMainHandler.post(() -> callback.onFailed(HttpCode.DATA_ERROR, "unreadable reply: " + e.getMessage()));
            return;
        }
        // The code is sorted out on the main thread, so the special-error callback and then
        // onFailed run back to back in one posted task.
        mMainHandler.post(() -> {
            if (code == CODE_SUCCESS) {
                callback.onSuccess(HttpCode.SUCCESS, msg, data);
            } else if (code == CODE_SESSION_INVALID) {
                // Without a special-error callback, a 401 still reaches the request's own
                // onFailed.
                if (mSpecialErrorCallback != null) {
                    mSpecialErrorCallback.onError(HttpCode.REQUEST_CALLBACK_ERROR, msg, data);
                }
                callback.onFailed(HttpCode.REQUEST_CALLBACK_ERROR, msg);
            } else {
                callback.onFailed(HttpCode.REQUEST_FAILED, msg);
            }
        });
    }

    /**
     * Form-encodes keys and values as UTF-8, so a space becomes "+" and "&" becomes "%26"; a
     * sorted map keeps its key order in the body.
     */
    private static String encode(Map<String, String> fields) throws Exception {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> entry : fields.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return form.toString();
    }

    private static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

}
