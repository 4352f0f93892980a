/*
 * Handles a tap on a notification row: it marks the notification read, refreshes the list, and
 * opens the screen the notification points to. The notification type picks the target:
 * profile-related notifications open the sender's profile, post, like and comment notifications
 * open the related post, and group notifications open a group screen. Each screen is pushed
 * through the main activity's showFragment with true as its second argument.
 */
package com.jaldelia.fragment.notifications;

import android.view.View;
import android.widget.AdapterView;

import com.jaldelia.data.group.GroupPost;
import com.jaldelia.data.group.Group;
import com.jaldelia.data.notification.ContactFriendNotification;
import com.jaldelia.data.notification.FriendRequestNotification;
import com.jaldelia.data.notification.Notification;
import com.jaldelia.data.notification.ProfileViewNotification;
import com.jaldelia.data.notification.item.AddedToGroupNotification;
import com.jaldelia.data.notification.item.CommentNotification;
import com.jaldelia.data.notification.item.GroupJoinNotification;
import com.jaldelia.data.notification.item.LikeNotification;
import com.jaldelia.data.notification.item.PostNotification;
import com.jaldelia.fragment.contacts.ProfileFragment;
import com.jaldelia.fragment.group.ChannelTabsFragment;
import com.jaldelia.fragment.group.GroupFragment;
import com.jaldelia.fragment.group.GroupPostFragment;
import com.jaldelia.fragment.group.PrivateGroupChannelsFragment;
import com.jaldelia.manager.ItemStore;
import com.jaldelia.manager.SessionManager;

class NotificationItemClickListener implements AdapterView.OnItemClickListener {
    final NotificationsFragment fragment;

    NotificationItemClickListener(NotificationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter field is package-private in NotificationsFragment so this listener can
        // resolve the row position to its notification.
        Notification notification = fragment.adapter.getNotification(position);

        ItemStore.getInstance().markRead(notification);

        // Calling onItemsChanged directly redraws the list so the read state shows before the new
        // screen is pushed; the fragment only redraws while it is added.
        fragment.onItemsChanged(SessionManager.getInstance().getCurrentUser());

        // Branches are tested in order and the first match wins; a notification of any other type
        // is only marked read and opens nothing.
        if (notification instanceof ProfileViewNotification || notification instanceof ContactFriendNotification ||
                notification instanceof FriendRequestNotification) {
            ProfileFragment profile = new ProfileFragment();
            profile.setUser(notification.getSender());
            fragment.getMainActivity().showFragment(profile, true);
        } else if (notification instanceof PostNotification) {
            GroupPost post = ((PostNotification) notification).getPost();

            GroupPostFragment postFragment = new GroupPostFragment();
            postFragment.setPost(post);
            fragment.getMainActivity().showFragment(postFragment, true);
        } else if (notification instanceof LikeNotification) {
            GroupPost post = ((LikeNotification) notification).getPost();

            GroupPostFragment postFragment = new GroupPostFragment();
            postFragment.setPost(post);
            fragment.getMainActivity().showFragment(postFragment, true);
        } else if (notification instanceof CommentNotification) {

            GroupPostFragment postFragment = new GroupPostFragment();

            // A comment notification opens the post the comment belongs to, not the comment
            // itself.
            GroupPost post = ((CommentNotification) notification).getComment().getParentPost();
            postFragment.setPost(post);

            fragment.getMainActivity().showFragment(postFragment, true);
        } else if (notification instanceof AddedToGroupNotification) {

            Group group = ((AddedToGroupNotification) notification).getGroup();

            // Private non-channel groups open PrivateGroupChannelsFragment, any channel (private or not)
            // opens ChannelTabsFragment, and the rest open GroupFragment. Order matters: only the
            // first test excludes channels.
            if (group.isPrivate() && !group.isChannel()) {

                PrivateGroupChannelsFragment channelsFragment = new PrivateGroupChannelsFragment();
                // Each group screen receives its group through onChange before it is shown.
                channelsFragment.onChange(group);
                fragment.getMainActivity().showFragment(channelsFragment, true);
            } else if (group.isChannel()) {
                ChannelTabsFragment channelTabsFragment = new ChannelTabsFragment();
                channelTabsFragment.onChange(group);
                fragment.getMainActivity().showFragment(channelTabsFragment, true);
            } else {

                GroupFragment groupFragment = new GroupFragment();
                groupFragment.onChange(group);
                fragment.getMainActivity().showFragment(groupFragment, true);
            }
        } else if (notification instanceof GroupJoinNotification) {
            // A join notification always opens GroupFragment, even for private groups or channels,
            // unlike the added-to-group branch above.
            GroupJoinNotification n = (GroupJoinNotification) notification;
            Group group = n.getGroup();
            GroupFragment groupFragment = new GroupFragment();
            groupFragment.onChange(group);
            fragment.getMainActivity().showFragment(groupFragment, true);
        }
    }
}
