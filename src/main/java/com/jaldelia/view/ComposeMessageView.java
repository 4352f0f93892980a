/*
 * A chat input bar that switches between a text send button and a hold-to-record voice button, and
 * reports results through OnComposeListener. Construction inflates the layout, wires the text
 * watcher and send click listener, then picks which button shows through updateRecordButtonState.
 * That method binds the long-press and touch listeners on the record button only when recording is
 * enabled and no call is active. Recording goes through the shared VoiceRecorder singleton.
 * startRecording shows the recording indicators and starts a timer, and stopRecording either hands
 * the file to the listener or cancels it, then resets the indicators and clears the text.
 */
package com.jaldelia.view;

import android.Manifest;
import android.content.Context;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldelia.R;
import com.jaldelia.activity.DialogUtils;
import com.jaldelia.activity.MainActivity;
import com.jaldelia.core.FileUtils;
import com.jaldelia.manager.CallManager;
import com.jaldelia.manager.PermissionManager;
import com.jaldelia.manager.VoiceRecorder;

import java.io.File;
import java.io.IOException;
import java.util.Date;

public class ComposeMessageView extends RelativeLayout implements PermissionManager.PermissionCallback {

    EditText messageEditText;
    View sendButton;
    View recordButton;
    private View recordingView;
    TextView durationTextView;
    private View slideToCancelView;

    TextView postTextView;

    boolean recordingInProgress;

    /**
     * Starts false, so a newly built view shows the send button until setEnableRecording(true) is
     * called.
     */
    boolean recordingEnabled;

    String draftHint;

    /**
     * May stay null; stopRecording checks it before reporting a finished recording.
     */
    OnComposeListener composeListener;

    public ComposeMessageView(Context context) {
        super(context);

        initViews();
    }

