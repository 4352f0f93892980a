/*
 * Handles the server response to answering a call. On success, and only while CallManager still
 * has a current call, it loads the response's "call" object into that call. It then asks
 * ChatManager to create a conversation for the call's participants, which CallDataSaveCallback
 * makes current, and logs the answer with the current user's and the contact's usernames. A failed
 * response shows its error message on the activity.
 */
package com.jaldelia.manager;

import com.jaldelia.activity.DialogUtils;
import com.jaldelia.activity.MainActivity;
import com.jaldelia.data.chat.ChatManager;
import com.jaldelia.data.user.User;
import com.jaldelia.network.HttpResponse;
import com.jaldelia.network.ResponseCallback;

final class CallResultHandler implements ResponseCallback {
  final CallManager manager;
  final User contact;
  final MainActivity activity;

  CallResultHandler(CallManager manager, User contact, MainActivity activity) {
    this.manager = manager;
    this.contact = contact;
    this.activity = activity;
  }

  @Override
  public void onResponse(HttpResponse response) {
    if (response.isSuccess()) {
      if (manager.currentCall != null) {
        // optJSONObject returns null when "call" is missing, so readJson can receive null.
        manager.currentCall.readJson(response.getJsonObject().optJSONObject("call"));

        final ChatManager chatManager = ChatManager.getInstance();
        chatManager.createConversation(manager.currentCall.getParticipants(), new CallDataSaveCallback(this));
        final SessionManager sessionManager = SessionManager.getInstance();
        Analytics.getInstance().logCallAnswer(sessionManager.getCurrentUser().getUsername(), contact.getUsername());
      }
    } else {
      DialogUtils.showError(activity, response.getErrorMessage());
    }
  }
}
