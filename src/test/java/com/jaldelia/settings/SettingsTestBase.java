package com.jaldelia.settings;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.jaldelia.AppTestBase;
import com.jaldelia.R;
import com.jaldelia.activity.MainActivity;
import com.jaldelia.fragment.SettingsFragment;

import org.json.JSONObject;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Users of the backend stand-in and the moves a person makes on the settings screens. */
abstract class SettingsTestBase extends AppTestBase {
    /** A user logged in as after an earlier session (optionally an admin); the app's activity controller. */
    static ActivityController<MainActivity> session(String username, boolean admin) throws Exception {
        JSONObject user = server.api().createUser(username, "secret", "acc-" + username);
        if (admin) user.put("is_admin", true);
        return controllerOf(loggedIn(user));
    }

    /** A second user with an open session: {user, token}. */
    static JSONObject[] peer(String username) throws Exception {
        JSONObject user = server.api().createUser(username, "secret", "acc-" + username);
        return new JSONObject[]{user, new JSONObject().put("token", server.api().openSession(user))};
    }

    /** A tap, a second after the last one (the settings rows ignore taps within a second). */
    static void tap(View v) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        v.performClick();
    }

    static <T extends View> T view(Fragment f, int id) {
        return f.getView().findViewById(id);
    }

    /** The Settings tab, from the bottom bar. */
    static SettingsFragment openSettings(MainActivity activity) {
        tap(view(screen(activity), R.id.menuButton));
        waitUntil(() -> screen(activity) instanceof SettingsFragment);
        return (SettingsFragment) screen(activity);
    }

    /** Waits until the screen is one of the class, and gives it. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T await(MainActivity activity, Class<T> cls) {
        waitUntil(() -> cls.isInstance(screen(activity)));
        return (T) screen(activity);
    }
}
