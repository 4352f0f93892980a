/*
 * Drives a RecyclerView for a group chat's details screen. Position 0 is a header for the current
 * conversation from ChatManager, and positions 1 to n map to participants index position - 1. Each
 * participant row's status, presence and friend-action layouts come from the current user's
 * friends, sent and received requests, and the adapter's pendingUsers set. Header and row buttons
 * get listener objects built around this adapter, which call back into its package-private action
 * methods. Images chosen in SelectImageDialog arrive through the static listener setters called in
 * the constructor, and they are drawn into the header holder bound last. The pending permission
 * callback is kept in one field, replaced on each new request.
 */
package com.jaldelia.adapter;

import android.Manifest;
import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.jaldelia.R;
import com.jaldelia.activity.MainActivity;
import com.jaldelia.callback.ItemClickListener;
import com.jaldelia.core.CommonUtils;
import com.jaldelia.core.ImageLoader;
import com.jaldelia.data.chat.Chat;
import com.jaldelia.data.chat.ChatManager;
import com.jaldelia.data.chat.ChatMessage;
import com.jaldelia.data.user.PrivacySettings;
import com.jaldelia.data.user.User;
import com.jaldelia.dialogs.SelectImageDialog;
import com.jaldelia.fragment.chat.ChatFragment;
import com.jaldelia.fragment.contacts.AddUsersFragment;
import com.jaldelia.manager.CallManager;
import com.jaldelia.manager.FriendManager;
import com.jaldelia.manager.PermissionManager;
import com.jaldelia.manager.SessionManager;

import java.io.File;
import java.util.HashSet;
import java.util.List;

