/*
 * Keeps the app's one shared store of chats and moves messages between it, the network and the UI.
 * Requests go through RequestQueue, and small helper callbacks take each response, update the
 * store or a message, and call the notify methods here so registered observers refresh. Sending
 * adds the message locally and notifies first, then dispatches by type. Media types upload first
 * and then rewrite the message text before it goes out through sendTextMessage. Receiving fetches
 * a chat it does not know yet; otherwise it appends the message, updates members and the typing
 * state, notifies, and sends a delivery receipt.
 */
package com.jaldelia.data.chat;

import com.jaldelia.activity.MainActivity;
import com.jaldelia.core.Callback;
import com.jaldelia.core.CommonUtils;
import com.jaldelia.core.WeakRefList;
import com.jaldelia.data.chat.ChatMessage.MessageType;
import com.jaldelia.data.group.GroupRepository;
import com.jaldelia.data.user.User;
import com.jaldelia.manager.CallManager;
import com.jaldelia.manager.DownloadController;
import com.jaldelia.manager.FriendManager;
import com.jaldelia.manager.ModelStore;
import com.jaldelia.manager.PermissionManager;
import com.jaldelia.manager.SessionManager;
import com.jaldelia.network.HttpResponse;
import com.jaldelia.network.RequestQueue;
import com.jaldelia.network.ResponseCallback;
import com.jaldelia.network.chat.FetchChatsByIdsRequest;
import com.jaldelia.network.chat.FetchMessagesRequest;
import com.jaldelia.network.chat.GetChatByUsersIdsRequest;
import com.jaldelia.network.chat.MessagesDeliverRequest;
import com.jaldelia.network.chat.RemoveChatsRequest;
import com.jaldelia.network.chat.SendChatMessageRequest;
import com.jaldelia.upload.AudioUploadTask;
import com.jaldelia.upload.FileInfo;
import com.jaldelia.upload.VideoUploadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatManager {
   
    /**
     * Sorts chats newest first by their last message's timestamp; chats with no messages sort
     * last.
     */
    public static final Comparator<Chat> conversationOrder = new ConversationComparator();
    /**
     * Id of the chat on screen. receiveMessage does not call the message listener for this chat
     * and may re-key it to a server id.
     */
    String openConversationId;
    Chat currentConversation;
    private ChatMessage.MessageType messageTypeFilter;
    private ChatMessage currentMessage;
    final ModelStore<Chat> conversations = new ModelStore<>(Chat.class);
    /**
     * Only handed out through getPendingIds; no method here adds to or reads it.
     */
    private final List<String> pendingIds = new ArrayList<>();
    private final WeakRefList<ConversationObserver> conversationObservers = new WeakRefList<>();
    private final WeakRefList<MessageObserver> messageObservers = new WeakRefList<>();
    private final WeakRefList<ChatStateListener> stateListeners = new WeakRefList<>();
    private MessageListener messageListener;

    /**
     * Created eagerly when the class loads; the private constructor leaves getInstance as the only
     * way to reach it.
     */
    private static ChatManager instance = new ChatManager();

    public static ChatManager getInstance() {
        return instance;
    }

    private ChatManager() {
    }

    /**
     * Clears the chats and the current chat and message, but keeps observers, the listener, the
     * type filter, openConversationId and pendingIds.
     */
    public void reset() {
        conversations.clear();
        currentConversation = null;
        currentMessage = null;
    }

    /**
     * Either key may be missing; a missing array is skipped.
     */
    public void loadFromJson(JSONObject json) {
        JSONArray chatArray = json.optJSONArray("chats");
        if (chatArray != null) {
            conversations.parseList(chatArray);
        }
        JSONArray userArray = json.optJSONArray("users");
        if (userArray != null) {
            // Users go into FriendManager's friend store, not into this class.
            FriendManager.getInstance().getFriends().parseList(userArray);
        }
    }

    public void fetchUsers(List<String> ids, final ResponseCallback callback) {
        // With no ids, the callback gets a made-up 200 response with a null body and no request is
        // made. The callback is called directly here, so it must not be null.
        if (ids.size() == 0) {
            callback.onResponse(new HttpResponse(200, null));
        } else {
            FetchChatsByIdsRequest request = new FetchChatsByIdsRequest(ids);
            // ChatSyncCallback loads the returned chats and users, notifies observers, then passes
            // the response on.
            request.callback = new ChatSyncCallback(this, callback);
            RequestQueue.getInstance().addRegular(request);
        }
    }

    private void fetchMessages(Chat chat, long since, long until, int count, RefreshType refreshType, final Runnable callback) {
        // A chat without a valid id gets no request; the callback runs at once, so callers still
        // finish.
        if (!chat.isIdValid()) {
            if (callback != null)
                callback.run();
        } else {
            FetchMessagesRequest request = new FetchMessagesRequest(chat.getId(), since, until, count);
            // MessagePageCallback loads the page, notifies with refreshType, and runs the callback
            // whether or not the request succeeded.
            request.callback = new MessagePageCallback(this, chat, refreshType, count, callback);
            RequestQueue.getInstance().addRegular(request);
        }
    }

    public void loadMessages(Chat chat, int count, final Runnable callback) {
        fetchMessages(chat, 0, 0, count, RefreshType.All, callback);
    }

    public void loadOlderMessages(Chat chat, long until, int count, final Runnable callback) {
        // RefreshType.Old lets MessagePageCallback mark the history complete when a page comes
        // back short.
        fetchMessages(chat, 0, until, count, RefreshType.Old, new ChainedRunnable(this, callback));
    }

    /**
     * Handles a pushed message for chatId, given as JSON, on behalf of account.
     */
    public void receiveMessage(final User account, final String chatId, JSONObject json) {
        MainActivity activity = CallManager.getInstance().getActivity();
        Chat chat = conversations.get(chatId);
        User localUser = SessionManager.getInstance().getCurrentUser();
        // The chat is unknown here, so it is fetched first. MessageResponseHandler gets the JSON
        // and context to handle the message after that.
        if (chat == null) {
            List<String> requestIds = new ArrayList<>();
            requestIds.add(chatId);
            FetchChatsByIdsRequest fetchRequest = new FetchChatsByIdsRequest(requestIds);
            fetchRequest.callback = new MessageResponseHandler(this, chatId, account, localUser, json, activity);
            RequestQueue.getInstance().addRegular(fetchRequest);
        } else {
            // The open one-to-one conversation with the same partner takes this chat's id
            if (currentConversation != null && openConversationId != null
                    && openConversationId.length() < 24 && !chat.isGroup()
                    && chat.findUserExcept(localUser.getId()) == currentConversation.findUserExcept(localUser.getId())) {
                conversations.rename(currentConversation.getId(), chatId);
                // The open chat now stands under the server id and receives the message.
                chat = currentConversation;
                // Observers get the open chat's id again with None after the switch.
                notifyConversationObservers(chat.getId(), RefreshType.None);
                openConversationId = chatId;
            }
            // A chat whose channel matches the current session key is also treated as on screen
            // and gets no listener call.
            String channelId = GroupRepository.getInstance().getSessionKey();
            ChatMessage message = new ChatMessage(chat);
            message.readJson(json);
            if (!chat.getId().equals(openConversationId) &&
                    !(channelId != null && chat.getChannel() != null &&
                            chat.getChannel().getId().equals(channelId))) {
                // The listener hears only about Text, Image, Video, Location and MicRecord
                // messages from someone other than the local user (compared by reference) in a
                // chat that is not on screen.
                if ((message.getType() == MessageType.Text || message.getType() == MessageType.Image ||
                        message.getType() == MessageType.Video || message.getType() == MessageType.Location
                        || message.getType() == MessageType.MicRecord) && message.getSender() != localUser) {
                    notifyMessageListener(chat, message);
                }
            }

            // The message is added in every case, whether or not the chat is on screen.
            chat.addMessage(message, true);
            // Only three types change more than the message list; every other type falls through
            // with no extra step.
            switch (message.getType()) {
                case AddUsers:
                    chat.getUsers().addAll(message.getUserList());
                    break;
                case Leave:
                    chat.getUsers().remove(message.getSender());
                    break;
                case Image:
                    // Images are fetched ahead of time only while the app holds the read-storage
                    // permission; otherwise nothing is downloaded here.
                    if (PermissionManager.hasPermission(activity, "android.permission.READ_EXTERNAL_STORAGE"))
                        DownloadController.getInstance().downloadIfAllowed(activity, message, message.getMediaUrls());
                    break;
            }
            // Adds the chat to the account's chat list only once.
            if (!account.getChats().contains(chat)) {
                account.getChats().add(chat);
            }
            // A message from the sender ends their typing state.
            chat.getTypingSince().remove(message.getSender());

            notifyConversationObservers(chat.getId(), RefreshType.New);
            // Sent after observers are told; sendDeliveryReceipt skips it for the account's own
            // messages.
            sendDeliveryReceipt(message, account);
        }
    }

    public void sendDeliveryReceipt(ChatMessage message, User account) {
        // Own messages get no receipt; ids are compared with equals, not by reference.
        if (!message.getSender().getId().equals(account.getId())) {
            MessagesDeliverRequest deliverRequest = new MessagesDeliverRequest(message.getParent().getId(),
                    message.getTimestamp(), account.getId());
            RequestQueue.getInstance().addRegular(deliverRequest);
        }
    }

    public void sendReadReceipt(String chatId, long timeRead, String senderId) {
        // Read receipts reuse the delivery request, with the caller's read time and sender id.
        MessagesDeliverRequest deliverRequest = new MessagesDeliverRequest(chatId, timeRead, senderId);
        RequestQueue.getInstance().addRegular(deliverRequest);
    }

    public void deleteConversations(final List<Chat> conversations, final Runnable callback) {
        RemoveChatsRequest removeRequest = new RemoveChatsRequest(getConversationIds(conversations));
        // Nothing is removed locally here; DeleteMessagesHandler gets the list and the callback
        // once the server answers.
        removeRequest.callback = new DeleteMessagesHandler(this, conversations, callback);
        RequestQueue.getInstance().addRegular(removeRequest);
    }

    /**
     * Keeps the list order; an empty list gives an empty list of ids.
     */
    public static List<String> getConversationIds(final List<Chat> conversations) {
        List<String> chatIds = new ArrayList<>();
        for (Chat conv : conversations) {
            chatIds.add(conv.getId());
        }
        return chatIds;
    }

    /**
     * Returns the first one-to-one chat in the store's iteration order that holds both users, or
     * null.
     */
    public Chat findConversation(User a, User b) {
        for (Chat conv : conversations.values()) {
            if (!conv.isGroup() && conv.getUsers().contains(a) && conv.getUsers().contains(b)) {
                return conv;
            }
        }
        return null;
    }

    public void deleteEmptyConversations(User user) {
        // A null user leaves everything as it is.
        if (user != null) {
            List<Chat> removed = new ArrayList<>();
            // Empty chats are gathered first and removed in a second loop, so the store is not
            // changed while its values are being walked.
            for (Chat conversation : conversations.values()) {
                if (conversation.getLastMessage() == null) {
                    removed.add(conversation);
                }
            }
            for (Chat conversation : removed) {
                conversations.remove(conversation.getId());
                user.getChats().remove(conversation);
                // Each removed chat gets its own notification with All.
                notifyConversationObservers(conversation.getId(), RefreshType.All);
            }
        }
    }

    public Chat getOrCreateConversation(User friend) {
        User current = SessionManager.getInstance().getCurrentUser();
        Chat conversation = findConversation(current, friend);
        if (conversation == null) {
            // A new one-to-one chat lives only locally, under a random 3-character id, until
            // receiveMessage re-keys it to a server id.
            conversation = conversations.getOrCreate(CommonUtils.randomString(3));
            conversation.getUsers().add(current);
            conversation.getUsers().add(friend);
            conversation.setStartDate(new org.joda.time.DateTime());
            current.getChats().add(conversation);
        }
        return conversation;
    }

    public void createConversation(final List<User> users, final Callback<Chat> callback) {
        GetChatByUsersIdsRequest chatRequest = new GetChatByUsersIdsRequest(users);
        // The server resolves the chat for these users; ChatLoadHandler hands it to the callback.
        chatRequest.callback = new ChatLoadHandler(this, callback);
        RequestQueue.getInstance().addRegular(chatRequest);
    }

    public ChatMessage createMessage(User currentUser, Chat chat, String text, MessageType type) {
        // Shifts local time by the session's offset, e.g. a clock of 10000 ms with an offset of
        // -200 gives 9800.
        final long timestamp = new Date().getTime() + SessionManager.getInstance().getTimeOffset();
        return createTimedMessage(currentUser, chat, text, type, timestamp);
    }

    public ChatMessage createTimedMessage(User currentUser, Chat chat, String text, MessageType type, long timestamp) {
        ChatMessage message = new ChatMessage(chat);
        message.setSender(currentUser);
        // deleteMessage later finds messages by this timestamp, through findMessageById.
        message.setTimestamp(timestamp);
        message.setText(text);
        message.setType(type);
        return message;
    }

    public void sendMessage(ChatMessage message) {
        Chat conversation = message.getParent();
        // The message is shown and observers are told before any upload or request, so it appears
        // at once. Types not in the switch, such as Leave, are only added locally.
        conversation.addMessage(message, true);
        notifyConversationObservers(conversation.getId(), RefreshType.New);
        switch (message.getType()) {
            case Location:
                sendLocationMessage(conversation, message);
                break;
            case AddUsers:
            case Text:
            case CallStart:
            case CallEnd:
                sendTextMessage(conversation, message);
                break;
            case Image:
                sendImageMessage(conversation, message);
                break;
            case Video:
                sendVideoMessage(conversation, message);
                break;
            case Audio:
            case MicRecord:
                sendAudioMessage(conversation, message);
                break;
        }
    }

    final void sendTextMessage(Chat conversation, ChatMessage message) {
        SendChatMessageRequest messageRequest = new SendChatMessageRequest(message);
        messageRequest.callback = new SendStatusHandler(this, conversation, message);
        // Sends use addSerial, while fetches and receipts use addRegular. SendStatusHandler
        // handles the result.
        RequestQueue.getInstance().addSerial(messageRequest);
    }

    private void sendImageMessage(final Chat conversation, final ChatMessage message) {
        User currentUser = SessionManager.getInstance().getCurrentUser();
        // Images are always uploaded; unlike video and audio, there is no check for an existing
        // URL.
        File mediaFile = new File(message.getMediaUrls().getPath());
        File thumbFile = new File(message.getThumbUrls().getPath());
        FileInfo info = new FileInfo(mediaFile, thumbFile, currentUser.getId());
        // FileUploadHandler gets the file and the upload info to finish the send;
        // UploadProgressListener reports progress.
        info.callback = new FileUploadHandler(this, message, info, conversation, mediaFile);
        info.setCountListener(new UploadProgressListener(this, message, conversation));
        RequestQueue.getInstance().addSerial(info);
    }

    private void sendVideoMessage(final Chat conversation, final ChatMessage message) {
        // A video that already has a remote URL is sent as it is with its current text; otherwise
        // it is uploaded, and VideoSendCallback fills in the text and sends it.
        if (CommonUtils.isNullOrEmpty(message.getMediaUrls().getUrl())) {
            User currentUser = SessionManager.getInstance().getCurrentUser();
            File mediaFile = new File(message.getMediaUrls().getPath());
            File thumbFile = new File(message.getThumbUrls().getPath());
            VideoUploadTask videoTask = new VideoUploadTask(mediaFile, thumbFile, currentUser.getId());
            videoTask.callback = new VideoSendCallback(this, message, videoTask, conversation);
            videoTask.setCountListener(new VideoProgressCallback(this, message, conversation));
            RequestQueue.getInstance().addSerial(videoTask);
        } else {
            sendTextMessage(conversation, message);
        }
    }

    public void deleteMessage(String chatId, long timestamp) {
        Chat chat = conversations.get(chatId);
        if (chat != null) {
            // Messages are found by timestamp; a missing chat or message means no change and no
            // notification.
            ChatMessage message = chat.findMessageById(timestamp);
            if (message != null) {
                // The message stays in the chat as a deleted, empty Text entry. It is removed from
                // the media list, and all its media, text and attachment are cleared.
                chat.getMediaMessages().remove(message);
                message.setDeleted(true);
                message.setType(MessageType.Text);
                message.getThumbUrls().setUrl(null);
                message.getThumbUrls().setPath(null);
                message.getMediaUrls().setUrl(null);
                message.getMediaUrls().setPath(null);
                message.setText(null);
                message.setAttachment(null);
                notifyConversationObservers(chatId, RefreshType.All);
            }
        }
    }

    private void sendAudioMessage(final Chat conversation, final ChatMessage message) {
        final User currentUser = SessionManager.getInstance().getCurrentUser();
        // Audio without a remote URL is uploaded, and AudioSendCallback puts the uploaded id in
        // the text. Audio that has one sends that URL as the text.
        if (CommonUtils.isNullOrEmpty(message.getMediaUrls().getUrl())) {
            File mediaFile = new File(message.getMediaUrls().getPath());
            AudioUploadTask audioTask = new AudioUploadTask(mediaFile, currentUser.getId());
            audioTask.callback = new AudioSendCallback(this, message, audioTask, conversation);
            audioTask.setCountListener(new AudioProgressCallback(this, message, conversation));
            RequestQueue.getInstance().addSerial(audioTask);
        } else {
            message.setText(message.getMediaUrls().getUrl());
            sendTextMessage(conversation, message);
        }
    }

    private void sendLocationMessage(final Chat conversation, ChatMessage message) {
        // Text becomes latitude;longitude with six decimals, e.g. 12.5 and 3.25 give
        // 12.500000;3.250000.
        message.setText(String.format("%f;%f", message.getLocation().getLatitude(), message.getLocation().getLongitude()));
        sendTextMessage(conversation, message);
    }

    /**
     * Builds the notice for an AddUsers message whose text lists user ids separated by ';'. Any
     * failure yields an empty string.
     */
    public String describeAddedUsers(String senderName, ChatMessage message) {
        try {
            String[] parts = message.getText().split(";");
            StringBuilder builder = new StringBuilder();
            List<User> users = new ArrayList<>();
            for (String part : parts) {
                User user = FriendManager.getInstance().getFriends().getOrCreate(part);
                // An unsynced user is fetched and left out of this text. StatusRefreshCallback
                // then notifies with Status so the text can be rebuilt.
                if (!user.isSynced()) {
                    FriendManager.getInstance().fetchUser(part, new StatusRefreshCallback(this, message));
                } else {
                    users.add(user);
                }
            }
            // The sender is compared by reference with the current user.
            if (message.getSender() == SessionManager.getInstance().getCurrentUser()) {
                builder.append("You");
            } else {
                builder.append(senderName);
            }
            builder.append(" added ");
            for (int i = 0; i < users.size(); i++) {
                if (users.get(i) == SessionManager.getInstance().getCurrentUser()) {
                    builder.append(" You");
                } else {
                    builder.append(users.get(i).describe());
                }
                builder.append(", ");
            }
            // Drop the comma after the last name
            if (users.size() > 0) {
                // Example: with one synced user, "Ann added X, " loses its last two characters and
                // becomes "Ann added X" before the suffix is added.
                builder.delete(builder.length() - 2, builder.length());
            }
            builder.append(" to this conversation");
            return builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Returns the chat's name if set; otherwise the synced members other than the current user,
     * joined with ", ". Any failure yields an empty string.
     */
    public String describeMembers(Chat chat) {
        try {
            if (!CommonUtils.isNullOrEmpty(chat.getName())) {
                return chat.getName();
            }
            List<User> members = new ArrayList<>(chat.getUsers());
            members.remove(SessionManager.getInstance().getCurrentUser());

            StringBuilder builder = new StringBuilder();
            List<User> refreshed = new ArrayList<>();
            for (User member : members) {
                if (!member.isSynced()) {
                    // An unsynced member is fetched and left out for now;
                    // ConversationRefreshCallback notifies with Status when the fetch answers.
                    FriendManager.getInstance().fetchUser(member.getId(), new ConversationRefreshCallback(this, chat));
                } else {
                    refreshed.add(member);
                }
            }

            for (int i = 0; i < refreshed.size(); i++) {
                builder.append(refreshed.get(i).describe());
                builder.append(", ");
            }

            // Drop the comma after the last name
            if (builder.length() > 0) {
                // Example: members A and B give "A, B, ", which is trimmed to "A, B". With no
                // synced members the result is empty.
                builder.delete(builder.length() - 2, builder.length());
            }
            return builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Position of currentMessage in its chat's media list, found by reference. It is -1 when there
     * is no current message or it is not in that list.
     */
    public int getCurrentMessageIndex() {
        if (currentMessage != null) {
            Chat chat = currentMessage.getParent();
            for (int i = 0; i < chat.getMediaMessages().size(); i++) {
                if (chat.getMediaMessages().get(i) == currentMessage)
                    return i;
            }
        }
        return -1;
    }

    public Chat getConversation(String chatId) {
        return conversations.get(chatId);
    }

    public Chat parseConversation(JSONObject chatJSON) {
        return conversations.parseAndStore(chatJSON);
    }

    public List<Chat> parseConversations(JSONArray chatArr) {

        return conversations.parseList(chatArr);
    }

    public Chat getCurrentConversation() {
        return currentConversation;
    }

    public void setCurrentConversation(Chat chat) {
        currentConversation = chat;
    }

    public ChatMessage getCurrentMessage() {
        return currentMessage;
    }

    public void setCurrentMessage(ChatMessage message) {
        currentMessage = message;
    }

    public MessageType getMessageTypeFilter() {
        return messageTypeFilter;
    }

    public void setMessageTypeFilter(MessageType messageTypeFilter) {
        this.messageTypeFilter = messageTypeFilter;
    }

    public List<String> getPendingIds() {
        return pendingIds;
    }

    public ModelStore<Chat> getConversations() {
        return conversations;
    }

    public void setOpenConversationId(String openConversationId) {
        this.openConversationId = openConversationId;
    }

    public String getOpenConversationId() {
        return openConversationId;
    }

    public void addConversationObserver(ConversationObserver observer) {
        conversationObservers.add(observer);
    }

    public void removeConversationObserver(ConversationObserver observer) {
        conversationObservers.remove(observer);
    }

    /**
     * Observers are called in turn on the caller's thread. ChatSyncCallback passes a null id after
     * a bulk load.
     */
    public void notifyConversationObservers(String conversationId, RefreshType type) {
        for (ConversationObserver observer : conversationObservers) {
            observer.onConversationChanged(conversationId, type);
        }
    }

    public void addMessageObserver(MessageObserver observer) {
        messageObservers.add(observer);
    }

    public void removeMessageObserver(MessageObserver observer) {
        messageObservers.remove(observer);
    }

    public void notifyMessageObservers(ChatMessage message) {
        for (MessageObserver observer : messageObservers) {
            observer.onMessageChanged(message);
        }
    }

    public void setMessageListener(MessageListener listener) {
        messageListener = listener;
    }

    /**
     * There is at most one listener; a later setMessageListener replaces it, and a null one means
     * the call is skipped.
     */
    public void notifyMessageListener(Chat chat, ChatMessage message) {
        if (messageListener != null)
            messageListener.onMessage(chat, message);
    }

    public void removeStateListener(ChatStateListener listener) {
        stateListeners.remove(listener);
    }

    public void addStateListener(ChatStateListener listener) {
        stateListeners.add(listener);
    }

    /**
     * Tells observers what changed: All for a full reload, New for an added message, Old for an
     * older page, Status for progress or names, None for an id or bulk change.
     */
    public enum RefreshType { None, All, New, Old, Status, Read }

    public interface ConversationObserver {
        public void onConversationChanged(String convId, RefreshType type);
    }

    public interface MessageObserver {
        public void onMessageChanged(ChatMessage message);
    }

    public interface MessageListener {
        public void onMessage(Chat chat, ChatMessage message);
    }

    public interface ChatStateListener {

    }

}
