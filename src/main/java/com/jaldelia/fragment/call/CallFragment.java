/*
 * Drives the in-call screen around the current CallSession. createContentView binds the views and
 * click listeners, onResume and onPause register and drop the observers, the headset receiver and
 * the duration timer and resume or pause the call, and onDestroy releases the renderer and
 * restores the audio mode and speakerphone state read when the view was built. updateCallLayout is
 * the central redraw: from the CallType stored in MyVideoManager and the session's first
 * connection it picks the audio route, which ringing, audio or video views show, and where the
 * local preview sits. Events from CallManager, ChangeNotifier and ChatManager feed into it and
 * into the hold, badge and mic state. A single remote slot, mRemoteViewRenderer, holds at most one
 * remote user.
 */
package com.jaldelia.fragment.call;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldelia.R;
import com.jaldelia.core.CallUiListener;
import com.jaldelia.core.CommonUtils;
import com.jaldelia.data.call.CallType;
import com.jaldelia.data.chat.Chat;
import com.jaldelia.data.chat.ChatManager;
import com.jaldelia.data.user.User;
import com.jaldelia.fragment.BaseFragment;
import com.jaldelia.manager.CallManager;
import com.jaldelia.manager.CallSession;
import com.jaldelia.manager.ChangeNotifier;
import com.jaldelia.manager.SessionManager;
import com.jaldelia.manager.SoundManager;
import com.jaldelia.view.MediaItemView;
import com.jaldelia.view.PercentFrameLayout;
import com.jaldelia.webrtc.MediaPeerConnection;
import com.jaldelia.webrtc.MyVideoManager;
import com.jaldelia.webrtc.TextureViewRenderer;

import java.util.ArrayList;
import java.util.List;

import org.webrtc.EglBase;
import org.webrtc.PeerConnection;

