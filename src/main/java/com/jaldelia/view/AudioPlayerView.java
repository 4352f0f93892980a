/*
 * Shows playback controls for one voice chat message: play and pause buttons, a percentage seek
 * bar, and elapsed and total time labels. Each instance registers with the shared AudioPlayer
 * singleton, so every instance hears every progress event. For that reason each callback first
 * checks by reference that the player's message is this view's message. The message's pending flag
 * decides which button shows, and resetPlayback clears that flag when playback ends.
 */
package com.jaldelia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jaldelia.R;
import com.jaldelia.core.CommonUtils;
import com.jaldelia.data.chat.ChatMessage;
import com.jaldelia.manager.AudioPlayer;

public class AudioPlayerView extends RelativeLayout implements AudioPlayer.PlaybackListener {

    ImageView playButton;
    ImageView pauseButton;
    private SeekBar durationSeekBar;
    private TextView durationTextView;

    private TextView passedTextView;

    /**
     * This is the message the view controls. Playback callbacks compare it by reference with
     * AudioPlayer's current message.
     */
    ChatMessage message;

    public ImageView getPlayButton() {
        return playButton;
    }

    public void setPlayButton(ImageView playButton) {
        this.playButton = playButton;
    }

    public ImageView getPauseButton() {
        return pauseButton;
    }

    public void setPauseButton(ImageView pauseButton) {
        this.pauseButton = pauseButton;
    }

    public TextView getPassedTextView() {
        return passedTextView;
    }

    public void setPassedTextView(TextView passedTextView) {
        this.passedTextView = passedTextView;
    }

    public TextView getDurationTextView() {
        return durationTextView;
    }

    public void setDurationTextView(TextView durationTextView) {
        this.durationTextView = durationTextView;
    }

    public AudioPlayerView(Context context) {
        super(context);
        initViews();
    }

    public SeekBar getDurationSeekBar() {
        return durationSeekBar;
    }

    public void setDurationSeekBar(SeekBar durationSeekBar) {
        this.durationSeekBar = durationSeekBar;
    }

    public AudioPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AudioPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Shared by all three constructors. The child views exist only after inflate, so the lookups
     * must come after it.
     */
    private void initViews() {
        inflate(getContext(), R.layout.audio_player_view, this);

        passedTextView = (TextView)findViewById(R.id.passedTextView);
        durationSeekBar = (SeekBar) findViewById(R.id.durationSeekBar);
        playButton = (ImageView) findViewById(R.id.playImageView);
        pauseButton = (ImageView) findViewById(R.id.pauseImageView);
        durationTextView = (TextView)findViewById(R.id.lengthTextView);

        playButton.setOnClickListener(new AudioPlayerClickListener(this));
        pauseButton.setOnClickListener(new AudioPauseClickListener(this));
        durationSeekBar.setOnSeekBarChangeListener(new AudioSeekBarListener(this));

        // Registers with the shared player so that onProgress and onCompleted reach this view.
        AudioPlayer.getInstance().addListener(this);
    }

    /**
     * A pending message shows pause and hides play. A message that is not pending, or no message
     * at all, shows play.
     */
    public void updatePlayPauseButtons() {
        if (message != null && message.isPending()) {
            playButton.setVisibility(GONE);
            pauseButton.setVisibility(VISIBLE);

        } else {
            playButton.setVisibility(VISIBLE);
            pauseButton.setVisibility(GONE);
        }
    }

    /**
     * Returns the view to its stopped state: clears pending, rewinds the seek bar and elapsed
     * label, and shows the play button.
     */
    public void resetPlayback() {
        if (message != null) {
            message.setPending(false);
        }

        durationSeekBar.setProgress(0);
        passedTextView.setText("00:00");

        updatePlayPauseButtons();
    }

    @Override
    public void onProgress(int current, int max) {
        if (AudioPlayer.getInstance().getMessage() == message) {
            // current is divided by 1000 before formatting, so 65000 becomes 65.
            passedTextView.setText(CommonUtils.formatDuration(current / 1000));

            if (max > 0) {
                // The seek bar holds a percentage, so current 30000 of max 120000 gives 25. The
                // max check avoids dividing by zero.
                durationSeekBar.setProgress((int)(current * 100.0 / max));
            }

            // Reaching max also ends playback here. With max 0, the first event resets the view.
            if (current >= max) {
                resetPlayback();
            }
        }
    }

    @Override
    public void onCompleted() {
        if (AudioPlayer.getInstance().getMessage() == message) {
            resetPlayback();
        }
    }

    public ChatMessage getMessage() {
        return message;
    }

    /**
     * message must be non-null. A message that is not pending gets a rewound seek bar, a 00:00
     * elapsed label and its total duration shown. A pending message keeps the progress already on
     * screen.
     */
    public void setMessage(ChatMessage message) {
        this.message = message;

        updatePlayPauseButtons();
        if (!message.isPending()) {
            durationSeekBar.setProgress(0);
            passedTextView.setText("00:00");
            durationTextView.setText(CommonUtils.formatDuration(((int) message.getDuration())));
        }
    }
}
