package com.jaldelia;

import com.jaldelia.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): starts the backend stand-in, launches the app under Robolectric and
 * prints the screen it shows. Run with: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Start extends AppTestBase {
    @Test
    public void start() {
        MainActivity activity = launch().get();
        waitUntil(() -> screen(activity) != null);
        System.out.println(describe(activity));
    }
}
