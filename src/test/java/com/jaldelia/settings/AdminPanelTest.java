/*
 * Robolectric tests of the settings screen's admin panel, using the SettingsTestBase helpers
 * session, openSettings, view, tap and await. Server-side users are seeded by editing their JSON,
 * giving each a last-seen time and a location when one is wanted, and posts are made through
 * PostsPeer before the admin session starts. The test then checks the ordering of both lists, the
 * map marker, and the navigation back through the screens. A second test shows that a session
 * started with false hides the panel row.
 */
package com.jaldelia.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.jaldelia.R;
import com.jaldelia.activity.MainActivity;
import com.jaldelia.adapter.GroupPostRowAdapter;
import com.jaldelia.data.user.User;
import com.jaldelia.fragment.SettingsFragment;
import com.jaldelia.fragment.admin.AdminFragment;
import com.jaldelia.fragment.admin.LastOnlineUsersFragment;
import com.jaldelia.fragment.admin.LastPostsFragment;
import com.jaldelia.fragment.contacts.UserLocationFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.PostsPeer;

/** The admin panel lists the last online users (with a map of one) and the last posts. */
@RunWith(RobolectricTestRunner.class)
public class AdminPanelTest extends SettingsTestBase {

    /**
     * Each adapter item is cast to User, so an adapter holding other item types would throw here.
     */
    private static List<String> usernames(ListAdapter adapter) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) names.add(((User) adapter.getItem(i)).getUsername());
        return names;
    }

    @Test
    public void lastOnlineUsersAndLastPosts() throws Exception {
        // peer(...)[0] is the server's own user JSON, so changing it changes what the server
        // returns for that user.
        JSONObject walker = peer("walker")[0];
        // Seen a minute ago; the location array holds longitude first, then latitude, which is why
        // latitude is checked as 52.5 below.
        walker.put("last_seen", System.currentTimeMillis() - 60000).put("location", new JSONArray().put(13.4).put(52.5));
        // Seen an hour ago, so the sleeper sorts after the walker.
        peer("sleeper")[0].put("last_seen", System.currentTimeMillis() - 3600000);
        PostsPeer posts = new PostsPeer(server);
        String town = posts.newGroup("walker", "Townsfolk", "public");
        posts.call("walker", "group_post", new JSONObject().put("group_id", town).put("title", "Market today").put("description", "Fresh bread"));
        posts.call("walker", "group_post", new JSONObject().put("group_id", town).put("title", "Lost cat").put("description", "Grey"));

        // The true flag gives a session whose settings show the admin row; the false flag in the
        // second test hides it.
        MainActivity activity = session("boss", true).get();
        SettingsFragment settings = openSettings(activity);
        View adminRow = view(settings, R.id.adminPanelTextView);
        assertEquals(View.VISIBLE, adminRow.getVisibility());
        tap(adminRow);
        AdminFragment admin = await(activity, AdminFragment.class);

        tap(view(admin, R.id.lastOnlineUsersButton));
        LastOnlineUsersFragment online = await(activity, LastOnlineUsersFragment.class);
        ListView users = view(online, R.id.listView);
        // At least three users, as other users on the server may also be listed.
        waitUntil(() -> users.getAdapter().getCount() >= 3);
        List<String> names = usernames(users.getAdapter());
        // The most recently seen first: the admin just logged in.
        assertTrue(names.toString(), names.indexOf("boss") < names.indexOf("walker") && names.indexOf("walker") < names.indexOf("sleeper"));

        int row = names.indexOf("walker");
        View walkerRow = users.getAdapter().getView(row, null, users);
        View marker = walkerRow.findViewById(R.id.markerImageView);
        assertEquals(View.VISIBLE, marker.getVisibility());
        // The sleeper has no location, so the marker is hidden but keeps its space.
        assertEquals(View.INVISIBLE, users.getAdapter().getView(names.indexOf("sleeper"), null, users).findViewById(R.id.markerImageView).getVisibility());
        marker.performClick();
        UserLocationFragment map = await(activity, UserLocationFragment.class);
        assertEquals("walker", map.refresh().getUsername());
        // Compared as a float within 0.001.
        assertEquals(52.5f, map.refresh().getLocation().getLatitude(), 0.001f);

        // Two back presses lead through the online list to the admin screen again.
        activity.onBackPressed();
        await(activity, LastOnlineUsersFragment.class);
        activity.onBackPressed();
        await(activity, AdminFragment.class);
        tap(view(screen(activity), R.id.lastPostsButton));
        LastPostsFragment last = await(activity, LastPostsFragment.class);
        ListView list = view(last, R.id.postsListView);
        waitUntil(() -> list.getAdapter().getCount() >= 2);
        // Cast to reach getPost, which returns the post behind a row.
        GroupPostRowAdapter adapter = (GroupPostRowAdapter) list.getAdapter();
        // Newest first.
        assertEquals("Lost cat", adapter.getPost(0).getTitle());
        assertEquals("Market today", adapter.getPost(1).getTitle());
    }

    @Test
    public void othersGetNoAdminPanel() throws Exception {
        MainActivity activity = session("plain", false).get();
        assertEquals(View.GONE, view(openSettings(activity), R.id.adminPanelTextView).getVisibility());
    }
}
