/*
 * Stands in for the merge layer's event service (merge.event.custom): it records each custom game
 * event it accepts. A request must carry the merge app's id and a sign made with its key, and the
 * event must have an id and a name.
 */
package standin.server;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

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
        if (!APP_ID.equals(params.get("appId")) || !AccountService.sign(params, APP_KEY).equals(params.get("sign"))) {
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
}
