/*
 * Tracks the finger on the record button. A press remembers where the button rests, and dragging
 * during a recording slides the button sideways. Lifting the finger stops the recording and keeps
 * it, unless a long enough drag to the left has already cancelled it.
 */
package com.jaldelia.view;

import android.view.MotionEvent;
import android.view.View;

import com.jaldelia.core.CommonUtils;
import com.jaldelia.manager.VoiceRecorder;

class ComposeRecordTouchListener implements View.OnTouchListener {
    final ComposeMessageView composeMessageView;
    /**
     * initialX is the button's resting X, currentX is its dragged X, and lastRawX is the previous
     * screen X, used to get each move's delta.
     */
    private float initialX, currentX, lastRawX;

    ComposeRecordTouchListener(ComposeMessageView composeMessageView) {
        this.composeMessageView = composeMessageView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float rawx = event.getRawX();

        switch (event.getAction()) {
            case (MotionEvent.ACTION_DOWN):

                initialX = composeMessageView.recordButton.getX();
                currentX = initialX;
                lastRawX = rawx;
                break;

            case (MotionEvent.ACTION_UP):

                if (VoiceRecorder.getInstance().isRecording()) {
                    composeMessageView.recordButton.setX(initialX);
                    composeMessageView.recordingInProgress = false;
                    composeMessageView.stopRecording(true);
                }

                if (!CommonUtils.isNullOrEmpty(composeMessageView.draftHint))
                    composeMessageView.messageEditText.setHint(composeMessageView.draftHint);
                break;

            case (MotionEvent.ACTION_MOVE):

                if (composeMessageView.recordingInProgress) {
                    // Each move adds the change since the last event, so going from raw X 500 to
                    // 470 shifts the button 30 px left.
                    float dx = rawx - lastRawX;
                    currentX += dx;

                    composeMessageView.recordButton.setX(currentX);

                    // Dragging far enough to the left cancels the recording
                    if (initialX - currentX > (composeMessageView.recordButton.getWidth() * 3)) {
                        // Example: a 40 px wide button resting at 300 cancels once it is dragged
                        // to 179, since 121 exceeds 120.
                        if (VoiceRecorder.getInstance().isRecording())
                            composeMessageView.vibrate2();
                        composeMessageView.recordButton.setX(initialX);
                        composeMessageView.recordingInProgress = false;
                        composeMessageView.stopRecording(false);
                    }
                }
                break;

            default:
                break;
        }

        // This is updated after every event type, so the next move's delta starts from here.
        lastRawX = rawx;

        // Returning false lets the button's own touch handling, including long-press detection,
        // still run.
        return false;
    }
}
