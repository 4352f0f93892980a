/*
 * Drives the main activity under Robolectric against the test server. One test taps through every
 * bottom-bar tab and checks that the last tab shown comes back after a restart. The other checks
 * the socket log-in, a live event and an event delivered while the activity was paused. Each test
 * creates users through server.api() and stores a session token with PreferenceHelper before
 * launch(), so the app starts already logged in. The tap helper clicks a button on the current
 * screen, waits for the expected fragment and then idles the main looper.
 */
package com.jaldelia.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.jaldelia.AppTestBase;
import com.jaldelia.R;
import com.jaldelia.activity.MainActivity;
import com.jaldelia.core.PreferenceHelper;
import com.jaldelia.data.user.User;
import com.jaldelia.fragment.SettingsFragment;
import com.jaldelia.fragment.call.CallsFragment;
import com.jaldelia.fragment.chat.ChatsFragment;
import com.jaldelia.fragment.contacts.ContactsFragment;
import com.jaldelia.fragment.group.GroupsFragment;
import com.jaldelia.fragment.webpage.AboutFragment;
import com.jaldelia.manager.FriendManager;
import com.jaldelia.manager.SessionManager;
import com.jaldelia.network.SocketManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The bottom bar's tabs, and the live link (socket log-in, events, polls). */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppTestBase {

    /**
     * The button is looked up in the current fragment's view, not the activity's, so its id must
     * belong to the layout of the screen on show; waitUntil then polls until the given fragment
     * class is current.
     */
    private static void tap(MainActivity activity, int buttonId, Class<? extends Fragment> tab) {
        screen(activity).getView().findViewById(buttonId).performClick();
        waitUntil(() -> tab.isInstance(screen(activity)));
        // A person looks at the tab a moment before the next tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void eachTabOpensFromTheBottomBarAndTheLastTabIsRestored() throws Exception {
        JSONObject peer = server.api().createUser("asker6", "secret", null);
        JSONObject me = server.api().createUser("tabber6", "secret", "acc-tabber6");
        // The peer's id is added to this user's received_requests before the session opens and the
        // app launches; the badge assertions below expect exactly this one request to be counted.
        me.getJSONArray("received_requests").put(peer.getString("_id"));
        // The token is stored before launch(), which is how the test begins logged in rather than
        // on a log-in screen.
        PreferenceHelper.getInstance().putString(RuntimeEnvironment.getApplication(), "token", server.api().openSession(me));
        MainActivity activity = launch().get();
        waitUntil(() -> screen(activity) instanceof ContactsFragment);
        TextView badge = screen(activity).getView().findViewById(R.id.contactsBadgeTextView);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());

        // Visits all five bottom-bar buttons in turn; each tap waits for its own fragment, so a
        // button wired to the wrong tab fails at that tap.
        tap(activity, R.id.wallButton, GroupsFragment.class);
        tap(activity, R.id.chatsButton, ChatsFragment.class);
        tap(activity, R.id.recentCallsButton, CallsFragment.class);
        tap(activity, R.id.contactsButton, ContactsFragment.class);
        tap(activity, R.id.menuButton, SettingsFragment.class);

        // Back from a screen opened on a tab returns to the tab.
        screen(activity).getView().findViewById(R.id.rlAboutUs).performClick();
        // AboutFragment opens from the settings row rlAboutUs; onBackPressed must then land on
        // SettingsFragment, not leave the activity.
        waitUntil(() -> screen(activity) instanceof AboutFragment);
        activity.onBackPressed();
        waitUntil(() -> screen(activity) instanceof SettingsFragment);

        // Chats is the last tab shown before closing, so it is the tab the restart below must
        // bring back.
        tap(activity, R.id.chatsButton, ChatsFragment.class);
        closeActivities();
        // A fresh session token is stored for the relaunch; the new activity must open on
        // ChatsFragment instead of the contacts tab the first launch began on.
        PreferenceHelper.getInstance().putString(RuntimeEnvironment.getApplication(), "token", server.api().openSession(me));
        MainActivity again = launch().get();
        waitUntil(() -> screen(again) instanceof ChatsFragment);
    }

    @Test
    public void theSocketLogsInTakesLiveEventsAndAPollDeliversAHeldEvent() throws Exception {
        JSONObject peer = server.api().createUser("peer7", "secret", null);
        String peerId = peer.getString("_id");
        JSONObject me = server.api().createUser("live7", "secret", "acc-live7");
        // Making the user an admin is what lets the test read the connection banner further down.
        me.put("is_admin", true);
        PreferenceHelper.getInstance().putString(RuntimeEnvironment.getApplication(), "token", server.api().openSession(me));
        MainActivity activity = launch().get();
        waitUntil(() -> screen(activity) instanceof ContactsFragment);
        waitUntil(() -> SocketManager.getInstance().getState() == SocketManager.ConnectionState.Authenticated);
        // The server's presences after the socket's log-in name the user.
        waitUntil(() -> SessionManager.getInstance().getCurrentUser().isOnline());
        // The connection banner is shown to admins.
        TextView banner = screen(activity).getView().findViewById(R.id.connectionStateTextView);
        assertEquals("You are online.", banner.getText().toString());

        // A live event (the peer came online) is handled at once; the next poll moves the log cursor to it.
        JSONObject online = server.deliver(me.getString("_id"), peerId, 31, new JSONObject().put("type", "online"), true);
        // The test keeps this User and polls its fields, relying on getOrCreate returning the
        // object that event handling updates.
        User peerUser = FriendManager.getInstance().getFriends().getOrCreate(peerId);
        waitUntil(() -> peerUser.isOnline() && peerUser.getLastSeen() == online.optLong("date"));
        // lTs is read from preferences; once it equals the event's date, the poll has moved the
        // cursor to the live event.
        waitUntil(() -> PreferenceHelper.getInstance().getLong(activity, "lTs") == online.optLong("date"));

        // Held while the app is in the background, delivered by the first poll after it comes back.
        controllerOf(activity).pause();
        // The offline event is sent while the activity is paused.
        JSONObject offline = server.deliver(me.getString("_id"), peerId, 31, new JSONObject().put("type", "offline"), true);
        controllerOf(activity).resume();
        // Both conditions must hold together: isOnline false alone could have other causes, but
        // lastSeen equal to this event's date ties the change to this delivery.
        waitUntil(() -> !peerUser.isOnline() && peerUser.getLastSeen() == offline.optLong("date"));
        // The session survives the pause and resume cycle.
        assertTrue(SessionManager.getInstance().isLoggedIn());
    }
}
