package com.jaldelia.contacts;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Adapter;

import com.jaldelia.AppTestBase;
import com.jaldelia.activity.MainActivity;
import com.jaldelia.data.user.User;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import backend.ChatPeer;

/** The app's user with peers who act through the server, and readers of the contacts screens. */
abstract class ContactsTestBase extends AppTestBase {
    /** Logs the app in (AppTestBase.loggedIn) as a new user who is friends with the peers. */
    static MainActivity app(String username, ChatPeer... friends) throws Exception {
        return app(server.api().createUser(username, "secret", "acc-" + username), friends);
    }

    /** The same for a user made beforehand. */
    static MainActivity app(JSONObject me, ChatPeer... friends) throws Exception {
        for (ChatPeer p : friends) ChatPeer.befriend(me, p.user);
        return loggedIn(me);
    }

    static ChatPeer peer(String username) throws Exception {
        return new ChatPeer(server, username);
    }

    static JSONObject user(String username) throws Exception {
        return server.api().findUser(username);
    }

    static <T extends View> T view(Fragment f, int id) {
        return f.getView().findViewById(id);
    }

    /** The page of a pager screen (its child fragment of that class). */
    static Fragment page(Fragment host, Class<? extends Fragment> type) {
        for (Fragment f : host.getChildFragmentManager().getFragments()) if (type.isInstance(f)) return f;
        return null;
    }

    /** The names of the users an adapter shows, in its order. */
    static List<String> names(Adapter adapter) {
        List<String> names = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof User) names.add(((User) item).describe());
        }
        return names;
    }

    /** How many events of the type the server holds for the user (any user, the app's own too). */
    static int received(String userId, int type) {
        try {
            return backend.ContactsPeer.received(server, userId, type).size();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** True when the server lists the id in the user's list (friends, sent_requests ...). */
    static boolean listed(JSONObject user, String list, String id) {
        org.json.JSONArray a = user.optJSONArray(list);
        for (int i = 0; a != null && i < a.length(); i++) if (id.equals(a.optString(i))) return true;
        return false;
    }
}
