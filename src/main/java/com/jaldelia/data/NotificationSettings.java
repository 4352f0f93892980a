/*
 * Holds three on/off switches for post, comment and message notifications, filled from a JSON
 * object.
 */
package com.jaldelia.data;

import org.json.JSONObject;

public class NotificationSettings {
    boolean post;

    public boolean isPost() {
        return post;
    }

    public void setPost(boolean post) {
        this.post = post;
    }

    public boolean isComment() {
        return comment;
    }

    public void setComment(boolean comment) {
        this.comment = comment;
    }

    public boolean isMessage() {
        return message;
    }

    public void setMessage(boolean message) {
        this.message = message;
    }

    boolean comment;
    boolean message;

    /**
     * optBoolean gives false for a missing or unreadable key, so every call resets all three
     * flags, not only the ones present.
     */
    public void readJson(JSONObject obj) {
        this.comment = obj.optBoolean("comment");
        this.message = obj.optBoolean("message");
        this.post = obj.optBoolean("post");
    }
}
