package com.jaldelia.calls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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

/** J23: outgoing 1:1 calls from a friend's profile. */
@RunWith(RobolectricTestRunner.class)
public class OutgoingCallTest extends CallsTestBase {

    @Test
    public void videoCallAnsweredWithControlsHoldAndHangUp() throws Exception {
        long T0 = System.currentTimeMillis();
        CallsPeer bob = new CallsPeer(server, "bob23v");
        ActivityController<MainActivity> controller = signIn("ann23v", bob);
        System.out.println("T1 " + (System.currentTimeMillis() - T0));
        MainActivity activity = controller.get();
        String ann = userId("ann23v");
        openProfile(controller, bob);
        waitUntil(() -> screen(activity) instanceof ProfileFragment);
        System.out.println("T2 " + (System.currentTimeMillis() - T0));

        view(screen(activity), R.id.img_video).performClick();
        waitUntil(() -> callScreen(activity) != null && bob.lastData(1) != null && bob.lastData(10) != null);
        System.out.println("T3 " + (System.currentTimeMillis() - T0));
        CallFragment call = callScreen(activity);
        JSONObject offer = bob.lastData(1);
        assertFalse("a video call", offer.getJSONObject("payload").getBoolean("is_audio"));
        assertEquals(CallType.CallingTo, MyVideoManager.getInstance().getCurrentView());
        assertEquals(View.VISIBLE, view(call, R.id.callingToView).getVisibility());

        // Bob answers: the answer reaches Ann, then the WebRTC offer/answer and candidates go both ways
        bob.call("answer", new JSONObject().put("to_user_id", ann).put("call_id", offer.getJSONObject("call").getString("_id")));
        bob.signal(ann);
        waitUntil(() -> MyVideoManager.getInstance().getCurrentView() == CallType.Media && bob.lastData(13) != null);
        System.out.println("T4 " + (System.currentTimeMillis() - T0));
        bob.signal(ann);
        waitUntil(() -> CallManager.getInstance().getCurrentCall().getConnection(CallManager.getInstance().getCurrentCall().getOtherParticipants().get(0)).isConnectionEstablished());
        System.out.println("T5 " + (System.currentTimeMillis() - T0));
        assertEquals(PeerConnection.IceConnectionState.CONNECTED, bob.iceState);
        assertEquals(View.VISIBLE, view(call, R.id.bottomLayout).getVisibility());

        // mute and unmute
        view(call, R.id.voiceImageView).performClick();
        assertFalse(MyVideoManager.getInstance().isAudioEnabled());
        view(call, R.id.voiceImageView).performClick();
        assertTrue(MyVideoManager.getInstance().isAudioEnabled());

        // camera off: Bob is told (12 "2"); Bob turns his off too, so the audio view with its speaker button shows
        view(call, R.id.videoImageView).performClick();
        assertFalse(MyVideoManager.getInstance().isVideoEnabled());
        waitUntil(() -> "2".equals(lastRaw(bob, 12)));
        System.out.println("T6 " + (System.currentTimeMillis() - T0));
        bob.send(ann, 12, "2");
        waitUntil(() -> view(call, R.id.audioCallView).getVisibility() == View.VISIBLE);
        System.out.println("T7 " + (System.currentTimeMillis() - T0));
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        boolean speaker = audio.isSpeakerphoneOn();
        view(call, R.id.audioCallView).findViewById(R.id.speackerFlipButton).performClick();
        assertEquals(!speaker, audio.isSpeakerphoneOn());

        // Bob holds and releases
        bob.send(ann, 12, "1");
        waitUntil(() -> view(call, R.id.holdTextView).getVisibility() == View.VISIBLE);
        bob.send(ann, 12, "0");
        waitUntil(() -> view(call, R.id.holdTextView).getVisibility() != View.VISIBLE);
        System.out.println("T8 " + (System.currentTimeMillis() - T0));

        // hang up: Bob is told, the screen closes
        view(call, R.id.audioCallView).findViewById(R.id.terminateCallButton).performClick();
        waitUntil(() -> !(screen(activity) instanceof CallFragment) && bob.lastData(3) != null);
        System.out.println("T9 " + (System.currentTimeMillis() - T0));
        assertNull(CallManager.getInstance().getCurrentCall());
    }

    static String lastRaw(CallsPeer peer, int type) {
        List<JSONObject> events = peer.received(type);
        return events.isEmpty() ? null : events.get(events.size() - 1).optString("data");
    }
}
