/*
 * Drives one user's inbox through the notification path: the test server delivers two events over
 * the socket, the unread count reaches the badge on the chats screen, tapping the badge opens the
 * list and clears the count, and clicking a row opens the sender's profile. The recursive badge
 * helper finds the badge wherever it sits under the chats screen's view tree. Every step waits
 * with waitUntil or await before asserting, because the socket, the item store and the fragments
 * each move on in their own time.
 */
package com.jaldelia.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldelia.R;
import com.jaldelia.activity.MainActivity;
import com.jaldelia.adapter.NotificationAdapter;
import com.jaldelia.data.user.User;
import com.jaldelia.fragment.chat.ChatsFragment;
import com.jaldelia.fragment.contacts.ProfileFragment;
import com.jaldelia.fragment.notifications.NotificationsFragment;
import com.jaldelia.manager.ItemStore;
import com.jaldelia.manager.SessionManager;
import com.jaldelia.network.SocketManager;
import com.jaldelia.view.NotificationBadgeView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The notifications list: unread badge, marked read when seen, a row opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest extends SettingsTestBase {

    /**
     * Depth-first search that returns the view itself when it is a badge, else the first badge
     * among its children in child order, or null. A null view, such as a fragment whose view is
     * not built yet, also gives null instead of failing, so the wait below can poll it.
     */
    static NotificationBadgeView badge(View v) {
        if (v instanceof NotificationBadgeView) return (NotificationBadgeView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                NotificationBadgeView found = badge(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void badgeCountsTheUnreadTheListMarksThemReadAndARowOpensItsProfile() throws Exception {
        MainActivity activity = session("inbox", false).get();
        User me = SessionManager.getInstance().getCurrentUser();
        String myId = server.api().findUser("inbox").getString("_id");
        String viewerId = peer("looker")[0].getString("_id");
        String friendId = peer("neighbour")[0].getString("_id");
        // Delivery begins only once the socket reports Authenticated for this session.
        waitUntil(() -> SocketManager.getInstance().getState() == SocketManager.ConnectionState.Authenticated);

        // The server holds two events for the user and sends them on: a profile view, then an accepted friendship.
        server.deliver(myId, viewerId, 27, new JSONObject(), true);
        // The name and friend_type in this payload end up in the text of row 0 asserted below.
        server.deliver(myId, friendId, 51, new JSONObject().put("name", "neighbour").put("friend_type", "address_book"), true);
        // Both events must be stored as unread for the current user before the badge can show 2.
        waitUntil(() -> ItemStore.getInstance().countUnread(me) == 2);

        tap(view(screen(activity), R.id.chatsButton));
        ChatsFragment chats = await(activity, ChatsFragment.class);
        waitUntil(() -> badge(chats.getView()) != null);
        // Looked up again because the wait above keeps no result.
        NotificationBadgeView badge = badge(chats.getView());
        TextView count = badge.findViewById(R.id.badgeTextView);
        assertEquals(View.VISIBLE, count.getVisibility());
        assertEquals("2", count.getText().toString());

        tap(badge);
        NotificationsFragment list = await(activity, NotificationsFragment.class);
        ListView rows = view(list, R.id.listView);
        NotificationAdapter adapter = (NotificationAdapter) rows.getAdapter();
        assertEquals(2, adapter.getCount());
        // Showing the list marks both events read, so the unread count drops from 2 to 0 while
        // both rows stay.
        assertEquals(0, ItemStore.getInstance().countUnread(me));
        // Newest first.
        assertEquals(friendId, adapter.getNotification(0).getSender().getId());
        assertEquals(viewerId, adapter.getNotification(1).getSender().getId());
        TextView text = adapter.getView(0, null, rows).findViewById(R.id.nameTextView);
        // Matched exactly, including the leading space and the address book wording that goes with
        // friend_type address_book.
        assertEquals(" You and your address book contact neighbour are now friends.", text.getText().toString());

        // Position 1 is the profile view sent by viewerId, so the profile that opens must be the
        // viewer's, not the friend's.
        rows.performItemClick(adapter.getView(1, null, rows), 1, 1);
        ProfileFragment profile = await(activity, ProfileFragment.class);
        assertNotNull(profile.refresh());
        assertEquals(viewerId, profile.refresh().getId());
    }
}
