// Stands in for the app's backend: the chat endpoints (chats, messages, receipts, typing, group
// chat membership and names) with in-memory state. Replies carry the fields the app's parsers read
// (data/chat Chat.readJson, ChatMessage.readJson, ChatManager.loadFromJson and the chat callbacks);
// peers get the events ActionFactory maps: 20 new message (ChatOpen), 21 typing, 22 seen
// (ChatMark), 29 delivered (ChatAudioReceived), 40 edited (ChatMessageRead), 41 renamed, 44 deleted
// (ChatSeen).
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

public class ChatApi implements Api.Endpoints {
    static final int NEW_MESSAGE = 20, TYPING = 21, SEEN = 22, DELIVERED = 29, EDITED = 40, RENAMED = 41, DELETED = 44;
    /** ChatMessage.MessageType ordinals the server writes itself. */
    static final int TEXT = 0, ADD_USERS = 6, LEAVE = 7;

    final Api api;
    /**
     * Chats by id: _id, users_ids [member ids], is_group, name, start_date (ms), channel (group id
     * or absent), cleared {user id: ms; that user sees only newer messages, set by remove_chats},
     * removed [user ids that removed the chat from their list until a new message comes], left
     * {user id: ts of the Leave message; a former member still sees the chat up to then}.
     */
    final Map<String, JSONObject> chats = new ConcurrentHashMap<>();
    /**
     * Messages of each chat by chat id, oldest first (by ts): _id, chat_id, user_id, message (text
     * or media "url;thumb;caption", location "lat;lng", user ids for AddUsers), type (MessageType
     * ordinal), ts (the client's timestamp, the message's id within the chat), duration, edited,
     * deleted, deliver_dates {user id: ms}, seen_dates {user id: ms}.
     */
    final Map<String, List<JSONObject>> messages = new ConcurrentHashMap<>();

    ChatApi(Api api) {
        this.api = api;
    }

    @Override
    public Object handle(String name, JSONObject req) throws JSONException {
        switch (name) {
            // chats, text messages, receipts, group chats (P-CHAT1)
            case "get_chat_by_users_ids": return chatByUsers(api.auth(req), ids(req.optString("users_ids")));
            case "fetch_chats_by_ids": return fetchChats(api.auth(req), ids(req.optString("chats_ids")));
            case "fetch_messages": return fetchMessages(api.auth(req), req);
            case "send_chat_message": return sendMessage(api.auth(req), req);
            case "edit_message": return editMessage(api.auth(req), req);
            case "delete_message": return deleteMessage(api.auth(req), req);
            case "messages_deliver": return receipt(req, "deliver_dates", DELIVERED);
            case "messages_seen": return receipt(req, "seen_dates", SEEN);
            case "typing_started": return typing(req);
            case "rename_chat": return rename(api.auth(req), req);
            case "leave_chat": return leave(api.auth(req), req);
            case "add_users_to_chat": return addUsers(api.auth(req), req);
            case "remove_chats": return removeChats(api.auth(req), ids(req.optString("chats_ids")));
            case "send_invitation_sms_all": return inviteAll(api.auth(req));
            // media messages (P-CHAT2)
            default:
                return null;
        }
    }

    // ---- the chat state model ----

    static List<String> ids(String joined) {
        List<String> out = new ArrayList<>();
        for (String id : joined.split(";")) if (!id.isEmpty() && !out.contains(id)) out.add(id);
        return out;
    }

    static boolean contains(JSONArray arr, String id) {
        for (int i = 0; arr != null && i < arr.length(); i++) if (id.equals(arr.optString(i))) return true;
        return false;
    }

    static void remove(JSONArray arr, String id) {
        for (int i = arr.length() - 1; i >= 0; i--) if (id.equals(arr.optString(i))) arr.remove(i);
    }

    /** The chat by id; 404 when unknown. */
    JSONObject chat(String id) throws JSONException {
        JSONObject c = id == null ? null : chats.get(id);
        if (c == null) throw new Api.Failure(404, "Chat not found");
        return c;
    }

    boolean isMember(JSONObject chat, String userId) {
        return contains(chat.optJSONArray("users_ids"), userId);
    }

    /** A member, or a former member (who still reads the chat up to leaving). */
    boolean canRead(JSONObject chat, String userId) {
        return isMember(chat, userId) || chat.optJSONObject("left").has(userId);
    }

    /** The chat for a member or former member; 400 for others. */
    JSONObject readableChat(String chatId, JSONObject user) throws JSONException {
        JSONObject c = chat(chatId);
        if (!canRead(c, user.getString("_id"))) throw new Api.Failure(400, "Not a member of this chat");
        return c;
    }

