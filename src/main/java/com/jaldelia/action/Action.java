/*
 * Base class for one incoming message turned into work to run. ActionFactory fills sender,
 * recipient, time_ago, date, payload, type and message id through the setters.
 * ActionFactory.process then compares getTimeAgo with getTimeout and checks getMessageId for
 * repeats before it calls execute. Subclasses and their fetch callbacks read the public payload,
 * sender and recipient fields directly.
 */
package com.jaldelia.action;

import com.jaldelia.data.notification.Notification;
import com.jaldelia.data.user.User;

import org.json.JSONObject;

public abstract class Action {

    public User recipient;
    public User sender;
    public JSONObject payload;
    protected long date;
    protected int timeAgo;
    private int type;
    private String messageId;

    public abstract void execute();

    // Actions whose time_ago is not below this value are not executed.
    public int getTimeout() {
        // With this default, any time_ago below the int maximum passes; the call actions lower the
        // limit to 60 * 1000 = 60000.
        return Integer.MAX_VALUE;
    }


    public Notification getConversation() {
        return null;
    }

    public void setRecipient(User recipient) {
        this.recipient = recipient;
    }

    public User getSender() {
        return sender;
    }

    public void setSender(User sender) {
        this.sender = sender;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getTimeAgo() {
        return timeAgo;
    }

    public void setTimeAgo(int timeAgo) {
        this.timeAgo = timeAgo;
    }

    public JSONObject getPayload() {
        return payload;
    }

    public void setPayload(JSONObject payload) {
        this.payload = payload;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }
}
