package com.jaldelia.groups;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.jaldelia.AppTestBase;
import com.jaldelia.activity.MainActivity;
import com.jaldelia.core.PreferenceHelper;
import com.jaldelia.data.group.Group;
import com.jaldelia.data.group.GroupRepository;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Peers acting on the backend stand-in as their clients would, and readers of the group screens. */
abstract class GroupsTestBase extends AppTestBase {
    /** The app's group lists are a process-wide singleton: each test starts as a fresh process would. */
    @Before
    public void freshGroupLists() {
        GroupRepository.getInstance().clearGroups();
    }


    /** A second user with an open session: {user, token}. */
    static JSONObject[] peer(String username) throws Exception {
        JSONObject user = server.api().createUser(username, "secret", "acc-" + username);
        return new JSONObject[]{user, new JSONObject().put("token", server.api().openSession(user))};
    }

    /** The logged-in app user's own session {user, token}, as another device of the user would hold it. */
    static JSONObject[] self(String username) throws Exception {
        String token = PreferenceHelper.getInstance().getString(RuntimeEnvironment.getApplication(), "token");
        return new JSONObject[]{server.api().findUser(username), new JSONObject().put("token", token)};
    }

    /** A user with an open session {user, token}, not yet logged in on the device. */
    static JSONObject[] account(String username) throws Exception {
        return peer(username);
    }

    static void makeFriends(JSONObject[] a, JSONObject[] b) throws Exception {
        a[0].getJSONArray("friends").put(b[0].getString("_id"));
        b[0].getJSONArray("friends").put(a[0].getString("_id"));
    }

    /** Calls an endpoint as the peer's client would. */
    static JSONObject call(JSONObject[] peer, String endpoint, JSONObject req) throws Exception {
        req.put("user_id", peer[0].getString("_id")).put("token", peer[1].getString("token"));
        Object reply = server.api().handle(endpoint, req);
        return reply instanceof JSONObject ? (JSONObject) reply : new JSONObject().put("list", reply);
    }

    /** A group the peer creates (endpoint create_group, create_private_group or create_channel) with these members. */
    static JSONObject createGroup(JSONObject[] peer, String endpoint, String name, String parentId, String... memberIds) throws Exception {
        JSONObject req = new JSONObject().put("properties", new JSONObject().put("name", name))
                .put("users_ids", new JSONArray(memberIds));
        if (parentId != null) req.put("parent_id", parentId);
        return call(peer, endpoint, req).getJSONObject("group");
    }

    static String userId(String username) throws Exception {
        return server.api().findUser(username).getString("_id");
    }

    static <T extends View> T view(Fragment f, int id) {
        return f.getView().findViewById(id);
    }

    /** The names of the groups an adapter holds, in its order. */
    static List<String> groupNames(Adapter adapter) {
        List<String> names = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof Group) names.add(((Group) adapter.getItem(i)).getName());
        }
        return names;
    }

    static List<String> groupNames(AdapterView<?> list) {
        return groupNames(list.getAdapter());
    }
}
