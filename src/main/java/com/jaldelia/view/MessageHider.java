/*
 * Runnable that hides its floating message view whenever it runs.
 */
package com.jaldelia.view;

class MessageHider implements Runnable {

  final FloatingMessageView messageView;

  MessageHider(FloatingMessageView fmv) {
    this.messageView = fmv;
  }

  @Override
  public void run() {
    messageView.hide();
  }
}
