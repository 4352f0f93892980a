/*
 * Tests friend requests end to end between the app's logged-in user and peers that call the server
 * directly. In each test a peer is made a friend of the app's friend and is then found among the
 * suggestions; openSuggested opens its profile. The profile's primary button, read by primary,
 * shows the request state as Add Friend, Cancel Request or Accept Friend Request. After each
 * action the test checks the server's lists for both users and the events the peer received.
 */
package com.jaldelia.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldelia.R;
import com.jaldelia.activity.MainActivity;
import com.jaldelia.data.user.User;
import com.jaldelia.fragment.contacts.ContactListFragment;
import com.jaldelia.fragment.contacts.ContactRequestsFragment;
import com.jaldelia.fragment.contacts.FriendRequestsFragment;
import com.jaldelia.fragment.contacts.ProfileFragment;
import com.jaldelia.fragment.contacts.SuggestionsFragment;
import com.jaldelia.manager.SessionManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.ChatPeer;

/** Friend requests sent, accepted by the other, declined and cancelled; incoming ones as events. */
@RunWith(RobolectricTestRunner.class)
public class FriendRequestsTest extends ContactsTestBase {
    /** Opens a suggested user's profile from the contacts tab's suggestions row. */
    static ProfileFragment openSuggested(MainActivity activity, String name) {
        // The contacts tab is a child page of the pager that is the current screen.
        ContactListFragment list = (ContactListFragment) page(screen(activity), ContactListFragment.class);
        view(list, R.id.rlSuggestns).performClick();
        waitUntil(() -> screen(activity) instanceof SuggestionsFragment);
        ListView rows = view(screen(activity), R.id.listView);
        // Suggestions load asynchronously, so the row is found by name once it appears rather than
        // at a fixed position.
        waitUntil(() -> names(rows.getAdapter()).contains(name));
        int at = names(rows.getAdapter()).indexOf(name);
        // The found position is passed as both the position and the id of the click.
        rows.performItemClick(rows.getAdapter().getView(at, null, rows), at, at);
        waitUntil(() -> screen(activity) instanceof ProfileFragment);
        ProfileFragment profile = (ProfileFragment) screen(activity);
        // Callers read the button's label right away, so this waits until the button is shown.
        waitUntil(() -> view(profile, R.id.friendButton1).getVisibility() == View.VISIBLE);
        return profile;
    }

    static String primary(ProfileFragment profile) {
        return ((TextView) view(profile, R.id.friendButton1)).getText().toString();
    }

    @Test
    public void requestSentIsAcceptedByTheOther() throws Exception {
        ChatPeer anna = peer("frAnna"), eve = peer("frEve");
        ChatPeer.befriend(anna.user, eve.user);
        MainActivity activity = app("frMe", anna);
        String me = user("frMe").getString("_id");
        ProfileFragment profile = openSuggested(activity, "frEve");
        // A friend of a friend, with no request either way, is offered Add Friend.
        assertEquals("Add Friend", primary(profile));

        view(profile, R.id.friendButton1).performClick();
        waitUntil(() -> "Cancel Request".equals(primary(profile)));
        // Checked on both sides: the app user's own list on the server, and the event the
        // recipient got.
        assertTrue(listed(user("frMe"), "sent_requests", eve.id()));
        assertEquals("add", eve.received(23).get(0).getString("status"));
        // the app's own sync event (99) of the request has come back to it
        waitUntil(() -> received(me, 99) > 0);

        // eve accepts: the app hears it (51) and shows eve as a friend
        assertEquals("friend", eve.call("friend_request", new JSONObject().put("friend_id", me).put("action", "add")).getString("status"));
        // The friends list is checked with contains against the profile's User, so the check rests
        // on User equality.
        User eveUser = profile.refresh();
        waitUntil(() -> SessionManager.getInstance().getCurrentUser().getFriends().contains(eveUser));
        waitUntil(() -> view(profile, R.id.unFriendButton).getVisibility() == View.VISIBLE);
        // Once accepted, the peer no longer counts as a pending sent request.
        assertFalse(SessionManager.getInstance().getCurrentUser().getSentRequests().contains(eveUser));
        assertTrue(listed(user("frMe"), "friends", eve.id()));
    }

