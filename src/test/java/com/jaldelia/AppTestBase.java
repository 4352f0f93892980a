package com.jaldelia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaldelia.activity.MainActivity;
import com.jaldelia.core.PreferenceHelper;
import com.jaldelia.fragment.contacts.ContactsFragment;
import com.jaldelia.network.SocketManager;
import com.jaldelia.network.HttpRequest;
import com.jaldelia.network.RequestQueue;

import org.json.JSONObject;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Starts the backend stand-in, points the app at it and drives MainActivity under Robolectric. */
public abstract class AppTestBase {
    protected static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new BackendServer().start();
        System.setProperty("jaldelia.server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static final List<ActivityController<MainActivity>> launched = new ArrayList<>();

    protected static ActivityController<MainActivity> launch() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        launched.add(controller);
        return controller;
    }

    /** The controller that launched the activity, to pause, stop or resume it as the system would. */
    protected static ActivityController<MainActivity> controllerOf(MainActivity activity) {
        for (ActivityController<MainActivity> c : launched) {
            if (c.get() == activity) return c;
        }
        throw new AssertionError("not launched by this test");
    }

    /**
     * Robolectric empties the main looper after each test, which a real process never does:
     * FriendManager's 500 ms user-fetch loop (started once per process) is then gone while its flag
     * says it runs. Let the next fetchUser start it again.
     */
    @org.junit.Before
    public void restartUserFetchLoop() throws Exception {
        java.lang.reflect.Field running = com.jaldelia.manager.FriendManager.class.getDeclaredField("pollingScheduled");
        running.setAccessible(true);
        running.setBoolean(com.jaldelia.manager.FriendManager.getInstance(), false);
        // Each test's application has its own LocationManager: the app-wide tracker that an
        // earlier test left listening to its own is stopped, as a new process starts it stopped.
        com.jaldelia.manager.LocationTracker.getInstance().stop();
    }

    /** Closes the activities as the system would, so that the next test starts the app afresh. */
    @After
    public void closeActivities() {
        // A socket log-in still in flight is let finish first: the app would take its late reply
        // for the next socket's (a fault of the app's, left as it is) and the next test, in the
        // same process, would start with a socket marked as logged in that isn't there.
        // A log-in whose reply never comes fails the test, but the activities are closed all the
        // same (the pause drops that socket), so that a rerun starts afresh.
        try {
            waitUntil(() -> SocketManager.getInstance().getState() != SocketManager.ConnectionState.Authenticating);
        } finally {
            for (ActivityController<MainActivity> c : launched) {
                if (!c.get().isDestroyed()) c.pause().stop().destroy();
            }
            launched.clear();
            drainRequests();
        }
    }

    /**
     * The request queue is an app singleton that outlives the activity: requests the closed
     * activity left queued (sent with its blanked token) are let finish here, with no activity to
     * answer a 401 to, instead of in the next test, where a 401 would send that test's screen to
     * the splash.
     */
    private static void drainRequests() {
        HttpRequest.authListener = null;
        long end = System.currentTimeMillis() + 3000;
        while (pendingRequests() > 0 && System.currentTimeMillis() < end) {
            try {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            } catch (RuntimeException e) {
                // A task the closed screens left behind failed; shown, but it is not this test's result.
                System.err.println("After the test, a leftover task failed:");
                e.printStackTrace();
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static int pendingRequests() {
        int pending = 0;
        try {
            for (String queue : new String[]{"regularQueue", "serialQueue", "batchQueue", "retryQueue"}) {
                Field field = RequestQueue.class.getDeclaredField(queue);
                field.setAccessible(true);
                pending += ((List<?>) field.get(RequestQueue.getInstance())).size();
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return pending;
    }

    /** A new user of the backend, logged in as below. */
    protected static MainActivity loggedIn(String username) throws Exception {
        return loggedIn(server.api().createUser(username, "secret", "acc-" + username));
    }

    /**
     * A user of the backend whose session token the app has stored, as after an earlier log-in:
     * the app logs in by itself through the splash screen and shows the contacts tab.
     */
    protected static MainActivity loggedIn(JSONObject user) throws Exception {
        storeSession(user);
        MainActivity activity = launch().get();
        waitUntil(() -> screen(activity) instanceof ContactsFragment);
        // Live events reach the app only once its socket has logged in.
        waitUntil(() -> SocketManager.getInstance().getState() == SocketManager.ConnectionState.Authenticated);
        // The call manager is a process-wide singleton: each test starts with no call, as a fresh process would.
        if (com.jaldelia.manager.CallManager.getInstance().isInCall()) com.jaldelia.manager.CallManager.getInstance().endCall();
        return activity;
    }

    /** Stores a new session token of the user, as an earlier log-in leaves it. */
    protected static void storeSession(JSONObject user) throws Exception {
        PreferenceHelper.getInstance().putString(RuntimeEnvironment.getApplication(), "token", server.api().openSession(user));
    }

    /** Runs the main looper and waits for background work until the condition holds. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Runs the activity the app started for a result (a stand-in's screen) as the platform would:
     * MainActivity stops, the started activity runs (a stand-in given input by setInputForTest
     * answers at once), its result goes back to MainActivity, which then resumes.
     */
    protected static void runStartedActivity(ActivityController<MainActivity> main) throws Exception {
        ShadowActivity.IntentForResult started = shadowOf(main.get()).getNextStartedActivityForResult();
        if (started == null) throw new AssertionError("no activity was started for a result");
        main.pause().stop();
        Class<? extends Activity> type = Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> other = Robolectric.buildActivity(type, started.intent).setup();
        int resultCode = shadowOf(other.get()).getResultCode();
        Intent result = shadowOf(other.get()).getResultIntent();
        other.pause().stop().destroy();
        main.restart();
        shadowOf(main.get()).receiveResult(started.intent, resultCode, result);
        main.resume();
    }

    /** The message of the dialog shown last, or null when none is showing. */
    protected static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) return null;
        View message = dialog.findViewById(android.R.id.message);
        return message instanceof TextView ? ((TextView) message).getText().toString() : "";
    }

    /** Taps a button (DialogInterface.BUTTON_POSITIVE ...) of the alert dialog shown last. */
    protected static void clickDialogButton(int which) {
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
    }

    /** The screen in the main container. */
    protected static Fragment screen(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.mainFrameLayout);
    }

    /** The shown screen's class and the texts it shows, one a line. */
    public static String describe(MainActivity activity) {
        Fragment f = screen(activity);
        StringBuilder out = new StringBuilder("screen: " + (f == null ? "none" : f.getClass().getSimpleName()) + "\n");
        texts(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void texts(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append("  ").append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
