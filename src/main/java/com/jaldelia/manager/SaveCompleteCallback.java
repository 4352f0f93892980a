/*
 * Makes the chat returned by a save ChatManager's current conversation, then runs the onDone
 * runnable if it is not null. The conversation is therefore set before any follow-up work runs.
 */
package com.jaldelia.manager;

import com.jaldelia.core.Callback;
import com.jaldelia.data.chat.Chat;
import com.jaldelia.data.chat.ChatManager;

final class SaveCompleteCallback implements Callback<Chat> {
  final CallManager manager;
  final Runnable onDone;

  SaveCompleteCallback(CallManager manager, Runnable onDone) {
    this.manager = manager;
    this.onDone = onDone;
  }

  @Override
  public void onResult(Chat chat) {
    final ChatManager chatManager = ChatManager.getInstance();
    chatManager.setCurrentConversation(chat);
    if (onDone != null) {
      onDone.run();
    }
  }
}
