/*
 * Stands in for the merge layer's event service (merge.event.custom): it records each custom game
 * event it accepts. A request must carry the merge app's id and a sign made with its key, and the
 * event must have an id and a name.
 */
package standin.server;

import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class EventService implements ApiStandInServer.Service {

    /** The merge app the service knows (MERGE_APP_ID and MERGE_APP_KEY of the merge config). */
    private static final String APP_ID = "10001";
    private static final String APP_KEY = "merge-app-key";

    private final List<Map<String, String>> events = new ArrayList<>();

    @Override
    public void install(ApiStandInServer server) {
        server.register("merge.event.custom", this::record);
    }

    /** The events accepted so far, oldest first, each with every field of its request. */
    public synchronized List<Map<String, String>> events() {
        return new ArrayList<>(events);
    }

    private synchronized ApiStandInServer.Reply record(Map<String, String> params) throws Exception {
        if (!APP_ID.equals(params.get("appId")) || !sign(params).equals(params.get("sign"))) {
            return ApiStandInServer.Reply.fail(1, "sign error");
        }
        if (isEmpty(params.get("eventId")) || isEmpty(params.get("eventName"))) {
            return ApiStandInServer.Reply.fail(1, "eventId and eventName are required");
        }
        events.add(params);
        return ApiStandInServer.Reply.ok(new JSONObject().put("eventCount", events.size()));
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    /** HttpManager's sign: md5 of the other fields sorted by key as k=v joined by '&', then the key. */
    private static String sign(Map<String, String> params) throws Exception {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> field : new TreeMap<>(params).entrySet()) {
            if (!field.getKey().equals("sign")) {
                text.append(text.length() > 0 ? "&" : "").append(field.getKey()).append('=').append(field.getValue());
            }
        }
        byte[] digest = MessageDigest.getInstance("MD5").digest((text + APP_KEY).getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
