/*
 * Three tests of the contacts screens, each logging in a user with chosen friends and requests.
 * The first checks that the friends list shows the friends along with a count of suggested friends
 * of friends, and that the search box filters the list. The second opens the tabbed contacts
 * screen through the chats tab's start-chat path and checks the friends page, the outgoing
 * requests page, and the call and chat buttons on a friend's row. The third checks that a friend
 * who accepts later is listed in name order once the contacts tab is shown again.
 */
package com.jaldelia.contacts;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.jaldelia.R;
import com.jaldelia.activity.MainActivity;
import com.jaldelia.fragment.contacts.ContactListFragment;
import com.jaldelia.view.CustomSearchView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.jaldelia.fragment.chat.ChatFragment;
import com.jaldelia.fragment.chat.ChatsFragment;
import com.jaldelia.fragment.contacts.AddUsersFragment;
import com.jaldelia.fragment.contacts.ContactsFragment;
import com.jaldelia.fragment.contacts.ContactsTabsFragment;
import com.jaldelia.fragment.contacts.FriendsFragment;
import com.jaldelia.fragment.contacts.OutgoingFragment;

import java.util.Arrays;

import backend.ChatPeer;

/** The contacts tab lists the friends with the suggestions count, and filters them. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTabTest extends ContactsTestBase {
    @Test
    public void listsFriendsWithSuggestionsCountAndFilters() throws Exception {
        ChatPeer anna = peer("tabAnna"), bob = peer("tabBob"), carl = peer("tabCarl"), dora = peer("tabDora");
        // These friendships are only between peers, so carl and dora are friends of the user's
        // friends.
        ChatPeer.befriend(anna.user, carl.user);
        ChatPeer.befriend(bob.user, carl.user);
        ChatPeer.befriend(bob.user, dora.user);
        // Only anna and bob are the user's friends.
        MainActivity activity = app("tabMe", anna, bob);
        ContactListFragment list = (ContactListFragment) page(screen(activity), ContactListFragment.class);
        ListView rows = view(list, R.id.contactsListView);
        TextView count = view(list, R.id.tvSugstnsCount);
        // Waits for both the rows and the suggestions count, which may arrive separately.
        waitUntil(() -> names(rows.getAdapter()).size() == 2 && count.getText().length() > 0);
        assertEquals(Arrays.asList("tabAnna", "tabBob"), names(rows.getAdapter()));
        // carl (a friend of both) and dora are suggested, once each
        assertEquals("2", count.getText().toString());

        ((CustomSearchView) view(list, R.id.searchView)).setText("bo");
        waitUntil(() -> names(rows.getAdapter()).size() == 1);
        assertEquals(Arrays.asList("tabBob"), names(rows.getAdapter()));
    }

    /** The tabbed contacts screen, as the chat member picker's invite button opens it (Contacts tab). */
    @Test
    public void tabsShowFriendsAndOutgoingRequests() throws Exception {
        ChatPeer kim = peer("tabsKim"), lou = peer("tabsLou"), max = peer("tabsMax");
        // a request the user sent before: the server's lists, as the app reads them at log-in
        JSONObject me = server.api().createUser("tabsMe", "secret", "acc-tabsMe");
        me.getJSONArray("sent_requests").put(max.id());
        // The request is mirrored on max's side.
        max.user.getJSONArray("received_requests").put(me.getString("_id"));
        MainActivity again = app(me, kim, lou);
        again.findViewById(R.id.chatsButton).performClick();
        waitUntil(() -> screen(again) instanceof ChatsFragment);
        // The button must be visible and labelled for starting a chat before it is pressed.
        waitUntil(() -> view(screen(again), R.id.btn_Invite).getVisibility() == View.VISIBLE
                && ((TextView) view(screen(again), R.id.btn_Invite)).getText().toString().equals(again.getString(R.string.startChat)));
        view(screen(again), R.id.btn_Invite).performClick();
        waitUntil(() -> screen(again) instanceof AddUsersFragment);
        // Pressing invite on the member picker opens the tabbed contacts screen.
        view(screen(again), R.id.inviteButton).performClick();
        waitUntil(() -> screen(again) instanceof ContactsTabsFragment);
        ContactsTabsFragment tabs = (ContactsTabsFragment) screen(again);
        ViewPager pager = view(tabs, R.id.viewPager);
        // The pager opens at index 3.
        assertEquals(3, pager.getCurrentItem());

        // Index 4 holds the friends page.
        pager.setCurrentItem(4);
        // Waits for both the page fragment and its view, since the pager creates pages only when
        // they are needed.
        waitUntil(() -> page(tabs, FriendsFragment.class) != null && page(tabs, FriendsFragment.class).getView() != null);
        ListView friends = view(page(tabs, FriendsFragment.class), R.id.contactsListView);
        // kim and lou only; max has a pending request and is no friend.
        waitUntil(() -> names(friends.getAdapter()).size() == 2);
        assertEquals(Arrays.asList("tabsKim", "tabsLou"), names(friends.getAdapter()));

        // Index 5 holds the outgoing requests page.
        pager.setCurrentItem(5);
        waitUntil(() -> page(tabs, OutgoingFragment.class) != null && page(tabs, OutgoingFragment.class).getView() != null);
        ListView outgoing = view(page(tabs, OutgoingFragment.class), R.id.requestsListView);
        waitUntil(() -> names(outgoing.getAdapter()).contains("tabsMax"));
        // max is the only outgoing request.
        assertEquals(Arrays.asList("tabsMax"), names(outgoing.getAdapter()));

        // a friend's row offers call and chat; its chat button opens the chat
        View kimRow = friends.getAdapter().getView(0, null, friends);
        assertEquals(View.VISIBLE, kimRow.findViewById(R.id.startCallButton).getVisibility());
        assertEquals(View.VISIBLE, kimRow.findViewById(R.id.startChatButton).getVisibility());
        // Row 0 is kim, as the list above showed.
        kimRow.findViewById(R.id.startChatButton).performClick();
        waitUntil(() -> screen(again) instanceof ChatFragment);
    }

    /** A friend who accepts later is stored after the others; the contacts tab, shown again, lists by name. */
    @Test
    public void friendAcceptedLaterIsListedByName() throws Exception {
        ChatPeer zed = peer("sortZed"), anna = peer("sortAnna");
        // a request the user sent before to anna: the server's lists, as the app reads them at log-in
        JSONObject me = server.api().createUser("sortMe", "secret", "acc-sortMe");
        // Same setup as the previous test: a pending request, here to anna.
        me.getJSONArray("sent_requests").put(anna.id());
        anna.user.getJSONArray("received_requests").put(me.getString("_id"));
        // zed is the only friend at log-in.
        MainActivity activity = app(me, zed);
        ListView rows = view(page(screen(activity), ContactListFragment.class), R.id.contactsListView);
        // Only zed is listed before anna accepts.
        waitUntil(() -> names(rows.getAdapter()).size() == 1);
        // anna accepts: the friends are now stored as zed, anna
        anna.call("friend_request", new JSONObject().put("friend_id", me.getString("_id")).put("action", "add"));
        waitUntil(() -> names(rows.getAdapter()).size() == 2);

        // Going to the chats tab and back builds the contacts tab again from the stored friends.
        activity.findViewById(R.id.chatsButton).performClick();
        waitUntil(() -> screen(activity) instanceof ChatsFragment);
        activity.findViewById(R.id.contactsButton).performClick();
        waitUntil(() -> screen(activity) instanceof ContactsFragment);
        ListView again = view(page(screen(activity), ContactListFragment.class), R.id.contactsListView);
        waitUntil(() -> names(again.getAdapter()).size() == 2);
        // Sorted by name, so sortAnna comes before sortZed even though zed was stored first.
        assertEquals(Arrays.asList("sortAnna", "sortZed"), names(again.getAdapter()));
    }
}
