package com.jaldelia.data.chat;

import android.util.Log;

import com.jaldelia.core.CommonUtils;
import com.jaldelia.data.EntityList;
import com.jaldelia.data.RemoteEntity;
import com.jaldelia.data.group.Group;
import com.jaldelia.data.group.GroupRepository;
import com.jaldelia.data.user.User;
import com.jaldelia.manager.FriendManager;
import com.jaldelia.manager.SessionManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Chat extends RemoteEntity {
    private boolean group, muted, hidden;
    private final EntityList<User> users = new EntityList<>();
    private org.joda.time.DateTime startDate;
    private final List<Message2> messages = new ArrayList<>();
    private final List<Message2> mediaMessages = new ArrayList<>();
    private Message2 lastMessage;
    private long lastUpdate;
    private final long cutoffTime = 1473638400000L;

    private final Map<User, Long> typingSince = new HashMap<>();
    private String draft = "", name;
    private Group channel;
    private String avatarPath;
    private int unreadCount;
    private long lastMessageTime;

    public Chat() {
    }

    @Override
    public void readJson(JSONObject jobj) {
        super.readJson(jobj);

        Log.i("chat", jobj.toString());
        avatarPath = jobj.optString("avatarPath");
        group = jobj.optBoolean("is_group", group);

        users.clear();
        channel = GroupRepository.getInstance().getGroupStore().get(jobj.optString("channel"));
        JSONArray arrUsers = jobj.optJSONArray("users_ids");
        for (int i = 0; i < arrUsers.length(); i++) {
            String usrId = arrUsers.optString(i);
            users.add(FriendManager.getInstance().getFriends().getOrCreate(usrId));
        }

        startDate = CommonUtils.parseTimestamp(jobj.optString("start_date"));
        JSONObject lastMsgDict = jobj.optJSONObject("last_message");
        unreadCount = jobj.optInt("unread_count");
        if (lastMsgDict != null) {
            lastMessage = new Message2(this);
            lastMessage.readJson(lastMsgDict);
            lastMessageTime = lastMessage.getTimestamp();
        } else {
            lastMessage = null;
        }
        name = jobj.optString("name", name);
    }

    public void loadMessages(JSONArray arr) {
        for (int i = 0; i < arr.length(); i++) {
            JSONObject msgDict = arr.optJSONObject(i);
            Message2 m = new Message2(this);
            m.readJson(msgDict);
            addMessage(m, false);
        }
    }

    public void addMessage(Message2 message, boolean appendOrPrepend) {
        if (findMessageById(message.getTimestamp()) == null) {
            if (message.getType() != Message2.MessageType.Unknown) {
                if (appendOrPrepend) {
                    messages.add(message);
                } else {
                    messages.add(0, message);
                }
                lastMessage = getLatestMessage();

                // Media keep the same order as the messages, so older pages go to the front.
                if (message.isMedia()) {
                    if (appendOrPrepend) {
                        mediaMessages.add(message);
                    } else {
                        mediaMessages.add(0, message);
                    }
                }
            }
        }
    }

    public Message2 getLatestMessage() {
        return messages.size() > 0 ? messages.get(messages.size() - 1) : null;
    }

    public Message2 getOldestMessage() {
        return messages.size() > 0 ? messages.get(0) : null;
    }

    public Message2 findMessageById(long id) {
        for (Message2 m : messages) {
            if (id == m.getTimestamp()) {
                return m;
            }
        }
        return null;
    }

    public List<Message2> getMediaMessages() {
        return mediaMessages;
    }

    public int countUnreadFor(User user) {
        int result = 0;
        for (Message2 msg : messages) {
            if (msg.isDeleted()) {
                continue;
            }

            if (msg.getSender() != user && !msg.getSeenDates().containsKey(user) && !msg.isSystem() &&
                    msg.getTimestamp() > cutoffTime && msg.getTimestamp() > lastMessageTime) {
                result++;
            }
        }

        if (!hidden) {
            result += unreadCount;
        }

        return result;
    }

    public boolean isTyping() {
        boolean flag = false;
        long now = new Date().getTime();
        for (User typingUser : typingSince.keySet()) {
            long typingTime = typingSince.get(typingUser);
            flag = flag || (now - typingTime) < 7000;
        }
        return flag;
    }

    public String getTypingText() {
        StringBuilder sb = new StringBuilder();

        long now = new Date().getTime();
        List<User> typingUsers = new ArrayList<>();
        for (User typingUser : typingSince.keySet()) {
            long typingTime = typingSince.get(typingUser);
            if ((now - typingTime) < 7000 && typingUser != SessionManager.getInstance().getCurrentUser()) {
                typingUsers.add(typingUser);
            }
        }

        for (int i = 0; i < typingUsers.size(); i++) {
            User typingUser = typingUsers.get(i);
            sb.append(typingUser.describe());

            if (i < typingUsers.size() - 2) {
                sb.append(", ");
            } else if (i < typingUsers.size() - 1) {
                sb.append(" and ");
            } else {
                sb.append(" ");
            }
        }

        if (typingUsers.size() == 1) {
            sb.append("is typing...");
        } else if (typingUsers.size() > 1) {
            sb.append("are typing...");
        }
        return sb.toString();
    }

    public User findUserExcept(String id) {
        for (User u : users) {
            if (!u.getId().equals(id)) {
                return u;
            }
        }
        return null;
    }

    public boolean isGroup() {
        return group;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    public List<User> getUsers() {
        return users;
    }

    public org.joda.time.DateTime getStartDate() {
        return startDate;
    }

    public void setStartDate(org.joda.time.DateTime startDate) {
        this.startDate = startDate;
    }

    public List<Message2> getMessages() {
        return messages;
    }

    public Message2 getLastMessage() {
        return lastMessage;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public Map<User, Long> getTypingSince() {
        return typingSince;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public String getDraft() {
        return draft;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Group getChannel() {
        return channel;
    }

    public void setChannel(Group channel) {
        this.channel = channel;
    }

    @Override
    public String describe() {
        String result = "";
        if (group) {
            result = !CommonUtils.isNullOrEmpty(name) ? name : ChatManager.getInstance().describeMembers(this);
        } else {
            User otherUser = findUserExcept(SessionManager.getInstance().getCurrentUser().getId());
            result = otherUser != null && otherUser.isIdValid() ? otherUser.describe() : "";
        }
        return result;
    }
}
