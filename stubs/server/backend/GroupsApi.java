// Stands in for the app's backend: the group endpoints (groups, subgroups and channels, members,
// invites; group posts, comments, likes and preferences) with in-memory state. Replies carry the
// fields the app's parsers read (data/group Group, GroupPost = post, Reply = post comment).
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GroupsApi implements Api.Endpoints {
    static final int PAGE = 20;

    final Api api;
    /**
     * Groups by id: _id, name, description, images [{hi, low}], type ("public", "private" or
     * "channel"), parent (id or ""), creator, members [user ids], admins [user ids], location
     * GeoJSON [lon, lat] (or absent), cc_fips, adm1_full_name, adm2_full_name, chat (a channel's
     * chat id in ChatApi, else ""), general_channel (a group's "General" channel id), link, views,
     * last_view, created (ms), posts [post ids, oldest first].
     */
    final Map<String, JSONObject> groups = new ConcurrentHashMap<>();
    /**
     * Group posts by id: _id, group, owner, title, description, image, location, created, ts,
     * last_update, edited, comments [comment ids, oldest first], likes [user ids].
     */
    final Map<String, JSONObject> posts = new ConcurrentHashMap<>();
    /** Post comments by id: _id, post, owner, title, description, image, created, ts, edited, likes [user ids]. */
    final Map<String, JSONObject> comments = new ConcurrentHashMap<>();

    GroupsApi(Api api) {
        this.api = api;
    }

    @Override
    public Object handle(String name, JSONObject req) throws JSONException {
        switch (name) {
            // groups, members, invites (P-GROUPS1)
            case "get_public_groups": return joinedGroups(api.auth(req), false, req.optInt("skip"));
            case "get_private_groups": return joinedGroups(api.auth(req), true, req.optInt("skip"));
            case "search_groups": return searchGroups(api.auth(req), req.optString("name"), req.optInt("skip"));
            case "get_top_groups": return topGroups(api.auth(req), req.optInt("skip"), false);
            case "get_trending_groups": return topGroups(api.auth(req), req.optInt("skip"), true);
            case "get_nearby_groups": return nearbyGroups(api.auth(req), req.optJSONArray("location"), req.optInt("skip"));
            case "get_subgroups": return getSubgroups(api.auth(req), req);
            case "get_group": {
                JSONObject user = api.auth(req);
                return groupJson(visible(group(req.optString("group_id")), user), user);
            }
            case "view_group": {
                JSONObject user = api.auth(req);
                JSONObject g = visible(group(req.optString("group_id")), user);
                synchronized (g) {
                    g.put("views", g.optInt("views") + 1);
                    g.put("last_view", api.now());
                }
                return new JSONObject().put("success", true);
            }
            case "get_joined_users": return joinedUsers(api.auth(req), req);
            case "join_group": return join(api.auth(req), group(req.optString("group_id")));
            case "leave_group": return leave(api.auth(req), group(req.optString("group_id")));
            case "create_group": return create(api.auth(req), "public", req);
            case "create_private_group": return create(api.auth(req), "private", req);
            case "create_channel": return create(api.auth(req), "channel", req);
            case "edit_group": return edit(api.auth(req), req);
            case "remove_group": return removeGroup(api.auth(req), group(req.optString("group_id")));
            case "get_invite_users": return inviteUsers(api.auth(req), group(req.optString("group_id")));
            case "invite_to_group": return invite(api.auth(req), req);
            // posts, comments, likes, preferences (P-GROUPS2)
            case "fetch_group_posts": case "group_post": case "get_group_post": case "view_group_post":
            case "edit_group_post": case "delete_group_post": case "like_group_post": case "get_group_post_likes":
            case "fetch_group_post_comments": case "group_post_comment": case "edit_group_post_comment":
            case "delete_group_post_comment": case "like_group_post_comment": case "update_group_preferences":
                return posts(name, req);
            default:
                return null;
        }
    }

    // ---- posts, comments, likes, preferences (P-GROUPS2) ----

    Object posts(String name, JSONObject req) throws JSONException {
        JSONObject user = api.auth(req);
        String uid = user.getString("_id");
        switch (name) {
            case "fetch_group_posts": {
                JSONObject g = visibleGroup(req.optString("group_id"), user);
                JSONArray out = new JSONArray();
                for (String id : idPage(g.getJSONArray("posts"), req.optString("gt_from"), req.optString("lt_from"), req.optInt("limit"))) {
                    out.put(postJson(posts.get(id), user));
                }
                return out;
            }
            case "group_post": {
                JSONObject g = group(req.optString("group_id"));
                if (!isMember(g, uid)) throw new Api.Failure(400, "Join the group first");
                JSONObject p = new JSONObject();
                p.put("_id", Api.newId());
                p.put("group", g.getString("_id"));
                p.put("owner", uid);
                p.put("title", req.optString("title"));
                p.put("description", req.optString("description"));
                p.put("image", req.optJSONObject("image") == null ? new JSONObject() : req.getJSONObject("image"));
                if (req.has("location")) p.put("location", req.get("location"));
                p.put("created", api.now());
                p.put("ts", p.getLong("created"));
                p.put("last_update", p.getLong("created"));
                p.put("edited", false);
                p.put("views", 0);
                p.put("comments", new JSONArray());
                p.put("likes", new JSONArray());
                posts.put(p.getString("_id"), p);
                g.getJSONArray("posts").put(p.getString("_id"));
                tellMembers(g, uid, 60, new JSONObject().put("group_post", postJson(p, null)));
                return new JSONObject().put("group_post_id", p.getString("_id"));
            }
            case "get_group_post": {
                JSONObject p = post(req.optString("group_post_id"));
                visibleGroup(p.getString("group"), user);
                return postJson(p, user);
            }
            case "view_group_post": {
                JSONObject p = post(req.optString("group_post_id"));
                p.put("views", p.optInt("views") + 1);
                return new JSONObject().put("success", true);
            }
            case "edit_group_post": {
                JSONObject p = post(req.optString("group_post_id"));
                if (!uid.equals(p.getString("owner"))) throw new Api.Failure(400, "Only the author can edit the post");
                p.put("title", req.optString("title"));
                p.put("description", req.optString("description"));
                p.put("edited", true);
                p.put("last_update", api.now());
                tellMembers(group(p.getString("group")), uid, 67, new JSONObject().put("group_post_id", p.getString("_id"))
                        .put("title", p.optString("title")).put("description", p.optString("description")));
                return new JSONObject().put("success", true);
            }
            case "delete_group_post": {
                JSONObject p = post(req.optString("group_post_id"));
                JSONObject g = group(p.getString("group"));
                if (!uid.equals(p.getString("owner")) && !isAdmin(g, uid)) throw new Api.Failure(400, "Not allowed to delete the post");
                JSONArray ids = p.getJSONArray("comments");
                for (int i = 0; i < ids.length(); i++) comments.remove(ids.optString(i));
                posts.remove(p.getString("_id"));
                remove(g.getJSONArray("posts"), p.getString("_id"));
                tellMembers(g, uid, 68, new JSONObject().put("group_post_id", p.getString("_id")).put("group_id", g.getString("_id")));
                return new JSONObject().put("success", true);
            }
            case "like_group_post": {
                JSONObject p = post(req.optString("group_post_id"));
                visibleGroup(p.getString("group"), user);
                boolean unlike = req.optBoolean("unlike");
                if (like(p.getJSONArray("likes"), uid, unlike) && !uid.equals(p.getString("owner"))) {
                    // "X liked your post": the post's author hears of it.
                    api.server.deliver(p.getString("owner"), uid, 61, new JSONObject().put("group_post_id", p.getString("_id"))
                            .put("group_id", p.getString("group")).put("unlike", unlike), true);
                }
                return new JSONObject().put("number_of_likes", p.getJSONArray("likes").length());
            }
            case "get_group_post_likes": {
                JSONObject p = post(req.optString("group_post_id"));
                JSONArray likes = p.getJSONArray("likes");
                JSONArray out = new JSONArray();
                for (int i = Math.max(0, req.optInt("skip")); i < likes.length() && out.length() < PAGE; i++) {
                    JSONObject liker = api.users.get(likes.optString(i));
                    if (liker != null) out.put(api.publicUser(liker));
                }
                return out;
            }
            case "fetch_group_post_comments": {
                JSONObject p = post(req.optString("group_post_id"));
                visibleGroup(p.getString("group"), user);
                JSONArray out = new JSONArray();
                for (String id : idPage(p.getJSONArray("comments"), req.optString("gt_from"), req.optString("lt_from"), req.optInt("limit"))) {
                    out.put(commentJson(comments.get(id), user));
                }
                return out;
            }
            case "group_post_comment": {
                JSONObject p = post(req.optString("group_post_id"));
                JSONObject g = visibleGroup(p.getString("group"), user);
                JSONObject c = new JSONObject();
                c.put("_id", Api.newId());
                c.put("post", p.getString("_id"));
                c.put("owner", uid);
                c.put("title", req.optString("title"));
                c.put("description", req.optString("description"));
                c.put("image", req.optJSONObject("image") == null ? new JSONObject() : req.getJSONObject("image"));
                c.put("created", api.now());
                c.put("ts", c.getLong("created"));
                c.put("edited", false);
                c.put("likes", new JSONArray());
                comments.put(c.getString("_id"), c);
                p.getJSONArray("comments").put(c.getString("_id"));
                p.put("last_update", c.getLong("created"));
                tellMembers(g, uid, 62, new JSONObject().put("group_post_comment", commentJson(c, null)).put("group_id", g.getString("_id")));
                return new JSONObject().put("group_post_comment_id", c.getString("_id"))
                        .put("number_of_comments", p.getJSONArray("comments").length());
            }
            case "edit_group_post_comment": {
                JSONObject c = comment(req.optString("group_post_comment_id"));
                if (!uid.equals(c.getString("owner"))) throw new Api.Failure(400, "Only the author can edit the comment");
                c.put("description", req.optString("description"));
                c.put("edited", true);
                JSONObject p = post(c.getString("post"));
                tellMembers(group(p.getString("group")), uid, 69, new JSONObject().put("group_post_comment_id", c.getString("_id"))
                        .put("group_post_id", p.getString("_id")).put("description", c.optString("description")));
                return new JSONObject().put("success", true);
            }
            case "delete_group_post_comment": {
                JSONObject c = comment(req.optString("group_post_comment_id"));
                JSONObject p = post(c.getString("post"));
                JSONObject g = group(p.getString("group"));
                if (!uid.equals(c.getString("owner")) && !uid.equals(p.getString("owner")) && !isAdmin(g, uid)) {
                    throw new Api.Failure(400, "Not allowed to delete the comment");
                }
                comments.remove(c.getString("_id"));
                remove(p.getJSONArray("comments"), c.getString("_id"));
                tellMembers(g, uid, 70, new JSONObject().put("group_post_comment_id", c.getString("_id")).put("group_post_id", p.getString("_id")));
                return new JSONObject().put("success", true);
            }
            case "like_group_post_comment": {
                JSONObject c = comment(req.optString("group_post_comment_id"));
                like(c.getJSONArray("likes"), uid, req.optBoolean("unlike"));
                return new JSONObject().put("number_of_likes", c.getJSONArray("likes").length());
            }
            case "update_group_preferences": {
                JSONArray prefs = req.optJSONArray("preferences");
                if (prefs == null) throw new Api.Failure(400, "No preferences");
                JSONObject mine = user.optJSONObject("groups_prefs");
                if (mine == null) user.put("groups_prefs", mine = new JSONObject());
                for (int i = 0; i < prefs.length(); i++) {
                    JSONObject one = prefs.getJSONObject(i);
                    group(one.optString("group_id"));
                    mine.put(one.getString("group_id"), new JSONObject().put("post", one.optBoolean("post"))
                            .put("message", one.optBoolean("message")).put("comment", one.optBoolean("comment")));
                }
                return new JSONObject().put("success", true);
            }
            default:
                return null;
        }
    }

    JSONObject post(String id) throws JSONException {
        JSONObject p = posts.get(id == null ? "" : id);
        if (p == null) throw new Api.Failure(404, "Group post not found");
        return p;
    }

    JSONObject comment(String id) throws JSONException {
        JSONObject c = comments.get(id == null ? "" : id);
        if (c == null) throw new Api.Failure(404, "Comment not found");
        return c;
    }

    /** The group, when the user may read it: a private group only for its members. */
    JSONObject visibleGroup(String id, JSONObject user) throws JSONException {
        JSONObject g = group(id);
        if ("private".equals(g.optString("type")) && !isMember(g, user.getString("_id"))) throw new Api.Failure(400, "Private group");
        return g;
    }

    /** Adds or takes the user's like; tells whether that changed anything. */
    static boolean like(JSONArray likes, String uid, boolean unlike) {
        boolean had = contains(likes, uid);
        if (unlike) remove(likes, uid);
        else if (!had) likes.put(uid);
        return had == unlike;
    }

    /**
     * A page of the ids (kept oldest first): with gt_from the ones after it, oldest first; else the
     * ones before lt_from (or the newest), newest first. An unknown anchor gives an empty page.
     */
    static List<String> idPage(JSONArray ids, String gtFrom, String ltFrom, int limit) {
        List<String> all = new ArrayList<>();
        for (int i = 0; i < ids.length(); i++) all.add(ids.optString(i));
        if (limit <= 0) limit = PAGE;
        List<String> out = new ArrayList<>();
        if (!gtFrom.isEmpty()) {
            int from = all.indexOf(gtFrom);
            for (int i = from + 1; from >= 0 && i < all.size() && out.size() < limit; i++) out.add(all.get(i));
        } else {
            int end = ltFrom.isEmpty() ? all.size() : all.indexOf(ltFrom);
            for (int i = end - 1; i >= 0 && out.size() < limit; i--) out.add(all.get(i));
        }
        return out;
    }

    /** A post as the app's GroupPost.readJson reads it; is_liked for the viewer (none: false). */
    JSONObject postJson(JSONObject p, JSONObject viewer) throws JSONException {
        JSONObject out = new JSONObject();
        out.put("_id", p.getString("_id"));
        out.put("parent", p.getString("group"));
        out.put("creator", p.getString("owner"));
        out.put("title", p.optString("title"));
        out.put("description", p.optString("description"));
        out.put("image", new JSONObject(p.getJSONObject("image").toString()));
        if (p.has("location")) out.put("location", p.get("location"));
        out.put("ts", p.getLong("ts"));
        out.put("last_update", p.getLong("last_update"));
        out.put("edited", p.optBoolean("edited"));
        out.put("number_of_likes", p.getJSONArray("likes").length());
        out.put("is_liked", viewer != null && contains(p.getJSONArray("likes"), viewer.getString("_id")));
        out.put("number_of_comments", p.getJSONArray("comments").length());
        out.put("number_of_views", p.optInt("views"));
        return out;
    }

    /** A post comment as the app's Reply.readJson reads it ("parent" is the post). */
    JSONObject commentJson(JSONObject c, JSONObject viewer) throws JSONException {
        JSONObject out = new JSONObject();
        out.put("_id", c.getString("_id"));
        out.put("parent", c.getString("post"));
        out.put("creator", c.getString("owner"));
        out.put("title", c.optString("title"));
        out.put("description", c.optString("description"));
        out.put("image", new JSONObject(c.getJSONObject("image").toString()));
        out.put("ts", c.getLong("ts"));
        out.put("edited", c.optBoolean("edited"));
        out.put("number_of_likes", c.getJSONArray("likes").length());
        out.put("is_liked", viewer != null && contains(c.getJSONArray("likes"), viewer.getString("_id")));
        return out;
    }

    // ---- group endpoints ----

    /** The user's joined groups (not channels), private or public ones, newest first, a page from skip. */
    private JSONArray joinedGroups(JSONObject user, boolean privateOnes, int skip) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject g : groups.values()) {
            if (!"channel".equals(g.optString("type")) && "private".equals(g.optString("type")) == privateOnes
                    && isMember(g, user.getString("_id"))) list.add(g);
        }
        list.sort((a, b) -> Long.compare(b.optLong("created"), a.optLong("created")));
        return page(list, skip, user);
    }

    JSONArray page(List<JSONObject> list, int skip, JSONObject viewer) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = Math.max(skip, 0); i < list.size() && out.length() < PAGE; i++) out.put(groupJson(list.get(i), viewer));
        return out;
    }

    /** Public groups (not channels), the ones anybody may find and join. */
    private List<JSONObject> publicGroups() {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject g : groups.values()) if ("public".equals(g.optString("type"))) list.add(g);
        return list;
    }

    /** The app sends the name without spaces and upper-cased; groups match when theirs contains it so. */
    private JSONArray searchGroups(JSONObject user, String query, int skip) throws JSONException {
        String q = query.replace(" ", "").toUpperCase();
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject g : publicGroups()) {
            if (g.optString("name").replace(" ", "").toUpperCase().contains(q)) list.add(g);
        }
        list.sort((a, b) -> a.optString("name").compareToIgnoreCase(b.optString("name")));
        return page(list, skip, user);
    }

    /** Top: most members first. Trending: most views first (the newest viewed first on a tie). */
    private JSONArray topGroups(JSONObject user, int skip, boolean trending) throws JSONException {
        List<JSONObject> list = publicGroups();
        if (trending) {
            list.sort((a, b) -> a.optInt("views") != b.optInt("views") ? Integer.compare(b.optInt("views"), a.optInt("views"))
                    : Long.compare(b.optLong("last_view"), a.optLong("last_view")));
        } else {
            list.sort((a, b) -> a.optJSONArray("members").length() != b.optJSONArray("members").length()
                    ? Integer.compare(b.optJSONArray("members").length(), a.optJSONArray("members").length())
                    : Long.compare(b.optLong("created"), a.optLong("created")));
        }
        return page(list, skip, user);
    }

    /**
     * Public groups that have a location, the closest to the given point first. The request sends
     * [latitude, longitude]; groups keep the GeoJSON [longitude, latitude] their creator's
     * update_location gave.
     */
    private JSONArray nearbyGroups(JSONObject user, JSONArray point, int skip) throws JSONException {
        if (point == null || point.length() < 2) throw new Api.Failure(400, "Location is required");
        double lat = point.getDouble(0), lon = point.getDouble(1);
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject g : publicGroups()) if (g.optJSONArray("location") != null) list.add(g);
        list.sort((a, b) -> Double.compare(distance(lat, lon, a.optJSONArray("location")), distance(lat, lon, b.optJSONArray("location"))));
        return page(list, skip, user);
    }

    /** Great-circle distance in km from (lat, lon) to a GeoJSON [lon, lat] point. */
    static double distance(double lat, double lon, JSONArray geo) {
        double lat2 = Math.toRadians(geo.optDouble(1)), lat1 = Math.toRadians(lat);
        double dLat = lat2 - lat1, dLon = Math.toRadians(geo.optDouble(0) - lon);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** Subgroups and channels, newest first, those older than lt_from (an id of the last page). */
    private JSONArray getSubgroups(JSONObject user, JSONObject req) throws JSONException {
        JSONObject g = visible(group(req.optString("group_id")), user);
        JSONObject last = groups.get(req.optString("lt_from"));
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject s : subgroups(g)) {
            if (last != null && s.optLong("created") >= last.optLong("created")) continue;
            if (isPrivate(s) && !isMember(s, user.getString("_id"))) continue;
            list.add(s);
        }
        return page(list, 0, user);
    }

    /** A private group (or a channel of one) is seen only by its members. */
    JSONObject visible(JSONObject g, JSONObject user) throws JSONException {
        if (isPrivate(g) && !isMember(g, user.getString("_id"))) throw new Api.Failure(403, "This group is private");
        return g;
    }

    boolean isPrivate(JSONObject g) {
        if ("channel".equals(g.optString("type"))) {
            JSONObject parent = groups.get(g.optString("parent"));
            return parent != null && isPrivate(parent);
        }
        return "private".equals(g.optString("type"));
    }

    private JSONArray joinedUsers(JSONObject user, JSONObject req) throws JSONException {
        JSONObject g = visible(group(req.optString("group_id")), user);
        JSONArray members = g.getJSONArray("members");
        JSONArray out = new JSONArray();
        for (int i = Math.max(req.optInt("skip"), 0); i < members.length() && out.length() < PAGE; i++) {
            JSONObject u = api.users.get(members.optString(i));
            if (u != null) out.put(api.publicUser(u));
        }
        return out;
    }

    /** Public groups and the channels of groups one may see are open to join; private ones take an invite. */
    private synchronized JSONObject join(JSONObject user, JSONObject g) throws JSONException {
        String id = user.getString("_id");
        if (isPrivate(g) && !isMember(g, id)) throw new Api.Failure(403, "This group is private");
        if (!isMember(g, id)) {
            addMember(g, user);
            tellMembers(g, id, 71, new JSONObject().put("user_id", id).put("group_id", g.getString("_id")));
        }
        return new JSONObject().put("success", true);
    }

    private synchronized JSONObject leave(JSONObject user, JSONObject g) throws JSONException {
        String id = user.getString("_id");
        if (!isMember(g, id)) throw new Api.Failure(400, "Not a member of this group");
        removeMember(g, user);
        tellMembers(g, id, 72, new JSONObject().put("user_id", id).put("group_id", g.getString("_id")));
        return new JSONObject().put("success", true);
    }

    /**
     * create_group / create_private_group / create_channel: properties {name, images}, users_ids
     * (added as members, each told by a 64 event); a channel needs parent_id of a group the
     * creator is a member of. A new group gets its "General" channel, sent back as "channel".
     */
    private synchronized JSONObject create(JSONObject user, String type, JSONObject req) throws JSONException {
        JSONObject props = req.optJSONObject("properties");
        String name = props == null ? "" : props.optString("name").trim();
        if (name.isEmpty()) throw new Api.Failure(400, "Name is required");
        String parentId = "private".equals(type) ? "" : req.optString("parent_id");
        if ("null".equals(parentId)) parentId = "";
        JSONObject parent = parentId.isEmpty() ? null : group(parentId);
        if ("channel".equals(type) && parent == null) throw new Api.Failure(400, "A channel needs a group");
        if (parent != null && !isMember(parent, user.getString("_id"))) throw new Api.Failure(403, "Not a member of the group");
        JSONObject g = newGroup(user, name, type, parentId);
        if (props.optJSONArray("images") != null) g.put("images", props.getJSONArray("images"));
        if (user.optJSONArray("location") != null) g.put("location", user.getJSONArray("location"));
        JSONObject reply = new JSONObject();
        if (!"channel".equals(type)) {
            JSONObject general = newGroup(user, "General", "channel", g.getString("_id"));
            g.put("general_channel", general.getString("_id"));
            reply.put("channel", groupJson(general, user));
        }
        JSONArray invited = req.optJSONArray("users_ids");
        for (int i = 0; invited != null && i < invited.length(); i++) {
            JSONObject u = api.users.get(invited.optString(i));
            if (u != null) addInvited(g, user, u);
        }
        reply.put("group", groupJson(g, user));
        return reply;
    }

    private void addInvited(JSONObject g, JSONObject by, JSONObject u) throws JSONException {
        if (isMember(g, u.getString("_id"))) return;
        addMember(g, u);
        api.server.deliver(u.getString("_id"), by.getString("_id"), 64, updateEvent(g, false), true);
    }

    /** The data of a 64 event: the group's name and flags, is_removed when the user was taken out. */
    JSONObject updateEvent(JSONObject g, boolean removed) throws JSONException {
        return new JSONObject().put("group_id", g.getString("_id")).put("group_name", g.optString("name"))
                .put("is_removed", removed).put("is_channel", "channel".equals(g.optString("type")))
                .put("is_private", isPrivate(g)).put("parent_id", g.optString("parent"));
    }

    /** edit_group {group_id, properties {name, images}}: admins only. */
    private synchronized JSONObject edit(JSONObject user, JSONObject req) throws JSONException {
        JSONObject g = group(req.optString("group_id"));
        if (!isAdmin(g, user.getString("_id"))) throw new Api.Failure(403, "Only the group's admins may edit it");
        JSONObject props = req.optJSONObject("properties");
        if (props != null && !props.optString("name").trim().isEmpty()) g.put("name", props.optString("name").trim());
        if (props != null && props.optJSONArray("images") != null) g.put("images", props.getJSONArray("images"));
        return new JSONObject().put("success", true).put("group", groupJson(g, user));
    }

    /** remove_group: admins only; the group, its subgroups and their posts go, and the members get 73. */
    private synchronized JSONObject removeGroup(JSONObject user, JSONObject g) throws JSONException {
        if (!isAdmin(g, user.getString("_id"))) throw new Api.Failure(403, "Only the group's admins may remove it");
        for (JSONObject s : subgroups(g)) removeGroup(user, s);
        groups.remove(g.getString("_id"));
        for (Api.Endpoints area : api.areas) if (area instanceof ChatApi) ((ChatApi) area).chats.remove(g.optString("chat"));
        JSONArray ids = g.getJSONArray("posts");
        for (int i = 0; i < ids.length(); i++) {
            JSONObject post = posts.remove(ids.optString(i));
            JSONArray cs = post == null ? null : post.optJSONArray("comments");
            for (int j = 0; cs != null && j < cs.length(); j++) comments.remove(cs.optString(j));
        }
        JSONArray members = g.getJSONArray("members");
        for (int i = 0; i < members.length(); i++) {
            JSONObject u = api.users.get(members.optString(i));
            if (u != null && u.optJSONArray("joined_groups") != null) remove(u.getJSONArray("joined_groups"), g.getString("_id"));
        }
        tellMembers(g, user.getString("_id"), 73, new JSONObject().put("group_id", g.getString("_id")));
        return new JSONObject().put("success", true);
    }

    /** The ids of the user's friends who are not members of the group yet. */
    private JSONArray inviteUsers(JSONObject user, JSONObject g) throws JSONException {
        visible(g, user);
        JSONArray friends = user.optJSONArray("friends");
        JSONArray out = new JSONArray();
        for (int i = 0; friends != null && i < friends.length(); i++) {
            if (!isMember(g, friends.optString(i))) out.put(friends.optString(i));
        }
        return out;
    }

    /**
     * invite_to_group {invited_users_ids, group_id, remove}: members invite into groups they are
     * in (the invited get 64, the others 71); only admins remove (the removed get 64 is_removed,
     * the others 72).
     */
    private synchronized JSONObject invite(JSONObject user, JSONObject req) throws JSONException {
        JSONObject g = group(req.optString("group_id"));
        String me = user.getString("_id");
        boolean removing = req.optBoolean("remove");
        if (removing ? !isAdmin(g, me) : !isMember(g, me)) throw new Api.Failure(403, removing ? "Only the group's admins may remove members" : "Not a member of this group");
        JSONArray ids = req.optJSONArray("invited_users_ids");
        for (int i = 0; ids != null && i < ids.length(); i++) {
            JSONObject u = api.users.get(ids.optString(i));
            if (u == null || u == user) continue;
            String id = u.getString("_id");
            JSONObject data = new JSONObject().put("user_id", id).put("group_id", g.getString("_id"));
            if (removing && isMember(g, id)) {
                removeMember(g, u);
                api.server.deliver(id, me, 64, updateEvent(g, true), true);
                tellMembers(g, me, 72, data);
            } else if (!removing && !isMember(g, id)) {
                addInvited(g, user, u);
                for (int m = 0; m < g.getJSONArray("members").length(); m++) {
                    String other = g.getJSONArray("members").optString(m);
                    if (!other.equals(me) && !other.equals(id)) api.server.deliver(other, me, 71, data, true);
                }
            }
        }
        return new JSONObject().put("success", true);
    }

    // ---- the group state model ----

    /** The groups area of the server, for tests that look at the state. */
    public static GroupsApi of(Api api) {
        for (Api.Endpoints area : api.areas) if (area instanceof GroupsApi) return (GroupsApi) area;
        return null;
    }

    /** The stored group (null once removed). */
    public JSONObject stored(String groupId) {
        return groups.get(groupId);
    }

    /** The stored groups of that name. */
    public List<JSONObject> named(String name) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject g : groups.values()) if (name.equals(g.optString("name"))) out.add(g);
        return out;
    }

    /** A new group in the state (no reply form); type is "public", "private" or "channel". */
    public synchronized JSONObject newGroup(JSONObject creator, String name, String type, String parentId) throws JSONException {
        JSONObject g = new JSONObject();
        g.put("_id", Api.newId());
        g.put("name", name);
        g.put("description", "");
        g.put("images", new JSONArray());
        g.put("type", type);
        g.put("parent", parentId == null ? "" : parentId);
        g.put("creator", creator.getString("_id"));
        g.put("members", new JSONArray());
        g.put("admins", new JSONArray().put(creator.getString("_id")));
        // A channel talks in its chat (the chats area's group chat that names it as channel).
        ChatApi chatArea = null;
        for (Api.Endpoints area : api.areas) if (area instanceof ChatApi) chatArea = (ChatApi) area;
        if ("channel".equals(type) && chatArea != null) {
            JSONObject chat = chatArea.newChat(new ArrayList<>(), true);
            chat.put("name", name);
            chat.put("channel", g.getString("_id"));
            g.put("chat", chat.getString("_id"));
        } else {
            g.put("chat", "");
        }
        g.put("link", "jaldelia://group/" + g.getString("_id"));
        g.put("views", 0);
        g.put("created", api.now());
        g.put("posts", new JSONArray());
        groups.put(g.getString("_id"), g);
        addMember(g, creator);
        return g;
    }

    JSONObject group(String id) throws JSONException {
        JSONObject g = groups.get(id == null ? "" : id);
        if (g == null) throw new Api.Failure(404, "Group not found");
        return g;
    }

    static boolean contains(JSONArray ids, String id) {
        for (int i = 0; i < ids.length(); i++) if (id.equals(ids.optString(i))) return true;
        return false;
    }

    static void remove(JSONArray ids, String id) {
        for (int i = ids.length() - 1; i >= 0; i--) if (id.equals(ids.optString(i))) ids.remove(i);
    }

    boolean isMember(JSONObject g, String userId) {
        return contains(g.optJSONArray("members"), userId);
    }

    boolean isAdmin(JSONObject g, String userId) {
        return contains(g.optJSONArray("admins"), userId);
    }

    /** The channel's chat in the chats area, or null. */
    JSONObject chatOf(JSONObject g) {
        for (Api.Endpoints area : api.areas) {
            if (area instanceof ChatApi) return ((ChatApi) area).chats.get(g.optString("chat"));
        }
        return null;
    }

    /** Puts the user among the members (and in the channel's chat) and the group among the user's joined_groups. */
    void addMember(JSONObject g, JSONObject user) throws JSONException {
        String id = user.getString("_id");
        if (!isMember(g, id)) g.getJSONArray("members").put(id);
        JSONObject chat = chatOf(g);
        if (chat != null && !contains(chat.getJSONArray("users_ids"), id)) chat.getJSONArray("users_ids").put(id);
        // A member of a group is also in its general channel.
        JSONObject general = groups.get(g.optString("general_channel"));
        if (general != null) addMember(general, user);
        JSONArray joined = user.optJSONArray("joined_groups");
        if (joined == null) user.put("joined_groups", joined = new JSONArray());
        if (!contains(joined, g.getString("_id"))) joined.put(g.getString("_id"));
    }

    void removeMember(JSONObject g, JSONObject user) throws JSONException {
        remove(g.getJSONArray("members"), user.getString("_id"));
        if (chatOf(g) != null) remove(chatOf(g).getJSONArray("users_ids"), user.getString("_id"));
        // Leaving a group leaves its channels too.
        if (!"channel".equals(g.optString("type"))) {
            for (JSONObject s : subgroups(g)) if ("channel".equals(s.optString("type")) && isMember(s, user.getString("_id"))) removeMember(s, user);
        }
        remove(g.getJSONArray("admins"), user.getString("_id"));
        JSONArray joined = user.optJSONArray("joined_groups");
        if (joined != null) remove(joined, g.getString("_id"));
    }

    List<JSONObject> subgroups(JSONObject g) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject s : groups.values()) if (g.optString("_id").equals(s.optString("parent"))) out.add(s);
        out.sort((a, b) -> Long.compare(b.optLong("created"), a.optLong("created")));
        return out;
    }

    /** The group as the app's Group.readJson reads it, seen by the given user. */
    JSONObject groupJson(JSONObject g, JSONObject viewer) throws JSONException {
        JSONObject out = new JSONObject();
        out.put("_id", g.getString("_id"));
        out.put("name", g.optString("name"));
        out.put("description", g.optString("description"));
        out.put("images", new JSONArray(g.getJSONArray("images").toString()));
        out.put("creator", g.optString("creator"));
        out.put("is_private", "private".equals(g.optString("type")));
        out.put("is_channel", "channel".equals(g.optString("type")));
        out.put("is_joined", viewer != null && isMember(g, viewer.getString("_id")));
        out.put("number_of_views", g.optInt("views"));
        out.put("number_of_users", g.getJSONArray("members").length());
        out.put("number_of_posts", g.getJSONArray("posts").length());
        JSONObject parent = groups.get(g.optString("parent"));
        out.put("parent_id", g.optString("parent"));
        out.put("parent_name", parent == null ? "" : parent.optString("name"));
        out.put("chat", g.optString("chat"));
        out.put("link", g.optString("link"));
        out.put("cc_fips", g.optString("cc_fips"));
        out.put("adm1_full_name", g.optString("adm1_full_name"));
        out.put("adm2_full_name", g.optString("adm2_full_name"));
        out.put("general_channel", g.optString("general_channel"));
        if (g.has("location")) out.put("location", g.getJSONArray("location"));
        out.put("created", g.optLong("created"));
        return out;
    }

    /** Sends a group event to the members but the sender (activity log). */
    void tellMembers(JSONObject g, String from, int type, Object data) throws JSONException {
        JSONArray members = g.getJSONArray("members");
        for (int i = 0; i < members.length(); i++) {
            if (!members.optString(i).equals(from)) api.server.deliver(members.optString(i), from, type, data, true);
        }
    }
}
