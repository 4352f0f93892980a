/*
 * Click handler that hides the floating message and cancels its pending hideRunnable, so no
 * delayed hide follows.
 */
package com.jaldelia.view;

import android.view.View;

class MessageClickListener implements View.OnClickListener {

  final FloatingMessageView messageView;

  MessageClickListener(FloatingMessageView fmv) {
    this.messageView = fmv;
  }

  @Override
  public void onClick(View v) {
    messageView.hide();
    messageView.handler.removeCallbacks(messageView.hideRunnable);
  }
}
