package com.jaldelia.groups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.jaldelia.R;
import com.jaldelia.activity.MainActivity;
import com.jaldelia.fragment.group.GroupFragment;
import com.jaldelia.fragment.group.GroupSearchFragment;
import com.jaldelia.fragment.group.GroupsFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import backend.GroupsApi;

/** J28: a group's page: open it, join and leave it. */
@RunWith(RobolectricTestRunner.class)
public class GroupsPageTest extends GroupsTestBase {
    @Test
    public void openAGroupJoinAndLeaveIt() throws Exception {
        JSONObject group = createGroup(peer("lakepeer"), "create_group", "Lakeside Readers", null);
        MainActivity activity = loggedIn("reader");
        String me = userId("reader");

        GroupFragment page = openFromSearch(activity, "lakeside");
        View join = view(page, R.id.joinToGroupButton);
        assertEquals(View.VISIBLE, join.getVisibility());
        join.performClick();
        waitUntil(() -> join.getVisibility() == View.GONE);
        assertTrue(isMember(group, me));
        assertEquals("You joined to \"Lakeside Readers\"", ((TextView) view(page, R.id.joinedToGroupTextView)).getText().toString());

        menuItem(page, R.id.leaveGroupOption);
        waitUntil(() -> !isMember(group, me));
        waitUntil(() -> ((TextView) view(page, R.id.joinedToGroupTextView)).getText().toString().startsWith("You left"));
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
        results.performItemClick(results.getChildCount() > 0 ? results.getChildAt(0) : null, 0, 0);
        waitUntil(() -> screen(activity) instanceof GroupFragment);
        return (GroupFragment) screen(activity);
    }

    /** Opens the page's overflow menu (the last top-bar action) and picks the item. */
    static void menuItem(android.support.v4.app.Fragment page, int itemId) {
        ViewGroup actions = view(page, R.id.actionsLayout);
        actions.getChildAt(actions.getChildCount() - 1).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue("menu item hidden", menu.getMenu().findItem(itemId).isVisible());
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(itemId));
    }

    static boolean isMember(JSONObject group, String userId) {
        JSONObject stored = GroupsApi.of(server.api()).stored(group.optString("_id"));
        return stored != null && stored.optJSONArray("members").toString().contains("\"" + userId + "\"");
    }
}
