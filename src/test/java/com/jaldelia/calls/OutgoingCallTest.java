/*
 * Tests calls placed from a friend's profile, with a CallsPeer as the callee. The first test runs
 * a video call through answer, signalling, view mode, a liveness question, mute, camera off,
 * speaker, hold and hang-up. The other two cover an audio call that is declined and shows the busy
 * text, and a callee on another call followed by the data-saving refusal. Each test reaches
 * ProfileFragment through openProfile, which sends the running activity a friend-notification
 * intent, then taps a call button there. Checks go through MyVideoManager's view and flags,
 * CallManager's current call and the peer's received events, read with lastData or lastRaw.
 */
package com.jaldelia.calls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;

import com.jaldelia.R;
import com.jaldelia.activity.MainActivity;
import com.jaldelia.data.call.CallType;
import com.jaldelia.fragment.call.CallFragment;
import com.jaldelia.fragment.contacts.ProfileFragment;
import com.jaldelia.manager.CallManager;
import com.jaldelia.webrtc.MyVideoManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.webrtc.PeerConnection;

import java.util.List;

import backend.CallsPeer;

/** Outgoing 1:1 calls from a friend's profile. */
@RunWith(RobolectricTestRunner.class)
public class OutgoingCallTest extends CallsTestBase {

    @Test
    public void videoCallAnsweredWithControlsHoldAndHangUp() throws Exception {
        CallsPeer bob = new CallsPeer(server, "bob23v");
        ActivityController<MainActivity> controller = signIn("ann23v", bob);
        MainActivity activity = controller.get();
        String ann = userId("ann23v");
        openProfile(controller, bob);
        waitUntil(() -> screen(activity) instanceof ProfileFragment);

        // img_video places a video call; the other tests use callButton for audio.
        view(screen(activity), R.id.img_video).performClick();
        // Bob must have a type 1 event and a type 10 event. The type 1 event's payload holds
        // is_audio, and its call object holds the id used to answer.
        waitUntil(() -> callScreen(activity) != null && bob.lastData(1) != null && bob.lastData(10) != null);
        CallFragment call = callScreen(activity);
        JSONObject offer = bob.lastData(1);
        assertFalse("a video call", offer.getJSONObject("payload").getBoolean("is_audio"));
        assertEquals(CallType.CallingTo, MyVideoManager.getInstance().getCurrentView());
        assertEquals(View.VISIBLE, view(call, R.id.callingToView).getVisibility());

        // Bob answers: the answer reaches Ann, then the WebRTC offer/answer and candidates go both ways
        bob.call("answer", new JSONObject().put("to_user_id", ann).put("call_id", offer.getJSONObject("call").getString("_id")));
        // Two signalling rounds: the first leads to the Media view and a type 13 event for Bob,
        // the second to an established connection.
        bob.signal(ann);
        waitUntil(() -> MyVideoManager.getInstance().getCurrentView() == CallType.Media && bob.lastData(13) != null);
        bob.signal(ann);
        // The check is on Ann's connection to her only other participant.
        waitUntil(() -> CallManager.getInstance().getCurrentCall().getConnection(CallManager.getInstance().getCurrentCall().getOtherParticipants().get(0)).isConnectionEstablished());
        assertEquals(PeerConnection.IceConnectionState.CONNECTED, bob.iceState);
        assertEquals(View.VISIBLE, view(call, R.id.bottomLayout).getVisibility());

        // split and full-screen views
        view(call, R.id.modeImageView).performClick();
        // Each tap on modeImageView swaps its icon, first to ic_focus and then back to
        // ic_view_all; the check reads the drawable's source resource.
        assertEquals(R.drawable.ic_focus, shadowOf(((android.widget.ImageView) view(call, R.id.modeImageView)).getDrawable()).getCreatedFromResId());
        view(call, R.id.modeImageView).performClick();
        assertEquals(R.drawable.ic_view_all, shadowOf(((android.widget.ImageView) view(call, R.id.modeImageView)).getDrawable()).getCreatedFromResId());

        // Bob's client asks whether the call is still alive (event 9): it is
        bob.send(ann, 9, new JSONObject().put("event_id", "alive-1").put("is_question", true));
        // The reply reaches Bob as a type 9 event with is_call_alive true and the same event_id,
        // so a question can be matched to its answer.
        waitUntil(() -> bob.lastData(9) != null);
        assertTrue(bob.lastData(9).getBoolean("is_call_alive"));
        assertEquals("alive-1", bob.lastData(9).getString("event_id"));

        // mute and unmute
        view(call, R.id.voiceImageView).performClick();
        // One tap turns audio off and the next turns it back on.
        assertFalse(MyVideoManager.getInstance().isAudioEnabled());
        view(call, R.id.voiceImageView).performClick();
        assertTrue(MyVideoManager.getInstance().isAudioEnabled());

        // camera off: Bob is told (12 "2"); Bob turns his off too, so the audio view with its speaker button shows
        view(call, R.id.videoImageView).performClick();
        assertFalse(MyVideoManager.getInstance().isVideoEnabled());
        // lastRaw compares the data field as a string, so the event's data must be the plain
        // string "2".
        waitUntil(() -> "2".equals(lastRaw(bob, 12)));
        bob.send(ann, 12, "2");
        // The audio view appears only after Bob's own "2" arrives, once both cameras are off.
        waitUntil(() -> view(call, R.id.audioCallView).getVisibility() == View.VISIBLE);
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // The speaker state is read before the tap and compared after it, so the check holds from
        // either starting value.
        boolean speaker = audio.isSpeakerphoneOn();
        view(call, R.id.audioCallView).findViewById(R.id.speackerFlipButton).performClick();
        assertEquals(!speaker, audio.isSpeakerphoneOn());

        // Bob holds and releases
        bob.send(ann, 12, "1");
        // holdTextView shows on "1" and hides on "0"; the second wait accepts any state other than
        // VISIBLE.
        waitUntil(() -> view(call, R.id.holdTextView).getVisibility() == View.VISIBLE);
        bob.send(ann, 12, "0");
        waitUntil(() -> view(call, R.id.holdTextView).getVisibility() != View.VISIBLE);

        // hang up: Bob is told, the screen closes
        view(call, R.id.audioCallView).findViewById(R.id.terminateCallButton).performClick();
        // The terminate button used is the one inside audioCallView, because that view is on show
        // at this point.
        waitUntil(() -> !(screen(activity) instanceof CallFragment) && bob.lastData(3) != null);
        assertNull(CallManager.getInstance().getCurrentCall());
    }

