/*
 * Parses the payload into the group store and removes that group from the repository's group list.
 * It then parses the payload again through the repository into the group field. Last, it adds a
 * group-join notification for the recipient without comparing sender and recipient.
 * getConversation keys that notification by group id and falls back to the store when the field is
 * unset.
 */
package com.jaldelia.action.group;

import com.jaldelia.action.Action;
import com.jaldelia.data.group.Group;
import com.jaldelia.data.group.GroupRepository;
import com.jaldelia.data.notification.Notification;
import com.jaldelia.data.notification.item.GroupJoinNotification;
import com.jaldelia.manager.ItemStore;

public class GroupSync extends Action {
    private Group group;

    @Override
    public void execute() {
        GroupRepository groupRepo = GroupRepository.getInstance();
        Group group = groupRepo.getGroupStore().parseAndStore(payload);
        // This removes the object that the store's parse returned, before the second parse below
        // runs.
        groupRepo.getGroupList().remove(group);
        // this.group must be set before getConversation runs, otherwise it falls back to
        // parseAndStore on the payload.
        this.group = groupRepo.parseGroup(payload);
        ItemStore.getInstance().addItem(this.recipient, getConversation(), true);
    }

    @Override
    public Notification getConversation() {
        if (this.group == null) {
            this.group = GroupRepository.getInstance().getGroupStore().parseAndStore(payload);
        }
        // The key is 66 followed by the group id; for example, g5 gives 66g5.
        String key = String.format("%d%s", new Object[]{Integer.valueOf(66), this.group.getId()});
        GroupJoinNotification notification = (GroupJoinNotification) ItemStore.getInstance().getOrCreateItem(this.recipient, key, GroupJoinNotification.class);
        notification.setSender(this.sender);
        notification.setRecipient(this.recipient);
        notification.setGroup(this.group);
        notification.setTimestamp(this.date);
        return notification;
    }
}
