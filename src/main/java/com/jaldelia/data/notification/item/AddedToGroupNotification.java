/*
 * Notification for being added to a group. It holds the group and a separately set group name, and
 * describe builds its text from that name alone.
 */
package com.jaldelia.data.notification.item;

import com.jaldelia.core.Callback;
import com.jaldelia.data.group.Group;
import com.jaldelia.data.notification.Notification;

public class AddedToGroupNotification extends Notification {
    private Group group;
    /**
     * describe reads only this field, never the group's own name, so it has to be set before
     * describe is called.
     */
    private String groupName;

    public void setGroup(Group group) {
        this.group = group;
    }

    public Group getGroup() {
        return group;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    @Override
    public void describe(Callback<String> callback) {
        callback.onResult("added you to "
                + groupName);
    }
}