    @Test
    public void audioCallDeclinedShowsBusyAndCloses() throws Exception {
        CallsPeer joe = new CallsPeer(server, "joe23a");
        ActivityController<MainActivity> controller = signIn("kim23a", joe);
        MainActivity activity = controller.get();
        String kim = userId("kim23a");
        openProfile(controller, joe);
        waitUntil(() -> screen(activity) instanceof ProfileFragment);

        // callButton on the profile places an audio call, which starts with video disabled.
        view(screen(activity), R.id.callButton).performClick();
        waitUntil(() -> callScreen(activity) != null && joe.lastData(1) != null);
        assertTrue("an audio call", joe.lastData(1).getJSONObject("payload").getBoolean("is_audio"));
        assertFalse(MyVideoManager.getInstance().isVideoEnabled());
        CallFragment call = callScreen(activity);

        // Joe declines: Kim hears that he is busy, and the call screen closes by itself
        joe.call("terminate", new JSONObject().put("to_user_id", kim));
        // A terminate with no reason must show the UserIsBusy text.
        waitUntil(() -> view(call, R.id.busyTextView).getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.UserIsBusy), ((android.widget.TextView) view(call, R.id.busyTextView)).getText().toString());
        // The call is already cleared while the busy text shows, before the screen goes.
        assertNull(CallManager.getInstance().getCurrentCall());
        // The screen closes with no tap and returns to the profile it was opened from.
        waitUntil(() -> !(screen(activity) instanceof CallFragment));
        assertTrue(screen(activity) instanceof ProfileFragment);
    }

    @Test
    public void calleeOnAnotherCallKeepsScreenUntilClosedAndDataSavingRefusesCalls() throws Exception {
        CallsPeer leo = new CallsPeer(server, "leo23b");
        ActivityController<MainActivity> controller = signIn("mia23b", leo);
        MainActivity activity = controller.get();
        String mia = userId("mia23b");
        openProfile(controller, leo);
        waitUntil(() -> screen(activity) instanceof ProfileFragment);

        // Leo's client is in another call: Mia is told so, and the screen stays until she closes it
        view(screen(activity), R.id.callButton).performClick();
        waitUntil(() -> callScreen(activity) != null && leo.lastData(1) != null);
        CallFragment call = callScreen(activity);
        // Same terminate, but with payload reason in_call, which must switch the text to
        // UserIsOnAnotherCall.
        leo.call("terminate", new JSONObject().put("to_user_id", mia).put("payload", new JSONObject().put("reason", "in_call")));
        waitUntil(() -> view(call, R.id.busyTextView).getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.UserIsOnAnotherCall), ((android.widget.TextView) view(call, R.id.busyTextView)).getText().toString());
        // After five idle seconds the call screen is still there, unlike the plain busy case,
        // which closes by itself.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        assertTrue(screen(activity) instanceof CallFragment);
        // The terminate button inside callingToView closes the screen and returns to the profile.
        view(call, R.id.callingToView).findViewById(R.id.terminateCallButton).performClick();
        waitUntil(() -> screen(activity) instanceof ProfileFragment);

        // With data saving on, calling only warns
        android.preference.PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean(activity.getString(R.string.dsmKey), true).commit();
        // The data-saving flag was written with commit just above, so it is already stored when
        // this tap happens.
        view(screen(activity), R.id.img_video).performClick();
        assertEquals("Data saving mode is on, you can't call.\nPlease switch it off to be able to do so.", dialogMessage());
        // Leo still has only the type 1 event from the earlier call, so no new call went out.
        assertEquals(1, leo.received(1).size());
        assertFalse(CallManager.getInstance().isInCall());
    }

    /**
     * Returns the data field of the peer's newest event of the given type as a string, or null
     * when there is none; a missing data field gives an empty string through optString.
     */
    static String lastRaw(CallsPeer peer, int type) {
        List<JSONObject> events = peer.received(type);
        return events.isEmpty() ? null : events.get(events.size() - 1).optString("data");
    }
}
