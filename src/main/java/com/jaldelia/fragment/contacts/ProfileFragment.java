/*
 * Shows another user's profile and lets the signed-in user add, accept, ignore or cancel friend
 * requests, unfriend, block or unblock, open a chat, and start audio or video calls.
 * createContentView binds the views and click listeners. onResume registers for FriendManager
 * changes and runs refreshProfile, which redraws the avatar, buttons, privacy panel and online
 * subtitle. Friend actions share the isRequestPending flag: it is set on click and cleared by a
 * done runnable that redraws the buttons. Blocking and unfriending go through a confirm dialog and
 * a RequestQueue request, and session lists change only when the response succeeds.
 */
package com.jaldelia.fragment.contacts;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldelia.R;
import com.jaldelia.activity.DialogUtils;
import com.jaldelia.activity.MainActivity;
import com.jaldelia.core.CommonUtils;
import com.jaldelia.core.ImageLoader;
import com.jaldelia.data.BusEvent;
import com.jaldelia.data.chat.ChatManager;
import com.jaldelia.data.chat.Chat;
import com.jaldelia.data.user.PrivacySettings;
import com.jaldelia.data.user.User;
import com.jaldelia.data.user.UserEventType;
import com.jaldelia.dialogs.ImageDialog;
import com.jaldelia.fragment.UserAwareFragment;
import com.jaldelia.fragment.chat.ChatFragment;
import com.jaldelia.manager.Analytics;
import com.jaldelia.manager.CallManager;
import com.jaldelia.manager.FriendManager;
import com.jaldelia.manager.PermissionManager;
import com.jaldelia.manager.SessionManager;
import com.jaldelia.network.HttpResponse;
import com.jaldelia.network.RequestQueue;
import com.jaldelia.network.ResponseCallback;
import com.jaldelia.network.requests.BlacklistRequest;
import com.jaldelia.network.requests.FriendRequest;

import org.greenrobot.eventbus.EventBus;

/**
 * FriendManager only calls onFriendChanged while the fragment is registered, which is between
 * onResume and onPause. Every method reads the profile user through refresh() each time instead of
 * keeping its own copy.
 */
public class ProfileFragment extends UserAwareFragment implements PermissionManager.PermissionCallback, FriendManager.OnFriendChangedListener {

    private ImageView avatarImageView; // profile picture
    private ImageView addFriendIcon; // add friend icon for add friend
    private TextView nameTextView; // name of contact
    private TextView nickNameTextView; // nick name of contact
    TextView primaryButton;  // friend action button (add, accept or cancel request)
    private TextView secondaryButton; // button to ignore request
    private TextView unFriendButton; // button to unFriend contact
    private TextView blockButton; //button to block or unblock the user
    private ImageView videoButton;
    private ImageView callButton;
    private View progressBar; // progress bar shown while a friend request action is pending
    private ImageView messageButton;
    //layout contains message and call buttons
    private View messageButtonsLayout;
    private LinearLayout friendLayout; //if friend then hide this layout
    private View dividerView;
    private View privateUserLayout;
    boolean isRequestPending; // true while a friend request action is in progress
    /**
     * Set by the call and video click listeners before a call starts. It is read again when a
     * deferred call finally runs, so the most recent tap decides whether the call is audio only.
     */
    boolean audioOnly;

    /**
     * restoreUser runs first so that refresh() can return the profile user from saved state.
     * Without a profile user, or without a signed-in session user, no view is returned and nothing
     * is bound.
     */
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        restoreUser(savedInstanceState);
        if (refresh() == null) {
            return null;
        }
        View v = inflater.inflate(R.layout.profile_screen, container, false);

        User user = SessionManager.getInstance().getCurrentUser();
        User profileUser = refresh();
        if (user == null || refresh() == null) {
            return null;
        }
        avatarImageView = v.findViewById(R.id.avatarImageView);
        addFriendIcon = v.findViewById(R.id.img_addFriend);
        nameTextView = v.findViewById(R.id.nameTextView);
        primaryButton = v.findViewById(R.id.friendButton1);
        videoButton = v.findViewById((R.id.img_video));
        secondaryButton = v.findViewById(R.id.friendButton2);
        blockButton = v.findViewById(R.id.addToBlackListButton);
        unFriendButton = v.findViewById(R.id.unFriendButton);
        messageButtonsLayout = v.findViewById(R.id.messageButtonsLayout);
        dividerView=v.findViewById(R.id.view_divider);
        privateUserLayout = v.findViewById(R.id.privateUserLayout);
        friendLayout=v.findViewById(R.id.lnr_friend);

