/*
 * Tests the callee side of calls, with CallsPeer objects acting as callers through the server. The
 * first test covers answering, a second caller refused as busy, hang-up by the caller, a declined
 * audio call and the resulting call log, read through RecentCallsTest.rows. The second test checks
 * that a sync event from the user's other device stops the ringing without sending anything to the
 * caller. other() reads the first other participant of the current call, so it works only while
 * CallManager holds a call.
 */
package com.jaldelia.calls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.jaldelia.R;
import com.jaldelia.activity.MainActivity;
import com.jaldelia.data.call.CallType;
import com.jaldelia.data.user.User;
import com.jaldelia.fragment.call.CallFragment;
import com.jaldelia.fragment.call.CallsFragment;
import com.jaldelia.manager.CallManager;
import com.jaldelia.webrtc.MyVideoManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.webrtc.PeerConnection;

import backend.CallsPeer;

/** Incoming calls: ringing, answer, decline, answered on another device, busy. */
@RunWith(RobolectricTestRunner.class)
public class IncomingCallTest extends CallsTestBase {

    @Test
    public void callAnsweredWhileAnotherCallerIsToldBusyThenNextCallDeclined() throws Exception {
        CallsPeer carl = new CallsPeer(server, "carl24");
        CallsPeer eve = new CallsPeer(server, "eve24");
        MainActivity activity = signIn("dana24", carl, eve).get();
        String dana = userId("dana24");

        // Carl's client makes its WebRTC offer, then asks the server to call Dana (video)
        carl.offer(dana);
        // The payload's is_audio false makes this a video call, so the ringing screen must show
        // CallingMeVideo.
        carl.call("call", new JSONObject().put("to_user_id", dana).put("payload", new JSONObject().put("is_audio", false)));
        // The wait needs the fragment resumed before its views take the answer click, and Carl
        // must already have a type 10 event.
        waitUntil(() -> callScreen(activity) != null && callScreen(activity).isResumed() && carl.lastData(10) != null);
        CallFragment call = callScreen(activity);
        assertEquals(CallType.CallingMeVideo, MyVideoManager.getInstance().getCurrentView());
        assertEquals(View.VISIBLE, view(call, R.id.callingMeView).getVisibility());

        // Answering must send Carl type 2 and type 13 events and switch the view to Media;
        // carl.signal then completes the connection.
        view(call, R.id.callingMeView).findViewById(R.id.answerCallButton).performClick();
        waitUntil(() -> carl.lastData(2) != null && carl.lastData(13) != null);
        assertEquals(CallType.Media, MyVideoManager.getInstance().getCurrentView());
        carl.signal(dana);
        // Both ends are checked: Dana's connection to Carl reports established, and Carl's ICE
        // state is CONNECTED.
        waitUntil(() -> CallManager.getInstance().getCurrentCall().getConnection(other()).isConnectionEstablished()
                && carl.iceState == PeerConnection.IceConnectionState.CONNECTED);

        // Eve calls meanwhile: Dana's client answers that she is in a call
        eve.call("call", new JSONObject().put("to_user_id", dana).put("payload", new JSONObject().put("is_audio", true)));
        // Eve's refusal arrives as a type 3 event with reason in_call, and Dana's view stays
        // Media, so the first call is not disturbed.
        waitUntil(() -> eve.lastData(3) != null);
        assertEquals("in_call", eve.lastData(3).getJSONObject("payload").getString("reason"));
        assertEquals(CallType.Media, MyVideoManager.getInstance().getCurrentView());

        // Carl hangs up: the call ends and the screen closes
        carl.call("terminate", new JSONObject().put("to_user_id", dana));
        // Carl's terminate ends the call on Dana's side with no tap.
        waitUntil(() -> !(screen(activity) instanceof CallFragment));
        assertNull(CallManager.getInstance().getCurrentCall());

        // Eve calls again (audio): the ringing screen offers an audio answer; Dana declines
        eve.call("call", new JSONObject().put("to_user_id", dana).put("payload", new JSONObject().put("is_audio", true)));
        waitUntil(() -> callScreen(activity) != null && callScreen(activity).isResumed());
        assertEquals(CallType.CallingMeAudio, MyVideoManager.getInstance().getCurrentView());
        // Eve's type 3 events are counted first because she already has one from the busy refusal;
        // the wait then needs a new one.
        int ends = eve.received(3).size();
        // On the ringing view, the terminate button declines the call.
        view(callScreen(activity), R.id.callingMeView).findViewById(R.id.terminateCallButton).performClick();
        waitUntil(() -> eve.received(3).size() > ends && !(screen(activity) instanceof CallFragment));
        assertNull(CallManager.getInstance().getCurrentCall());

        // The log: Carl's call answered, Eve's declined one missed (the one refused as busy is not logged)
        activity.findViewById(R.id.recentCallsButton).performClick();
        // The all page lists the newest call first, while the missed page holds only Eve's
        // declined call.
        waitUntil(() -> screen(activity) instanceof CallsFragment && RecentCallsTest.rows(activity, true).size() == 2);
        assertEquals("[eve24 missed 1, carl24 answered 1]", RecentCallsTest.rows(activity, true).toString());
        assertEquals("[eve24 missed 1]", RecentCallsTest.rows(activity, false).toString());
    }

    @Test
    public void ringingStopsWhenAnsweredOnAnotherDevice() throws Exception {
        CallsPeer fred = new CallsPeer(server, "fred24");
        MainActivity activity = signIn("gina24", fred).get();
        String gina = userId("gina24");

        fred.call("call", new JSONObject().put("to_user_id", gina).put("payload", new JSONObject().put("is_audio", true)));
        waitUntil(() -> callScreen(activity) != null && callScreen(activity).isResumed());

        // Gina's other device answers: it tells her own devices so
        asUser("gina24", "send_sync_event", new JSONObject().put("to_user_id", gina).put("data", new JSONObject().put("sub_type", "call_answer")));
        waitUntil(() -> !(screen(activity) instanceof CallFragment));
        assertFalse(CallManager.getInstance().isInCall());
        // Fred must receive no type 3 event: the ringing stops on this device only.
        assertTrue("no terminate from this device", fred.received(3).isEmpty());
    }

    /**
     * Calling this with no current call would fail on getCurrentCall's result.
     */
    static User other() {
        return CallManager.getInstance().getCurrentCall().getOtherParticipants().get(0);
    }
}
