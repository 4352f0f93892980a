// Stand-in for the app's backend: the /api/ endpoints with in-memory users, sessions and tokens.
// Each endpoint works from the request it gets; replies carry the fields the app reads.
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class Api {
    /** An error reply: its code and the "reason" the app shows. */
    public static class Failure extends RuntimeException {
        final int code;
        final JSONObject body;

        Failure(int code, String reason) throws JSONException {
            super(reason);
            this.code = code;
            this.body = new JSONObject().put("reason", reason);
        }
    }

    /** The endpoints of one area of the app (chats, contacts, groups, calls ...): null when not its own. */
    public interface Endpoints {
        Object handle(String name, JSONObject req) throws JSONException;
    }

    final BackendServer server;
    final List<Endpoints> areas = new ArrayList<>();
    /** Users by id; each is the JSON the app parses, plus private fields (password, account_id). */
    final Map<String, JSONObject> users = new ConcurrentHashMap<>();
    /** Session tokens -> user id. */
    final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** Sign-in access tokens -> account id, from the sign-in stand-ins, for registration. */
    final Map<String, String> accessTokens = new ConcurrentHashMap<>();
    /** The newest app version the server knows: major.minor.patch. */
    public volatile String appVersion = "1.0.0";
    private long lastTime;

    Api(BackendServer server) {
        this.server = server;
        // Each area of the app adds its endpoints here: areas.add(new ChatApi(this)); ...
        areas.add(new GroupsApi(this));
        areas.add(new ChatApi(this));
        areas.add(new CallsApi(this));
        areas.add(new SettingsApi(this));
        areas.add(new ContactsApi(this));
    }

    static String newId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 24);
    }

    /** Server time in ms, strictly increasing so that poll cursors never skip an event. */
    synchronized long now() {
        lastTime = Math.max(lastTime + 1, System.currentTimeMillis());
        return lastTime;
    }

    JSONObject userByToken(String userId, String token) throws JSONException {
        String id = sessions.get(token);
        return id != null && id.equals(userId) ? users.get(id) : null;
    }

    void touch(JSONObject user) throws JSONException {
        user.put("last_seen", System.currentTimeMillis());
    }

    /** Creates a user as the server would on registration; tests use it for the peers too. */
    public synchronized JSONObject createUser(String username, String password, String accountId) throws JSONException {
        JSONObject u = new JSONObject();
        u.put("_id", newId());
        u.put("username", username);
        u.put("profile0", new JSONObject().put("first_name", username));
        u.put("secrecy", new JSONObject().put("friend_request", 0).put("last_seen", true).put("private_profile", false));
        for (String list : new String[]{"friends", "sent_requests", "received_requests", "joined_groups", "blacklist"}) {
            u.put(list, new JSONArray());
        }
        if (password != null) u.put("password", password);
        if (accountId != null) u.put("account_id", accountId);
        users.put(u.getString("_id"), u);
        return u;
    }

    /** Opens a session for the user, as a login does; gives the token. */
    public String openSession(JSONObject user) throws JSONException {
        String token = newId();
        sessions.put(token, user.getString("_id"));
        return token;
    }

    public JSONObject findUser(String username) throws JSONException {
        for (JSONObject u : users.values()) {
            if (u.optString("username").equalsIgnoreCase(username)) return u;
        }
        return null;
    }

    /** What others see of a user: the stored JSON less the private fields. */
    JSONObject publicUser(JSONObject u) throws JSONException {
        JSONObject p = new JSONObject(u.toString());
        p.remove("password");
        p.remove("account_id");
        p.remove("push_id");
        p.put("friends_count", u.optJSONArray("friends").length());
        return p;
    }

    public JSONObject auth(JSONObject req) throws JSONException {
        JSONObject user = userByToken(req.optString("user_id"), req.optString("token"));
        if (user == null) throw new Failure(401, "Unauthorized");
        return user;
    }

    public Object handle(String name, JSONObject req) throws JSONException {
        switch (name) {
            case "login_with_facebook": return login(req);
            case "register_with_facebook": return register(req);
            case "check_username": {
                String username = req.optString("username");
                return new JSONObject().put("username", username).put("exists", findUser(username) != null);
            }
            case "check_app_version": return checkVersion(req.optString("app_version"));
            case "logout": {
                String id = sessions.get(req.optString("token"));
                if (id != null && id.equals(req.optString("user_id"))) sessions.remove(req.optString("token"));
                return new JSONObject().put("success", id != null);
            }
            case "update_push_notification": {
                JSONObject user = auth(req);
                user.put("push_id", req.optString("push_id"));
                user.put("push_type", req.optString("push_type"));
                user.put("user_agent", req.optString("user_agent"));
                return new JSONObject().put("success", true);
            }
            case "get_users": return getUsers(req);
            case "visit_user": {
                auth(req);
                JSONObject other = users.get(req.optString("visit_user_id"));
                if (other == null) throw new Failure(404, "User not found");
                // The visited user is told who looked (27, a profile view), as ContactSyncAction reads it.
                if (!other.getString("_id").equals(req.optString("user_id"))) server.deliver(other.getString("_id"), req.optString("user_id"), 27, new JSONObject(), true);
                return publicUser(other);
            }
            case "send_sync_event": {
                JSONObject user = auth(req);
                if (!users.containsKey(req.optString("to_user_id"))) throw new Failure(404, "User not found");
                server.deliver(req.optString("to_user_id"), user.getString("_id"), 99, req.opt("data"), true);
                return new JSONObject().put("success", true);
            }
            case "update_location": {
                JSONObject user = auth(req);
                user.put("location", req.optJSONArray("location"));
                return new JSONObject().put("success", true);
            }
            default:
                for (Endpoints area : areas) {
                    Object reply = area.handle(name, req);
                    if (reply != null) return reply;
                }
                throw new Failure(404, "Unknown endpoint " + name);
        }
    }

    /**
     * With a stored session token, or an account id and access token from sign-in. An account
     * that has no user yet gets 404, and its access token is kept for register_with_facebook.
     */
    private JSONObject login(JSONObject req) throws JSONException {
        JSONObject user = null;
        String token = req.optString("token");
        if (!token.isEmpty() && sessions.containsKey(token)) {
            user = users.get(sessions.get(token));
        } else {
            String account = req.optString("account_id");
            String access = req.optString("access_token");
            if (account.isEmpty() || access.isEmpty()) throw new Failure(401, "Login failed");
            accessTokens.put(access, account);
            for (JSONObject u : users.values()) {
                if (account.equals(u.optString("account_id"))) user = u;
            }
            if (user == null) throw new Failure(404, "User not registered");
            token = openSession(user);
        }
        if (user.optBoolean("is_blocked")) {
            Failure blocked = new Failure(403, "Blocked");
            blocked.body.put("username", user.optString("username"));
            throw blocked;
        }
        touch(user);
        if (!req.optString("user_agent").isEmpty()) user.put("user_agent", req.optString("user_agent"));
        String[] v = appVersion.split("\\.");
        JSONObject reply = new JSONObject();
        reply.put("token", token);
        reply.put("server_time", System.currentTimeMillis());
        reply.put("server_status", new JSONObject().put("server_version", new JSONObject()
                .put("major", Integer.parseInt(v[0])).put("minor", Integer.parseInt(v[1])).put("patch", Integer.parseInt(v[2]))));
        JSONObject me = new JSONObject(user.toString());
        me.remove("password");
        me.put("chats", new JSONArray());
        for (Endpoints area : areas) if (area instanceof ChatApi) me.put("chats", ((ChatApi) area).chatsOf(user));
        if (!me.has("groups_prefs")) me.put("groups_prefs", new JSONObject());
        me.put("notifications", new JSONArray());
        me.put("nicks", new JSONObject());
        reply.put("user", me);
        JSONArray cached = new JSONArray();
        JSONArray friends = user.optJSONArray("friends");
        for (int i = 0; i < friends.length(); i++) {
            if (users.containsKey(friends.optString(i))) cached.put(publicUser(users.get(friends.optString(i))));
        }
        reply.put("cached_users", cached);
        return reply;
    }

    /**
     * A new user for the signed-in account (no password), or, with a password, the account linked
     * to an existing user of that username.
     */
    private synchronized JSONObject register(JSONObject req) throws JSONException {
        String account = accessTokens.get(req.optString("access_token"));
        if (account == null) throw new Failure(401, "Sign in first");
        String username = req.optString("username");
        String password = req.optString("password");
        JSONObject user = findUser(username);
        if (password.isEmpty()) {
            if (user != null) throw new Failure(400, "Yap name exists");
            if (username.length() < 3) throw new Failure(400, "Username too short");
            user = createUser(username, null, account);
        } else {
            if (user == null || !password.equals(user.optString("password"))) throw new Failure(400, "Yap name exists");
            user.put("account_id", account);
        }
        return new JSONObject().put("success", true).put("user_id", user.getString("_id"));
    }

    /** force_update when the major number differs, normal_update for a newer minor or patch. */
    private JSONObject checkVersion(String version) throws JSONException {
        // A version the app could not read ("n/a") counts as 0.0.0.
        String[] mine = (version.matches("\\d+(\\.\\d+)*") ? version : "0.0.0").split("\\.");
        String[] newest = appVersion.split("\\.");
        int cmp = 0;
        for (int i = 0; i < 3 && cmp == 0; i++) {
            cmp = Integer.compare(Integer.parseInt(newest[i]), i < mine.length ? Integer.parseInt(mine[i]) : 0);
        }
        boolean force = cmp > 0 && !newest[0].equals(mine[0]);
        return new JSONObject().put("force_update", String.valueOf(force)).put("normal_update", String.valueOf(cmp > 0 && !force));
    }

    private JSONArray getUsers(JSONObject req) throws JSONException {
        JSONArray out = new JSONArray();
        List<String> ids = new ArrayList<>();
        for (String id : req.optString("users_ids").split(";")) if (!id.isEmpty()) ids.add(id);
        for (String name : req.optString("usernames").split(";")) {
            JSONObject u = name.isEmpty() ? null : findUser(name);
            if (u != null) ids.add(u.getString("_id"));
        }
        for (String id : ids) {
            if (users.containsKey(id)) out.put(publicUser(users.get(id)));
        }
        return out;
    }
}
