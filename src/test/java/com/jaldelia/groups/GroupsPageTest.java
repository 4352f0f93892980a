/*
 * Walks one public group's page as a non-member user: the group is found through search, joined,
 * its overview and share link checked, and then left. Every step is checked on the backend through
 * isMember, and what the creating peer receives is read with ContactsPeer.received.
 * openFromSearch, menuItem and isMember are static so the other group tests reuse the same
 * navigation and membership check.
 */
package com.jaldelia.groups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.jaldelia.R;
import com.jaldelia.activity.MainActivity;
import com.jaldelia.fragment.group.GroupFragment;
import com.jaldelia.fragment.group.GroupOverviewFragment;
import com.jaldelia.fragment.group.GroupSearchFragment;
import com.jaldelia.fragment.group.GroupsFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import backend.ContactsPeer;
import backend.GroupsApi;

/** A group's page: open it, join it, its overview, share its link and leave it. */
@RunWith(RobolectricTestRunner.class)
public class GroupsPageTest extends GroupsTestBase {
    @Test
    public void openAGroupJoinShareAndLeaveIt() throws Exception {
        JSONObject[] peer = peer("lakepeer");
        // The group's creator is the peer, so the reader starts as a non-member and the join
        // button must be visible.
        JSONObject group = createGroup(peer, "create_group", "Lakeside Readers", null);
        MainActivity activity = loggedIn("reader");
        String me = userId("reader");

        GroupFragment page = openFromSearch(activity, "lakeside");
        View join = view(page, R.id.joinToGroupButton);
        assertEquals(View.VISIBLE, join.getVisibility());
        join.performClick();
        // The join button hides once the join completes, which is why membership is asserted only
        // after this wait.
        waitUntil(() -> join.getVisibility() == View.GONE);
        assertTrue(isMember(group, me));
        assertEquals("You joined to \"Lakeside Readers\"", ((TextView) view(page, R.id.joinedToGroupTextView)).getText().toString());

        // The members hear of it: 71 on joining, 72 on leaving.
        assertEquals(me, ContactsPeer.received(server, peer[0].getString("_id"), 71).get(0).getString("user_id"));

        // Overview: the member count now holds the peer and the user.
        menuItem(page, R.id.groupOverViewOption);
        waitUntil(() -> screen(activity) instanceof GroupOverviewFragment);
        TextView count = view(screen(activity), R.id.groupParticipantsCountTextView);
        // The count 2 is the creating peer plus the user who just joined.
        assertEquals("2", count.getText().toString());
        // Back is expected to return to the very same GroupFragment instance, which the remaining
        // steps keep using.
        activity.onBackPressed();
        waitUntil(() -> screen(activity) == page);

        // Share link: the group's link goes out through the system chooser.
        menuItem(page, R.id.shareGroupOption);
        // The started activity is the chooser; the share intent itself is wrapped inside it under
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(group.getString("link"), share.getStringExtra(Intent.EXTRA_TEXT));

        menuItem(page, R.id.leaveGroupOption);
        waitUntil(() -> !isMember(group, me));
        // Shown once the app has the server's answer, which comes after the members are told.
        waitUntil(() -> ((TextView) view(page, R.id.joinedToGroupTextView)).getText().toString().startsWith("You left"));
        assertEquals(me, ContactsPeer.received(server, peer[0].getString("_id"), 72).get(0).getString("user_id"));
    }

    /** Groups tab, search, type the text and open the first result. */
    static GroupFragment openFromSearch(MainActivity activity, String text) {
        activity.findViewById(R.id.wallButton).performClick();
        waitUntil(() -> screen(activity) instanceof GroupsFragment);
        view(screen(activity), R.id.searchButton).performClick();
        waitUntil(() -> screen(activity) instanceof GroupSearchFragment);
        GroupSearchFragment search = (GroupSearchFragment) screen(activity);
        GroupsTabTest.findEditText(view(search, R.id.customSearchView)).setText(text);
        ListView results = view(search, R.id.searchListView);
        waitUntil(() -> results.getAdapter().getCount() > 0);
        // The first row view is passed if the list has laid out any children, otherwise null; the
        // click is by position 0 either way.
        results.performItemClick(results.getChildCount() > 0 ? results.getChildAt(0) : null, 0, 0);
        waitUntil(() -> screen(activity) instanceof GroupFragment);
        return (GroupFragment) screen(activity);
    }

    /** Opens the page's overflow menu (the last top-bar action) and picks the item. */
    static void menuItem(android.support.v4.app.Fragment page, int itemId) {
        ViewGroup actions = view(page, R.id.actionsLayout);
        // The last child of actionsLayout is taken as the overflow button that opens the page's
        // popup menu.
        actions.getChildAt(actions.getChildCount() - 1).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // A hidden item fails with the message shown; findItem on an id the menu lacks returns
        // null and the test throws instead.
        assertTrue("menu item hidden", menu.getMenu().findItem(itemId).isVisible());
        // The item is delivered straight to the popup's click listener, which is what tapping it
        // in the shown menu would trigger.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(itemId));
    }

    static boolean isMember(JSONObject group, String userId) {
        JSONObject stored = GroupsApi.of(server.api()).stored(group.optString("_id"));
        // The member array is matched as text with the id in quotes, so id "ab" does not match a
        // member "abc", whose text holds "abc" in quotes.
        return stored != null && stored.optJSONArray("members").toString().contains("\"" + userId + "\"");
    }
}