    public ComposeMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    public ComposeMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.compose_message_view, this);

        messageEditText = (EditText) findViewById(R.id.composeEditText);
        sendButton = findViewById(R.id.composeSendButton);
        recordButton = findViewById(R.id.composeRecordButton);
        recordingView = findViewById(R.id.composeRecordingView);
        durationTextView = (TextView) findViewById(R.id.composeDurationTextView);
        slideToCancelView = findViewById(R.id.composeSlideToCancelView);
        postTextView = (TextView) findViewById(R.id.postTextView);

        messageEditText.addTextChangedListener(new ComposeTextWatcher(this));
        sendButton.setOnClickListener(new ComposeSendClickListener(this));
        // The send button starts disabled for the initially empty field.
        sendButton.setEnabled(false);

        // Runs here with recordingEnabled still false, so the send button is shown and the record
        // button is hidden.
        updateRecordButtonState();
    }

    private void bindRecordButton() {
        recordButton.setOnLongClickListener(new ComposeRecordLongClickListener(this));

        recordButton.setOnTouchListener(new ComposeRecordTouchListener(this));
    }

    /**
     * Requires the context to be a MainActivity, since the cast fails otherwise. Without
     * RECORD_AUDIO it only requests the permission and returns, so the user must press again after
     * granting it.
     */
    final void startRecording() throws IOException, IllegalStateException {
        MainActivity activity = (MainActivity) getContext();

        if (PermissionManager.hasPermission(activity, Manifest.permission.RECORD_AUDIO)) {
            VoiceRecorder voiceRecorder = VoiceRecorder.getInstance();

            // A recording already running is left alone, so a repeated long press does not restart
            // it.
            if (!voiceRecorder.isRecording()) {
                slideToCancelView.setVisibility(View.VISIBLE);

                durationTextView.setVisibility(View.VISIBLE);
                recordingView.setVisibility(View.VISIBLE);

                // Pulses the recording indicator between full and 40% opacity, 400 ms each way,
                // with no end until the animation is cleared.
                Animation anim = new AlphaAnimation(1.0f, 0.4f);
                anim.setRepeatMode(Animation.REVERSE);
                anim.setRepeatCount(Animation.INFINITE);
                anim.setDuration(400);
                recordingView.startAnimation(anim);

                final VoiceRecorder recorder = VoiceRecorder.getInstance();

                durationTextView.setText("00:00");

                RecordingTimerUpdater timerUpdater = new RecordingTimerUpdater(this, recorder);
                // The timer is posted on durationTextView so that the same view's removeCallbacks
                // below can cancel it if the start fails.
                durationTextView.postDelayed(timerUpdater, 200);

                // If creating the cache file or starting the recorder throws, the finally block
                // undoes the timer and the indicators, and the exception still reaches the caller.
                boolean started = false;
                try {
                    File cacheFile = FileUtils.createFile(getContext(), true, "m4a");
                    recorder.start(cacheFile);
                    started = true;
                } finally {
                    if (!started) {
                        durationTextView.removeCallbacks(timerUpdater);
                        slideToCancelView.setVisibility(View.GONE);
                        durationTextView.setVisibility(View.GONE);
                        recordingView.setVisibility(View.GONE);
                        recordingView.clearAnimation();
                    }
                }
            }
        } else {
            // The listener is removed before it is re-added, and both permission callbacks remove
            // it again for request code 2.
            PermissionManager.getInstance().removeListener(this);
            PermissionManager.getInstance().addListener(this);

            // Request code 2 is the value that onPermissionGranted and onPermissionDenied match
            // on.
            PermissionManager.getInstance().requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO},
                    2, false, null);
        }
    }

    /**
     * With send true the recording is reported, and with false it is cancelled. In both cases the
     * indicators are hidden and the text field is emptied.
     */
    final void stopRecording(boolean send) {
        VoiceRecorder recorder = VoiceRecorder.getInstance();
        long now = new Date().getTime();

        if (send) {
            File s = recorder.getFile();
            // Gives whole seconds: the long division truncates before Math.round, so 2,900 ms
            // elapsed gives 2.
            long duration = Math.round((now - recorder.getStartTime()) / 1000);
            recorder.stop();

            // An invalid file produces a toast instead of a callback.
            if (FileUtils.isFileValid(s)) {
                if (composeListener != null) {
                    composeListener.onRecordingFinished(s, duration);
                }
            } else {
                DialogUtils.showToast(getContext(), "Error during recording");
            }
        } else {
            recorder.cancel();
        }

        slideToCancelView.setVisibility(View.GONE);
        durationTextView.setVisibility(View.GONE);
        recordingView.setVisibility(View.GONE);
        recordingView.setAnimation(null);

        messageEditText.setCursorVisible(true);
        messageEditText.setText("");
    }

    /**
     * Buzzes once for 150 ms.
     */
    final void vibrate2() {
        Vibrator v = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);

        v.vibrate(150);
    }

    private void updateRecordButtonState() {
        // Recording is offered only while it is enabled and there is no current call; otherwise
        // the send button shows.
        if (recordingEnabled && CallManager.getInstance().getCurrentCall() == null) {
            recordButton.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.INVISIBLE);

            bindRecordButton();
        } else {
            recordButton.setVisibility(View.INVISIBLE);
            sendButton.setVisibility(View.VISIBLE);
        }
    }

    public void hideKeyboard() {
        DialogUtils.hideKeyboard(getContext(), messageEditText);
    }

    public void setHint(String hint) {
        messageEditText.setHint(hint);
    }

    public void setPostTextViewVisibility(boolean visible) {
        postTextView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setText(String text) {
        messageEditText.setText(text);
    }

    public String getText() {
        return messageEditText.getText().toString();
    }

    public void setEnableRecording(boolean enabled) {
        recordingEnabled = enabled;

        updateRecordButtonState();
    }

    public void setEnableAttaching(boolean enabled) {

    }

    public void setEnableEditText(boolean enabled) {
        messageEditText.setEnabled(enabled);
    }

    public void setOnComposeListener(OnComposeListener listener) {
        this.composeListener = listener;
    }

    /**
     * Only unregisters the listener; recording is not started when the permission is granted.
     */
    @Override
    public void onPermissionGranted(int requestCode) {
        switch (requestCode) {
            case 2:
                PermissionManager.getInstance().removeListener(this);
                break;
        }
    }

    @Override
    public void onPermissionDenied(int requestCode) {
        switch (requestCode) {
            case 2:
                PermissionManager.getInstance().removeListener(this);
                break;
        }
    }

    public interface OnComposeListener {

        void onSendClicked();

        void onSendText(String message);

        void onRecordingFinished(File recording, long duration);
    }
}
