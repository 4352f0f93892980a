/*
 * Checks two session flows end to end: confirming log-out from settings, and the update screen
 * shown when the server reports a newer app version. The log-out result is checked in four places:
 * the fragment on show, SessionManager, the server's session store (probed by hasSession) and the
 * stored token. startAs opens a session for a user and creates the user on first use. That lets
 * the update test start the app three times as the same user and see the once-a-day rule for minor
 * updates.
 */
package com.jaldelia.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import com.jaldelia.AppTestBase;
import com.jaldelia.R;
import com.jaldelia.activity.MainActivity;
import com.jaldelia.core.PreferenceHelper;
import com.jaldelia.fragment.SettingsFragment;
import com.jaldelia.fragment.contacts.ContactsFragment;
import com.jaldelia.fragment.login.LandingFragment;
import com.jaldelia.fragment.login.UpdateFragment;
import com.jaldelia.manager.SessionManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import backend.Api;

/** Logging out, and the update screen for a newer server version. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest extends AppTestBase {

    @Test
    public void logOutAfterConfirmingEndsTheSessionAndShowsTheLandingScreen() throws Exception {
        MainActivity activity = loggedIn("leaver4");
        // The user id and token are captured while logged in, so the server can be asked about
        // this exact session after log-out.
        String userId = SessionManager.getInstance().getCurrentUser().getId();
        String token = SessionManager.getInstance().getToken();
        screen(activity).getView().findViewById(R.id.menuButton).performClick();
        waitUntil(() -> screen(activity) instanceof SettingsFragment);
        // The settings rows ignore taps within a second of the last one (SystemClock starts near 0 here).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen(activity).getView().findViewById(R.id.rllogout).performClick();
        assertEquals("Are you sure you want to log out ?", dialogMessage());
        // BUTTON_POSITIVE confirms the log-out; the waits below would time out if the dialog only
        // closed.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);

        waitUntil(() -> screen(activity) instanceof LandingFragment && !SessionManager.getInstance().isLoggedIn());
        // Waited for on its own, since the test does not assume the server drops the session
        // before the landing screen appears.
        waitUntil(() -> !hasSession(userId, token));
        // The stored token is expected to be cleared to an empty string.
        assertEquals("", PreferenceHelper.getInstance().getString(activity, "token"));
    }

    /**
     * Tries to authenticate with the old user id and token pair: success means the session still
     * exists and Api.Failure means it is gone. Any other exception fails the test instead of
     * counting as logged out.
     */
    private static boolean hasSession(String userId, String token) {
        try {
            server.api().auth(new JSONObject().put("user_id", userId).put("token", token));
            return true;
        } catch (Api.Failure e) {
            return false;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the app with a stored token of the user (made on first use); the splash logs in. */
    private static MainActivity startAs(String username) throws Exception {
        // findUser returns null for an unknown name, so the first call creates the user and later
        // calls reuse the same record with a newly stored session.
        JSONObject user = server.api().findUser(username);
        if (user == null) user = server.api().createUser(username, "secret", "acc-" + username);
        storeSession(user);
        return launch().get();
    }

    @Test
    public void newerServerVersionShowsTheUpdateScreenMajorAlwaysMinorOnceADay() throws Exception {
        try {
            // With the server at 2.0.0, the update screen must have no continue button, so the
            // update button is the only way on.
            server.api().appVersion = "2.0.0";
            MainActivity first = startAs("updater5");
            waitUntil(() -> screen(first) instanceof UpdateFragment);
            assertEquals(View.GONE, screen(first).getView().findViewById(R.id.continueButton).getVisibility());
            screen(first).getView().findViewById(R.id.updateButton).performClick();
            // The update button starts an activity for this package's market URI;
            // getNextStartedActivity reads the intent that Robolectric recorded.
            assertEquals("market://details?id=" + first.getPackageName(), shadowOf(first).getNextStartedActivity().getDataString());
            closeActivities();

            // At 1.1.0 only the minor part differs, so the continue button is visible and leads on
            // to the contacts tab.
            server.api().appVersion = "1.1.0";
            MainActivity second = startAs("updater5");
            waitUntil(() -> screen(second) instanceof UpdateFragment);
            View continueButton = screen(second).getView().findViewById(R.id.continueButton);
            assertEquals(View.VISIBLE, continueButton.getVisibility());
            continueButton.performClick();
            waitUntil(() -> screen(second) instanceof ContactsFragment);
            closeActivities();

            // The minor update was shown today: the next start goes straight to the main screen.
            MainActivity third = startAs("updater5");
            waitUntil(() -> screen(third) instanceof ContactsFragment);
        } finally {
            // Reset in finally, so a failed assertion does not leave the shared server reporting a
            // newer version to later tests.
            server.api().appVersion = "1.0.0";
        }
    }
}
