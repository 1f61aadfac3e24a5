/*
 * Stands in for the services the program calls over HTTP: the channel's sign-in, billing and
 * activity services, the pay SDK's service and the merge layer's event service. One JDK HTTP
 * server on loopback at a free port speaks HttpManager's wire format: a POST form whose "method"
 * field names the call, answered with {"code":int,"msg":string,"data":any}. Each method is
 * answered by the handler registered under its name; the area services below register theirs.
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ApiStandInServer {

    /** The setting HttpManager reads: the base URL every request goes to. */
    public static final String BASE_URL_PROPERTY = "api.base.url";

    /** Answers one method; params is the whole request form (caller's fields and fixed fields). */
    public interface Handler {
        Reply handle(Map<String, String> params) throws Exception;
    }

    /** A group of methods (one service); it registers its handlers with the server. */
    public interface Service {
        void install(ApiStandInServer server);
    }

    /** A reply: code 0 is success; data is a JSONObject, a JSONArray or null. */
    public static class Reply {
        public final int code;
        public final String msg;
        public final Object data;

        public Reply(int code, String msg, Object data) {
            this.code = code;
            this.msg = msg;
            this.data = data;
        }

        public static Reply ok(Object data) {
            return new Reply(0, "success", data);
        }

        public static Reply fail(int code, String msg) {
            return new Reply(code, msg, null);
        }
    }

    /** The channel's account and game service; tests read the SMS codes and reports it keeps. */
    public final AccountService accounts = new AccountService();
    /** The red-bag activity service; tests act on it as the user's WeChat and recharges would. */
    public final ActivityService activity = new ActivityService();
    /** The billing service (pay state, orders, query); tests mark orders paid through it. */
    public final PayService pay = new PayService();

    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> lastRequests = new ConcurrentHashMap<>();
    private HttpServer http;

    public final EventService events = new EventService();

    public ApiStandInServer() {
        // The area services: each registers the methods of the service it stands in for.
        Service[] services = {accounts, activity, pay, events};
        for (Service service : services) {
            service.install(this);
        }
    }

    public void register(String method, Handler handler) {
        handlers.put(method, handler);
    }

    /** The params of the last request of that method, or null when none came. */
    public Map<String, String> lastRequest(String method) {
        return lastRequests.get(method);
    }

    /** Binds 127.0.0.1 at a free port and points HttpManager here (api.base.url). */
    public ApiStandInServer start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::serve);
        http.start();
        System.setProperty(BASE_URL_PROPERTY, "http://127.0.0.1:" + http.getAddress().getPort());
        return this;
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
        System.clearProperty(BASE_URL_PROPERTY);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Map<String, String> params = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String method = params.getOrDefault("method", "");
            lastRequests.put(method, Collections.unmodifiableMap(params));
            Handler handler = handlers.get(method);
            reply = handler == null ? Reply.fail(404, "unknown method " + method) : handler.handle(params);
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.fail(500, "stand-in server error: " + e);
        }
        byte[] body;
        try {
            body = new JSONObject().put("code", reply.code).put("msg", reply.msg)
                    .put("data", reply.data == null ? JSONObject.NULL : reply.data)
                    .toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IOException(e);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseForm(String form) {
        Map<String, String> params = new HashMap<>();
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

}
