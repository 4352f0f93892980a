package com.jaldelia.view;

import android.view.View;

import com.jaldelia.activity.DialogUtils;
import com.jaldelia.manager.VoiceRecorder;

class ComposeRecordLongClickListener implements View.OnLongClickListener {
    final ComposeMessageView composeMessageView;

    ComposeRecordLongClickListener(ComposeMessageView composeMessageView) {
        this.composeMessageView = composeMessageView;
    }

    @Override
    public boolean onLongClick(View v) {
        boolean result = true;

        // recordingInProgress is set only after startRecording returns, so a throw leaves it false
        // and drags are ignored. Without the microphone permission startRecording only asks for
        // it, and the compose box stays as it was.
        try {
            composeMessageView.startRecording();
            if (!VoiceRecorder.getInstance().isRecording()) return result;
            composeMessageView.recordingInProgress = true;

            // The hint is saved so ACTION_UP can restore it. getHint() must be non-null.
            composeMessageView.draftHint = composeMessageView.messageEditText.getHint().toString();
            composeMessageView.messageEditText.setHint("");
            composeMessageView.messageEditText.setCursorVisible(false);
        } catch (Exception e) {
            e.printStackTrace();
            DialogUtils.showError(composeMessageView.getContext(), "Failed to start an audio recorder");
            // false leaves the long press unconsumed.
            result = false;
        }

        return result;
    }
}
