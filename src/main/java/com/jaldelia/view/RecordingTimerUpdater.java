/*
 * Shows the elapsed recording time and reschedules itself every 200 ms for as long as the duration
 * label stays visible.
 */
package com.jaldelia.view;

import android.view.View;

import com.jaldelia.core.CommonUtils;
import com.jaldelia.manager.VoiceRecorder;

class RecordingTimerUpdater implements Runnable {
    final ComposeMessageView composeMessageView;
    final VoiceRecorder recorder;

    RecordingTimerUpdater(ComposeMessageView composeMessageView, VoiceRecorder recorder) {
        this.composeMessageView = composeMessageView;
        this.recorder = recorder;
    }

    @Override
    public void run() {
        // The cast applies before the division, so 65400 ms elapsed gives 65 seconds.
        String formattedDuration = CommonUtils.formatDuration((int) (System.currentTimeMillis() - recorder.getStartTime()) / 1000);
        composeMessageView.durationTextView.setText(formattedDuration);
        // Hiding the label ends the loop after one more run.
        if (composeMessageView.durationTextView.getVisibility() == View.VISIBLE) {
            composeMessageView.durationTextView.postDelayed(this, 200);
        }
    }
}