    @Test
    public void incomingRequestIsDeclinedAndSentOneCancelled() throws Exception {
        ChatPeer anna = peer("frAnna2"), gus = peer("frGus"), fred = peer("frFred");
        ChatPeer.befriend(anna.user, gus.user);
        MainActivity activity = app("frMe2", anna);
        String me = user("frMe2").getString("_id");

        // fred asks; the event shows the requests row in the contacts tab
        fred.call("friend_request", new JSONObject().put("friend_id", me).put("action", "add"));
        ContactListFragment list = (ContactListFragment) page(screen(activity), ContactListFragment.class);
        waitUntil(() -> view(list, R.id.rlContactRqsts).getVisibility() == View.VISIBLE);
        // The count shows 1 for the single pending request.
        assertEquals("1", ((TextView) view(list, R.id.tvContctRqstCount)).getText().toString());
        view(list, R.id.rlContactRqsts).performClick();
        waitUntil(() -> screen(activity) instanceof ContactRequestsFragment);
        // The requests screen is a pager as well; its incoming page holds the list.
        FriendRequestsFragment incoming = (FriendRequestsFragment) page(screen(activity), FriendRequestsFragment.class);
        ListView rows = view(incoming, R.id.requestsListView);
        waitUntil(() -> names(rows.getAdapter()).contains("frFred"));
        // Row 0 is the requester, the only incoming request.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        waitUntil(() -> screen(activity) instanceof ProfileFragment);
        ProfileFragment profile = (ProfileFragment) screen(activity);
        waitUntil(() -> "Accept Friend Request".equals(primary(profile)));
        // The second button declines, after which the primary button falls back to Add Friend.
        view(profile, R.id.friendButton2).performClick();
        waitUntil(() -> "Add Friend".equals(primary(profile)));
        // Declining clears the request from the lists of both users and sends the requester a
        // delete status.
        assertFalse(listed(user("frMe2"), "received_requests", fred.id()));
        assertFalse(listed(fred.user, "sent_requests", me));
        assertEquals("delete", fred.received(23).get(0).getString("status"));

        // a request to gus, then cancelled
        activity.handleBackNavigation();
        // The first back left the profile; this one leaves the requests screen for the contacts
        // tab.
        activity.handleBackNavigation();
        waitUntil(() -> page(screen(activity), ContactListFragment.class) != null);
        ProfileFragment gusProfile = openSuggested(activity, "frGus");
        view(gusProfile, R.id.friendButton1).performClick();
        waitUntil(() -> "Cancel Request".equals(primary(gusProfile)));
        view(gusProfile, R.id.friendButton1).performClick();
        waitUntil(() -> "Add Friend".equals(primary(gusProfile)));
        assertFalse(listed(user("frMe2"), "sent_requests", gus.id()));
        assertFalse(listed(gus.user, "received_requests", me));
        // The recipient got two events: one when the request was sent and one when it was
        // cancelled.
        assertEquals(2, gus.received(23).size());
    }

    @Test
    public void requestToWhomTakesNoneIsRefused() throws Exception {
        ChatPeer anna = peer("frAnna3"), ivy = peer("frIvy");
        ChatPeer.befriend(anna.user, ivy.user);
        MainActivity activity = app("frMe3", anna);
        String me = user("frMe3").getString("_id");
        ProfileFragment profile = openSuggested(activity, "frIvy");
        // The wait at the peer puts the steps in order: the privacy change below comes only after
        // the profile has loaded, so the button still offers Add Friend when it is clicked.
        waitUntil(() -> received(ivy.id(), 27) > 0);
        // ivy takes requests from nobody now, after the app read her profile
        ivy.call("update_secrecy", new JSONObject().put("secrecy_json", new JSONObject().put("friend_request", 1).toString()));

        view(profile, R.id.friendButton1).performClick();
        // The server's refusal reaches the user as a dialog with this message.
        waitUntil(() -> "This user doesn't accept friend requests".equals(dialogMessage()));
        waitUntil(() -> view(profile, R.id.friendButton1).getVisibility() == View.GONE);
        // the request is over: its progress bar is gone
        assertEquals(View.GONE, view(profile, R.id.friendRequestProgressBar).getVisibility());
        // The profile falls back to its private-user layout.
        assertEquals(View.VISIBLE, view(profile, R.id.privateUserLayout).getVisibility());
        // The refused request is recorded on neither side.
        assertFalse(listed(ivy.user, "received_requests", me));
        assertFalse(listed(user("frMe3"), "sent_requests", ivy.id()));
    }
}
