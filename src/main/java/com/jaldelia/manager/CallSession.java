package com.jaldelia.manager;

import com.jaldelia.core.CommonUtils;
import com.jaldelia.data.EntityList;
import com.jaldelia.data.RemoteEntity;
import com.jaldelia.data.call.CallRecord;
import com.jaldelia.data.chat.Chat;
import com.jaldelia.data.chat.ChatManager;
import com.jaldelia.data.user.User;
import com.jaldelia.webrtc.MediaPeerConnection;
import com.jaldelia.webrtc.MyVideoManager;
import com.jaldelia.webrtc.WebRtcException;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Call state: participants, one peer connection per remote user, and the call's start time.
 */
public class CallSession extends RemoteEntity {

    private final List<User> participants;
    private final List<User> pendingParticipants = new ArrayList<>();
    private final Map<User, MediaPeerConnection> connections = new HashMap<>();

    private final CallRecord record;

    private Chat chat;
    private boolean active;
    /**
     * Set once the local user answered or declined the incoming call.
     */
    private boolean responded;

    private long startTime;

    /**
     * Keeps the given list itself; readJson clears and refills it, and the caller sees that too.
     */
    public CallSession(List<User> participants, CallRecord record) {
        this.participants = participants;
        this.record = record;
    }

    /**
     * The caller is added first, so getHost returns them for a direct call.
     */
    public static CallSession createDirectCall(User caller, User callee, CallRecord record) {
        EntityList participants = new EntityList();
        participants.add(caller);
        participants.add(callee);
        return new CallSession(participants, record);
    }

    @Override
    public void readJson(JSONObject json) {
        if (json != null) {
            super.readJson(json);

            FriendManager friends = FriendManager.getInstance();

            String chatId = json.optString("chat_id");

            // The chat is replaced only when chat_id is present and non-empty. Participants are
            // replaced only when participants_ids is present.
            if (!chatId.isEmpty()) {
                chat = ChatManager.getInstance().getConversations().get(chatId);
            }

            JSONArray participants_json = json.optJSONArray("participants_ids");
            if (participants_json != null) {
                participants.clear();
                for (int i = 0; i < participants_json.length(); i++) {
                    // Each id is looked up in the friends list; the list then holds whatever
                    // getOrCreate returned (a placeholder for an id not seen yet).
                    participants.add(friends.getFriends().getOrCreate(participants_json.optString(i)));
                }
            }
        }
    }

    /**
     * The host is the first participant; this throws on an empty list.
     */
    public User getHost() {
        return participants.get(0);
    }

    public MediaPeerConnection getConnection(User user) {
        return connections.get(user);
    }

    public void setChat(Chat chat) {
        this.chat = chat;
    }

    /**
     * isIncoming true takes the acceptCallFrom path, false the makeCallWith path. The connection is
     * stored before setup, so it stays in the map and is returned even if a WebRtcException is
     * thrown. A second call for the same user replaces the map entry.
     */
    public MediaPeerConnection startConnection(User user, boolean isIncoming, boolean isVideo) {
        MediaPeerConnection connection = new MediaPeerConnection();
        connections.put(user, connection);
        try {
            if (isIncoming) {
                connection.acceptCallFrom(user);
            } else {
                connection.makeCallWith(user);
            }

            connection.setVideoEnabled(isVideo);

        } catch (WebRtcException e) {
            e.printStackTrace();
        }
        return connection;
    }

    public void resumeAll() {
        for (MediaPeerConnection connection : connections.values()) {
            connection.resume();
        }
    }

    public void pauseAll() {
        for (MediaPeerConnection connection : connections.values()) {
            connection.pause();
        }
    }

    public void endConnection(User user) {
        MediaPeerConnection connection = getConnection(user);
        if (connection != null) {

            connection.endCall();
            connections.remove(user);
        }
    }

    public void endAll() {

        // Ends every connection first and clears the map after the loop; removing inside the loop
        // would throw ConcurrentModificationException.
        for (User user : connections.keySet()) {
            connections.get(user).endCall();
        }

        MyVideoManager.getInstance().dispose();

        connections.clear();
    }

    /**
     * Returns the live map, so changes to it affect this session.
     */
    public Map<User, MediaPeerConnection> getConnections() {
        return connections;
    }

    public int getDurationSeconds() {
        if (startTime == 0)
            return 0;
        // Milliseconds are cast to int before dividing, so this holds up to 2^31 ms, about 24.8
        // days. Example: a call started 90,500 ms ago gives 90, because integer division drops the
        // remainder.
        return ((int) (new Date().getTime() - startTime)) / 1000;
    }

    public List<User> getOtherParticipants() {
        // Works on a copy. remove drops only the first participant equal to the current user.
        List<User> parts = new ArrayList(participants);
        parts.remove(SessionManager.getInstance().getCurrentUser());
        return parts;
    }

    public String getFormattedDuration() {
        return CommonUtils.formatDuration(getDurationSeconds());
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isResponded() {
        return responded;
    }

    public void setResponded(boolean responded) {
        this.responded = responded;
    }

    /**
     * Drops the user from the participants and closes the connection with them.
     */
    public void removeParticipant(User user) {
        participants.remove(user);
        pendingParticipants.remove(user);
        endConnection(user);
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * True once the call was answered and its start time set.
     */
    public boolean isStarted() {
        return startTime != 0;
    }

    public List<User> getParticipants() {
        return participants;
    }

    public List<User> getPendingParticipants() {
        return pendingParticipants;
    }

    public CallRecord getRecord() {
        return record;
    }
}
