/*
 * Notification that the user joined a group; describe builds its text from the group's name, so
 * group must be set before describe.
 */
package com.jaldelia.data.notification.item;

import com.jaldelia.core.Callback;
import com.jaldelia.data.group.Group;
import com.jaldelia.data.notification.Notification;

public class GroupJoinNotification extends Notification {
    Group group;

    public Group getGroup() {
        return group;
    }

    public void setGroup(Group group) {
        this.group = group;
    }
    @Override
    public void describe(Callback<String> callback) {
        callback.onResult("You have joined to "
                + group.getName());
    }

}
