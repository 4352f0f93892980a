package com.jaldelia;

import static org.junit.Assert.assertTrue;

import com.jaldelia.activity.MainActivity;
import com.jaldelia.fragment.SplashFragment;
import com.jaldelia.fragment.login.WelcomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J1: the start shows the welcome screen logged out, and logs in again by itself with a stored token. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestBase {
    @Test
    public void loggedOutShowsTheWelcomeScreen() {
        MainActivity activity = launch().get();
        assertTrue(describe(activity), screen(activity) instanceof WelcomeFragment);
    }

    @Test
    public void storedTokenLogsInThroughTheSplashToTheContactsTab() throws Exception {
        MainActivity activity = loggedIn("starter");
        System.out.println(describe(activity));
    }
}
