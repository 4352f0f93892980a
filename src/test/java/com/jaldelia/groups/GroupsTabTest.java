/*
 * Tests the groups tab: which groups land in its public list and private grid, search by part of a
 * name, the ordering of the nearby search by distance, and GroupAdapter rows that fill in once
 * their groups load. Groups are seeded on the backend through GroupsTestBase helpers before or
 * after login, and the tests then read names back from the list adapters. privateNames and
 * findEditText are static so the other group tests can read the private grid and the search field
 * the same way.
 */
package com.jaldelia.groups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldelia.R;
import com.jaldelia.activity.MainActivity;
import com.jaldelia.adapter.GroupAdapter;
import com.jaldelia.adapter.GroupListAdapter;
import com.jaldelia.data.group.Group;
import com.jaldelia.data.group.GroupRepository;
import com.jaldelia.fragment.group.GroupSearchFragment;
import com.jaldelia.fragment.group.GroupsFragment;
import com.jaldelia.fragment.group.NearbyGroupsFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The groups tab with its public and private lists, the first-use guide and the search. */
@RunWith(RobolectricTestRunner.class)
public class GroupsTabTest extends GroupsTestBase {
    @Test
    public void groupsTabShowsPublicAndPrivateGroupsAndSearchFindsOneByName() throws Exception {
        MainActivity activity = loggedIn("tabber");
        // Made from another device of the user, so that no event brings them: the tabs load them.
        JSONObject[] me = self("tabber");
        createGroup(me, "create_group", "Riverside Walkers", null);
        createGroup(me, "create_private_group", "Family Table", null);
        createGroup(peer("tabpeer"), "create_group", "Hilltop Runners", null);

        activity.findViewById(R.id.wallButton).performClick();
        waitUntil(() -> screen(activity) instanceof GroupsFragment);
        GroupsFragment groups = (GroupsFragment) screen(activity);
        ListView publicList = view(groups, R.id.topGroupsListView);
        waitUntil(() -> groupNames(publicList).contains("Riverside Walkers"));
        // The first-use guide is awaited and dismissed with its cancel button before the public
        // list is checked.
        waitUntil(() -> activity.findViewById(R.id.group_guide_view).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.btnCancel).performClick();
        // A private group the user owns must stay out of the public list.
        assertTrue(groupNames(publicList).toString(), !groupNames(publicList).contains("Family Table"));

        // groupsTextView switches to the private grid, where the private group is expected
        // instead.
        view(groups, R.id.groupsTextView).performClick();
        RecyclerView privateGrid = view(groups, R.id.privateGroupsGreedView);
        waitUntil(() -> privateNames(privateGrid).contains("Family Table"));

        // Switching back to the public tab comes before opening the search screen.
        view(groups, R.id.publicTextView).performClick();
        view(groups, R.id.searchButton).performClick();
        waitUntil(() -> screen(activity) instanceof GroupSearchFragment);
        GroupSearchFragment search = (GroupSearchFragment) screen(activity);
        EditText field = findEditText(view(search, R.id.customSearchView));
        // The query holds only parts of the name's words; exactly one result means the other
        // public group is not matched.
        field.setText("hilltop run");
        ListView results = view(search, R.id.searchListView);
        waitUntil(() -> groupNames(results).contains("Hilltop Runners"));
        assertEquals(1, groupNames(results).size());
    }

    @Test
    public void nearbySearchListsTheCloserGroupFirst() throws Exception {
        JSONObject[] near = peer("harborpeer");
        JSONObject[] far = peer("mountainpeer");
        // update_location takes GeoJSON [longitude, latitude]; groups are placed where their creator is.
        call(near, "update_location", new JSONObject().put("location", new JSONArray().put(13.41).put(52.52)));
        createGroup(near, "create_group", "Harbor Friends", null);
        call(far, "update_location", new JSONObject().put("location", new JSONArray().put(-3.70).put(40.42)));
        createGroup(far, "create_group", "Mountain Club", null);

        MainActivity activity = loggedIn("nearbyuser");
        // Granting the permission, enabling GPS and setting a last known fix give the app a
        // location without a real provider.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(52.40);
        here.setLongitude(13.06);
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        activity.findViewById(R.id.wallButton).performClick();
        waitUntil(() -> screen(activity) instanceof GroupsFragment);
        view(screen(activity), R.id.searchButton).performClick();
        waitUntil(() -> screen(activity) instanceof GroupSearchFragment);
        GroupSearchFragment search = (GroupSearchFragment) screen(activity);
        view(search, R.id.nearyTabTextView).performClick();
        NearbyGroupsFragment nearby = null;
        // The nearby tab is a child fragment of the search screen, found by type; if none is
        // attached, nearby stays null and view() throws.
        for (Fragment f : search.getChildFragmentManager().getFragments()) {
            if (f instanceof NearbyGroupsFragment) nearby = (NearbyGroupsFragment) f;
        }
        ListView list = view(nearby, R.id.trendingGroupsListView);
        // At least two rows are awaited and only the first two are compared, so any further rows
        // do not affect the order check.
        waitUntil(() -> groupNames(list).size() >= 2);
        assertEquals(Arrays.asList("Harbor Friends", "Mountain Club"), groupNames(list).subList(0, 2));
    }

    @Test
    public void eachRowOfAGroupStillLoadingShowsItsOwnGroupOnceLoaded() throws Exception {
        MainActivity activity = loggedIn("rowloader");
        JSONObject[] owner = peer("rowowner");
        List<Group> groups = new ArrayList<>();
        for (String name : new String[]{"Lakeside Readers", "Garden Swap"}) {
            String id = createGroup(owner, "create_group", name, null).getString("_id");
            // getOrCreate returns Group objects for the ids, and the test waits below until both
            // are synced.
            groups.add(GroupRepository.getInstance().getGroupStore().getOrCreate(id));
        }
        GroupAdapter adapter = new GroupAdapter(activity, groups);
        ListView list = new ListView(activity);
        // Both row views are built before the groups are synced; the test keeps these same
        // TextViews and checks them after loading.
        TextView first = adapter.getView(0, null, list).findViewById(R.id.groupNameTextView);
        TextView second = adapter.getView(1, null, list).findViewById(R.id.groupNameTextView);
        waitUntil(() -> groups.get(0).isSynced() && groups.get(1).isSynced());
        // Each row must show its own group's name, so a load that updated the wrong row or left a
        // row unfilled fails here.
        assertEquals("Lakeside Readers", first.getText().toString());
        assertEquals("Garden Swap", second.getText().toString());
    }

    static List<String> privateNames(RecyclerView grid) {
        List<String> names = new ArrayList<>();
        GroupListAdapter adapter = (GroupListAdapter) grid.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Positions whose getGroup returns null are skipped, so the list holds only real group
            // names in adapter order.
            if (adapter.getGroup(i) != null) names.add(adapter.getGroup(i).getName());
        }
        return names;
    }

    static EditText findEditText(View v) {
        // The search is depth-first, returning the first EditText found under v, or null when the
        // subtree has none.
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                EditText e = findEditText(((android.view.ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }
}
