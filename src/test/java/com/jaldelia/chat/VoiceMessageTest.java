/*
 * Checks voice messages end to end with the media test base. Holding the record button starts the
 * recorder, and the test writes known bytes into the recorder's file in place of real audio.
 * Releasing the button stops recording, and the message is uploaded and sent. The test checks the
 * server's copy, the uploaded bytes and what the peer received, then plays the message from its
 * row until the player reports the end. A second test holds the button without the microphone
 * permission and expects a permission request instead of a recording. touch builds the down and up
 * events both tests send.
 */
package com.jaldelia.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.jaldelia.R;
import com.jaldelia.activity.MainActivity;
import com.jaldelia.data.chat.ChatMessage;
import com.jaldelia.fragment.chat.ChatFragment;
import com.jaldelia.manager.AudioPlayer;
import com.jaldelia.manager.VoiceRecorder;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import backend.ChatPeer;

/** A voice message is recorded while the button is held, uploaded, sent and played back. */
@RunWith(RobolectricTestRunner.class)
public class VoiceMessageTest extends MediaTestBase {
    @Test
    public void recordsSendsAndPlaysAVoiceMessage() throws Exception {
        // The peer is built directly on the server, then passed to app() for the log-in.
        ChatPeer bob = new ChatPeer(server, "voicebob");
        MainActivity activity = app("voiceuser", bob);
        String me = userId("voiceuser");
        // The permission is granted before the hold, so the long press records instead of asking.
        grant(Manifest.permission.RECORD_AUDIO);
        ChatFragment chat = openChat(activity);
        // The chat id is fetched after the chat screen is open, for the server lookups below.
        String chatId = chatWith(bob, me);

        // Hold the record button; the device's recorder writes the sound into the file it was given.
        View record = chat.getView().findViewById(R.id.composeRecordButton);
        assertEquals(View.VISIBLE, record.getVisibility());
        // The down event comes before the long click, as in a real press, and the matching up
        // event below ends the recording.
        record.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        assertTrue(record.performLongClick());
        assertTrue(VoiceRecorder.getInstance().isRecording());
        byte[] sound = "m4a voice bytes".getBytes();
        File recording = VoiceRecorder.getInstance().getFile();
        // The recorder's file is filled by hand, because no real sound is captured.
        write(recording, sound);
        record.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
        assertFalse(VoiceRecorder.getInstance().isRecording());

        // sent() is polled until exactly one message of the MicRecord type is in the chat.
        waitUntil(() -> sent(chatId, ChatMessage.MessageType.MicRecord).size() == 1);
        JSONObject voice = sent(chatId, ChatMessage.MessageType.MicRecord).get(0);
        // The message field holds the uploaded file's name, which ends in .m4a.
        assertTrue(voice.getString("message").endsWith(".m4a"));
        // The uploaded content is byte-for-byte what was written into the recording.
        assertArrayEquals(sound, uploaded(voice.getString("message")));
        // The type is compared with the enum's ordinal, and bob must have received it exactly
        // once.
        assertEquals(1, bob.received(20).stream().filter(m -> m.optInt("type") == ChatMessage.MessageType.MicRecord.ordinal()).count());

        // Play it from its row: the player starts, then reports the end.
        ListView list = chat.getView().findViewById(R.id.messagesListView);
        // The last MicRecord row wins, and row stays -1 if there is none.
        int row = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof ChatMessage && ((ChatMessage) item).getType() == ChatMessage.MessageType.MicRecord) row = i;
        }
        ChatMessage message = (ChatMessage) list.getAdapter().getItem(row);
        // Registers a 2000 ms duration with no preparation delay for the message's URI, so the
        // shadow player can play it and reach the end.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, message.getMediaUrls().getUri()), new ShadowMediaPlayer.MediaInfo(2000, 0));
        View rowView = list.getAdapter().getView(row, null, list);
        rowView.findViewById(R.id.audioPlayerView).findViewById(R.id.playImageView).performClick();
        // While playing, the player holds this very message object.
        assertSame(message, AudioPlayer.getInstance().getMessage());
        assertTrue(message.isPending());
        // Playback has ended once the player no longer holds a message.
        waitUntil(() -> AudioPlayer.getInstance().getMessage() == null);
        assertFalse(message.isPending());
    }

    /**
     * Every step repeats the first test's gesture, but without granting RECORD_AUDIO.
     */
    @Test
    public void aLongPressWithoutTheMicrophonePermissionAsksForItAndKeepsTheCursor() throws Exception {
        ChatPeer bob = new ChatPeer(server, "nomicbob");
        ChatFragment chat = openChat(app("nomicuser", bob));
        View record = chat.getView().findViewById(R.id.composeRecordButton);
        record.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        record.performLongClick();
        record.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
        // The first requested permission is the microphone.
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(chat.getActivity()).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(VoiceRecorder.getInstance().isRecording());
        // The compose field keeps its cursor visible after the gesture.
        assertTrue(((EditText) chat.getView().findViewById(R.id.composeEditText)).isCursorVisible());
    }

    private static MotionEvent touch(int action) {
        // Uses the same time for down and event time, at point (10, 10), with no meta state.
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, 10, 0);
    }
}
