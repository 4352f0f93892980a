/*
 * Checks that each push type the messaging service handles (friend request, chat message, call,
 * group post and group comment) posts a notification with the expected title while the app is
 * stopped. It then checks that the notification's content intent, replayed into the same activity
 * controller, opens the matching screen. Each test creates its users on the test server and sends
 * the app to the background. It then hands a RemoteMessage to a newly set-up service and reads the
 * posted notification by id from the shadow NotificationManager. Last, it replays the saved intent
 * through newIntent, restart and resume.
 */
package com.jaldelia.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;
import com.jaldelia.activity.MainActivity;
import com.jaldelia.data.chat.ChatManager;
import com.jaldelia.firebase.MyFirebaseMessagingService;
import com.jaldelia.fragment.call.CallFragment;
import com.jaldelia.fragment.chat.ChatFragment;
import com.jaldelia.fragment.contacts.ContactsFragment;
import com.jaldelia.fragment.contacts.ProfileFragment;
import com.jaldelia.fragment.group.GroupPostFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import backend.PostsPeer;

/** Push messages make their notifications while the app is in the background; a tap opens the screen. */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends SettingsTestBase {

    /** The user's app, logged in and then sent to the background. */
    private static ActivityController<MainActivity> inBackground(String username) throws Exception {
        ActivityController<MainActivity> app = session(username, false);
        toBackground(app);
        return app;
    }

    /** The user leaves the app: it pauses, saves its state and stops, as the system does. */
    private static void toBackground(ActivityController<MainActivity> app) {
        // Leaves the activity stopped, the state the tap helper below expects when it restarts it.
        app.pause().saveInstanceState(new Bundle()).stop();
    }

    /** A data message of the type arrives; gives the notification it made under the id. */
    private static Notification push(String type, JSONObject data, int id) {
        // A new service is set up for every push; the payload goes in as a JSON string under the
        // single key data.
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.deliver(new RemoteMessage("fcm", type, Collections.singletonMap("data", data.toString())));
        // Runs the work the service posted to the main looper, so the notification exists before
        // it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The id must match the one the service posts under: in these tests -1 for friend
        // requests, group posts and comments, the chat id's hashCode for messages, and 0 for
        // calls.
        Notification n = shadowOf(nm).getNotification(id);
        assertNotNull(type + " notification", n);
        return n;
    }

    /** The user taps the notification: MainActivity comes back with its intent. */
    private static MainActivity tap(ActivityController<MainActivity> app, Intent intent) {
        // newIntent hands the notification's intent to the existing activity, then restart and
        // resume bring it back from the stopped state toBackground left it in.
        app.newIntent(intent);
        app.restart().resume();
        return app.get();
    }

    private static Intent contentOf(Notification n) {
        // The shadow keeps the Intent the PendingIntent was built from, so the test can replay it
        // as a tap would.
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    private static String title(Notification n) {
        // A notification posted without a title throws NullPointerException here instead of
        // failing the equality check.
        return n.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
    }

    @Test
    public void friendRequestPushOpensTheProfile() throws Exception {
        String asker = peer("asker")[0].getString("_id");
        ActivityController<MainActivity> app = inBackground("askee");
        Notification n = push("f", new JSONObject().put("title", "asker sent you a friend request").put("user_id", asker), -1);
        assertEquals("Friend Request Received", title(n));

        MainActivity activity = tap(app, contentOf(n));
        ProfileFragment profile = await(activity, ProfileFragment.class);
        assertEquals(asker, profile.refresh().getId());
        // Opened once: back leads to the screen the user left.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        activity.onBackPressed();
        waitUntil(() -> screen(activity) instanceof ContactsFragment);
    }

    @Test
    public void messagePushOpensTheChat() throws Exception {
        JSONObject[] writer = peer("writer");
        ActivityController<MainActivity> app = inBackground("readerm");
        String me = server.api().findUser("readerm").getString("_id");
        // The message is sent on the server as the writer, with the token from peer; chat_id and
        // message.ts from the reply are copied into the push payload.
        JSONObject sent = (JSONObject) server.api().handle("send_chat_message", new JSONObject()
                .put("user_id", writer[0].getString("_id")).put("token", writer[1].getString("token"))
                .put("to_user_id", me).put("chat_body", "Hello there"));
        String chatId = sent.getString("chat_id");
        long ts = sent.getJSONObject("message").getLong("ts");
        Notification n = push("m", new JSONObject().put("title", "writer: Hello there").put("chat_id", chatId).put("ts", ts), chatId.hashCode());
        assertEquals("Message Received", title(n));

        MainActivity activity = tap(app, contentOf(n));
        await(activity, ChatFragment.class);
        assertEquals(chatId, ChatManager.getInstance().getCurrentConversation().getId());
    }

    @Test
    public void callPushRingsAndOpensTheCallScreen() throws Exception {
        String caller = peer("caller")[0].getString("_id");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ActivityController<MainActivity> app = inBackground("callee");
        String me = server.api().findUser("callee").getString("_id");
        // The same time goes into the offer and the push, so the call is current when it arrives.
        long now = System.currentTimeMillis();
        // The inner data field is a JSON string, not an object; it carries the call id, both
        // participants and an audio-only flag.
        JSONObject offer = new JSONObject().put("id", "offer1").put("type", 1).put("sender", caller).put("receiver_id", me).put("date", now)
                .put("data", new JSONObject().put("call", new JSONObject().put("_id", "call1").put("participants_ids", new JSONArray().put(caller).put(me)))
                        .put("payload", new JSONObject().put("is_audio", true)).toString());
        Notification n = push("c", new JSONObject().put("title", "caller is calling").put("date", now).put("data", offer), 0);
        assertEquals("Incoming call", title(n));
        // A fresh call brings the app to the front by itself, with the same route as the tap.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("c", started.getStringExtra("type"));

        MainActivity activity = tap(app, contentOf(n));
        await(activity, CallFragment.class);
    }

    @Test
    public void groupPostAndCommentPushesOpenThePost() throws Exception {
        PostsPeer posts = new PostsPeer(server);
        // PostsPeer acts as the user poster: newGroup returns the group id and the post id comes
        // from the group_post reply.
        String group = posts.newGroup("poster", "Riverside", "public");
        String postId = ((JSONObject) posts.call("poster", "group_post", new JSONObject().put("group_id", group)
                .put("title", "Bridge closed").put("description", "Until Monday"))).getString("group_post_id");
        // The full post as the server returns it is what both the gp and the gc push carry.
        JSONObject post = (JSONObject) posts.call("poster", "get_group_post", new JSONObject().put("group_post_id", postId));
        // The receiving user is created only after the post exists.
        ActivityController<MainActivity> app = inBackground("riverfolk");

        Notification n = push("gp", new JSONObject().put("title", "poster posted in Riverside").put("group_post", post), -1);
        assertEquals("Group post received", title(n));
        MainActivity activity = tap(app, contentOf(n));
        GroupPostFragment shown = await(activity, GroupPostFragment.class);
        assertEquals(postId, shown.refresh().getId());
        assertEquals("Bridge closed", shown.refresh().getTitle());

        posts.call("poster", "group_post_comment", new JSONObject().put("group_post_id", postId).put("description", "Open again"));
        JSONObject comment = ((JSONArray) posts.call("poster", "fetch_group_post_comments", new JSONObject().put("group_post_id", postId))).getJSONObject(0);
        // The previous tap resumed the app, so it is stopped again before the second push.
        toBackground(app);
        // The comment push uses the same id -1 as the post push, and the title check proves the
        // lookup found the comment's notification.
        n = push("gc", new JSONObject().put("title", "poster commented").put("group_post", post).put("group_post_comment", comment), -1);
        assertEquals("Group post comment received", title(n));
        tap(app, contentOf(n));
        // The comment's intent must open a new GroupPostFragment, so the wait compares instances
        // with the one shown before.
        waitUntil(() -> screen(activity) instanceof GroupPostFragment && screen(activity) != shown);
        assertEquals(postId, ((GroupPostFragment) screen(activity)).refresh().getId());
        // At least one reply: the comment fetched above.
        assertTrue(((GroupPostFragment) screen(activity)).refresh().getReplies().size() >= 1);
    }
}