        videoButton.setOnClickListener(new VideoClickListener());
        if (user.isAdmin()) {
            checkRequestStatus();
            if (refresh().getLocation() != null) {
            }
        }

        final SessionManager session = SessionManager.getInstance();
        // This can run before the other views are looked up because it only touches blockButton,
        // which is already bound above.
        updateBlockButton();
        blockButton.setOnClickListener(new BlockClickListener(session));
        progressBar = v.findViewById(R.id.friendRequestProgressBar);
        messageButton = v.findViewById(R.id.messageButton);
        callButton = v.findViewById(R.id.callButton);

        nickNameTextView = v.findViewById(R.id.nickNameTextView);
        // The display name wins over the username. For example, a name of "Sam" sets the title and
        // the nickname line to "Sam". An empty name puts the username in the title and hides the
        // nickname line.
        if (!CommonUtils.isNullOrEmpty(profileUser.getName())) {
            nickNameTextView.setText(profileUser.getName());
            nickNameTextView.setVisibility(View.VISIBLE);
            setTitle2(profileUser.getName());
        } else {
            setTitle2(profileUser.getUsername());
            nickNameTextView.setVisibility(View.GONE);
        }

        callButton.setOnClickListener(new CallClickListener());
        messageButton.setOnClickListener(new MessageClickListener());

        avatarImageView.setOnClickListener(new ShowAvatarClickListener());

