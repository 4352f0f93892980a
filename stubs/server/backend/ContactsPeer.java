// Test helpers over the backend stand-in for contacts: what any user (the app's own too) received.
package backend;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ContactsPeer {
    /** The data of the events of this type the user received (history and log), oldest first. */
    public static List<JSONObject> received(BackendServer server, String userId, int type) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (List<JSONObject> held : new List[]{server.history.get(userId), server.log.get(userId)}) {
            if (held == null) continue;
            synchronized (held) {
                for (JSONObject e : held) if (e.optInt("type") == type) out.add(new JSONObject(e.optString("data", "{}")));
            }
        }
        return out;
    }
}
