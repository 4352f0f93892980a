/*
 * Takes the chat created for an answered call and makes it ChatManager's current conversation;
 * CallResultHandler passes it to createConversation.
 */
package com.jaldelia.manager;

import com.jaldelia.core.Callback;
import com.jaldelia.data.chat.Chat;
import com.jaldelia.data.chat.ChatManager;

final class CallDataSaveCallback implements Callback<Chat> {
  final CallResultHandler handler;

  CallDataSaveCallback(CallResultHandler handler) {
    this.handler = handler;
  }

  @Override
  public void onResult(Chat chat) {
    ChatManager.getInstance().setCurrentConversation(chat);
  }
}