    /** The chat for a member; 400 for others. */
    JSONObject memberChat(String chatId, JSONObject user) throws JSONException {
        JSONObject c = chat(chatId);
        if (!isMember(c, user.getString("_id"))) throw new Api.Failure(400, "Not a member of this chat");
        return c;
    }

    /** A new chat of these members: a group chat when more than two. */
    synchronized JSONObject newChat(List<String> members, boolean group) throws JSONException {
        JSONObject c = new JSONObject();
        c.put("_id", Api.newId());
        c.put("users_ids", new JSONArray(members));
        c.put("is_group", group);
        c.put("start_date", api.now());
        c.put("cleared", new JSONObject());
        c.put("removed", new JSONArray());
        c.put("left", new JSONObject());
        chats.put(c.getString("_id"), c);
        messages.put(c.getString("_id"), new ArrayList<>());
        return c;
    }

    List<JSONObject> messagesOf(JSONObject chat) throws JSONException {
        return messages.computeIfAbsent(chat.getString("_id"), k -> new ArrayList<>());
    }

    /** The message of the chat with this ts; 404 when none. */
    JSONObject message(JSONObject chat, long ts) throws JSONException {
        List<JSONObject> list = messagesOf(chat);
        synchronized (list) {
            for (JSONObject m : list) if (m.optLong("ts") == ts) return m;
        }
        throw new Api.Failure(404, "Message not found");
    }

    /**
     * The messages this user sees, oldest first: those after the time the user cleared the chat,
     * and for a former member those up to leaving.
     */
    List<JSONObject> visibleMessages(JSONObject chat, String userId) throws JSONException {
        long cleared = chat.optJSONObject("cleared").optLong(userId);
        long upTo = isMember(chat, userId) ? Long.MAX_VALUE : chat.optJSONObject("left").optLong(userId, Long.MAX_VALUE);
        List<JSONObject> out = new ArrayList<>();
        List<JSONObject> list = messagesOf(chat);
        synchronized (list) {
            for (JSONObject m : list) if (m.optLong("ts") > cleared && m.optLong("ts") <= upTo) out.add(m);
        }
        return out;
    }

    /** Stores a message from the user in the chat (kept in ts order) and gives it back. */
    JSONObject addMessage(JSONObject chat, String fromId, String text, int type, long ts, long duration) throws JSONException {
        JSONObject m = new JSONObject();
        m.put("_id", Api.newId());
        m.put("chat_id", chat.getString("_id"));
        m.put("user_id", fromId);
        m.put("message", text == null ? "" : text);
        m.put("type", type);
        m.put("ts", ts);
        m.put("duration", duration);
        m.put("edited", false);
        m.put("deleted", false);
        m.put("deliver_dates", new JSONObject());
        m.put("seen_dates", new JSONObject());
        List<JSONObject> list = messagesOf(chat);
        synchronized (list) {
            int at = list.size();
            while (at > 0 && list.get(at - 1).optLong("ts") > ts) at--;
            list.add(at, m);
        }
        // A new message brings the chat back into the lists of those who removed it.
        synchronized (chat) {
            chat.put("removed", new JSONArray());
        }
        return m;
    }

    /** Sends the message as a new-message event (20) to the chat's other members. */
    void tellNewMessage(JSONObject chat, JSONObject m) throws JSONException {
        tellMembers(chat, m.getString("user_id"), NEW_MESSAGE, m);
    }

    /** Delivers an event from a member to every other member of the chat (history "h"). */
    void tellMembers(JSONObject chat, String fromId, int type, JSONObject data) throws JSONException {
        JSONArray members = chat.optJSONArray("users_ids");
        for (int i = 0; i < members.length(); i++) {
            String to = members.optString(i);
            if (!to.equals(fromId)) api.server.deliver(to, fromId, type, data, false);
        }
    }

