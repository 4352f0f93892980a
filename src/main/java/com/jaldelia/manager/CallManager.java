package com.jaldelia.manager;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.util.Pair;

import com.jaldelia.R;
import com.jaldelia.activity.DialogUtils;
import com.jaldelia.activity.MainActivity;
import com.jaldelia.core.MyCallStateListener;
import com.jaldelia.core.WeakRefList;
import com.jaldelia.data.BusEvent;
import com.jaldelia.data.call.CallDirection;
import com.jaldelia.data.call.CallRecord;
import com.jaldelia.data.call.CallType;
import com.jaldelia.data.chat.Chat;
import com.jaldelia.data.chat.ChatManager;
import com.jaldelia.data.user.User;
import com.jaldelia.fragment.BaseFragment;
import com.jaldelia.fragment.call.CallFragment;
import com.jaldelia.fragment.call.AllCallsFragment;
import com.jaldelia.network.NetworkReceiver;
import com.jaldelia.network.RequestQueue;
import com.jaldelia.network.SocketManager;
import com.jaldelia.network.message.SendMessageRequest;
import com.jaldelia.network.call.AnswerRequest;
import com.jaldelia.network.call.TerminateRequest;
import com.jaldelia.webrtc.MediaPeerConnection;
import com.jaldelia.webrtc.MyVideoManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.webrtc.PeerConnection;

/**
 * Process-wide singleton holding at most one call session. A non-null currentCall means "in call",
 * and most methods do nothing without one.
 */
public class CallManager implements MyCallStateListener.CallStateListener {

    // Constants
    private static final int CALL_NOTIFICATION_ID = 1500;

    // Objects
    private static CallManager instance = new CallManager();
    private NotificationManager notificationManager;
    /**
     * Held weakly so the long-lived manager does not keep a destroyed activity alive.
     * getActivity() can therefore return null.
     */
    private WeakReference<MainActivity> activityRef;
    /**
     * Built when the class loads, so it posts to the looper of the thread that first touches
     * CallManager.
     */
    private Handler handler = new Handler();
    private WeakRefList<ContactListener> contactListeners = new WeakRefList<ContactListener>();
    private final WeakRefList<PartyListener> partyListeners = new WeakRefList<PartyListener>();
    private final WeakRefList<IceStateListener> iceListeners = new WeakRefList<IceStateListener>();
    private final Map<String, Runnable> pendingRunnables = new HashMap<String, Runnable>();
    private WeakReference<CallTypeListener> typeListenerRef;

    // Data
    CallSession currentCall;
    /**
     * Taken for 1000 ms when placing, answering or starting a group call, to ignore repeated taps.
     * Cleared by the Reset* runnables posted on handler.
     */
    boolean callBusy;
    /**
     * Signalling messages from users not yet in currentCall, keyed by user id and kept in arrival
     * order. Dropped by endCall and cancelIncomingCall.
     */
    Map<String, List<JSONObject>> pendingMessages = new HashMap<String, List<JSONObject>>();

    private CallManager() {
    }

    /***
     * Get an instance of call manager
     */
    public static CallManager getInstance() {
        return instance;
    }

    public CallSession getCurrentCall() {
        return currentCall;
    }

    /**
     * Returns whether it's in call or not
     */
    public boolean isInCall() {
        return currentCall != null;
    }

    /**
     * Returns "00:00" with no active call, otherwise the session's own formatted duration.
     */
    public String formatDuration(long duration) {
        return currentCall == null ? "00:00" : currentCall.getFormattedDuration();
    }

    /***
     * Set the main activity that could host call fragment
     * @param instance
     */
    public void setActivity(MainActivity instance) {
        activityRef = new WeakReference<MainActivity>(instance);
    }

    /***
     * Get the current main activity
     */
    public MainActivity getActivity() {
        return activityRef == null ? null : activityRef.get();
    }

    public void pauseCurrentCall() {
        if (currentCall != null) {
            currentCall.pauseAll();
        }
    }

    public void resumeCurrentCall() {
        if (currentCall != null) {
            currentCall.resumeAll();
        }
    }

    /**
     * Hold uses typeNumber 12 with content "1" to hold and "0" to release. The message goes on the
     * "event" channel through emitOrQueue.
     */
    public static void sendCallEvent(String content, String contactId, int typeNumber) {
        SendMessageRequest request = new SendMessageRequest(contactId, content, typeNumber);
        SocketManager.getInstance().emitOrQueue("event", request.toJson().toString());
    }

