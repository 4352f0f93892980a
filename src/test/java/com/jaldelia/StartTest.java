/*
 * Checks how the app starts. With no stored session it shows the welcome screen. With a session
 * token the backend opened, it logs in by itself and reaches the contacts tab. With a token the
 * backend never opened, it logs in again from the stored account id and access token and stores a
 * new token.
 */
package com.jaldelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.jaldelia.activity.MainActivity;
import com.jaldelia.core.PreferenceHelper;
import com.jaldelia.fragment.contacts.ContactsFragment;
import com.jaldelia.fragment.login.WelcomeFragment;
import com.jaldelia.manager.SessionManager;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start shows the welcome screen logged out, and logs in again by itself with a stored token. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestBase {
    @Test
    public void loggedOutShowsTheWelcomeScreen() {
        MainActivity activity = launch().get();
        // There is no wait before this check, so the welcome screen must already be showing once
        // the activity's setup returns.
        assertTrue(describe(activity), screen(activity) instanceof WelcomeFragment);
    }

    @Test
    public void storedTokenLogsInThroughTheSplashToTheContactsTab() throws Exception {
        // loggedIn waits for the contacts tab and for the socket to report Authenticated. Either
        // wait timing out is what fails this test.
        MainActivity activity = loggedIn("starter");
        System.out.println(describe(activity));
    }

    @Test
    public void aStaleTokenFallsBackToTheStoredAccountCredentials() throws Exception {
        JSONObject user = server.api().createUser("returner", "secret", "acc-returner");
        PreferenceHelper prefs = PreferenceHelper.getInstance();
        // This token was never produced by openSession, so the backend is expected to refuse it,
        // and the app has to fall back to the two credentials stored next.
        prefs.putString(RuntimeEnvironment.getApplication(), "token", "expired-token");
        prefs.putString(RuntimeEnvironment.getApplication(), "account_id", "acc-returner");
        prefs.putString(RuntimeEnvironment.getApplication(), "access_token", "AK-returner");
        MainActivity activity = launch().get();
        waitUntil(() -> screen(activity) instanceof ContactsFragment);
        assertEquals(user.getString("_id"), SessionManager.getInstance().getCurrentUser().getId());
        // The refused token must have been replaced by the session the fallback log-in opened.
        assertNotEquals("expired-token", prefs.getString(activity, "token"));
    }
}
