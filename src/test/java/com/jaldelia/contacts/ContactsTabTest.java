package com.jaldelia.contacts;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.jaldelia.R;
import com.jaldelia.activity.MainActivity;
import com.jaldelia.fragment.contacts.ContactListFragment;
import com.jaldelia.view.CustomSearchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import backend.ChatPeer;

/** J17: the contacts tab lists the friends with the suggestions count, and filters them. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTabTest extends ContactsTestBase {
    @Test
    public void listsFriendsWithSuggestionsCountAndFilters() throws Exception {
        ChatPeer anna = peer("tabAnna"), bob = peer("tabBob"), carl = peer("tabCarl"), dora = peer("tabDora");
        ChatPeer.befriend(anna.user, carl.user);
        ChatPeer.befriend(bob.user, carl.user);
        ChatPeer.befriend(bob.user, dora.user);
        MainActivity activity = app("tabMe", anna, bob);
        ContactListFragment list = (ContactListFragment) page(screen(activity), ContactListFragment.class);
        ListView rows = view(list, R.id.contactsListView);
        TextView count = view(list, R.id.tvSugstnsCount);
        waitUntil(() -> names(rows.getAdapter()).size() == 2 && count.getText().length() > 0);
        assertEquals(Arrays.asList("tabAnna", "tabBob"), names(rows.getAdapter()));
        // carl (a friend of both) and dora are suggested, once each
        assertEquals("2", count.getText().toString());

        ((CustomSearchView) view(list, R.id.searchView)).setText("bo");
        waitUntil(() -> names(rows.getAdapter()).size() == 1);
        assertEquals(Arrays.asList("tabBob"), names(rows.getAdapter()));
    }
}
