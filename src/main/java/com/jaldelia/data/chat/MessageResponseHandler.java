/*
 * Processes a message for a chat in a few steps. First it reloads chat data from the server
 * response and looks up the chat by chatId. The chat may be merged into the currently open
 * one-to-one chat. The handler then builds the message from the given JSON and adds it to the
 * chat. It may alert the message listener, applies the side effects of membership and image
 * messages, notifies the chat's observers and sends a delivery receipt.
 */
package com.jaldelia.data.chat;

import android.Manifest;

import com.jaldelia.activity.MainActivity;
import com.jaldelia.data.chat.ChatManager.RefreshType;
import com.jaldelia.data.group.GroupRepository;
import com.jaldelia.data.user.User;
import com.jaldelia.manager.DownloadController;
import com.jaldelia.manager.PermissionManager;
import com.jaldelia.manager.SessionManager;
import com.jaldelia.network.HttpResponse;
import com.jaldelia.network.ResponseCallback;

import org.json.JSONObject;

class MessageResponseHandler implements ResponseCallback {

    final ChatManager chatRepo;
    final String chatId;
    final User account;
    final User user;
    final JSONObject messageJson;
    final MainActivity activity;

    MessageResponseHandler(ChatManager repository, String chatId, User account, User user, JSONObject messageJson, MainActivity activity) {
        this.chatRepo = repository;
        this.chatId = chatId;
        this.account = account;
        this.user = user;
        this.messageJson = messageJson;
        this.activity = activity;
    }

    @Override
    public void onResponse(HttpResponse response) {
        if (response.isSuccess()) {
            chatRepo.loadFromJson(response.getJsonObject());

            // If the loaded data holds no chat under chatId, the message is dropped, with no
            // notification and no receipt.
            Chat chat = chatRepo.conversations.get(chatId);
            if (chat != null) {
                account.getChats().add(chat);

                // update conversation_id
                if (chatRepo.currentConversation != null && chatRepo.openConversationId != null &&
                        chatRepo.openConversationId.length() < 24 && !chat.isGroup() &&
                        chat.findUserExcept(user.getId()) == chatRepo.currentConversation.findUserExcept(user.getId())) {
                    // Taken only when a chat is open and its id is under 24 characters, the
                    // fetched chat is not a group, and both chats have the same other user,
                    // compared by reference. Rename moves the open chat's entry to chatId.
                    chatRepo.conversations.rename(chatRepo.currentConversation.getId(), chatId);
                    // The open chat now stands under the server id and takes the fetched chat's place.
                    account.getChats().remove(chat);
                    chat = chatRepo.currentConversation;
                    chatRepo.notifyConversationObservers(chat.getId(), RefreshType.None);
                    // Keeps the open-chat marker equal to the new key, so the open-chat check
                    // below treats this chat as open and sends no alert.
                    chatRepo.openConversationId = chatId;
                }

                String sessionKey = GroupRepository.getInstance().getSessionKey();

                ChatMessage message = new ChatMessage(chat);
                message.readJson(messageJson);
                chat.addMessage(message, true);

                User currentUser = SessionManager.getInstance().getCurrentUser();
                // An alert is sent only when the chat is not open and is not the channel of the
                // current group session. A null session key, or a chat with no channel, counts as
                // not that channel.
                if (!chat.getId().equals(chatRepo.openConversationId) &&
                        (sessionKey == null || chat.getChannel() == null || !chat.getChannel().getId().equals(sessionKey))) {
                    // Audio, Unknown and the system types never raise an alert.
                    if (message.getType() == ChatMessage.MessageType.Text || message.getType() == ChatMessage.MessageType.Image ||
                            message.getType() == ChatMessage.MessageType.Video || message.getType() == ChatMessage.MessageType.Location ||
                            message.getType() == ChatMessage.MessageType.MicRecord) {
                            // Messages sent by the current user, compared by reference, do not
                            // alert.
                            if (message.getSender() != currentUser)
                            chatRepo.notifyMessageListener(chat, message);
                    }
                }

                // AddUsers appends every id in the text to the members, and Leave removes the
                // sender. An Image starts an automatic download only when storage read permission
                // is already granted. Other types have no extra effect.
                switch (message.getType()) {
                    case AddUsers:
                        chat.getUsers().addAll(message.getUserList());
                        break;
                    case Leave:
                        chat.getUsers().remove(message.getSender());
                        break;
                    case Image:
                        if (PermissionManager.hasPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            DownloadController.getInstance().downloadIfAllowed(activity, message, message.getMediaUrls());
                        }
                        break;
                }

                chatRepo.notifyConversationObservers(chat.getId(), RefreshType.New);
                // The receipt goes out after observers are told, for every message that reached a
                // known chat.
                chatRepo.sendDeliveryReceipt(message, account);
            }
        }
    }
}
