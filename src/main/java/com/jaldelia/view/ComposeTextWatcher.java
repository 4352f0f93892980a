/*
 * Keeps the compose controls in step with the typed text. Whether the text holds any non-blank
 * characters decides the send button's enabled state and the post label's colour, and every change
 * is reported to the compose listener.
 */
package com.jaldelia.view;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.jaldelia.manager.CallManager;

class ComposeTextWatcher implements TextWatcher {
    final ComposeMessageView composeMessageView;

    ComposeTextWatcher(ComposeMessageView composeMessageView) {
        this.composeMessageView = composeMessageView;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // The record/send swap happens only when recording is enabled and no call is active;
        // otherwise the visibility of those two buttons is left alone.
        if (composeMessageView.recordingEnabled && CallManager.getInstance().getCurrentCall() == null) {
            // Text made only of spaces, such as "   ", trims to empty and counts as blank.
            if (charSequence.toString().trim().length() > 0) {
                composeMessageView.recordButton.setVisibility(View.INVISIBLE);
                composeMessageView.sendButton.setVisibility(View.VISIBLE);
            } else {
                composeMessageView.recordButton.setVisibility(View.VISIBLE);
                composeMessageView.sendButton.setVisibility(View.INVISIBLE);
            }
        }

        composeMessageView.sendButton.setEnabled(charSequence.toString().trim().length() > 0);

        if (charSequence.toString().trim().length() > 0) {
            composeMessageView.postTextView.setTextColor(Color.parseColor("#498AF2"));
        } else {
            composeMessageView.postTextView.setTextColor(Color.parseColor("#bbbbbb"));
        }

        // The untrimmed text is passed on, so blank input is still reported.
        if (composeMessageView.composeListener != null)
            composeMessageView.composeListener.onSendText(charSequence.toString());
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
