/*
 * Covers a friend's profile and the block flow against the test server, with one peer set up as
 * the app user's friend. The first test opens the friend from the contacts list and checks the
 * profile, opens the chat and comes back. It then blocks through a confirm dialog, checks the
 * server lists and the peer's event, finds the peer under Settings, Account and Blocked users, and
 * unblocks from there. The second test logs in an account whose record blocks the peer, closes it,
 * and logs another account in within the same process. It then checks that the peer's profile
 * still offers Block, so the first account's block list has not carried over.
 */
package com.jaldelia.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldelia.R;
import com.jaldelia.activity.MainActivity;
import com.jaldelia.fragment.AccountSettingsFragment;
import com.jaldelia.fragment.SettingsFragment;
import com.jaldelia.fragment.chat.ChatFragment;
import com.jaldelia.data.chat.ChatManager;
import com.jaldelia.fragment.contacts.BlockedUsersFragment;
import com.jaldelia.fragment.contacts.ContactListFragment;
import com.jaldelia.fragment.contacts.ProfileFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

import backend.ChatPeer;

/** A friend's profile (visit, last seen, message), blocked and unblocked; the blocked users list. */
@RunWith(RobolectricTestRunner.class)
public class ProfileBlockTest extends ContactsTestBase {
    /** A tap a second after the last one (settings rows ignore quicker taps). */
    static void tap(View v) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        v.performClick();
    }

    static String blockText(ProfileFragment profile) {
        return ((TextView) view(profile, R.id.addToBlackListButton)).getText().toString();
    }

    @Test
    public void profileIsVisitedBlockedListedAndUnblocked() throws Exception {
        ChatPeer hal = peer("blkHal");
        // A fixed last_seen value is set on the peer's record before login, so the profile has a
        // last-seen line to show.
        hal.user.put("last_seen", 1700000000000L);
        MainActivity activity = app("blkMe", hal);
        String me = user("blkMe").getString("_id");
        // the app came online: its friend hears it
        waitUntil(() -> received(hal.id(), 31) > 0);
        // The peer's first event of this type says the app user came online.
        assertEquals("online", hal.received(31).get(0).getString("type"));
        ContactListFragment list = (ContactListFragment) page(screen(activity), ContactListFragment.class);
        ListView rows = view(list, R.id.contactsListView);
        waitUntil(() -> names(rows.getAdapter()).contains("blkHal"));
        // the friends come after the header row
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // Position 1 is the friend, because position 0 is the header row.
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        waitUntil(() -> screen(activity) instanceof ProfileFragment);
        ProfileFragment profile = (ProfileFragment) screen(activity);
        waitUntil(() -> received(hal.id(), 27) > 0);
        // Waits for the last-seen line produced from the last_seen value set above.
        waitUntil(() -> describe(activity).contains("Last seen"));
        assertEquals(View.VISIBLE, view(profile, R.id.unFriendButton).getVisibility());
        assertEquals("Block this contact", blockText(profile));
        // message: the chat with hal opens; back to the profile
        view(profile, R.id.messageButton).performClick();
        waitUntil(() -> screen(activity) instanceof ChatFragment);
        // The open conversation must include the user the profile shows.
        assertTrue(ChatManager.getInstance().getCurrentConversation().getUsers().contains(profile.refresh()));
        activity.handleBackNavigation();
        // Back must return to the same fragment instance, not a rebuilt one.
        waitUntil(() -> screen(activity) == profile);

        view(profile, R.id.addToBlackListButton).performClick();
        waitUntil(() -> dialogMessage() != null);
        assertEquals("Are you sure to block this user?", dialogMessage());
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> "Unblock this contact".equals(blockText(profile)));
        assertTrue(listed(user("blkMe"), "blacklist", hal.id()));
        // Blocking also ends the friendship on the peer's side and sends the peer a delete status.
        assertFalse(listed(hal.user, "friends", me));
        assertEquals(View.GONE, view(profile, R.id.unFriendButton).getVisibility());
        assertEquals("delete", hal.received(23).get(0).getString("status"));

        // Settings > Account > Blocked users lists hal
        activity.handleBackNavigation();
        waitUntil(() -> page(screen(activity), ContactListFragment.class) != null);
        tap(view(screen(activity), R.id.menuButton));
        waitUntil(() -> screen(activity) instanceof SettingsFragment);
        tap(view(screen(activity), R.id.rlAccountSettings));
        waitUntil(() -> screen(activity) instanceof AccountSettingsFragment);
        tap(view(screen(activity), R.id.rlBlocked));
        waitUntil(() -> screen(activity) instanceof BlockedUsersFragment);
        ListView blocked = view(screen(activity), R.id.blackListView);
        // Waits for exactly one row, the blocked peer.
        waitUntil(() -> blocked.getAdapter() != null && blocked.getAdapter().getCount() == 1);
        assertEquals(Arrays.asList("blkHal"), names(blocked.getAdapter()));

        // unblocked from the profile opened from the list
        blocked.performItemClick(blocked.getAdapter().getView(0, null, blocked), 0, 0);
        waitUntil(() -> screen(activity) instanceof ProfileFragment);
        ProfileFragment again = (ProfileFragment) screen(activity);
        waitUntil(() -> "Unblock this contact".equals(blockText(again)));
        view(again, R.id.addToBlackListButton).performClick();
        waitUntil(() -> "Are you sure to unblock this user?".equals(dialogMessage()));
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> "Block this contact".equals(blockText(again)));
        assertFalse(listed(user("blkMe"), "blacklist", hal.id()));
        // Unblocking does not bring the friendship back, so the profile offers Add Friend.
        assertEquals("Add Friend", ((TextView) view(again, R.id.friendButton1)).getText().toString());
    }

    @Test
    public void blockedUsersOfAnEarlierAccountAreNotTheNextAccounts() throws Exception {
        ChatPeer hal = peer("blkHal2");
        JSONObject first = server.api().createUser("blkFirst", "secret", "acc-blkFirst");
        // the first account has blocked hal, the second has not
        first.put("blacklist", new JSONArray().put(hal.id()));
        // The first account only has to log in; no screen of it is used.
        app(first);
        // the app is closed; another account logs in, in the same process
        closeActivities();
        MainActivity activity = app("blkSecond", hal);

        // hal's profile offers to block him
        ListView rows = view(page(screen(activity), ContactListFragment.class), R.id.contactsListView);
        waitUntil(() -> names(rows.getAdapter()).contains("blkHal2"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // Position 1 again, after the header row and the same one-second gap.
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        waitUntil(() -> screen(activity) instanceof ProfileFragment);
        ProfileFragment profile = (ProfileFragment) screen(activity);
        waitUntil(() -> received(hal.id(), 27) > 0);
        // This account has not blocked the peer, so the button offers Block.
        assertEquals("Block this contact", blockText(profile));
    }
}
