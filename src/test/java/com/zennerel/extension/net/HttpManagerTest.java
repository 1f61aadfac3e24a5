/*
 * Exercises HttpManager end to end against an API server that is started before each test and
 * stopped after it. Each handler is registered under a method name and decides that method's
 * reply. call() sends one request, pumps the main looper through MainLooperWait until the Answer
 * has been filled, and checks that the answer arrived on the main thread. The single test then
 * checks several things: the fields and signature the server received, how success, failure and a
 * 401 reply are routed, that the udid is reused across managers, and NETWORK_ERROR once the server
 * is gone.
 */
package com.zennerel.extension.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.zennerel.extension.common.utils.Md5Util;
import com.zennerel.extension.net.interfaces.IHttpCallback;
import com.zennerel.extension.net.manager.HttpManager;
import com.zennerel.extension.net.models.HttpCode;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import standin.server.ApiStandInServer;
import standin.server.ApiStandInServer.Reply;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpManagerTest {

    /**
     * JUnit builds a new test instance per test method, so every test gets its own server.
     */
    private final ApiStandInServer server = new ApiStandInServer();

    @Before
    public void setUp() throws Exception {
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Records the one answer of a request and whether it came on the main thread. */
    static class Answer implements IHttpCallback {
        HttpCode code;
        String msg;
        String data;
        /**
         * Taken from the thread the callback ran on; call() requires it to be true.
         */
        boolean onMain;

        @Override
        public void onSuccess(HttpCode code, String msg, String data) {
            record(code, msg, data);
        }

        @Override
        public void onFailed(HttpCode code, String msg) {
            record(code, msg, null);
        }

        private void record(HttpCode code, String msg, String data) {
            // A second callback for the same request fails here, because code is already set by
            // the first.
            assertNull("one answer per request", this.code);
            this.code = code;
            this.msg = msg;
            this.data = data;
            onMain = Looper.myLooper() == Looper.getMainLooper();
        }
    }

    private Answer call(HttpManager http, String url, String method, HashMap<String, String> params) throws Exception {
        Answer answer = new Answer();
        http.request(url, method, params, answer);
        // The answer is posted to the paused main looper from another thread, so the looper is
        // pumped until code is set, for up to 10 s.
        MainLooperWait.until(() -> answer.code != null);
        assertTrue(answer.onMain);
        return answer;
    }

    @Test
    public void requestReachesServerAndEachReplyReachesItsCallback() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        server.register("t.echo", p -> Reply.ok(new JSONObject().put("echo", p.get("name"))));
        server.register("t.refuse", p -> Reply.fail(1001, "refused " + p.get("name")));
        server.register("t.session", p -> new Reply(401, "session invalid", new JSONObject().put("uid", "7")));
        List<String> special = new ArrayList<>();
        HttpManager http = new HttpManager(activity, "app1", "key1", "1.0.0").setChannelId("ch9").setOaId("oa1")
                .setSpecialErrorCallback((code, msg, data) -> special.add(code.name() + "|" + msg + "|" + data));
        HashMap<String, String> params = new HashMap<>();
        // The non-ASCII text, space and ampersand check that the value survives encoding
        // unchanged.
        params.put("name", "张 三&");
        // The null value is expected to reach the server as an empty string (asserted below) while
        // the caller's map keeps its null.
        params.put("carrier", null);

        Answer ok = call(http, "https://api.example", "t.echo", params);
        assertEquals(HttpCode.SUCCESS, ok.code);
        assertEquals(new JSONObject().put("echo", "张 三&").toString(), ok.data);
        Map<String, String> got = server.lastRequest("t.echo");
        assertEquals("", got.get("carrier"));
        assertEquals("t.echo|app1|ch9|oa1|1.0.0", got.get("method") + "|" + got.get("appId") + "|"
                + got.get("channelId") + "|" + got.get("oaId") + "|" + got.get("version"));
        assertFalse(got.get("udid").isEmpty());
        // Rebuilds the expected signature: every received field except sign, sorted by key, joined
        // as k=v with &, then the app key appended and MD5-hashed; for example {a=1, b=2} gives
        // md5("a=1&b=2key1").
        TreeMap<String, String> signed = new TreeMap<>(got);
        String sign = signed.remove("sign");
        StringBuilder text = new StringBuilder();
        signed.forEach((k, v) -> text.append(text.length() > 0 ? "&" : "").append(k).append('=').append(v));
        assertEquals(Md5Util.md5(text + "key1"), sign);
        // The manager must not add its own fields (method, appId, sign and the rest) to the
        // caller's map.
        assertEquals(2, params.size());
        assertNull(params.get("carrier"));

        Answer refused = call(http, "https://api.example", "t.refuse", params);
        // A fail reply maps to REQUEST_FAILED with the server's message, and must not reach the
        // special-error callback.
        assertEquals(HttpCode.REQUEST_FAILED, refused.code);
        assertEquals("refused 张 三&", refused.msg);
        assertTrue(special.isEmpty());

        // A 401 status is expected as REQUEST_CALLBACK_ERROR and is also handed to the
        // special-error callback.
        Answer session = call(http, "https://api.example", "t.session", params);
        assertEquals(HttpCode.REQUEST_CALLBACK_ERROR, session.code);
        // Each special entry is code name|msg|data, so this proves one call carrying the reply's
        // message and its data JSON.
        assertEquals("[REQUEST_CALLBACK_ERROR|session invalid|{\"uid\":\"7\"}]", special.toString());

        // The udid is made once: a second manager sends the same one.
        HttpManager again = new HttpManager(activity, "app1", "key1", "1.0.0");
        call(again, "https://api.example", "t.echo", params);
        assertEquals(got.get("udid"), server.lastRequest("t.echo").get("udid"));

        server.stop();
        // With the server stopped, a connection to port 1 on the loopback address is expected to
        // be refused, and that must come back as NETWORK_ERROR.
        Answer down = call(http, "http://127.0.0.1:1", "t.echo", params);
        assertEquals(HttpCode.NETWORK_ERROR, down.code);
    }
}
