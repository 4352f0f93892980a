// Test helpers over the backend stand-in for group posts: a peer acting as its own client would,
// and reads of the server's group state and of what a user received.
package backend;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class PostsPeer {
    private final BackendServer server;

    public PostsPeer(BackendServer server) {
        this.server = server;
    }

    GroupsApi groups() {
        for (Api.Endpoints area : server.api.areas) if (area instanceof GroupsApi) return (GroupsApi) area;
        throw new IllegalStateException("no GroupsApi");
    }

    private JSONObject user(String username) throws JSONException {
        JSONObject u = server.api.findUser(username);
        return u != null ? u : server.api.createUser(username, "secret", "acc-" + username);
    }

    /** A group of the given type ("public", "private", "channel") created by the user; its id. */
    public String newGroup(String creator, String name, String type) throws JSONException {
        return groups().newGroup(user(creator), name, type, null).getString("_id");
    }

    public void join(String groupId, String username) throws JSONException {
        groups().addMember(groups().group(groupId), user(username));
    }

    /** The user calls the endpoint as its client would (user_id and token added). */
    public Object call(String username, String endpoint, JSONObject req) throws JSONException {
        JSONObject u = user(username);
        req.put("user_id", u.getString("_id")).put("token", server.api.openSession(u));
        return server.api.handle(endpoint, req);
    }

    /** The group's posts as the server keeps them, oldest first. */
    public List<JSONObject> posts(String groupId) {
        List<JSONObject> out = new ArrayList<>();
        org.json.JSONArray ids = groups().groups.get(groupId).optJSONArray("posts");
        for (int i = 0; i < ids.length(); i++) out.add(groups().posts.get(ids.optString(i)));
        return out;
    }

    public JSONObject post(String postId) {
        return groups().posts.get(postId);
    }

    public JSONObject comment(String commentId) {
        return groups().comments.get(commentId);
    }

    /** The user's stored notification preferences for the group, or null. */
    public JSONObject prefs(String username, String groupId) throws JSONException {
        JSONObject all = user(username).optJSONObject("groups_prefs");
        return all == null ? null : all.optJSONObject(groupId);
    }

    /** Whether the media upload stored an object under the key (the URL the app sends). */
    public boolean uploaded(String key) {
        for (String k : server.objects.keySet()) if (k.endsWith("/" + key) && server.objects.get(k).length > 0) return true;
        return false;
    }
}