    public static void sendGroupCallEvent(List<JSONObject> receivers, String content, int typeNumber) {
        SendMessageRequest request = new SendMessageRequest(content, receivers, typeNumber);
        SocketManager.getInstance().emitOrQueue("event", request.toJson().toString());
    }

    /**
     * Tears down currentCall: closes all connections, finalises the record's direction and end
     * time, posts a recent-calls refresh and clears the session. Pending messages are cleared even
     * with no call.
     */
    public void endCall() {

        // Clear pending messages
        this.pendingMessages.clear();

        // Check if there are any connections
        if (currentCall != null) {
            currentCall.endAll();

            CallRecord record = currentCall.getRecord();

            // Set the duration. A call that was answered has a start time, even when the last
            // party already left the pending list (remote hang-up).
            if (currentCall.getPendingParticipants().size() == 0 && !currentCall.isStarted()) {

                // Not answered yet
                if (!currentCall.getHost().equals(SessionManager.getInstance().getCurrentUser())) {
                    record.setDirection(CallDirection.IncomingMissed);
                }
            }
            else {
                // Someone answered, so an incoming record created as IncomingMissed is upgraded to
                // IncomingAnswered.
                if (record.getDirection() == CallDirection.IncomingMissed) {
                    record.setDirection(CallDirection.IncomingAnswered);
                }

                // Get duration
                record.setDurationSeconds(currentCall.getDurationSeconds());
            }

            CallLogManager.getInstance().updateEntry(record);

            // Notify all lists to refresh
            BusEvent event = new BusEvent();
            event.setName(AllCallsFragment.RECENT_CALLS_TAG);
            event.setCode(0);
            EventBus.getDefault().post(event);

            // Reset current call object to prepare for next
            currentCall = null;
        }
    }

    /**
     * With no call, only the notification is cleared. Otherwise the call fragment is added once
     * and phone-state changes are watched so a native call holds this one. Any exception,
     * including a null activity, is printed and swallowed.
     */
    public void showCallScreen(CallType callType, BaseFragment.LifecycleListener listener) {
        if (getInstance().getCurrentCall() == null) {
            cancelNotification();
        } else {
            try {
                // Into try catch to simply end the error if any
                MainActivity activity = getActivity();

                // Only show if it's hosting the call fragment first place
                if (!activity.containsFragment(CallFragment.class)) {
                    // Listen to phone call state changes to hold the call
                    MyCallStateListener.addListener(this);

                    CallFragment fragment = new CallFragment();

                    // Listen to this fragment changes
                    fragment.onChange(listener);

                    // A null callType leaves the previously set view type in place.
                    if (callType != null) {
                        MyVideoManager.getInstance().setCurrentView(callType);
                    }

                    // Show it
                    activity.showFragment(fragment, true);

                    showOngoingNotification();
                }
            } catch (Exception exc) {
                exc.printStackTrace();
            }
        }
    }

    /**
     * Pauses or resumes every remote connection and sends each remote participant event 12 ("1"
     * hold, "0" release). Then marks the local user as held.
     */
    public void setLocalHold(boolean localHold) {
        // Temporary hold all call activity
        if (currentCall != null) {
            for (User participant : currentCall.getParticipants()) {
                // Compares by reference, so the local user is skipped only if the list holds the
                // same User instance the session manager returns.
                if (participant != SessionManager.getInstance().getCurrentUser()) {
                    MediaPeerConnection connection = currentCall.getConnections().get(participant);

                    // Pause if it's not
                    if (connection != null) {
                        if (localHold) {
                            connection.pause();
                        } else {
                            connection.resume();
                        }
                    }
                }
            }
        }

        // Send hold to contacts
        if (currentCall != null) {
            for (User participant : currentCall.getParticipants()) {
                if (participant != SessionManager.getInstance().getCurrentUser()) {
                    CallManager.sendCallEvent(localHold ? "1" : "0", participant.getId(), 12);
                }
            }
        }

        // Set the local contact
        setContactHold(localHold, SessionManager.getInstance().getCurrentUser());
    }

    /**
     * Also used for holds reported by a contact. HOLD_CALL is posted even with no call or
     * connection, carrying (hold, contact).
     */
    public void setContactHold(boolean hold, User contact) {
        // Get the connection object
        if (currentCall != null) {
            MediaPeerConnection connection = currentCall.getConnection(contact);

            // Try to hold if there is a connection with him
            if (connection != null) {
                if (hold) {
                    connection.pause();

                    // Set for UI
                    connection.setHeld(true);
                } else {
                    connection.resume();

                    // Set for UI
                    connection.setHeld(false);
                }
            }
        }

        // Notify
        ChangeNotifier.getInstance().notifyChanged(this, "HOLD_CALL", Pair.create(hold, contact));
    }