public class CallFragment extends BaseFragment implements CallUiListener, ChatManager.ConversationObserver,
        CallManager.PartyListener, CallManager.IceStateListener, CallManager.CallTypeListener,
        ChangeNotifier.ChangeListener {
    /**
     * Set in onCreate and cleared in onDestroyView, so getInstance returns null once the view is
     * gone; if two instances exist, the one created last is returned.
     */
    private static CallFragment instance;

    /**
     * True: the remote view gets (0,0,100,100); false: remote gets (0,0,100,50) and the local
     * preview (0,50,100,50). ModeToggleListener flips it and updateVideoLayout applies it.
     */
    boolean remoteFullScreen = true;
    /**
     * Both audio fields are read in createContentView before any route change, and restoreAudio
     * writes them back in onDestroy.
     */
    private boolean wasSpeakerphoneOn;
    private int previousAudioMode;

    TextView durationTextView;
    PercentFrameLayout localLayout;
    MediaItemView mRemoteViewRenderer;
    TextureViewRenderer localRenderer;

    /**
     * Carries the duration timer and the delayed close after a TERMINATE event; onPause removes
     * only the timer runnable from it.
     */
    Handler handler = new Handler();
    Runnable timerRunnable = new CallTimerRunnable(this);
    /**
     * True once the timer runnable has been posted. While it is true, scheduleStatusUpdate posts
     * nothing more. onPause stops the timer and clears it.
     */
    private boolean timerScheduled;

    private ImageView chatButton;
    private ImageView modeButton;
    ImageView cameraButton;
    private ImageView voiceButton;

    private AudioManager audioManager;
    private TextView largeNameTextView;
    private TextView chatsBadgeTextView;
    private HeadsetReceiver headsetReceiver;
    private TextView holdTextView;
    private View bottomLayout;
    private View topLayout;
    AudioCallView audioCallView;
    private CallingMeView callingMeView;
    private CallingToView callingToView;
    private RelativeLayout mainLayout;
    private View addParticipantButton;
    View cameraFlipButton;
    boolean cameraFlipping;
    /**
     * Shared by cameraButton and by the camera button inside audioCallView, so both toggle video
     * the same way.
     */
    View.OnClickListener cameraClickListener = new CameraToggleListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One receiver per fragment, registered in onResume and unregistered in onPause.
        headsetReceiver = new HeadsetReceiver();

        instance = this;
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        instance = null;
    }

    @Override
    protected View createContentView(LayoutInflater inflater,
                                     ViewGroup container,
                                     Bundle savedInstanceState) {
        View windowView = inflater.inflate(R.layout.media_fragment, container, false);

        // Audio state is captured here, before updateCallLayout or any route change can alter it.
        audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        previousAudioMode = audioManager.getMode();
        wasSpeakerphoneOn = audioManager.isSpeakerphoneOn();

        topLayout = windowView.findViewById(R.id.topLayout);
        bottomLayout = windowView.findViewById(R.id.bottomLayout);
        localLayout = windowView.findViewById(R.id.localLayout);
        holdTextView = windowView.findViewById(R.id.mediaHoldTextView);

        callingMeView = windowView.findViewById(R.id.callingMeView);
        callingToView = windowView.findViewById(R.id.callingToView);
        modeButton = windowView.findViewById(R.id.modeImageView);
        audioCallView = windowView.findViewById(R.id.audioCallView);

        audioCallView.setOnCameraButtonClickListener(cameraClickListener);
        audioCallView.setOnChatButtonClickListener(this.chatClickListener);

        mainLayout = windowView.findViewById(R.id.mainLayout);
        CallSession callSession = CallManager.getInstance().getCurrentCall();
        // With no active call only the views bound so far exist and the rest stay null; onResume
        // then leaves the screen, and onDestroy's null check on mRemoteViewRenderer covers this
        // path.
        if (callSession == null) {
            CallManager.getInstance().cancelNotification();
            return windowView;
        }

        List<User> users = callSession.getOtherParticipants();
        audioCallView.setParticipantsText(CommonUtils.joinWithSeparator(User.displayNames(users), ", "));
        // Requires at least one other participant; an empty list throws IndexOutOfBoundsException.
        audioCallView.showCaller(users.get(0));

        modeButton.setOnClickListener(new ModeToggleListener(this));
        windowView.setOnClickListener(new PlaceholderClickListener(this));
        windowView.findViewById(R.id.terminateCallButton).setOnClickListener(new HangUpClickListener(this));
        addParticipantButton = windowView.findViewById(R.id.addParticipantImageView);

        addParticipantButton.setOnClickListener(new GroupCallClickListener(this));
        mRemoteViewRenderer = windowView.findViewById(R.id.remoteLayout0);
        // Starts full screen to match remoteFullScreen being true.
        mRemoteViewRenderer.setPercents(0, 0, 100, 100);
        mRemoteViewRenderer.getMediaLayout().requestLayout();

        NoOpClickListener handleRemoteClick = new NoOpClickListener(this);
        new IdleClickListener(this);
        mRemoteViewRenderer.setOnClickListener(handleRemoteClick);

        localRenderer = windowView.findViewById(R.id.localView);

        // Both renderers are initialised with the shared root EGL context from MyVideoManager
        // before any layout or frame uses them.
        EglBase rootEglBase = MyVideoManager.getInstance().getRootEglBase();
        localRenderer.init(rootEglBase.getEglBaseContext(), null);
        mRemoteViewRenderer.getMediaLayout().init(rootEglBase.getEglBaseContext(), null);
        mRemoteViewRenderer.loadAvatar(getContext());

        localRenderer.setMirror(true);

        TextView nameTextView = windowView.findViewById(R.id.nameTextView);

        largeNameTextView = windowView.findViewById(R.id.largeNameTextView);
        List<User> list = callSession.getOtherParticipants();
        String usernames = CommonUtils.joinWithSeparator(User.displayNames(list), ", ");
        nameTextView.setText(usernames);
        largeNameTextView.setText(usernames);

        cameraButton = windowView.findViewById(R.id.videoImageView);
        cameraButton.setOnClickListener(cameraClickListener);

        voiceButton = windowView.findViewById(R.id.voiceImageView);
        voiceButton.setOnClickListener(new ToggleMicClickListener(this));

        chatButton = windowView.findViewById(R.id.chatImageView);
        chatButton.setOnClickListener(this.chatClickListener);

        chatsBadgeTextView = windowView.findViewById(R.id.chatsBadgeTextView);

        durationTextView = windowView.findViewById(R.id.durationTextView);

        cameraFlipButton = windowView.findViewById(R.id.cameraFlipImageView);
        cameraFlipButton.setOnClickListener(new FlipCameraClickListener(this));

        // These two listeners are removed only in onDestroy, so hold, video-visibility, terminate
        // and ICE events still reach the fragment while it is paused.
        ChangeNotifier.getInstance().addListener(this);
        CallManager.getInstance().addIceListener(this);

        // updateCallLayout runs last because it reads every view bound above; its audio route
        // calls return early while the fragment is not yet visible.
        refreshAudioState();
        updateMicButton();
        updateCallLayout();

        return windowView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Paired with the removals in onPause; audioCallView is registered as a listener in its
        // own right.
        MyVideoManager.getInstance().addOnPropertyUpdatedListener(this);
        MyVideoManager.getInstance().addOnPropertyUpdatedListener(audioCallView);

        CallManager manager = CallManager.getInstance();
        CallSession callSession = manager.getCurrentCall();
        // The call may have ended while the screen was paused; leave before registering the
        // receiver and listeners.
        if (callSession == null) {
            goBackQuietly();
            return;
        }

        manager.setTypeListener(this);

        manager.addPartyListener(this);

        ChatManager.getInstance().addConversationObserver(this);

        IntentFilter filter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);

        // ACTION_HEADSET_PLUG is a sticky broadcast, so registering hands HeadsetReceiver the
        // latest plug state at once. A failure is printed and the resume continues.
        try {
            getActivity().registerReceiver(headsetReceiver, filter);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Paired with pauseCurrentCall() in onPause.
        manager.resumeCurrentCall();

        this.updateMicButton();
        this.refreshAudioState();
        this.updateChatsBadge();
        // Passes no runnable, unlike ChatClickListener, which passes ChatStartRunnable.
        CallManager.getInstance().loadCallMembers(null);

        // The hold overlay is refreshed only when the call has pending participants and the user
        // in the remote slot has a connection; otherwise the overlay keeps its previous state.
        if (callSession.getPendingParticipants().size() > 0 && callSession.getConnection(mRemoteViewRenderer.getUser()) != null) {
            if (callSession.getConnection(mRemoteViewRenderer.getUser()).isHeld()) {
                mRemoteViewRenderer.showHoldOverlay(true);
            } else {
                mRemoteViewRenderer.showHoldOverlay(false);
            }
        }

        // onPause cleared timerScheduled, so each resume posts the timer once more.
        scheduleStatusUpdate();
        this.refreshCallViews();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Any sound playing, such as the busy tone from a TERMINATE event, stops when the screen
        // leaves the foreground.
        SoundManager.getInstance().stopAll();

        // Stops the duration timer so that onResume can post it again.
        handler.removeCallbacks(timerRunnable);
        timerScheduled = false;

        MyVideoManager.getInstance().removeOnPropertyUpdatedListener(this);
        MyVideoManager.getInstance().removeOnPropertyUpdatedListener(audioCallView);

        CallManager manager = CallManager.getInstance();
        ChatManager.getInstance().removeConversationObserver(this);

        try {
            this.getActivity().unregisterReceiver(headsetReceiver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The call is paused and party and type events dropped; the ICE and ChangeNotifier
        // listeners stay until onDestroy.
        manager.pauseCurrentCall();
        manager.removePartyListener(this);
        manager.setTypeListener(null);
    }

    @Override
    public void onDestroy() {
        // Null when createContentView returned early without a call.
        if (mRemoteViewRenderer != null) {
            mRemoteViewRenderer.setUser(null);

            mRemoteViewRenderer.getMediaLayout().release();
        }
        // Puts back the audio mode and speakerphone state read in createContentView.
        this.restoreAudio();
        ChangeNotifier.getInstance().removeListener(this);
        CallManager.getInstance().removeIceListener(this);
        this.releaseCallingTo();

        super.onDestroy();
    }

    @Override
    public boolean showTopBar() {
        return false;
    }

    @Override
    public boolean showBottomBar() {
        return false;
    }

    /**
     * Redraws the screen from two inputs, the CallType stored in MyVideoManager and the first of
     * session.getConnections().values(), so it requires a current call with at least one
     * connection. The switch sets the audio route and which of the incoming, outgoing and in-call
     * views are shown; the branches after it choose between video and audio presentation.
     */
    final void updateCallLayout() {
        CallType type = MyVideoManager.getInstance().getCurrentView();
        MyVideoManager videoManager = MyVideoManager.getInstance();
        CallSession session = CallManager.getInstance().getCurrentCall();
        MediaPeerConnection connection = new ArrayList<MediaPeerConnection>(session.getConnections().values()).get(0);

        // Ringing either way puts audio on the speaker without changing the mode. In Media the
        // speaker is used only when own video is on and no wired headset is plugged in; for
        // example video on with a headset gives setAudioRoute(false, true): MODE_IN_CALL and
        // speaker off.
        switch (type) {
            case CallingMeAudio:
            case CallingMeVideo:
                if (type == CallType.CallingMeVideo) {
                    callingMeView.setAnswerCallButtonResource(R.drawable.btn_answer);
                }
                else {
                    callingMeView.setAnswerCallButtonResource(R.drawable.btn_answer_audio);
                }

                this.setAudioRoute(true, false);
                callingMeView.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.INVISIBLE);
                topLayout.setVisibility(View.INVISIBLE);
                break;
            case CallingTo:
                this.setAudioRoute(true, false);
                callingToView.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.INVISIBLE);
                topLayout.setVisibility(View.INVISIBLE);
                break;
            case Media:
                if(MyVideoManager.getInstance().isVideoEnabled() && !audioManager.isWiredHeadsetOn()) {
                    setAudioRoute(true, true);
                } else {
                    setAudioRoute(false, true);
                }
                callingMeView.setVisibility(View.GONE);
                callingToView.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.VISIBLE);
                topLayout.setVisibility(View.VISIBLE);
                break;
        }

        // Four cases from remote video (connection) and own video (videoManager). Both on: the
        // local preview shows, inset at (70,60,25,20) once connected outside CallingTo and full
        // screen otherwise, and the mode button is enabled.
        if (connection.isVideoEnabled() && videoManager.isVideoEnabled()) {

            callingToView.setYouVideoIsVisibleTextViewVisiblity(true);
            localLayout.setVisibility(View.VISIBLE);
            if (connection.isConnectionEstablished() && type != CallType.CallingTo) {
                localLayout.setPercents(70, 60, 25, 20);
            }
            else if (!connection.isConnectionEstablished() || type == CallType.CallingTo) {
                localLayout.setPercents(0, 0, 100, 100);
            }
            audioCallView.setVisibility(View.GONE);

            modeButton.setEnabled(true);
            updateVideoLayout();
        }
        else if (connection.isVideoEnabled() && !videoManager.isVideoEnabled())
        {
            // Only remote video: the preview is hidden and the mode button disabled.
            callingToView.setYouVideoIsVisibleTextViewVisiblity(false);
            localLayout.setVisibility(View.INVISIBLE);
            audioCallView.setVisibility(View.GONE);
            modeButton.setEnabled(false);
        }
        else if (!connection.isVideoEnabled() && videoManager.isVideoEnabled())
        {
            // Only own video: an inset preview with the remote avatar in Media, a full-screen
            // preview with the avatar hidden while ringing.
            localLayout.setVisibility(View.VISIBLE);
            if (type == CallType.Media) {
                localLayout.setPercents(70, 60, 25, 20);
                mRemoteViewRenderer.setAvatarVisibility(View.VISIBLE);
            }
            else {
                localLayout.setPercents(0, 0, 100, 100);
                mRemoteViewRenderer.setAvatarVisibility(View.INVISIBLE);
            }

            callingToView.setYouVideoIsVisibleTextViewVisiblity(true);
            audioCallView.setVisibility(View.GONE);
            modeButton.setEnabled(false);
        }
        else if (!connection.isVideoEnabled() && !videoManager.isVideoEnabled())
        {
            // Neither side has video: the audio view replaces the video layout, and its video and
            // terminate controls show only in Media.
            audioCallView.setVideoVisible(type == CallType.Media);
            callingToView.setYouVideoIsVisibleTextViewVisiblity(false);
            localLayout.setVisibility(View.INVISIBLE);
            audioCallView.setVisibility(View.VISIBLE);
            topLayout.setVisibility(View.INVISIBLE);
            audioCallView.setTerminateButtonVisibility(type == CallType.Media);
            modeButton.setEnabled(false);
        }

        // The large name shows only outside Media while audioCallView is hidden, which means
        // ringing with video on at least one side.
        if (audioCallView.getVisibility() != View.VISIBLE && type != CallType.Media) {
            largeNameTextView.setVisibility(View.VISIBLE);
        }
        else {
            largeNameTextView.setVisibility(View.GONE);
        }

        localRenderer.requestLayout();
    }

    /**
     * Icon follows remoteFullScreen; ModeToggleListener calls this right after flipping the flag.
     */
    final void updateModeButton() {
        if (!remoteFullScreen) {
            modeButton.setImageResource(R.drawable.ic_focus);
        }
        else {
            modeButton.setImageResource(R.drawable.ic_view_all);
        }
    }

    /**
     * In full screen the local inset is reapplied only when own video is on in Media; otherwise
     * the preview keeps the percents it had. The split layout ignores call type and video state.
     */
    final void updateVideoLayout() {
        if (remoteFullScreen) {
            CallType callType = MyVideoManager.getInstance().getCurrentView();
            mRemoteViewRenderer.setPercents(0, 0, 100, 100);
            if(MyVideoManager.getInstance().isVideoEnabled() && callType == CallType.Media)
                localLayout.setPercents(70, 60, 25, 20);
        }
        else {
            mRemoteViewRenderer.setPercents(0, 0, 100, 50);
            localLayout.setPercents(0, 50, 100, 50);
        }
        localRenderer.requestLayout();
        mRemoteViewRenderer.getMediaLayout().requestLayout();
    }

    /**
     * Matches by object reference, while findRenderer and removeParticipant compare user ids;
     * returns null for any user not in the single slot.
     */
    public MediaItemView getMediaItemView(User contact) {
        return mRemoteViewRenderer.getUser() == contact ? mRemoteViewRenderer : null;
    }

    /**
     * The local user is matched by reference to the session's current user. A local hold hides the
     * preview and makes camera and mic buttons unclickable; a remote hold affects only the slot
     * user, and unhold hides the hold text through setHoldTextVisible.
     */
    public void setHoldState(boolean isHeld, User contact) {
        if (contact == SessionManager.getInstance().getCurrentUser()) {
            if (isHeld) {
                localLayout.setVisibility(View.GONE);
                holdTextView.setVisibility(View.VISIBLE);
                cameraButton.setClickable(false);
                voiceButton.setClickable(false);
            }
            else {
                localLayout.setVisibility(View.VISIBLE);
                holdTextView.setVisibility(View.GONE);
                cameraButton.setClickable(true);
                voiceButton.setClickable(true);
            }
        }
        else {
            if (mRemoteViewRenderer.getUser() == contact) {
                if (isHeld) {
                    mRemoteViewRenderer.showHoldOverlay(true);
                }
                else {
                    mRemoteViewRenderer.setHoldTextVisible(false);
                }
            }
        }
    }

    /**
     * Zero or negative hides the badge; 1 to 9 show the number, and anything above, such as 12,
     * shows "9+".
     */
    public void setChatsBadge(int value) {
        if (value <= 0) {
            chatsBadgeTextView.setVisibility(View.INVISIBLE);
            return;
        }

        chatsBadgeTextView.setVisibility(View.VISIBLE);
        if (value > 9) {
            chatsBadgeTextView.setText("9+");
        }
        else {
            chatsBadgeTextView.setText(Integer.toString((value)));
        }
    }

    /**
     * No current conversation counts as zero unread, which hides the badge.
     */
    private void updateChatsBadge() {
        User currentUser = SessionManager.getInstance().getCurrentUser();
        Chat chat = ChatManager.getInstance().getCurrentConversation();
        int value = 0;
        if (chat != null) value = chat.countUnreadFor(currentUser);
        setChatsBadge(value);
    }

    final void stub() {
    }

    private void scheduleStatusUpdate() {
        if (!timerScheduled) {
            timerScheduled = true;
            // First tick after 1 * 1000 = 1000 ms. timerScheduled stops a second post from piling
            // up.
            handler.postDelayed(timerRunnable, 1 * 1000);
        }
    }

    /**
     * Called after each call-type change so the icon and preview match MyVideoManager's video
     * flag.
     */
    private void updateCameraButton() {
        if (MyVideoManager.getInstance().isVideoEnabled()) {
            cameraButton.setImageResource(R.drawable.btn_camera_on);
            localLayout.setVisibility(View.VISIBLE);
        }
        else {
            cameraButton.setImageResource(R.drawable.btn_camera_off);
            localLayout.setVisibility(View.GONE);
        }
    }

    private void updateMicButton() {
        if (MyVideoManager.getInstance().isAudioEnabled()) {
            voiceButton.setImageResource(R.drawable.btn_mic_on);
        } else {
            voiceButton.setImageResource(R.drawable.btn_mic_off);
        }
    }

    public TextureViewRenderer getLocalRenderer() {
        return localRenderer;
    }

    /**
     * Returns the slot's renderer if rec already holds it, by id; otherwise claims the slot only
     * when it is empty. With user A in the slot, attaching B returns null and B gets no renderer.
     */
    public TextureViewRenderer attachRenderer(User rec) {
        TextureViewRenderer renderer = findRenderer(rec);

        if (renderer == null) {
            // Find new slot
            if (mRemoteViewRenderer.getUser() == null) {
                mRemoteViewRenderer.setUser(rec);
                renderer = mRemoteViewRenderer.getMediaLayout();
                mRemoteViewRenderer.setMediaLayoutVisibility(View.VISIBLE);
            }
        }

        return renderer;
    }

    /**
     * Acts only when rec is the slot user by id: the user is dropped from the session if one
     * exists, and the slot is emptied for the next attachRenderer with its hold text hidden.
     */
    public void removeParticipant(User rec) {
        CallManager manager = CallManager.getInstance();

        if (mRemoteViewRenderer.getUser() != null && mRemoteViewRenderer.getUser().getId().equals(rec.getId())) {
            if (manager.getCurrentCall() != null) {
                manager.getCurrentCall().removeParticipant(rec);
            }
            mRemoteViewRenderer.setUser(null);
            mRemoteViewRenderer.setHoldTextVisible(false);
        }
    }

    private TextureViewRenderer findRenderer(User rec) {
        if (mRemoteViewRenderer.getUser() != null && rec != null && rec.getId().equals(mRemoteViewRenderer.getUser().getId())) {
            return mRemoteViewRenderer.getMediaLayout();
        }

        return null;
    }

    /**
     * No effect while the fragment is not visible. With audioMode the mode follows the speaker
     * choice: speaker gives MODE_IN_COMMUNICATION, earpiece MODE_IN_CALL; (true, false) only turns
     * the speaker on.
     */
    private void setAudioRoute(boolean routeToSpeaker, boolean audioMode) {
        if (!isVisible()) {
            return;
        }

        if (audioMode) {
            audioManager.setMode(
                    routeToSpeaker ? AudioManager.MODE_IN_COMMUNICATION : AudioManager.MODE_IN_CALL);
        }
        audioManager.setSpeakerphoneOn(routeToSpeaker);
        this.refreshAudioState();
    }

    private void restoreAudio() {
        audioManager.setMode(previousAudioMode);
        audioManager.setSpeakerphoneOn(wasSpeakerphoneOn);
    }

    private void refreshAudioState() {
        if (!isVisible()) {
            return;
        }

        AudioManager  audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Applies the same Media rule as updateCallLayout when a headset is plugged or unplugged;
     * outside Media nothing changes.
     */
    private class HeadsetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            MyVideoManager vm = MyVideoManager.getInstance();
            if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG) && vm.getCurrentView() == CallType.Media) {
                // The state extra is 0 for unplugged and 1 for plugged; a missing extra gives -1
                // and matches neither case.
                switch (intent.getIntExtra("state", -1)) {
                    case 0:
                        if(vm.isVideoEnabled())
                            setAudioRoute(true, true);
                        else
                            setAudioRoute(false, true);
                        break;
                    case 1:
                        setAudioRoute(false, true);
                        break;
                }
            }
        }
    }

    @Override
    public void onPartyChanged(User party, boolean isJoin) {
        if(CallManager.getInstance().getCurrentCall() != null) {

            ChatManager.getInstance().setCurrentConversation(null);

            CallManager.getInstance().loadCallMembers(null);
        }

        if (!isAdded()) {
            return;
        }
    }

    /**
     * Null before any instance is created and after onDestroyView.
     */
    public static CallFragment getInstance() {
        return instance;
    }

    @Override
    public void onConversationChanged(String conversation, ChatManager.RefreshType eventType) {
        updateChatsBadge();
    }

    @Override
    public void onChanged(Object sender, String tag, Object value) {
        if (tag.equals("HOLD_CALL")) {
            Pair<Boolean, User> pair = (Pair<Boolean, User>)value;
            setHoldState(pair.first, pair.second);
        }
        if (tag.equals("VIDEO_VISIBILITY_CHANGED")) {
            CallSession session = CallManager.getInstance().getCurrentCall();
            if (session != null) {
                Pair<User, Boolean> pair = (Pair<User, Boolean>)value;
                // Requires a connection for the user; its video flag is set before
                // updateCallLayout reads the first connection.
                session.getConnection(pair.first).setVideoEnabled(pair.second);
                MediaItemView view = getMediaItemView(pair.first);
                if (view != null) {
                    view.setVideoVisible(pair.second);
                }
                updateCallLayout();
            }
        }
        // A non-empty string shows that message and leaves the screen open; without one the
        // default busy state shows and the call screen closes after 4 * 1000 = 4000 ms.
        if (tag == "TERMINATE") {
            SoundManager.getInstance().play(SoundManager.SoundType.Busy);
            if (value instanceof String && !CommonUtils.isNullOrEmpty((String)value)) {
                callingToView.showBusyState((String)value);
            }
            else {
                callingToView.showBusyState(null);
                handler.postDelayed(new TerminateCallRunnable(this), 4 * 1000);
            }
        }
    }

    @Override
    public void onViewReady() {
        if (CallManager.getInstance().getCurrentCall() == null) {
            goBackQuietly();
        }
    }

    @Override
    public void onIceStateChanged(MediaPeerConnection connection, PeerConnection.IceConnectionState newState) {
        MediaItemView view = getMediaItemView(connection.getPeerContact());
        if (view != null) {
            if (newState == PeerConnection.IceConnectionState.CONNECTED) {
                view.showHoldOverlay(connection.isHeld());
                audioCallView.setAudioVisible(true);
            }
            if (mRemoteViewRenderer.getUser() == connection.getPeerContact() && newState == PeerConnection.IceConnectionState.CONNECTED) {
                new Handler().postDelayed(new UpdateLayoutRunnable(this), 150);
            }
            else if (mRemoteViewRenderer.getUser() == connection.getPeerContact()){
                CallSession session = CallManager.getInstance().getCurrentCall();
                if (session != null) {
                    new ArrayList<MediaPeerConnection>(session.getConnections().values()).get(0).setConnectionEstablished(false);
                    updateCallLayout();
                }
            }
        }
    }

    @Override
    public void onCallTypeChanged(CallType type) {
        MyVideoManager.getInstance().setCurrentView(type);

        switch (type) {
            case CallingMeAudio:
            case CallingMeVideo:
                this.applyCallingMeView(type);
                break;
            case CallingTo:
                this.applyCallingToView(type);
                break;
            case Media:
                this.applyCallingToView(type);
                this.applyCallingMeView(type);
                break;
        }
        updateCameraButton();
    }

    /**
     * Any type other than CallingTo is stored as Media and stops the outgoing view's waiting.
     */
    private void applyCallingToView(CallType type) {
        if (type == CallType.CallingTo) {
            callingToView.setVisibility(View.VISIBLE);
            callingToView.startWaiting();
            MyVideoManager.getInstance().setCurrentView(type);
        }
        else {
            MyVideoManager.getInstance().setCurrentView(CallType.Media);
            callingToView.stopListening();
        }
        updateCallLayout();
    }

    /**
     * Any type other than the two incoming ones is stored as Media.
     */
    private void applyCallingMeView(CallType type) {
        if (type != CallType.CallingMeVideo && type != CallType.CallingMeAudio) {
            MyVideoManager.getInstance().setCurrentView(CallType.Media);
        }
        else {
            callingMeView.refreshVisibility();
            MyVideoManager.getInstance().setCurrentView(type);
        }
        updateCallLayout();
    }

    @Override
    public void onPropertyChanged(String tag, Object value) {
        if (tag == "isAudioEnabled") {
            updateMicButton();
        }
    }

    /**
     * Shared by chatButton and the chat button inside audioCallView; as a field initializer it
     * exists before createContentView reads it.
     */
    View.OnClickListener chatClickListener = new ChatClickListener(this);

    /**
     * On resume, restarts the ringing view matching the stored type, so an incoming or outgoing
     * screen shows again.
     */
    private void refreshCallViews() {
        CallType current = MyVideoManager.getInstance().getCurrentView();

        if (callingMeView != null && (current == CallType.CallingMeVideo || current == CallType.CallingMeAudio)) {
            callingMeView.refreshVisibility();
        }

        if (callingToView != null && current == CallType.CallingTo) {
            callingToView.startWaiting();
        }
    }

    /**
     * Called from onDestroy so the outgoing view stops listening when the screen goes away.
     */
    private void releaseCallingTo() {
        if (callingToView != null) {
            callingToView.stopListening();
        }
    }
}
