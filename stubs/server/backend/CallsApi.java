// Stands in for the app's backend: the call endpoints (call, answer, terminate, group_call) with
// in-memory call state. Replies carry what the app reads (CallSession.readJson: "call" {_id,
// participants_ids (host first), chat_id}); peers get the events ActionFactory maps: 1 offer
// (CallOfferAction: {call, payload{is_audio}}), 2 answered (CallStartAction: {call}), 3 terminated
// (CallRejectAction: {payload{reason}}), 4 ringing (CallRingAction, to the caller once the callee
// has an open socket). The WebRTC signalling (9, 10, 11, 12, 13) goes peer to peer over the socket
// "event" and 99 over send_sync_event; BackendServer relays those.
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CallsApi implements Api.Endpoints {
    static final int OFFER = 1, ANSWERED = 2, TERMINATED = 3, RINGING = 4;

    final Api api;
    /**
     * Calls by id: _id, participants_ids [host first, then the callees], chat_id (group calls),
     * is_audio, answered [ids of callees that answered], ended [ids that left or declined].
     */
    final Map<String, JSONObject> calls = new ConcurrentHashMap<>();

    CallsApi(Api api) {
        this.api = api;
    }

    @Override
    public Object handle(String name, JSONObject req) throws JSONException {
        switch (name) {
            case "call": return call(api.auth(req), req);
            case "answer": return answer(api.auth(req), req);
            case "terminate": return terminate(api.auth(req), req);
            case "group_call": return groupCall(api.auth(req), req);
            default:
                return null;
        }
    }

    /** A new 1:1 call (or the call named by call_id): the callee gets the offer. */
    private JSONObject call(JSONObject me, JSONObject req) throws JSONException {
        String myId = me.getString("_id");
        JSONObject to = user(req.optString("to_user_id"));
        JSONObject call = calls.get(req.optString("call_id"));
        if (call == null) {
            call = newCall(myId, null);
            call.getJSONArray("participants_ids").put(to.getString("_id"));
        }
        JSONObject payload = req.optJSONObject("payload");
        call.put("is_audio", payload != null && payload.optBoolean("is_audio"));
        offer(call, myId, to.getString("_id"));
        return new JSONObject().put("success", true).put("call", callJson(call));
    }

    /** A group call to the given users (";"-joined ids, the caller among them or not) of a chat. */
    private JSONObject groupCall(JSONObject me, JSONObject req) throws JSONException {
        String myId = me.getString("_id");
        JSONObject call = newCall(myId, req.optString("chat_id"));
        for (String id : ChatApi.ids(req.optString("users_ids"))) {
            if (!id.equals(myId)) {
                user(id);
                call.getJSONArray("participants_ids").put(id);
            }
        }
        if (call.getJSONArray("participants_ids").length() < 2) throw new Api.Failure(400, "No one to call");
        // The app connects to group callees without video (CallManager.placeGroupCall).
        call.put("is_audio", true);
        for (String id : others(call, myId)) offer(call, myId, id);
        return new JSONObject().put("success", true).put("call", callJson(call));
    }

    /** The callee answers: the host (to_user_id) learns it. */
    private JSONObject answer(JSONObject me, JSONObject req) throws JSONException {
        String myId = me.getString("_id");
        JSONObject call = calls.get(req.optString("call_id"));
        if (call == null || !ChatApi.contains(call.getJSONArray("participants_ids"), myId)) throw new Api.Failure(404, "Call not found");
        if (ChatApi.contains(call.getJSONArray("ended"), myId)) throw new Api.Failure(400, "Call ended");
        if (!ChatApi.contains(call.getJSONArray("answered"), myId)) call.getJSONArray("answered").put(myId);
        String host = req.optString("to_user_id", call.getJSONArray("participants_ids").getString(0));
        api.server.deliver(host, myId, ANSWERED, new JSONObject().put("call", callJson(call)), false);
        return new JSONObject().put("success", true).put("call", callJson(call));
    }

    /** The user leaves, declines or is busy: to_user_id learns it, with the reason if one is given. */
    private JSONObject terminate(JSONObject me, JSONObject req) throws JSONException {
        String myId = me.getString("_id");
        String to = req.optString("to_user_id");
        user(to);
        for (JSONObject call : calls.values()) {
            JSONArray ids = call.getJSONArray("participants_ids");
            if (ChatApi.contains(ids, myId) && ChatApi.contains(ids, to) && !ChatApi.contains(call.getJSONArray("ended"), myId)) {
                call.getJSONArray("ended").put(myId);
            }
        }
        JSONObject data = new JSONObject();
        if (req.optJSONObject("payload") != null) data.put("payload", req.getJSONObject("payload"));
        api.server.deliver(to, myId, TERMINATED, data, false);
        return new JSONObject().put("success", true);
    }

    // ---- the call state model ----

    private JSONObject user(String id) throws JSONException {
        JSONObject u = api.users.get(id);
        if (u == null) throw new Api.Failure(404, "User not found");
        return u;
    }

    private JSONObject newCall(String hostId, String chatId) throws JSONException {
        JSONObject call = new JSONObject();
        call.put("_id", Api.newId());
        call.put("participants_ids", new JSONArray().put(hostId));
        if (chatId != null && !chatId.isEmpty()) call.put("chat_id", chatId);
        call.put("answered", new JSONArray());
        call.put("ended", new JSONArray());
        calls.put(call.getString("_id"), call);
        return call;
    }

    private static List<String> others(JSONObject call, String myId) throws JSONException {
        List<String> out = ChatApi.ids(joined(call.getJSONArray("participants_ids")));
        out.remove(myId);
        return out;
    }

    private static String joined(JSONArray ids) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ids.length(); i++) sb.append(ids.optString(i)).append(';');
        return sb.toString();
    }

    /** The callee gets the offer; the caller hears it ring once the callee's client is online. */
    private void offer(JSONObject call, String from, String to) throws JSONException {
        JSONObject data = new JSONObject().put("call", callJson(call))
                .put("payload", new JSONObject().put("is_audio", call.optBoolean("is_audio")));
        api.server.deliver(to, from, OFFER, data, false);
        if (!api.server.online.getOrDefault(to, java.util.Collections.emptySet()).isEmpty()) {
            api.server.deliver(from, to, RINGING, new JSONObject().put("call_id", call.getString("_id")), false);
        }
    }

    /** What the app reads of a call. */
    static JSONObject callJson(JSONObject call) throws JSONException {
        JSONObject out = new JSONObject();
        out.put("_id", call.getString("_id"));
        out.put("participants_ids", new JSONArray(call.getJSONArray("participants_ids").toString()));
        if (call.has("chat_id")) out.put("chat_id", call.getString("chat_id"));
        return out;
    }

    /** The call's state as the server keeps it (tests). */
    JSONObject callOf(String id) {
        return calls.get(id);
    }
}
