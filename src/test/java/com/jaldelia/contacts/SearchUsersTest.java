/*
 * Checks paged user search. The test creates 23 users whose names match and one that does not,
 * then types the query in different case. The list must show the first 20 matches in name order,
 * all 23 after a scroll to the end, and no more after a second scroll. scrollToEnd reaches the
 * list's private scroll listener through reflection and calls it with the idle state. A row from
 * the second page must then open the matching profile.
 */
package com.jaldelia.contacts;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.jaldelia.R;
import com.jaldelia.activity.MainActivity;
import com.jaldelia.fragment.contacts.ContactListFragment;
import com.jaldelia.fragment.contacts.GlobalSearchFragment;
import com.jaldelia.fragment.contacts.ProfileFragment;
import com.jaldelia.view.CustomSearchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Users searched by name, a page of 20 and the next one when the list is scrolled to its end. */
@RunWith(RobolectricTestRunner.class)
public class SearchUsersTest extends ContactsTestBase {
    /** Scrolls the list to its last row and lets it come to rest, as a fling would end. */
    static void scrollToEnd(ListView rows) throws Exception {
        // Selects the last row so that it comes into view.
        rows.setSelection(rows.getAdapter().getCount() - 1);
        waitUntil(() -> rows.getLastVisiblePosition() == rows.getAdapter().getCount() - 1);
        // The listener field is private in AbsListView, so reflection is the way to reach the
        // listener the fragment set.
        Field f = AbsListView.class.getDeclaredField("mOnScrollListener");
        f.setAccessible(true);
        ((AbsListView.OnScrollListener) f.get(rows)).onScrollStateChanged(rows, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void searchesByNameWithASecondPage() throws Exception {
        List<String> expected = new ArrayList<>();
        for (int i = 0; i < 23; i++) {
            // The names are zero-padded so that they sort in number order: srchPal02 comes before
            // srchPal10.
            String name = String.format("srchPal%02d", i);
            server.api().createUser(name, "secret", null);
            expected.add(name);
        }
        // A user whose name lacks the query, which must be left out of every page.
        server.api().createUser("otherName", "secret", null);
        MainActivity activity = app("srchMe");
        ContactListFragment list = (ContactListFragment) page(screen(activity), ContactListFragment.class);
        view(list, R.id.rlyapappfrnd).performClick();
        waitUntil(() -> screen(activity) instanceof GlobalSearchFragment);
        GlobalSearchFragment search = (GlobalSearchFragment) screen(activity);
        ListView rows = view(search, R.id.globalSearchListView);

        ((CustomSearchView) view(search, R.id.searchView)).setText("SRCHpal");
        waitUntil(() -> rows.getAdapter().getCount() == 20);
        assertEquals(expected.subList(0, 20), names(rows.getAdapter()));

        scrollToEnd(rows);
        waitUntil(() -> rows.getAdapter().getCount() == 23);
        assertEquals(expected, names(rows.getAdapter()));
        // the last page was short: nothing more is asked for
        scrollToEnd(rows);
        // Waiting until the progress bar is hidden lets any further request finish before the
        // count is checked.
        waitUntil(() -> view(search, R.id.searchListProgressBar).getVisibility() != View.VISIBLE);
        assertEquals(23, rows.getAdapter().getCount());

        // Row 21 is on the second page and maps to srchPal21.
        rows.performItemClick(rows.getAdapter().getView(21, null, rows), 21, 21);
        waitUntil(() -> screen(activity) instanceof ProfileFragment);
        assertEquals("srchPal21", ((ProfileFragment) screen(activity)).refresh().getUsername());
    }
}