        unFriendButton.setOnClickListener(new RemoveFriendClickListener());
        return v;
    }

    /**
     * setUser hands the profile user to the base fragment. fetchFriendStatus is called with no
     * callback, so any fresh status reaches this screen through the listener registered just above
     * and onFriendChanged. refreshProfile draws the state that is known right now.
     */
    @Override
    public void onResume() {
        super.onResume();
        FriendManager.getInstance().addListener(this);
        User user = refresh();
        if (user == null) {
            return;
        }
        setUser(user); // set user of user aware fragment
        FriendManager.getInstance().fetchFriendStatus(user, null);
        refreshProfile();
        updateUnFriendButton();
        updatePrivacyLayout();
    }

    @Override
    public void onPause() {
        super.onPause();
        FriendManager.getInstance().removeListener(this);
    }

    /**
     * There are three cases. An online user shows "Online". A lastSeen of 0 is treated as having
     * no timestamp and shows "Offline". Any other value is formatted by CommonUtils and shown
     * after "Last seen ".
     */
    private void updateOnlineStatus() {
        User user = refresh();
        if (user.isOnline()) {
            setSubTitle("Online");
        } else if (user.getLastSeen() == 0) {
            setSubTitle("Offline");
        } else {
            setSubTitle("Last seen " + CommonUtils.formatDateTime(user.getLastSeen()));
        }
    }

    private void startCallWithPermissions(boolean audioOnly) {
        // A friends-screen origin takes priority. The request-screen event is logged only when the
        // primary button is visible and its text equals "Accept Friend Request", ignoring case.
        if (((getArguments() != null) && (getArguments().getString("fromScreen") != null)) && getArguments().getString("fromScreen").equalsIgnoreCase("friends")) {
            if (getArguments().getBoolean("infilterMode"))
                Analytics.getInstance().logFlurryEvent("CALL_AFTER_SEARCH_FROM_FRIENDS_SCREEN");
            else
                Analytics.getInstance().logFlurryEvent("CALL_FROM_FRIENDS_SCREEN");
        }
        else if(primaryButton.getVisibility() == View.VISIBLE && primaryButton.getText().toString().equalsIgnoreCase("Accept Friend Request"))
        {
            Analytics.getInstance().logFlurryEvent("CALL_FROM_REQUEST_SCREEN");
        }
        // CallManager places the call with the given audioOnly flag. A camera and microphone
        // request under code 6 follows; code 6 is the same code that the permission callbacks and
        // onPermissionGranted check.
        User user = refresh();
        CallManager.getInstance().placeOutgoingCall(user, audioOnly);
        PermissionManager.getInstance().requestPermissions(getMainActivity(), new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, 6, false, null);
    }


    /**
     * The panel reads as private when the profile user's friend-request setting is NoOne and that
     * user is not in the session user's friends. Then the message and call buttons are hidden and
     * the private notice is shown. For example, a NoOne user who is already a friend still shows
     * the buttons. When the fragment is not visible, nothing changes.
     */
    final void updatePrivacyLayout() { //set privacy layout visibility
        User user=SessionManager.getInstance().getCurrentUser();
        if(!this.isVisible() || user==null)
            return;
        if(refresh()!=null && refresh().getPrivacy().getFriendRequestSetting()== PrivacySettings.Visibility.NoOne && !user.getFriends().contains(refresh())){
            messageButtonsLayout.setVisibility(View.GONE);
            privateUserLayout.setVisibility(View.VISIBLE);
        } else {
            messageButtonsLayout.setVisibility(View.VISIBLE);
            privateUserLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The blacklist holds user IDs, not User objects. BlockClickListener checks the same
     * membership to pick its dialog text, so the label and the dialog always match.
     */
    final void updateBlockButton() {
        if (SessionManager.getInstance().getBlacklist().contains(refresh().getId())) {
            blockButton.setText("Unblock this contact");
        } else {
            blockButton.setText("Block this contact");
        }
    }

    private void checkRequestStatus() {
        if (refresh().isBlocked()) {
        }
    }


    /**
     * isAdded is checked because this also runs from onFriendChanged, which can arrive after the
     * fragment is detached. ImageLoader shows circle_avatar while the avatar URL loads. The update
     * calls below redraw every section from the current session lists.
     */
    private void refreshProfile() {
        if (!isAdded()) {
            return;
        }
        User user = refresh();
        if (user == null) {
            return;
        }
        ImageLoader.load(getActivity(), user.getProfile().getAvatar().getUrl(), R.drawable.circle_avatar, avatarImageView);
        avatarImageView.setVisibility(View.VISIBLE);

        nameTextView.setText(user.getUsername());
        checkRequestStatus();
        updateBlockButton();
        updateFriendButtons();
        updateUnFriendButton();
        updatePrivacyLayout();
        updateOnlineStatus();
    }

    /**
     * The states are checked in priority order: a pending request, then friend, then received
     * request, then sent request, then none. A user who appears both as a friend and in a request
     * list gets the friend layout, because that check comes first. Each redraw attaches a new
     * click listener bound to the profile user as of this call.
     */
    final void updateFriendButtons() {

        User me = SessionManager.getInstance().getCurrentUser();
        User user = refresh();

        // The progress bar replaces every friend button until a done runnable clears
        // isRequestPending. The message and call buttons keep whatever visibility they had before.
        if (isRequestPending) { // if request is pending set view presence to pending request
            progressBar.setVisibility(View.VISIBLE);
            primaryButton.setVisibility(View.GONE);
            friendLayout.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
            secondaryButton.setVisibility(View.GONE);

        } else { // if request not pending then set view for itself
            progressBar.setVisibility(View.GONE);
            if (me.getFriends().contains(user)) { // if my friend set for friend
                primaryButton.setVisibility(View.GONE);
                secondaryButton.setVisibility(View.GONE);
                friendLayout.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);
                messageButton.setVisibility(View.VISIBLE);
                callButton.setVisibility(View.VISIBLE);

            } else if (me.getReceivedRequests().contains(user)) { //if received request
                messageButton.setVisibility(View.VISIBLE);
                callButton.setVisibility(View.VISIBLE);
                primaryButton.setVisibility(View.VISIBLE);
                secondaryButton.setVisibility(View.VISIBLE);
                friendLayout.setVisibility(View.VISIBLE);
                addFriendIcon.setVisibility(View.VISIBLE);
                // The call and message listeners compare the primary button text with this exact
                // string to tell that a request is pending acceptance.
                primaryButton.setText("Accept Friend Request");
                primaryButton.setOnClickListener(new AcceptRequestClickListener(user));
                secondaryButton.setText("Ignore request");
                // Android colors are ARGB ints, so this is opaque red; the black below is opaque
                // black.
                secondaryButton.setTextColor(0xFFFF0000);
                secondaryButton.setOnClickListener(new IgnoreRequestClickListener(user));
            } else if (me.getSentRequests().contains(user)) { // if sent request
                messageButton.setVisibility(View.VISIBLE);
                callButton.setVisibility(View.VISIBLE);
                primaryButton.setVisibility(View.VISIBLE);
                secondaryButton.setVisibility(View.GONE);
                friendLayout.setVisibility(View.VISIBLE);
                addFriendIcon.setVisibility(View.GONE);
                primaryButton.setText("Cancel Request");
                primaryButton.setTextColor(0xFFFF0000);
                primaryButton.setOnClickListener(new CancelRequestClickListener(user));
            } else { // else make button add friend to send new request
                messageButton.setVisibility(View.VISIBLE);
                callButton.setVisibility(View.VISIBLE);
                if(user!=null && user.getPrivacy().getFriendRequestSetting()== PrivacySettings.Visibility.NoOne && !me.getFriends().contains(refresh())) {
                    primaryButton.setVisibility(View.GONE);
                    friendLayout.setVisibility(View.GONE);
                }
                else if(!me.getFriends().contains(refresh())){
                    primaryButton.setVisibility(View.VISIBLE);
                    friendLayout.setVisibility(View.VISIBLE);
                }
                else {
                    primaryButton.setVisibility(View.GONE);
                    friendLayout.setVisibility(View.GONE);
                }

                secondaryButton.setVisibility(View.GONE);
                primaryButton.setText("Add Friend");
                addFriendIcon.setVisibility(View.VISIBLE);
                primaryButton.setTextColor(0xFF000000);
                primaryButton.setOnClickListener(new AddFriendClickListener(user));
            }
            // The pending branch skips this call, so the unfriend button keeps its earlier
            // visibility while a request is in progress.
            updateUnFriendButton();
        }
    }

    /**
     * Visible only when the profile user is in the session user's friend list. refresh() is
     * compared with contains, so the match depends on User equality.
     */
    final void updateUnFriendButton() {
        if (SessionManager.getInstance().getCurrentUser().getFriends().contains(refresh())) {
            unFriendButton.setVisibility(View.VISIBLE);
        } else {
            unFriendButton.setVisibility(View.GONE);
        }
    }

    /**
     * The user and type arguments are ignored. Any friend change redraws the whole profile, and
     * only while the fragment is attached.
     */
    @Override
    public void onFriendChanged(User user, UserEventType type) {
        if (isAdded()) {
            refreshProfile();
        }
    }

    /**
     * Only a code 6 grant while the fragment is visible places a call, using the last audioOnly
     * value. The fragment then unregisters itself from PermissionManager.
     */
    @Override
    public void onPermissionGranted(int requestCode) {
        if (requestCode == 6 && isVisible()) {
            CallManager.getInstance().placeOutgoingCall(refresh(), audioOnly);
            PermissionManager.getInstance().removeListener(this);
        }
    }

    @Override
    public void onPermissionDenied(int requestCode) {

    }

    // listeners

    //handling add friend click
    class AddFriendClickListener implements View.OnClickListener {

        /**
         * This is the user the listener was built for in updateFriendButtons, not the value
         * refresh() returns at click time.
         */
        final User friend;

        AddFriendClickListener(User friend){
            this.friend=friend;
        }

        @Override
        public void onClick(View v) {
            // The flag is set before updateFriendButtons so the progress bar replaces the buttons
            // at once. The done runnable clears it and redraws the buttons.
            isRequestPending = true;
            Analytics.getInstance().logFlurryEvent("ADD_FRIEND_FROM_PROFILE_SCREEN");
            // The done runnable below clears the pending flag when FriendManager finishes.
            FriendManager.getInstance().addFriend(friend, getContext(), new AddFriendDoneRunnable());
            updateFriendButtons();
            // Posts an "AddFriendAndUpdateSuggestionList" event with code 0 on the default
            // EventBus, for any subscriber that updates suggestion lists.
            EventBus eventBus = EventBus.getDefault();
            BusEvent event = new BusEvent();
            event.setName("AddFriendAndUpdateSuggestionList");
            event.setCode(0);
            eventBus.post(event);

        }

        /**
         * Clears the flag even when the fragment is detached, but redraws only while it is
         * attached, because the views may be gone.
         */
        class AddFriendDoneRunnable implements Runnable {

            @Override
            public void run() {
                isRequestPending = false;
                if (isAdded()) {
                    updateFriendButtons();
                }
            }
        }
    }

    /**
     * Accepting a received request uses the same FriendManager.addFriend call as sending one. It
     * differs from AddFriendClickListener only in its analytics event and in posting no bus event.
     */
    class AcceptRequestClickListener implements View.OnClickListener {

        final User friend;

        AcceptRequestClickListener(User friend){
            this.friend=friend;
        }

        @Override
        public void onClick(View v) {
            Analytics.getInstance().logFlurryEvent("REQUEST_CONFIRM_FROM_REQUESTS_SCREEN");
            isRequestPending = true;
            FriendManager.getInstance().addFriend(friend, getContext(), new AcceptRequestDoneRunnable());
            updateFriendButtons();

        }

        class AcceptRequestDoneRunnable implements Runnable {

            @Override
            public void run() {
                isRequestPending = false;
                if (isAdded()) {
                    updateFriendButtons();
                }
            }
        }
    }

    /**
     * Cancelling a sent request goes through deleteFriend. It posts the same suggestion-list event
     * as adding, so subscribers refresh after either change.
     */
    class CancelRequestClickListener implements View.OnClickListener {
        final User friend;

        CancelRequestClickListener(User friend){
            this.friend=friend;
        }

        @Override
        public void onClick(View v) {
            Analytics.getInstance().logFlurryEvent("CANCEL_REQUEST_FROM_OUTGOINGS_SCREEN");
            isRequestPending = true;
            FriendManager.getInstance().deleteFriend(friend, new CancelRequestDoneRunnable());
            updateFriendButtons();
            EventBus eventBus = EventBus.getDefault();
            BusEvent event = new BusEvent();
            event.setName("AddFriendAndUpdateSuggestionList");
            event.setCode(0);
            eventBus.post(event);


        }

        class CancelRequestDoneRunnable implements Runnable {

            @Override
            public void run() {
                isRequestPending = false;
                if (isAdded()) {
                    updateFriendButtons();
                }
            }
        }
    }

    /**
     * Ignoring a request also uses deleteFriend. Unlike the other friend actions, its analytics
     * event is logged in the done runnable, after FriendManager completes, rather than on the
     * click.
     */
    class IgnoreRequestClickListener implements View.OnClickListener {
        final User friend;

        IgnoreRequestClickListener(User friend){
            this.friend=friend;
        }

        @Override
        public void onClick(View v) {
            isRequestPending = true;
            FriendManager.getInstance().deleteFriend(friend, new IgnoreRequestDoneRunnable());
            updateFriendButtons();

        }

        class IgnoreRequestDoneRunnable implements Runnable {

            @Override
            public void run() {
                Analytics.getInstance().logFlurryEvent("REQUEST_DELETE_FROM_REQUESTS_SCREEN");
                isRequestPending = false;
                if (isAdded()) {
                    updateFriendButtons();
                }
            }
        }
    }


    class RemoveFriendClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            User me = SessionManager.getInstance().getCurrentUser();
            User user = refresh();
            if (me.getFriends().contains(user)) {
                final DialogInterface.OnClickListener dialogListener = new RemoveFriendDialogListener2(user,me);
                DialogUtils.showConfirmDialog(getActivity(), getString(R.string.are_you_sure_remove_friend), dialogListener);
            }
        }


        /**
         * Holds the friend and the session user as they were when the dialog opened. The response
         * handler edits that captured user's friend list.
         */
        class RemoveFriendDialogListener2 implements DialogInterface.OnClickListener {
            final User friend;
            final User currentUser;

            RemoveFriendDialogListener2(User friend,User currentUser) {
                this.friend = friend;
                this.currentUser=currentUser;
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                FriendRequest request = new FriendRequest(friend.getId(), "delete");
                request.callback = new RemoveFriendResponseListener();
                RequestQueue.getInstance().addRegular(request);
            }

            class RemoveFriendResponseListener implements ResponseCallback {

                /**
                 * Local state changes only on success. FriendManager gets the delete for the ID
                 * refresh() returns at response time, the friend leaves the captured friend list,
                 * and FriendDeleted is broadcast. While this fragment is registered, that
                 * broadcast comes back through onFriendChanged and redraws the buttons. On failure
                 * nothing changes.
                 */
                @Override
                public void onResponse(HttpResponse response) {
                    if (response.isSuccess()) {
                        FriendManager.getInstance().sendFriendRequest("delete", refresh().getId());
                        currentUser.getFriends().remove(friend);
                        FriendManager.getInstance().notifyFriendChanged(friend, UserEventType.FriendDeleted);
                        updatePrivacyLayout();
                    }
                }
            }
        }

    }

    /**
     * Opens the full-size avatar in an ImageDialog shown with an empty tag. The URL is read when
     * tapped, so it follows the latest profile user.
     */
    class ShowAvatarClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            User user = refresh();

            ImageDialog avatarDialog = new ImageDialog();
            avatarDialog.setImageUri(user.getProfile().getAvatar().getUrl());
            avatarDialog.show(getFragmentManager(), "");

        }

    }

    /**
     * The call starts at once when both camera and microphone are already granted. Otherwise it
     * asks for both under code 6 and registers a one-shot callback that starts the call after a
     * grant.
     */
    class CallClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            audioOnly = true; // placeOutgoingCall's flag is audioOnly: the call button places an audio call
            if (PermissionManager.hasPermission(getMainActivity(), Manifest.permission.CAMERA) &&
                    PermissionManager.hasPermission(getMainActivity(), Manifest.permission.RECORD_AUDIO)) {
                startCallWithPermissions(audioOnly);
            } else {
                PermissionManager permissionManager = PermissionManager.getInstance();
                permissionManager.requestPermissions(getMainActivity(), new String[]
                        {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, 6, false, null);
                permissionManager.addListener(new CallPermissionCallback());
            }
        }

        class CallPermissionCallback implements PermissionManager.PermissionCallback {

            @Override
            public void onPermissionGranted(int requestCode) {
                if (requestCode == 6) {
                    // One grant per tap: removed so later code-6 grants do not start calls.
                    PermissionManager.getInstance().removeListener(this);
                    // new Handler() binds to the looper of the current thread, so the call starts
                    // on a later message instead of inside the permission callback.
                    final Handler handler = new Handler();
                    handler.post(new CallPermissionRunnable());
                }
            }

            class CallPermissionRunnable implements Runnable {

                @Override
                public void run() {
                    // audioOnly is read when this runs, not when the tap happened, so a video tap
                    // in between changes the kind of call placed.
                    startCallWithPermissions(audioOnly);
                }
            }

            @Override
            public void onPermissionDenied(int requestCode) {
                // A denial also unregisters the callback, so a later code 6 result from another
                // tap cannot reach this one.
                if (requestCode == 6) {
                    PermissionManager.getInstance().removeListener(this);
                }

            }

        }
    }

    /**
     * Mirrors CallClickListener, with audioOnly set to false so the call includes video. It asks
     * for the same two permissions under the same code 6.
     */
    class VideoClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            audioOnly = false;
            if (PermissionManager.hasPermission(getMainActivity(), Manifest.permission.CAMERA) &&
                    PermissionManager.hasPermission(getMainActivity(), Manifest.permission.RECORD_AUDIO)) {
                startCallWithPermissions(audioOnly);
            } else {
                PermissionManager permissionManager = PermissionManager.getInstance();
                permissionManager.requestPermissions(getMainActivity(),
                        new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                        6, false, null);
                permissionManager.addListener(new VideoPermissionCallback());
            }
        }

        class VideoPermissionCallback implements PermissionManager.PermissionCallback {

            @Override
            public void onPermissionGranted(int requestCode) {
                if (requestCode == 6) {
                    PermissionManager.getInstance().removeListener(this);
                    final Handler handler = new Handler();
                    handler.post(new VideoPermissionRunnable());
                }
            }

            class VideoPermissionRunnable implements Runnable {

                @Override
                public void run() {
                    startCallWithPermissions(audioOnly);
                }
            }

            @Override
            public void onPermissionDenied(int requestCode) {
                if (requestCode == 6) {
                    PermissionManager.getInstance().removeListener(this);
                }

            }
        }
    }


    /**
     * Holds the SessionManager passed in from createContentView. The dialog and the response
     * handler both read its blacklist, which is the one shared session instance.
     */
    class BlockClickListener implements View.OnClickListener {
        final SessionManager session;

        BlockClickListener(SessionManager session) {
            this.session = session;
        }

        @Override
        public void onClick(View v) {
            String blckMessage = "";
            // Blacklist membership picks the prompt: a blocked user gets the unblock question,
            // anyone else the block question.
            if (session.getBlacklist().contains(refresh().getId())) {
                blckMessage = "Are you sure to unblock this user?";
            } else
                blckMessage = "Are you sure to block this user?";
            DialogUtils.showConfirmDialog(getContext(), blckMessage, new BlockDialogListener());
        }

        class BlockDialogListener implements DialogInterface.OnClickListener {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The request carries the profile user and whether that user's ID is currently in
                // the blacklist, so the same request type serves both block and unblock.
                BlacklistRequest request = new BlacklistRequest(refresh(), session.getBlacklist().contains(refresh().getId()));
                request.callback = new BlockResponseListener();
                RequestQueue.getInstance().addRegular(request);
            }

            class BlockResponseListener implements ResponseCallback {

                @Override
                public void onResponse(HttpResponse response) {
                    // Membership is checked again at response time to decide the direction.
                    // Unblocking removes the ID, tells FriendManager, and posts
                    // "UpdateUserBlackList". Blocking adds the ID, drops the user from the friend,
                    // sent and received lists, and broadcasts FriendDeleted, which redraws the
                    // friend buttons through onFriendChanged while registered. Either way, the
                    // block and unfriend buttons are redrawn here.
                    if (response.isSuccess()) {
                        if (session.getBlacklist().contains(refresh().getId())) {
                            session.getBlacklist().remove(refresh().getId());
                            FriendManager.getInstance().blockUser("unblock", refresh().getId());
                            EventBus eventBus = EventBus.getDefault();
                            BusEvent event = new BusEvent();
                            event.setName("UpdateUserBlackList");
                            eventBus.post(event);
                        } else {
                            session.getBlacklist().add(refresh().getId());
                            SessionManager.getInstance().getCurrentUser().getFriends().remove(refresh());
                            SessionManager.getInstance().getCurrentUser().getSentRequests().remove(refresh());
                            SessionManager.getInstance().getCurrentUser().getReceivedRequests().remove(refresh());
                            FriendManager.getInstance().notifyFriendChanged(refresh(), UserEventType.FriendDeleted);
                            FriendManager.getInstance().blockUser("block", refresh().getId());
                        }
                        updateBlockButton();
                        updateUnFriendButton();
                    }
                }


            }
        }
    }

    /**
     * Logs the same kind of analytics as the call path: a friends-screen origin first, or else a
     * pending request shown by the primary button text.
     */
    class MessageClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (((getArguments() != null) && (getArguments().getString("fromScreen") != null)) && getArguments().getString("fromScreen").equalsIgnoreCase("friends")) {
                if (getArguments().getBoolean("infilterMode"))
                    Analytics.getInstance().logFlurryEvent("CHAT_AFTER_SEARCH_FROM_FRIENDS_SCREEN");
                else
                    Analytics.getInstance().logFlurryEvent("CHAT_FROM_FRIENDS_SCREEN");
            }
            else if(primaryButton.getVisibility() == View.VISIBLE && primaryButton.getText().toString().equalsIgnoreCase("Accept Friend Request"))
            {
                Analytics.getInstance().logFlurryEvent("MESSAGE_FROM_REQUEST_SCREEN");
            }
            User user = refresh();
            // The conversation with the profile user is fetched or created and made current before
            // a new ChatFragment with no arguments is shown.
            Chat conversation = ChatManager.getInstance().getOrCreateConversation(user);
            ChatFragment chatFragment = new ChatFragment();

            ChatManager.getInstance().setCurrentConversation(conversation);
            // The host context must be a MainActivity; the cast throws ClassCastException
            // otherwise.
            MainActivity activity = (MainActivity) getContext();
            activity.showFragment(chatFragment, true);
        }
    }
}
