// Test helpers over the backend stand-in for chats: a peer acting as its own client would, and
// reads of the server's chat state and of what a user received.
package backend;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ChatPeer {
    private final BackendServer server;
    public final JSONObject user;
    public final String token;

    /** A new user with an open session. */
    public ChatPeer(BackendServer server, String username) throws JSONException {
        this.server = server;
        this.user = server.api.createUser(username, "secret", "acc-" + username);
        this.token = server.api.openSession(user);
    }

    public String id() {
        return user.optString("_id");
    }

    /** Makes the two users friends on both sides. */
    public static void befriend(JSONObject a, JSONObject b) throws JSONException {
        a.getJSONArray("friends").put(b.getString("_id"));
        b.getJSONArray("friends").put(a.getString("_id"));
    }

    /** Calls an endpoint as the peer's client would (user_id and token added). */
    public JSONObject call(String endpoint, JSONObject req) throws JSONException {
        req.put("user_id", id()).put("token", token);
        Object reply = server.api.handle(endpoint, req);
        return reply instanceof JSONObject ? (JSONObject) reply : new JSONObject().put("list", reply);
    }

    /** The peer sends a text into the chat, as send_chat_message; gives the message's ts. */
    public long say(String chatId, String text) throws JSONException {
        long ts = server.api.now();
        call("send_chat_message", new JSONObject().put("chat_id", chatId).put("chat_body", text).put("type", "0").put("ts", String.valueOf(ts)));
        return ts;
    }

    /** The data of the events of this type the peer received (history and log), oldest first. */
    public List<JSONObject> received(int type) {
        List<JSONObject> out = new ArrayList<>();
        for (List<JSONObject> held : new List[]{server.history.get(id()), server.log.get(id())}) {
            if (held == null) continue;
            synchronized (held) {
                for (JSONObject e : held) {
                    try {
                        if (e.optInt("type") == type) out.add(new JSONObject(e.optString("data", "{}")));
                    } catch (JSONException bad) {
                        throw new IllegalStateException(bad);
                    }
                }
            }
        }
        return out;
    }

    static ChatApi chats(BackendServer server) {
        for (Api.Endpoints area : server.api.areas) if (area instanceof ChatApi) return (ChatApi) area;
        throw new IllegalStateException("no ChatApi");
    }

    /** The server's record of the chat (users_ids, is_group, name ...). */
    public static JSONObject chat(BackendServer server, String chatId) {
        return chats(server).chats.get(chatId);
    }

    /** The server's messages of the chat, oldest first. */
    public static List<JSONObject> messages(BackendServer server, String chatId) throws JSONException {
        List<JSONObject> list = chats(server).messagesOf(chat(server, chatId));
        synchronized (list) {
            return new ArrayList<>(list);
        }
    }

    /** The chats the user lists, as the login reply gives them. */
    public static List<JSONObject> chatsOf(BackendServer server, JSONObject user) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        org.json.JSONArray arr = chats(server).chatsOf(user);
        for (int i = 0; i < arr.length(); i++) out.add(arr.getJSONObject(i));
        return out;
    }
}
