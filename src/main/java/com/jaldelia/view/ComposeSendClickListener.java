/*
 * Passes a tap on the send button to the compose view's listener, if one is set.
 */
package com.jaldelia.view;

import android.view.View;

class ComposeSendClickListener implements View.OnClickListener {
    final ComposeMessageView composeMessageView;

    ComposeSendClickListener(ComposeMessageView composeMessageView) {
        this.composeMessageView = composeMessageView;
    }

    @Override
    public void onClick(View v) {
        if (composeMessageView.composeListener != null)
            composeMessageView.composeListener.onSendClicked();
    }
}
