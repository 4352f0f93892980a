/*
 * Applies a group update from the payload. When is_removed is set, the group is fetched or created
 * by id, marked not joined and passed to the repository with true, and no notification is made.
 * Otherwise the name and the privacy and channel flags are copied in, and a parent id is set only
 * for channels. The group is then marked joined, and an added-to-group notification goes to the
 * recipient unless the recipient is the sender.
 */
package com.jaldelia.action.group;

import com.jaldelia.action.Action;
import com.jaldelia.data.group.Group;
import com.jaldelia.data.group.GroupRepository;
import com.jaldelia.data.notification.Notification;
import com.jaldelia.data.notification.item.AddedToGroupNotification;
import com.jaldelia.manager.ItemStore;

public class GroupUpdate extends Action {
    /**
     * These fields are refilled from the payload on each execute. getConversation reads the
     * payload again instead of relying on them.
     */
    private String groupId;
    private String groupName;
    private boolean isRemoved;
    private boolean isChannel;
    private boolean isPrivate;
    private String parentId;
    private Group group;

    @Override
    public void execute() {
        this.groupId = payload.optString("group_id");
        this.isRemoved = payload.optBoolean("is_removed");
        this.isChannel = payload.optBoolean("is_channel");
        this.isPrivate = payload.optBoolean("is_private");
        this.parentId = payload.optString("parent_id");
        this.groupName = payload.optString("group_name");
        GroupRepository groupRepo = GroupRepository.getInstance();
        if (this.isRemoved) {
            // getOrCreate means an unknown group id still gets an entry to mark as not joined.
            this.group = GroupRepository.getInstance().getGroupStore().getOrCreate(this.groupId);
            this.group.setJoined(false);
            groupRepo.setGroupJoined(this.group, this.isRemoved);
            return;
        }
        this.group = groupRepo.getGroupStore().getOrCreate(this.groupId);
        this.group.setName(this.groupName);
        this.group.setPrivate(this.isPrivate);
        this.group.setChannel(this.isChannel);
        // For non-channels, setParentId is not called, so the group's existing parent id is left
        // as it is.
        if (this.isChannel) {
            this.group.setParentId(this.parentId);
        }
        this.group.setJoined(true);
        // isRemoved is always false on this path.
        groupRepo.setGroupJoined(this.group, this.isRemoved);
        if (this.recipient != this.sender) {
            ItemStore.getInstance().addItem(this.recipient, getConversation(), true);
        }
    }

    @Override
    public Notification getConversation() {
        // This rereads group_id and the flags from the payload, so it does not depend on execute
        // having run. The group name goes on the notification, not on the group.
        this.groupId = payload.optString("group_id");
        // The key is 64 followed by the group id; for example, g5 gives 64g5.
        String key = String.format("%d%s", new Object[]{Integer.valueOf(64), this.groupId});
        this.group = GroupRepository.getInstance().getGroupStore().getOrCreate(this.groupId);
        this.group.setPrivate(payload.optBoolean("is_private"));
        this.group.setChannel(payload.optBoolean("is_channel"));
        AddedToGroupNotification notification = (AddedToGroupNotification) ItemStore.getInstance().getOrCreateItem(this.recipient, key, AddedToGroupNotification.class);
        notification.setGroupName(payload.optString("group_name"));
        notification.setGroup(this.group);
        notification.setSender(this.sender);
        notification.setRecipient(this.recipient);
        notification.setTimestamp(this.date);
        return notification;
    }
}