    static String isoDate(long ms) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(ms));
    }

    /**
     * The chat as the user's app reads it (Chat.readJson): _id, users_ids, is_group, name,
     * start_date (ISO), channel, last_message and unread_count of what the user sees.
     */
    JSONObject chatJson(JSONObject chat, String viewerId) throws JSONException {
        JSONObject out = new JSONObject();
        out.put("_id", chat.getString("_id"));
        out.put("users_ids", new JSONArray(chat.optJSONArray("users_ids").toString()));
        out.put("is_group", chat.optBoolean("is_group"));
        if (chat.has("name")) out.put("name", chat.optString("name"));
        if (chat.has("channel")) out.put("channel", chat.optString("channel"));
        out.put("start_date", isoDate(chat.optLong("start_date")));
        List<JSONObject> seen = visibleMessages(chat, viewerId);
        if (!seen.isEmpty()) out.put("last_message", new JSONObject(seen.get(seen.size() - 1).toString()));
        int unread = 0;
        for (JSONObject m : seen) {
            if (!m.optString("user_id").equals(viewerId) && !m.optBoolean("deleted")
                    && !m.optJSONObject("seen_dates").has(viewerId) && m.optInt("type") != ADD_USERS && m.optInt("type") != LEAVE) {
                unread++;
            }
        }
        out.put("unread_count", unread);
        return out;
    }

    /** The chats in the user's list (login's user.chats): member or former member, not removed, newest first. */
    public JSONArray chatsOf(JSONObject user) throws JSONException {
        String id = user.getString("_id");
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject c : chats.values()) {
            if (canRead(c, id) && !contains(c.optJSONArray("removed"), id)) mine.add(chatJson(c, id));
        }
        mine.sort((a, b) -> Long.compare(lastTs(b), lastTs(a)));
        return new JSONArray(mine);
    }

    private static long lastTs(JSONObject chatJson) {
        JSONObject last = chatJson.optJSONObject("last_message");
        return last != null ? last.optLong("ts") : 0;
    }

    // ---- endpoints (P-CHAT1) ----

    /**
     * The chat of the requester and these users: the existing one with exactly these members (one
     * to one, or a group), else a new one (a group when more than two).
     */
    private JSONObject chatByUsers(JSONObject user, List<String> ids) throws JSONException {
        String me = user.getString("_id");
        List<String> members = new ArrayList<>(ids);
        members.remove(me);
        if (members.isEmpty()) throw new Api.Failure(400, "No users");
        for (String id : members) if (!api.users.containsKey(id)) throw new Api.Failure(404, "User not found");
        members.add(0, me);
        JSONObject found = null;
        synchronized (this) {
            for (JSONObject c : chats.values()) {
                JSONArray in = c.optJSONArray("users_ids");
                if (in.length() != members.size() || c.optBoolean("is_group") != members.size() > 2 || c.has("channel")) continue;
                boolean same = true;
                for (String id : members) same &= contains(in, id);
                if (same) found = c;
            }
            if (found == null) found = newChat(members, members.size() > 2);
        }
        return new JSONObject().put("chat", chatJson(found, me));
    }

    /** The user's chats of these ids, and their other members ("chats", "users" as loadFromJson reads). */
    private JSONObject fetchChats(JSONObject user, List<String> ids) throws JSONException {
        String me = user.getString("_id");
        JSONArray out = new JSONArray();
        JSONArray users = new JSONArray();
        List<String> listed = new ArrayList<>();
        for (String id : ids) {
            JSONObject c = chats.get(id);
            if (c == null || !canRead(c, me)) continue;
            out.put(chatJson(c, me));
            JSONArray members = c.optJSONArray("users_ids");
            for (int i = 0; i < members.length(); i++) {
                String uid = members.optString(i);
                if (!uid.equals(me) && !listed.contains(uid) && api.users.containsKey(uid)) {
                    listed.add(uid);
                    users.put(api.publicUser(api.users.get(uid)));
                }
            }
        }
        return new JSONObject().put("chats", out).put("users", users);
    }

    /**
     * A page of what the user sees of the chat, newest first (the app prepends each): at most
     * limit messages with gt_from < ts < lt_from (each bound only when given).
     */
    private JSONArray fetchMessages(JSONObject user, JSONObject req) throws JSONException {
        String me = user.getString("_id");
        JSONObject chat = readableChat(req.optString("chat_id"), user);
        int limit = req.has("limit") ? Integer.parseInt(req.optString("limit")) : 20;
        long gt = Long.parseLong(req.optString("gt_from", "0"));
        long lt = Long.parseLong(req.optString("lt_from", "0"));
        List<JSONObject> seen = visibleMessages(chat, me);
        JSONArray out = new JSONArray();
        for (int i = seen.size() - 1; i >= 0 && out.length() < limit; i--) {
            long ts = seen.get(i).optLong("ts");
            if ((lt == 0 || ts < lt) && (gt == 0 || ts > gt)) out.put(new JSONObject(seen.get(i).toString()));
        }
        return out;
    }

    /**
     * A message from the user: into chat_id, or without one into the one-to-one chat with
     * to_user_id (made when none). The ts the app sent identifies it; a resend of the same ts is
     * not stored twice. The other members get event 20 with the message and its chat_id.
     */
    private JSONObject sendMessage(JSONObject user, JSONObject req) throws JSONException {
        String me = user.getString("_id");
        JSONObject chat;
        if (req.has("chat_id")) {
            chat = memberChat(req.optString("chat_id"), user);
        } else {
            List<String> pair = new ArrayList<>();
            pair.add(req.optString("to_user_id"));
            chat = chats.get(chatByUsers(user, pair).getJSONObject("chat").getString("_id"));
        }
        long ts = req.has("ts") ? Long.parseLong(req.optString("ts")) : api.now();
        JSONObject m = null;
        synchronized (chat) {
            try {
                m = message(chat, ts);
                if (!m.optString("user_id").equals(me)) throw new Api.Failure(409, "Message exists");
            } catch (Api.Failure notFound) {
                if (notFound.code != 404) throw notFound;
            }
            if (m == null) {
                m = addMessage(chat, me, req.optString("chat_body"), Integer.parseInt(req.optString("type", "0")),
                        ts, Long.parseLong(req.optString("duration", "0")));
                tellNewMessage(chat, m);
            }
        }
        return new JSONObject().put("success", true).put("chat_id", chat.getString("_id")).put("message", m);
    }

    /** The sender changes the text of a message; the others get event 40 {chat_id, message, ts}. */
    private JSONObject editMessage(JSONObject user, JSONObject req) throws JSONException {
        JSONObject chat = memberChat(req.optString("chat_id"), user);
        JSONObject m = message(chat, Long.parseLong(req.optString("ts", "0")));
        if (!m.optString("user_id").equals(user.getString("_id"))) throw new Api.Failure(400, "Not your message");
        if (m.optBoolean("deleted")) throw new Api.Failure(400, "Message deleted");
        m.put("message", req.optString("message_body"));
        m.put("edited", true);
        tellMembers(chat, user.getString("_id"), EDITED, new JSONObject().put("chat_id", chat.getString("_id"))
                .put("message", m.optString("message")).put("ts", m.optLong("ts")));
        return new JSONObject().put("success", true);
    }

    /** The sender deletes a message (kept as a deleted entry); the others get event 44 {chat_id, ts}. */
    private JSONObject deleteMessage(JSONObject user, JSONObject req) throws JSONException {
        JSONObject chat = memberChat(req.optString("chat_id"), user);
        JSONObject m = message(chat, req.optLong("ts"));
        if (!m.optString("user_id").equals(user.getString("_id"))) throw new Api.Failure(400, "Not your message");
        m.put("deleted", true);
        m.put("message", "");
        m.put("type", TEXT);
        tellMembers(chat, user.getString("_id"), DELETED, new JSONObject().put("chat_id", chat.getString("_id")).put("ts", m.optLong("ts")));
        return new JSONObject().put("success", true);
    }

    /**
     * A member (user_id; these requests carry no token) got or saw the message of message_ts: the
     * date goes into the message's deliver_dates or seen_dates, and its sender gets event 29
     * (delivered) or 22 (seen) {chat_id, message_ts}. Seen implies delivered.
     */
    private JSONObject receipt(JSONObject req, String field, int type) throws JSONException {
        String me = req.optString("user_id");
        JSONObject chat = chat(req.optString("chat_id"));
        if (!api.users.containsKey(me) || !isMember(chat, me)) throw new Api.Failure(400, "Not a member of this chat");
        JSONObject m = message(chat, Long.parseLong(req.optString("message_ts", "0")));
        String sender = m.optString("user_id");
        if (sender.equals(me)) return new JSONObject().put("success", true);
        long now = api.now();
        JSONObject dates = m.getJSONObject(field);
        if (!dates.has(me)) {
            dates.put(me, now);
            if (type == SEEN && !m.getJSONObject("deliver_dates").has(me)) m.getJSONObject("deliver_dates").put(me, now);
            api.server.deliver(sender, me, type, new JSONObject().put("chat_id", chat.getString("_id")).put("message_ts", m.optLong("ts")), false);
        }
        return new JSONObject().put("success", true);
    }

    /** A member (user_id, no token) is typing: the others get event 21 {chat_id}. */
    private JSONObject typing(JSONObject req) throws JSONException {
        String me = req.optString("user_id");
        JSONObject chat = chat(req.optString("chat_id"));
        if (!api.users.containsKey(me) || !isMember(chat, me)) throw new Api.Failure(400, "Not a member of this chat");
        tellMembers(chat, me, TYPING, new JSONObject().put("chat_id", chat.getString("_id")));
        return new JSONObject().put("success", true);
    }

    /** A member names a group chat; the others get event 41 {chat_id, name}. */
    private JSONObject rename(JSONObject user, JSONObject req) throws JSONException {
        JSONObject chat = memberChat(req.optString("chat_id"), user);
        if (!chat.optBoolean("is_group")) throw new Api.Failure(400, "Not a group chat");
        String name = req.optString("chat_name");
        if (name.trim().isEmpty()) throw new Api.Failure(400, "Name missing");
        chat.put("name", name);
        tellMembers(chat, user.getString("_id"), RENAMED, new JSONObject().put("chat_id", chat.getString("_id")).put("name", name));
        return new JSONObject().put("success", true);
    }

    /**
     * The user leaves a group chat: a Leave message (at the app's ts) goes to the members left
     * (event 20), then the user is no member any more (but still reads the chat up to then).
     */
    private JSONObject leave(JSONObject user, JSONObject req) throws JSONException {
        String me = user.getString("_id");
        JSONObject chat = memberChat(req.optString("chat_id"), user);
        if (!chat.optBoolean("is_group")) throw new Api.Failure(400, "Not a group chat");
        synchronized (chat) {
            JSONObject m = addMessage(chat, me, "", LEAVE, req.has("ts") ? req.optLong("ts") : api.now(), 0);
            tellNewMessage(chat, m);
            remove(chat.getJSONArray("users_ids"), me);
            chat.getJSONObject("left").put(me, m.optLong("ts"));
        }
        return new JSONObject().put("success", true);
    }

    /**
     * A member adds users to a chat. In a group chat they become members; adding to a one-to-one
     * chat gives the group chat of all of them instead, which the reply carries as "chat" (the app
     * then switches to it). An AddUsers message (their ids, at the app's ts) goes to every other
     * member, the new ones included (event 20).
     */
    private JSONObject addUsers(JSONObject user, JSONObject req) throws JSONException {
        String me = user.getString("_id");
        JSONObject chat = memberChat(req.optString("chat_id"), user);
        List<String> added = new ArrayList<>();
        for (String id : ids(req.optString("users_ids"))) {
            if (!api.users.containsKey(id)) throw new Api.Failure(404, "User not found");
            if (!isMember(chat, id)) added.add(id);
        }
        if (added.isEmpty()) throw new Api.Failure(400, "Already members");
        JSONObject reply = new JSONObject().put("success", true);
        if (!chat.optBoolean("is_group")) {
            List<String> all = new ArrayList<>(added);
            JSONArray members = chat.getJSONArray("users_ids");
            for (int i = 0; i < members.length(); i++) all.add(members.getString(i));
            chat = chats.get(chatByUsers(user, all).getJSONObject("chat").getString("_id"));
        }
        synchronized (chat) {
            for (String id : added) {
                if (!isMember(chat, id)) chat.getJSONArray("users_ids").put(id);
                chat.getJSONObject("left").remove(id);
            }
            JSONObject m = addMessage(chat, me, String.join(";", added), ADD_USERS,
                    req.has("ts") ? Long.parseLong(req.optString("ts")) : api.now(), 0);
            tellNewMessage(chat, m);
        }
        if (!chat.getString("_id").equals(req.optString("chat_id"))) reply.put("chat", chatJson(chat, me));
        return reply;
    }

    /**
     * The user removes chats from the list and clears their discussion: only messages newer than
     * the newest one now show to the user afterwards; a new message brings a chat back.
     */
    private JSONObject removeChats(JSONObject user, List<String> ids) throws JSONException {
        String me = user.getString("_id");
        for (String id : ids) {
            JSONObject chat = readableChat(id, user);
            synchronized (chat) {
                long upTo = chat.getJSONObject("cleared").optLong(me);
                List<JSONObject> list = messagesOf(chat);
                synchronized (list) {
                    for (JSONObject m : list) upTo = Math.max(upTo, m.optLong("ts"));
                }
                chat.getJSONObject("cleared").put(me, upTo);
                if (!contains(chat.getJSONArray("removed"), me)) chat.getJSONArray("removed").put(me);
            }
        }
        return new JSONObject().put("success", true);
    }

    /**
     * The server texts the user's phone contacts an invitation (the SMS gateway is not stood in
     * for): it records when the user asked, and answers success.
     */
    private JSONObject inviteAll(JSONObject user) throws JSONException {
        user.put("invitations_sent_at", api.now());
        return new JSONObject().put("success", true);
    }

    // ---- media messages (P-CHAT2) ----
}
