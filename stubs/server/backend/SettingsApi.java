// Stands in for the app's backend: the settings and admin endpoints (account privacy, the admin
// panel's last online users and last posts) with the in-memory state of Api and GroupsApi. Replies
// carry the fields the app reads (User.readJson for users, GroupPost.readJson for posts).
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SettingsApi implements Api.Endpoints {
    static final int PAGE = 20;

    final Api api;

    SettingsApi(Api api) {
        this.api = api;
    }

    @Override
    public Object handle(String name, JSONObject req) throws JSONException {
        switch (name) {
            case "update_secrecy": return updateSecrecy(api.auth(req), req);
            case "get_last_online_users": return lastOnlineUsers(admin(req), req.optInt("skip"));
            case "get_last_posts": return lastPosts(admin(req), req.optString("gt_from"), req.optString("lt_from"));
            default: return null;
        }
    }

    /** The caller, when it is an admin; 403 for others. */
    private JSONObject admin(JSONObject req) throws JSONException {
        JSONObject user = api.auth(req);
        if (!user.optBoolean("is_admin")) throw new Api.Failure(403, "Admins only");
        return user;
    }

    /**
     * secrecy_json (a JSON string, or an object) holds only the settings that change: each key
     * given (friend_request, last_seen, private_profile) replaces the stored one.
     */
    private JSONObject updateSecrecy(JSONObject user, JSONObject req) throws JSONException {
        Object given = req.opt("secrecy_json");
        if (given == null) throw new Api.Failure(400, "secrecy_json missing");
        JSONObject changes = given instanceof JSONObject ? (JSONObject) given : new JSONObject(given.toString());
        JSONObject secrecy = user.optJSONObject("secrecy");
        if (secrecy == null) user.put("secrecy", secrecy = new JSONObject());
        for (Iterator<String> keys = changes.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (key.equals("friend_request") || key.equals("last_seen") || key.equals("private_profile")) {
                secrecy.put(key, changes.get(key));
            }
        }
        return new JSONObject().put("success", true);
    }

    /** Users who were seen, the most recently seen first, a page from skip. */
    private JSONArray lastOnlineUsers(JSONObject admin, int skip) throws JSONException {
        List<JSONObject> seen = new ArrayList<>();
        for (JSONObject u : api.users.values()) if (u.has("last_seen")) seen.add(u);
        seen.sort((a, b) -> Long.compare(b.optLong("last_seen"), a.optLong("last_seen")));
        JSONArray out = new JSONArray();
        for (int i = Math.max(skip, 0); i < seen.size() && out.length() < PAGE; i++) out.put(api.publicUser(seen.get(i)));
        return out;
    }

    /**
     * Posts of all groups: with gt_from the ones newer than it, else the ones older than lt_from
     * (or the newest), newest first.
     */
    private JSONArray lastPosts(JSONObject admin, String gtFrom, String ltFrom) throws JSONException {
        GroupsApi groups = null;
        for (Api.Endpoints area : api.areas) if (area instanceof GroupsApi) groups = (GroupsApi) area;
        JSONArray out = new JSONArray();
        if (groups == null) return out;
        List<JSONObject> all = new ArrayList<>(groups.posts.values());
        all.sort((a, b) -> Long.compare(a.optLong("created"), b.optLong("created")));
        JSONArray ids = new JSONArray();
        for (JSONObject p : all) ids.put(p.getString("_id"));
        List<String> page = GroupsApi.idPage(ids, gtFrom, ltFrom, PAGE);
        // page gives newer posts oldest first; the list shows newest first.
        if (!gtFrom.isEmpty()) java.util.Collections.reverse(page);
        for (String id : page) out.put(groups.postJson(groups.posts.get(id), admin));
        return out;
    }
}