public class ParticipantsAdapter extends RecyclerView.Adapter
        implements SelectImageDialog.OnImagesSelectedListener, SelectImageDialog.OnImageSelectedListener
{
    /**
     * The list passed to the constructor, held by reference. The row at adapter position p shows
     * element p - 1.
     */
    private final List<User> participants;
    /**
     * Holds users whose add or delete friend request is in flight. bindItem shows only a progress
     * bar for them and skips their relationship layouts and button listeners.
     */
    HashSet<User> pendingUsers = new HashSet<>();
    Activity activity;
    /**
     * Keeps the one pending permission callback alive. listenForPermission swaps it.
     */
    private PermissionManager.PermissionCallback permissionListener;

    public ParticipantsAdapter(List<User> chatUsers, Activity activity)
    {
        participants = chatUsers;
        this.activity = activity;
        // Registers this adapter with SelectImageDialog's static setters so image selections reach
        // onImagesSelected and onImageSelected.
        SelectImageDialog.setImagesListener(this);
        SelectImageDialog.setImageListener(this);
    }

    /**
     * Holds a participant row's views, looked up once when the holder is created.
     */
    public class ParticipantViewHolder extends ParticipantBaseHolder implements View.OnClickListener
    {
        ImageView avatar;
        ImageView presence;
        TextView name;

        ImageView startCallButton;
        ImageView startChatButton;

        View addFriendButton;

        View friendLayout;
        View addFriendLayout;

        View outgoingLayout;
        View requestsLayout;
        View progressBar;

        View cancelButton;
        View confirmButton;
        View deleteButton;

        TextView statusText;

        public ParticipantViewHolder(View itemView)
        {
            super(itemView);

            avatar = (ImageView) itemView.findViewById(R.id.avatarImageView);
            presence = (ImageView) itemView.findViewById(R.id.presenceImageView);
            name = (TextView) itemView.findViewById(R.id.nameTextView);

            startCallButton = (ImageView) itemView.findViewById(R.id.startCallButton);
            startChatButton = (ImageView) itemView.findViewById(R.id.startChatButton);
            addFriendButton = itemView.findViewById(R.id.addFriendButton);

            friendLayout = itemView.findViewById(R.id.friendLayout);
            addFriendLayout = itemView.findViewById(R.id.addFriendLayout);

            outgoingLayout = itemView.findViewById(R.id.outgoingLayout);
            requestsLayout = itemView.findViewById(R.id.requestsLayout);
            progressBar = itemView.findViewById(R.id.progressBar);

            cancelButton = itemView.findViewById(R.id.cancelButton);
            confirmButton = itemView.findViewById(R.id.confirmButton);
            deleteButton = itemView.findViewById(R.id.deleteButton);

            statusText = (TextView) itemView.findViewById(R.id.statusTextView);

            // The white background is set once here, and bindItem never changes it.
            itemView.setBackgroundColor(Color.WHITE);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v)
        {
            // Clicks are ignored until setListener supplies a listener. The position reported
            // includes the header offset, so the first participant reports 1.
            if (listener != null)
            {
                listener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    /**
     * Holds the header's views: the group avatar, name, time, media count, the push switch and the
     * tappable setting rows.
     */
    public class HeaderViewHolder extends ParticipantBaseHolder
    {
        ImageView avatar;
        TextView groupName;
        TextView time;
        RelativeLayout partcpntForeignMedia;
        RelativeLayout advancedSettings;
        RelativeLayout addParticipant;
        Switch pushSwitch;
        TextView mediaCount;
        ImageView editNameIcon;
        public HeaderViewHolder(View itemView) {
            super(itemView);

            avatar = (ImageView) itemView.findViewById(R.id.ivParticipantsImage);
            groupName = (TextView) itemView.findViewById(R.id.tvgrpName);
            // Capitalizes the first letter of each sentence entered in the group name.
            groupName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
            time = (TextView) itemView.findViewById(R.id.tvTimeGroup);
            partcpntForeignMedia =  (RelativeLayout)itemView.
                    findViewById(R.id.rlpartcpntFrgnMedia);
            advancedSettings = (RelativeLayout)itemView.
                    findViewById(R.id.rlAdvncdSetngsFrgnMedia);
            addParticipant = (RelativeLayout)itemView.
                    findViewById(R.id.rlAddpartcpntFragmnt);
            pushSwitch = (Switch) itemView.findViewById(R.id.swtchPartcpntPush);
            mediaCount = (TextView) itemView.findViewById(R.id.tvMediacount);
            editNameIcon = (ImageView)itemView.findViewById(R.id.ivEditGrpName);
        }
    }

    /**
     * A common base type, so createHolder and bindItem can take either the header or a participant
     * holder.
     */
    public static class ParticipantBaseHolder extends RecyclerView.ViewHolder
    {
        public ParticipantBaseHolder(View itemView)
        {
            super(itemView);
        }
    }

    @Override
    public int getItemCount()
    {
        // Adds one for the header. An empty participant list still gives 1 item, the header alone.
        return participants.size() + 1;
    }

    /** Position 0 is the group header, every other row is a participant. **/
    @Override
    public int getItemViewType(int position)
    {
        return (position == 0) ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createHolder(parent, viewType);
    }

    /**
     * View type 0 inflates the header layout, and any other type inflates user_row for a
     * participant.
     */
    public ParticipantBaseHolder createHolder(ViewGroup parent, int viewType)
    {
        ParticipantBaseHolder holder;

        if (viewType == 0)
        {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.participant_header_view, parent, false);
            holder = new HeaderViewHolder(view);
        }
        else
        {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.user_row, parent, false);
            holder = new ParticipantViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        bindItem((ParticipantBaseHolder) holder, position);
    }

    /**
     * Holds the header bound last. The image-selection callbacks draw into it, so the header must
     * be bound before a selection arrives.
     */
    private HeaderViewHolder headerHolder;

    public void bindItem(ParticipantBaseHolder holder, int position)
    {
        if (holder.getItemViewType() == 0)
        {
            headerHolder = (HeaderViewHolder) holder;
            // The conversation is read from ChatManager on every bind rather than stored in the
            // adapter.
            Chat conversation = getConversation();

            // With no last message, the header shows how long ago the conversation started.
            if (conversation.getLastMessage() == null)
            {
                headerHolder.time
                        .setText(CommonUtils.formatRelativeTime(conversation.getStartDate()));
            }
            else
            {
                // Example: for a message 30 seconds old, day resolution gives "Today". Second
                // resolution then gives "30 seconds ago", so the header reads "Less than a minute
                // ago". A 5-minute-old message shows its second-resolution text, and an older day
                // keeps the first text.
                String text = "" + DateUtils.getRelativeTimeSpanString(conversation.getLastMessage().getTimestamp(),
                        System.currentTimeMillis(), DateUtils.DAY_IN_MILLIS);

                if (text.equals("Today"))
                {
                    text = "" + DateUtils.getRelativeTimeSpanString(conversation.getLastMessage().getTimestamp(),
                            System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS);

                    if (text.contains("seconds"))
                    {
                        headerHolder.time.setText("Less than a minute ago");
                    }
                    else
                    {
                        headerHolder.time.setText(text);
                    }
                }
                else
                {
                    headerHolder.time.setText(text);
                }
            }

            // A null or empty name leaves whatever text the view already holds.
            if (!CommonUtils.isNullOrEmpty(conversation.getName()))
            {
                headerHolder.groupName.setText(conversation.getName());
            }

            // The header listeners are rebuilt on each bind of position 0. The media count is read
            // fresh from the conversation.
            headerHolder.avatar.setOnClickListener(new PickFilesClickListener(this));
            headerHolder.mediaCount.setText(""+getConversation().getMediaMessages().size());

            headerHolder.partcpntForeignMedia.setOnClickListener
                    (new OpenMediaClickListener(this, conversation));
            headerHolder.addParticipant.setOnClickListener(new AddParticipantClickListener(this));
            headerHolder.advancedSettings.setOnClickListener(new OpenAdvancedSettingsClickListener(this));
            headerHolder.editNameIcon.setOnClickListener(new OpenEditGroupNameClickListener(this));
        }
        else
        {
            ParticipantViewHolder viewHolder = (ParticipantViewHolder) holder;
            // Subtracts one for the header at position 0.
            User user = participants.get(position - 1);
            User currentUser = SessionManager.getInstance().getCurrentUser();

            // statusText is hidden here. The branches below only set its text: "Online", or "Last
            // seen ..." when the formatted time is not empty.
            viewHolder.statusText.setVisibility(View.GONE);

            if (user.isOnline())
            {
                viewHolder.statusText.setText("Online");
            }
            else if (!CommonUtils.formatDateTime(user.getLastSeen()).equals(""))
            {
                viewHolder.statusText.setText("Last seen " + CommonUtils.formatDateTime(user.getLastSeen()));
            }

            // Fetches a user who is not yet synced. ContactChangeListener receives the fetched
            // user.
            if (!user.isSynced())
            {
                FriendManager.getInstance().fetchUser(
                        user.getId(),
                        new ContactChangeListener(this));
            }

            // Compares by reference with the session's current user object, and labels that row
            // "You (name)".
            if(user != SessionManager.getInstance().getCurrentUser())
                viewHolder.name.setText(user.describe());
            else
                viewHolder.name.setText("You (" + user.describe() + ")");

            ImageLoader.load(activity, user.getProfile().getAvatar().getUrl(),
                    R.drawable.circle_avatar, viewHolder.avatar);

            // The presence dot shows only for a friend who is online. Every other case leaves it
            // invisible.
            if (currentUser.getFriends().contains(user))
            {
                viewHolder.presence.setVisibility(View.INVISIBLE);

                if (user.isOnline())
                {
                    viewHolder.presence.setImageResource(R.drawable.online_background);
                    viewHolder.presence.setVisibility(View.VISIBLE);
                }
                else
                {
                    viewHolder.presence.setVisibility(View.INVISIBLE);
                }
            }
            else
            {
                viewHolder.presence.setVisibility(View.INVISIBLE);
            }

            // Sets friendLayout's first state. It is hidden for a non-friend when allSelected is
            // true, the profile is private, or the row is the current user. The steps below may
            // still change it.
            if (!currentUser.getFriends().contains(user) && (allSelected ||
                    user.getPrivacy().isPrivateProfile() || user == currentUser))
            {
                viewHolder.friendLayout.setVisibility(View.GONE);
            }
            else
            {
                viewHolder.friendLayout.setVisibility(View.VISIBLE);
            }

            // Resets all three relationship layouts before choosing one, since a recycled holder
            // may show another user's state.
            viewHolder.addFriendLayout.setVisibility(View.GONE);
            viewHolder.requestsLayout.setVisibility(View.GONE);
            viewHolder.outgoingLayout.setVisibility(View.GONE);

            if (pendingUsers.contains(user))
            {
                // While pending, the buttons keep whatever listeners an earlier bind of this
                // holder set.
                viewHolder.progressBar.setVisibility(View.VISIBLE);
            }
            else
            {
                viewHolder.progressBar.setVisibility(View.GONE);

                // The current user's own row shows no relationship layout.
                if (user != currentUser)
                {
                    // The checks run in order: friend, request sent, request received, then
                    // whether the user accepts requests. Example: a non-friend with no request
                    // either way, a request setting other than NoOne and a public profile shows
                    // addFriendLayout.
                    if (currentUser.getFriends().contains(user))
                    {
                        viewHolder.friendLayout.setVisibility(View.VISIBLE);
                    }
                    else if (currentUser.getSentRequests().contains(user))
                    {
                        viewHolder.outgoingLayout.setVisibility(View.VISIBLE);
                        viewHolder.friendLayout.setVisibility(View.GONE);
                    }
                    else if (currentUser.getReceivedRequests().contains(user))
                    {
                        viewHolder.requestsLayout.setVisibility(View.VISIBLE);
                        viewHolder.friendLayout.setVisibility(View.GONE);
                    }
                    else if (user.getPrivacy().getFriendRequestSetting() !=
                            PrivacySettings.Visibility.NoOne &&
                            !user.getPrivacy().isPrivateProfile())
                    {
                        viewHolder.addFriendLayout.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        viewHolder.addFriendLayout.setVisibility(View.GONE);
                    }
                }

                // Passes the adapter position, not the list index. startCall subtracts one itself.
                viewHolder.startCallButton.setOnClickListener(new StartCallClickListener(this, position));
                viewHolder.startChatButton.setOnClickListener(new OpenChatClickListener(this, user));
                viewHolder.addFriendButton.setOnClickListener(new ParticipantAddFriendClickListener(this, user));

                viewHolder.cancelButton.setOnClickListener(new ContactActionClickListener(this, user));
                viewHolder.deleteButton.setOnClickListener(new ActionHideClickListener(this, viewHolder, user));
                viewHolder.confirmButton.setOnClickListener(new ContactClickListener(this, user));
            }

            // The final override hides friendLayout for any private non-friend, including pending
            // users.
            if (user.getPrivacy().isPrivateProfile() && !currentUser.getFriends().contains(user))
            {
                viewHolder.friendLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Places the call only when both camera and audio permissions are held, reading participant
     * position - 1. Otherwise it requests both under code 6 and registers a
     * PermissionResultListener for the same position to receive the result.
     */
    void startCall(int position)
    {

        if (PermissionManager.hasPermission(activity, Manifest.permission.CAMERA) &&
        PermissionManager.hasPermission(activity, Manifest.permission.RECORD_AUDIO))
        {
            CallManager.getInstance().placeOutgoingCall(participants.get(position - 1), true);
        }
        else
        {
            PermissionManager.getInstance().requestPermissions(activity,
                    new String[]{ Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO },
                    6, false, null);
            listenForPermission(new PermissionResultListener(this, position));
        }
    }

    /**
     * The manager holds listeners weakly, so the pending one is kept here; only the action asked
     * for last stays registered, since the call and the image picker share request code 6.
     */
    void listenForPermission(PermissionManager.PermissionCallback listener)
    {
        // Unregisters the previous callback before the field is overwritten. After the overwrite
        // it could no longer be removed.
        PermissionManager.getInstance().removeListener(permissionListener);
        permissionListener = listener;
        PermissionManager.getInstance().addListener(listener);
    }

    /**
     * Finds or creates the one-to-one conversation and makes it current before the chat fragment
     * is shown.
     */
    void openChat(User user)
    {
        Chat chat = ChatManager.getInstance().getOrCreateConversation(user);
        ChatFragment chatFragment = new ChatFragment();
        ChatManager.getInstance().setCurrentConversation(chat);
        ((MainActivity) activity).showFragment(chatFragment, true);
    }

    /**
     * Marks the user pending and refreshes right away, so the row switches to its progress bar
     * before the request finishes. AddFriendDoneRunnable is given the same user.
     */
    void addFriend(User user)
    {
        pendingUsers.add(user);
        FriendManager.getInstance().addFriend(user, activity, new AddFriendDoneRunnable(this, user));
        notifyDataSetChanged();
    }

    /**
     * Feeds the friendLayout condition in bindItem.
     */
    private boolean allSelected;

    /**
     * Returns the current conversation from ChatManager.
     */
    public Chat getConversation()
    {
        return ChatManager.getInstance().getCurrentConversation();
    }

    /**
     * Opens the member picker with the conversation's current users preselected.
     * AddParticipantsCallback receives the outcome.
     */
    final void showAddMembers()
    {
        AddUsersFragment usersFragment = new AddUsersFragment();
        usersFragment.setSelectedFriends(getConversation().getUsers());
        usersFragment.setListener(new AddParticipantsCallback(this));
        ((MainActivity) activity).showFragment(usersFragment, true);
    }

    /**
     * Builds a message in the current conversation with the session's current user as its author.
     */
    public ChatMessage createMessage(String content, ChatMessage.MessageType type)
    {
        User user = SessionManager.getInstance().getCurrentUser();
        return ChatManager.getInstance().createMessage(user, getConversation(), content, type);
    }

    /**
     * Follows addFriend: mark the user pending, start the request with DeleteFriendRunnable, then
     * refresh at once.
     */
    void deleteFriend(User user)
    {
        pendingUsers.add(user);
        FriendManager.getInstance().deleteFriend(user, new DeleteFriendRunnable(this,user));
        notifyDataSetChanged();
    }

    @Override
    public void onImagesSelected(List<File> images)
    {
        // Only the first file is used. A null or empty list changes nothing.
        if (images != null && images.size() > 0)
        {
            Picasso.with(activity)
                    .load(images.get(0)).into(headerHolder.avatar);
        }
    }

    @Override
    public void onImageSelected(File image)
    {
        // A null file changes nothing. Otherwise the image is loaded into the last bound header's
        // avatar.
        if (image != null)
        {
            Picasso.with(activity)
                    .load(image).into(headerHolder.avatar);
        }
    }

    /**
     * The target for participant row clicks. When null, row clicks do nothing.
     */
    private ItemClickListener listener;

    public void setListener(ItemClickListener listener)
    {
        this.listener = listener;
    }
}