    /**
     * VIDEO_VISIBILITY_CHANGED is posted even with no connection, carrying (partyUser, visible).
     */
    public void setVideoVisible(boolean visible, User partyUser) {
        if (currentCall != null) {
            MediaPeerConnection connection = currentCall.getConnection(partyUser);
            if (connection != null) {
                connection.setVideoEnabled(visible);
            }
        }

        // Notify local fragment
        ChangeNotifier.getInstance().notifyChanged(this, "VIDEO_VISIBILITY_CHANGED", Pair.create(partyUser, visible));
    }

    /**
     * Stops watching phone state and pops the call fragment if shown. The notification is
     * cancelled even if that step throws.
     */
    public void dismissCallScreen() {
        try {
            MainActivity activity = getActivity();

            MyCallStateListener.removeListener(this);

            // Remove fragment if it exists
            if (activity.isShowingFragment(CallFragment.class)) {
                activity.handleBackNavigation();
            }

        } catch (Exception exc) {
            exc.printStackTrace();
        }

        cancelNotification();
    }

    /***
     * Places an outgoing call to the target
     * @param target
     * @param audioOnly true for a call without video (sent as is_audio)
     */
    public void placeOutgoingCall(User target, boolean audioOnly) {
        // The 1000 ms lock is taken before the in-call and network checks, so a refused attempt
        // also blocks retries for that second.
        if (!callBusy) {

            // Show ad
            getActivity().showInterstitialAd();

            callBusy = true;
            handler.postDelayed(new ResetBusyRunnable(this), 1000);

            MainActivity activity = getActivity();

            if (currentCall != null) {
                DialogUtils.showMessage(activity, "You are in call now please terminate current call.");
            } else {
                // Check network connection
                NetworkReceiver.updateNetworkType(activity);
                if (NetworkReceiver.getCurrentType() == NetworkReceiver.NetworkType.Unavailable) {
                    DialogUtils.showMessage(activity, "You have no internet connection.");
                } else {
                    // Show blocked dialog.
                    DialogUtils.showCallDialog(activity);

                    // Check to see if data saving mode is on
                    if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(activity.getString(R.string.dsmKey), false)) {
                        DialogUtils.showMessage(activity, "Data saving mode is on, you can't call.\nPlease switch it off to be able to do so.", "Warning");
                    } else {
                        // Play outgoing call sound
                        SoundManager.getInstance().play(SoundManager.SoundType.OutgoingCall);

                        // At this point we should create a media connection and feed with my own media
                        // Create a call record
                        CallRecord record = CallLogManager.getInstance().addEntry(target, CallDirection.Outgoing);

                        // Create a call session
                        currentCall = CallSession.createDirectCall(SessionManager.getInstance().getCurrentUser(), target, record);

                        // Set video view
                        MyVideoManager.getInstance().setVideoEnabled(!audioOnly);

                        // Start connection before inviting
                        currentCall.startConnection(target, false, !audioOnly);

                        // First, show the full screen call view to prepare
                        showCallScreen(CallType.CallingTo, new OutgoingCallStarter(this, target, audioOnly, activity));
                    }
                }
            }
        }
    }

    /**
     * Start a group call.
     *
     * @param callees
     * @param chat
     */
    public void placeGroupCall(List<User> callees, Chat chat) {
        // Only a single callee is accepted. More than one shows a message and takes no lock. The
        // list also holds the current user (ChatFragment adds them), who is no callee.
        if (callees.size() > (callees.contains(SessionManager.getInstance().getCurrentUser()) ? 2 : 1)) {
            DialogUtils.showMessage(getActivity(), "Group calls are not yet supported");
        } else if (!callBusy) {
            callBusy = true;
            handler.postDelayed(new ResetBusyRunnable(this), 1000);

            MainActivity activity = getActivity();

            if (currentCall != null) {
                DialogUtils.showMessage(activity, "You are in call now please terminate current call.");
            } else {
                // Check network connection
                NetworkReceiver.updateNetworkType(activity);
                if (NetworkReceiver.getCurrentType() == NetworkReceiver.NetworkType.Unavailable) {
                    DialogUtils.showMessage(activity, "You have no internet connection.");
                } else {
                    // Show blocked dialog.
                    DialogUtils.showCallDialog(activity);

                    // Check to see if data saving mode is on
                    if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(activity.getString(R.string.dsmKey), false)) {
                        DialogUtils.showMessage(activity, "Data saving mode is on, you can't call.\nPlease switch it off to be able to do so.", "Warning");
                    } else {
                        // At this point we should create a media connection and feed with my own media
                        // Create a call record
                        CallRecord record = CallLogManager.getInstance().addEntry(callees.get(0), CallDirection.Outgoing);

                        // Create a group call session
                        currentCall = new CallSession(callees, record);
                        currentCall.setChat(chat);

                        // Start connections before inviting, as for a direct call: the call screen
                        // lays itself out from them. The current user is no callee.
                        for (User callee : callees) {
                            if (callee != SessionManager.getInstance().getCurrentUser()) {
                                currentCall.startConnection(callee, false, false);
                            }
                        }

                        // First, show the full screen call view to prepare
                        showCallScreen(CallType.CallingTo, new GroupCallStarter(this, callees, chat, activity));


                    }
                }
            }
        }
    }

    /**
     * Without permissions, registers CallResultCallback with the same arguments and requests
     * CAMERA and RECORD_AUDIO (request code 6). With data saving on, the offer is dropped
     * silently. While already in a call, a TerminateRequest with reason "in_call" is sent.
     */
    public void receiveIncomingCall(User caller, User callee, JSONObject offer, boolean audioOnly) {
        // Permission check to make sure we can start a call
        if (PermissionManager.hasPermission(activityRef.get(), Manifest.permission.CAMERA) &&
                PermissionManager.hasPermission(activityRef.get(), Manifest.permission.RECORD_AUDIO)) {
            MainActivity activity = getActivity();

            // Ignore the call if data saving mode is on
            if (!PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(activity.getString(R.string.dsmKey), false)) {
                if (currentCall == null) {
                    SoundManager.getInstance().play(SoundManager.SoundType.IncomingCall);

                    // Create a call record
                    CallRecord record = CallLogManager.getInstance().addEntry(caller, CallDirection.IncomingMissed);

                    // Start a call
                    currentCall = CallSession.createDirectCall(caller, callee, record);

                    // Set here the call settings and other offer ID
                    currentCall.readJson(offer);

                    // Start connection but hold on it
                    currentCall.startConnection(caller, true, !audioOnly);

                    // Set video shown or not
                    MyVideoManager.getInstance().setVideoEnabled(!audioOnly);

                    // First, show the full screen call view
                    showCallScreen(audioOnly ? CallType.CallingMeAudio : CallType.CallingMeVideo, new ContactLoadCallback(this, caller));
                } else {
                    // Cannot receive and is not answered immediately
                    TerminateRequest request = new TerminateRequest(caller.getId(), "in_call");
                    RequestQueue.getInstance().addRegular(request);
                }
            }
        }
        else {
            // Build permissions array
            PermissionManager.getInstance().addListener(new CallResultCallback(this, caller, callee, offer, audioOnly));
            PermissionManager.getInstance().requestPermissions(activityRef.get(), new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO
            }, 6, true, "You have incomming call please give needed permissions to start.");
        }
    }

    /**
     * Sends a TerminateRequest to every listed participant, then ends the session. The call screen
     * is removed so later terminate callbacks find no fragment. A second refresh is posted after
     * the one endCall sends.
     */
    public void hangUp(String reason) {

        // Show ad
        getActivity().showInterstitialAd();

        if (currentCall != null) {
            for (User participant : currentCall.getParticipants()) {
                TerminateRequest request = new TerminateRequest(participant.getId(), reason);

                RequestQueue.getInstance().addRegular(request);
            }
        }

        // End the calls
        endCall();

        // Remove the call interface not to receive any more terminate callbacks
        dismissCallScreen();

        // Notify all lists to refresh
        BusEvent event = new BusEvent();
        event.setName(AllCallsFragment.RECENT_CALLS_TAG);
        event.setCode(0);
        EventBus.getDefault().post(event);
    }

    /**
     * Handles one participant leaving. When the pending list empties, TERMINATE is posted with
     * reason and the call ends. Party listeners and the recent-calls list are notified either way.
     */
    public void removeParticipant(User user, String reason) {
        if (currentCall == null) {
            dismissCallScreen();
        } else {
            MainActivity activity = getActivity();

            // Removed before the count check below, so the last one to leave ends the call.
            currentCall.getPendingParticipants().remove(user);

            // End the connection
            currentCall.endConnection(user);

            // Remove user from call fragment
            if (activity.isShowingFragment(CallFragment.class)) {
                CallFragment.getInstance().removeParticipant(user);
            }

            // Dismiss call screen if rejected
            if (currentCall.getPendingParticipants().size() == 0) {
                ChangeNotifier.getInstance().notifyChanged(null, "TERMINATE", reason);
                endCall();
            }

            // Notify the party listeners and the lists
            notifyPartyListeners(user, false);
            BusEvent event = new BusEvent();
            event.setName(AllCallsFragment.RECENT_CALLS_TAG);
            event.setCode(0);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Acts only while an incoming call screen is showing. A call not yet active is dropped without
     * endCall, so no record is finalised and no terminate is sent.
     */
    public void cancelIncomingCall() {
        // Just to make sure that we're on the call screen
        CallType currentView = MyVideoManager.getInstance().getCurrentView();
        if (currentView == CallType.CallingMeVideo || currentView == CallType.CallingMeAudio) {
            dismissCallScreen();
            if (currentCall != null) {
                if (!currentCall.isActive()) {
                    // Cancel the notification
                    cancelNotification();

                    // Clear the messages
                    for (User participant : currentCall.getParticipants()) {
                        pendingMessages.remove(participant.getId());
                    }

                    // Clear the call, closing its connections and the local media
                    currentCall.endAll();
                    currentCall = null;
                }
            }
        }
    }

    /**
     * Sends AnswerRequest to the host with the call id, switches the view to Media and enables
     * audio. callBusy blocks a second answer for 1000 ms.
     */
    public void answerCall(User caller, boolean videoCall) {
        // Stop all sound effects
        SoundManager.getInstance().stopAll();

        if (!callBusy) {
            // Block repeated answering for a second
            callBusy = true;
            handler.postDelayed(new ResetBusyRunnable(this), 1000);

            MainActivity activity = getActivity();

            // Check network connection
            NetworkReceiver.updateNetworkType(activity);
            if (NetworkReceiver.getCurrentType() == NetworkReceiver.NetworkType.Unavailable) {
                DialogUtils.showMessage(activity, "You have no internet connection.");
            } else {

                if (currentCall == null) {
                    DialogUtils.showMessage(activity, "There is no call to answer.");
                } else {

                    // Make the request to start
                    AnswerRequest request = new AnswerRequest(currentCall.getHost().getId(), currentCall.getId());
                    request.callback = new CallResultHandler(this, caller, activity);
                    RequestQueue.getInstance().addRegular(request);

                    // Answered: endCall reads the pending list to tell missed from answered.
                    currentCall.getPendingParticipants().add(caller);

                    notifyCallTypeChanged(CallType.Media);
                    MyVideoManager.getInstance().setAudioEnabled(true);

                    // The start time is taken when the answer is sent, not when the reply arrives.
                    currentCall.setStartTime(System.currentTimeMillis());
                }
            }
        }
    }

    /**
     * Called when a party answers. Adding the contact to the pending list is what endCall reads to
     * tell missed from answered.
     */
    public void joinCall(User contact, JSONObject remoteOffer) {
        // Stop all sound effects
        SoundManager.getInstance().stopAll();

        if (currentCall != null) {
            currentCall.readJson(remoteOffer);

            // Add the target to the answered list
            currentCall.getPendingParticipants().add(contact);

            // Start the call
            if (MyVideoManager.getInstance().getCurrentView() != CallType.Media && currentCall.getHost() == SessionManager.getInstance().getCurrentUser()) {
                notifyCallTypeChanged(CallType.Media);
                MyVideoManager.getInstance().setAudioEnabled(true);

                currentCall.setStartTime(System.currentTimeMillis());
            }
        }
    }

    /**
     * Does nothing without an activity. The NotificationManager is fetched once and cached.
     */
    private void showOngoingNotification() {
        MainActivity activity = getActivity();
        if (activity != null) {
            if (notificationManager == null) {
                notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
            }

            // Remove any old
            notificationManager.cancel(0);

            // Show in phone notification bar
            Intent notificationIntent = new Intent(activity, MainActivity.class);

            // NEW_TASK with CLEAR_TOP brings the existing MainActivity forward instead of stacking
            // another. The "type" extra marks the intent as coming from the ongoing call.
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Set the data
            notificationIntent.putExtra("type", "ongoingCall");

            // Get the pending intent
            PendingIntent intent = PendingIntent.getActivity(activity, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            String title = "In call";
            String message = null;

            NotificationCompat.Builder builder = new NotificationCompat.Builder(activity)
                    .setSmallIcon(R.drawable.incoming_call_green)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setOngoing(false);

            builder.setContentIntent(intent);

            // Build the notification
            Notification notification = builder.build();

            // Make it not cancelable
            notification.flags |= Notification.FLAG_ONGOING_EVENT;

            // Show the notification
            notificationManager.notify(CALL_NOTIFICATION_ID, notification);
        }
    }

    /**
     * Cancels only CALL_NOTIFICATION_ID. The first call needs an activity to fetch the
     * NotificationManager.
     */
    public void cancelNotification() {

        MainActivity activity = getActivity();

        if (notificationManager == null) {
            notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        try {
            // Cancel any old notifications
            notificationManager.cancel(CALL_NOTIFICATION_ID);
        }
        catch (Exception exc) {
            exc.printStackTrace();
        }
    }


    /**
     * Runs only when no conversation is open and a call exists. refresh is handed to
     * SaveCompleteCallback.
     */
    public void loadCallMembers(final Runnable refresh) {
        // Load call members if there is no opened conversation
        if (ChatManager.getInstance().getCurrentConversation() == null && currentCall != null) {
            ChatManager.getInstance().createConversation(currentCall.getParticipants(), new SaveCompleteCallback(this, refresh));
        }
    }

    public void addPartyListener(PartyListener listener) {
        partyListeners.add(listener);
    }

    public void removePartyListener(PartyListener listener) {
        partyListeners.remove(listener);
    }

    /***
     * Notifies the party listeners of party changes.
     * @param partyUser
     * @param isJoin
     */
    public void notifyPartyListeners(User partyUser, boolean isJoin) {
        for (PartyListener listener : partyListeners) {
            listener.onPartyChanged(partyUser, isJoin);
        }
    }

    public void addIceListener(IceStateListener listener) {
        iceListeners.add(listener);
    }

    public void removeIceListener(IceStateListener listener) {
        iceListeners.remove(listener);
    }

    public void notifyIceState(MediaPeerConnection connection, PeerConnection.IceConnectionState iceState) {
        for (IceStateListener iceListener : iceListeners) {
            iceListener.onIceStateChanged(connection, iceState);
        }
    }

    /***
     * Feed the message with the offer and send it
     * @param message
     * @param from
     */
    public void feedSignal(JSONObject message, User from) {
        // Messages from a current participant go straight to that connection. All others are
        // buffered under the sender's id in pendingMessages.
        if (currentCall != null && currentCall.getParticipants().contains(from)) {
            MediaPeerConnection conn = currentCall.getConnection(from);
            conn.feedWithMessage(message.toString());
            conn.sendIceCandidates();
        } else {
            // Add it to the pending messages
            List<JSONObject> list = pendingMessages.get(from.getId());
            if (list == null) {
                list = new ArrayList<JSONObject>();
                pendingMessages.put(from.getId(), list);
            }

            // Add the message
            list.add(message);
        }
    }

    /***
     * Hold when call state is changed.
     * @param callState
     */
    @Override
    public void onCallStateChanged(MyCallStateListener.CallState callState) {
        // A native phone call starting puts this call on local hold, and its end releases it.
        // Other states are ignored.
        switch (callState) {
            case CallStarted:
                setLocalHold(true);
                break;
            case CallEnded:
                setLocalHold(false);
                break;
        }
    }

    public void setTypeListener(CallTypeListener listener) {
        this.typeListenerRef = new WeakReference<CallTypeListener>(listener);
    }

    /**
     * Does nothing when no listener was set or it has been collected.
     */
    public void notifyCallTypeChanged(CallType callType) {
        if (typeListenerRef != null && typeListenerRef.get() != null) {
            typeListenerRef.get().onCallTypeChanged(callType);
        }
    }

    public Map<String, Runnable> getPendingRunnables() {
        return pendingRunnables;
    }

    public void notifyContactListeners(User contact) {
        for (ContactListener listener : contactListeners) {
            listener.onContactChanged(contact);
        }
    }

    public void onCallReady() {
    }

    // Inner classes
    public interface CallTypeListener {
        void onCallTypeChanged(CallType newType);
    }
    public interface PartyListener {
        void onPartyChanged(User partyUser, boolean isJoin);
    }
    public interface IceStateListener {
        public void onIceStateChanged(MediaPeerConnection connection, PeerConnection.IceConnectionState iceConnectionState);
    }
    public interface ContactListener {
        void onContactChanged(User contact);
    }
}
