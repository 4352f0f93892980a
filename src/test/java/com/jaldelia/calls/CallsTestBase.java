package com.jaldelia.calls;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.jaldelia.AppTestBase;
import com.jaldelia.activity.MainActivity;
import com.jaldelia.fragment.call.CallFragment;

import org.json.JSONObject;
import org.junit.After;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.CallsPeer;

/** A signed-in user with call permissions and friends who act as peers through the server. */
abstract class CallsTestBase extends AppTestBase {
    /** Lets the 1 s locks against repeated taps run out before the next test. */
    @After
    public void releaseLocks() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
    }

    /** The user, friends with the peers, with camera and microphone allowed, on the contacts tab. */
    static ActivityController<MainActivity> signIn(String username, CallsPeer... friends) throws Exception {
        return signIn(server.api().createUser(username, "secret", "acc-" + username), friends);
    }

    static ActivityController<MainActivity> signIn(JSONObject me, CallsPeer... friends) throws Exception {
        for (CallsPeer peer : friends) peer.befriend(me.getString("username"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        return controllerOf(loggedIn(me));
    }

    /** Calls an endpoint as another client of the user would (another device, own session). */
    static Object asUser(String username, String endpoint, JSONObject req) throws Exception {
        JSONObject user = server.api().findUser(username);
        req.put("user_id", user.getString("_id")).put("token", server.api().openSession(user));
        return server.api().handle(endpoint, req);
    }

    static String userId(String username) throws Exception {
        return server.api().findUser(username).getString("_id");
    }

    /** Opens a user's profile as a tap on a friend notification does. */
    static void openProfile(ActivityController<MainActivity> controller, CallsPeer peer) {
        Intent intent = new Intent(controller.get(), MainActivity.class).putExtra("type", "f").putExtra("user_id", peer.id());
        controller.newIntent(intent);
    }

    static <T extends View> T view(Fragment f, int id) {
        return f.getView().findViewById(id);
    }

    static CallFragment callScreen(MainActivity activity) {
        Fragment f = screen(activity);
        return f instanceof CallFragment ? (CallFragment) f : null;
    }
}
