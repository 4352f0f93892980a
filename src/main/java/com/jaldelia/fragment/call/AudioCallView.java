/*
 * A panel of controls for an audio call. initViews inflates the layout, finds the buttons and
 * hands the end-call, microphone, speaker and add-participant buttons to listener objects that
 * keep a reference back to this view. Other code sets the duration and participant text and
 * attaches its own listeners for the camera, speaker and chat buttons. The microphone icon follows
 * the audio state held by MyVideoManager and is redrawn through the CallUiListener callback. The
 * speaker icon is read back from the system AudioManager. All three constructors call initViews,
 * so the fields are filled before any setter can run.
 */
package com.jaldelia.fragment.call;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldelia.R;
import com.jaldelia.core.CallUiListener;
import com.jaldelia.core.ImageLoader;
import com.jaldelia.data.user.User;
import com.jaldelia.view.HighlightImageView;
import com.jaldelia.webrtc.MyVideoManager;

public class AudioCallView extends LinearLayout implements CallUiListener {

    private HighlightImageView cameraButton;
    private HighlightImageView microphoneButton;
    private HighlightImageView speakerButton;
    private HighlightImageView addParticipantButton;
    private HighlightImageView chatButton;
    private HighlightImageView moreButton;
    private HighlightImageView terminateButton;
    @Override
    public boolean isInEditMode() {
        return true;
    }

    private ImageView callerAvatarView;
    private TextView participantsNameView;
    private TextView durationView;

    public AudioCallView(Context context) {
        super(context);
        initViews();
    }

    public AudioCallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AudioCallView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Inflating must come first, because every findViewById below searches the views it adds to
     * this layout. The icon is set from the current state before the listeners are attached, so
     * the view never shows a default microphone image.
     */
    public void initViews() {
        inflate(getContext(), R.layout.audio_call_view, this);
        cameraButton = findViewById(R.id.videoImageView);
        microphoneButton = findViewById(R.id.voiceImageView);
        speakerButton = findViewById(R.id.speackerFlipButton);

        addParticipantButton = findViewById(R.id.addParticipantImageView);
        chatButton = findViewById(R.id.audioCallChatImageView);
        moreButton = findViewById(R.id.moreImageView);
        callerAvatarView = findViewById(R.id.calleravatarImageView);
        participantsNameView = findViewById(R.id.participantsNameTextView);
        durationView = findViewById(R.id.audioDurationTextView);
        terminateButton = findViewById(R.id.terminateCallButton);
        updateMicrophoneIcon();


        terminateButton.setOnClickListener(new EndCallClickListener(this));
        microphoneButton.setOnClickListener(new AudioToggleListener(this));
        speakerButton.setOnClickListener(new SpeakerToggleListener(this));
        addParticipantButton.setOnClickListener(new AudioCallGroupCallClickListener(this));


    }

    public void setVideoVisible(boolean enable) {

    }

    public void setAudioVisible(boolean enable) {

    }


    public void setDurationText(String durationString) {
        durationView.setText(durationString);
    }

    public void setParticipantsText(String nameString) {
        participantsNameView.setText(nameString);
    }

    public void setOnCameraButtonClickListener(OnClickListener listener) {
        cameraButton.setOnClickListener(listener);
    }

    /**
     * This replaces the SpeakerToggleListener attached in initViews, because a view keeps only one
     * click listener.
     */
    public void setOnSpeakerButtonClickListener(OnClickListener listener) {
        speakerButton.setOnClickListener(listener);
    }

    public void setOnChatButtonClickListener(OnClickListener listener) {
        chatButton.setOnClickListener(listener);
    }

    /**
     * INVISIBLE keeps the button's space in the layout, so the other controls do not shift when
     * the button is hidden.
     */
    public void setTerminateButtonVisibility(boolean enabled) {
        if (enabled) {
            terminateButton.setVisibility(VISIBLE);
        } else {
            terminateButton.setVisibility(INVISIBLE);
        }
    }

    /**
     * The state comes from the MyVideoManager singleton, not from the button, so the icon stays
     * correct whoever changed the audio state.
     */
    final void updateMicrophoneIcon() {
        MyVideoManager manager = MyVideoManager.getInstance();

        if (manager.isAudioEnabled()) {
            microphoneButton.setImageResource(R.drawable.microphone_on);
        } else {
            microphoneButton.setImageResource(R.drawable.microphone_off);
        }
    }

    /**
     * When enabled, the audio mode is MODE_IN_COMMUNICATION and the speakerphone is on. When
     * disabled, the mode is MODE_IN_CALL and the speakerphone is off. The icon is then refreshed
     * from what AudioManager reports, not from the argument.
     */
    final void setSpeakerEnabled(boolean enabled) {
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(enabled ? AudioManager.MODE_IN_COMMUNICATION : AudioManager.MODE_IN_CALL);
        audioManager.setSpeakerphoneOn(enabled);
        updateSpeakerIcon();
    }

    private void updateSpeakerIcon() {
        Context context = getContext();
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        if (audioManager.isSpeakerphoneOn()) {
            speakerButton.setImageResource(R.drawable.speacker_on);
        } else {
            speakerButton.setImageResource(R.drawable.speacker_off);
        }
    }

    /**
     * The caller, its profile and its avatar are read without checks, so none of them may be null.
     * circle_avatar is shown as the default image.
     */
    public void showCaller(User caller) {
        final int defaultImageRes = R.drawable.circle_avatar;
        ImageLoader.load(
                getContext(),
                caller.getProfile().getAvatar().getUrl(),
                defaultImageRes,
                callerAvatarView
        );

    }

    @Override
    public void onPropertyChanged(String propertyName, Object newValue) {
        // Only the isAudioEnabled property is acted on. newValue is ignored and the icon re-reads
        // the state from MyVideoManager.
        if ("isAudioEnabled" == propertyName) {
            updateMicrophoneIcon();
        }
    }


}
