/*
 * Runs the screen for a single chat conversation. It lists that conversation's messages, sends
 * text, image, video and location messages, and carries out the actions on a long-pressed message.
 * The conversation is never stored here: every step asks ChatManager for its current conversation
 * again, so whatever ChatManager holds as current is what the screen shows and sends to.
 * createContentView builds the views and registers with EventBus, and onDestroy unregisters it.
 * onResume adds the ChatManager and FriendManager listeners and loads messages when needed, and
 * onPause removes those listeners and saves the draft. Gallery picks arrive as bus events, while
 * camera and video captures arrive through onActivityResult; each kind goes to a CaptionFragment
 * whose send callbacks return to this fragment. Only one permission callback is kept at a time.
 */
package com.jaldelia.fragment.chat;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldelia.R;
import com.jaldelia.activity.CustomGalleryActivity;
import com.jaldelia.activity.DialogUtils;
import com.jaldelia.adapter.ChatMessageAdapter;
import com.jaldelia.core.CommonUtils;
import com.jaldelia.core.FileUtils;
import com.jaldelia.core.ImageLoader;
import com.jaldelia.data.GeoPoint;
import com.jaldelia.data.BusEvent;
import com.jaldelia.data.chat.Chat;
import com.jaldelia.data.chat.ChatManager;
import com.jaldelia.data.chat.ChatMessage;
import com.jaldelia.data.user.User;
import com.jaldelia.data.user.UserEventType;
import com.jaldelia.fragment.BaseFragment;
import com.jaldelia.fragment.CaptionFragment;
import com.jaldelia.fragment.SplashFragment;
import com.jaldelia.fragment.contacts.AddUsersFragment;
import com.jaldelia.fragment.contacts.ProfileFragment;
import com.jaldelia.fragment.location.SendLocationFragment;
import com.jaldelia.manager.Analytics;
import com.jaldelia.manager.CallManager;
import com.jaldelia.manager.FriendManager;
import com.jaldelia.manager.PermissionManager;
import com.jaldelia.manager.SessionManager;
import com.jaldelia.view.ComposeMessageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class ChatFragment extends BaseFragment implements View.OnClickListener, PopupMenu.OnMenuItemClickListener,
        ChatManager.ConversationObserver, ChatManager.ChatStateListener, SendLocationFragment.LocationPickListener,
        FriendManager.OnFriendChangedListener {

    /**
     * Shown and hidden together with composeView, following whether the current user may still
     * post in this conversation.
     */
    RelativeLayout mediaContainer;
    /**
     * Only read and written through getMediaPath and setMediaPath.
     */
    private String mediaPath;
    private String pendingVideoPath;
    ListView messagesList;
    ChatMessageAdapter messagesAdapter;
    ProgressBar topProgress;
    ProgressBar centerProgress;
    private View typingLayout;
    ImageView typingImage;
    private TextView typingText;
    private ImageView typingUserImage;
    ComposeMessageView composeView;
    private View rootView;
    /**
     * Read by sendPendingImages together with imageCaptions, matched by index, so imageCaptions
     * must have at least as many entries as imagePaths.
     */
    List<String> imagePaths;
    List<String> imageCaptions;
    /**
     * Image paths forwarded in one pass; PendingSendTask sends them all once the screen shows.
     */
    final List<String> forwardedPaths = new ArrayList<>();
    String mediaTitle;

    /**
     * Both buttons are created in getTopBarViews and stay null until the top bar has been built,
     * which is why every visibility change checks them for null first.
     */
    ImageView callButton;
    ImageView moreButton;
    /**
     * Chooses the typing-animation image in updateTypingIndicator: 0 shows typing1, 1 shows
     * typing2, and any other value shows typing3.
     */
    int typingFrame;
    /**
     * The message the popup-menu actions work on; onMenuItemClick sets it back to null after each
     * click.
     */
    ChatMessage selectedMessage;

    /**
     * Set by openCamera as the file the camera app writes to, and read later by
     * decodeSampledBitmap and rotateBitmapByExif when the camera result comes back.
     */
    private Uri cameraUri;
    private PermissionManager.PermissionCallback permissionListener;
    /**
     * Holds at most one gallery event received while the screen was not resumed; a later event
     * replaces an earlier one, and onResume replays it.
     */
    private BusEvent pendingMediaEvent;

    /**
     * The five buttons of the attachment bar; setupChoosers sends all their clicks to onClick,
     * which tells them apart by view id.
     */
    private RelativeLayout textChooser, galleryChooser, cameraChooser, videoChooser, locationChooser;

    /**
     * Time in elapsedRealtime milliseconds of the last accepted top-bar secondary action, used to
     * ignore repeat taps within one second.
     */
    long lastClickTime = 0;
    /**
     * Request codes that onActivityResult uses to tell a photo capture (0) from a video capture
     * (1).
     */
    private int cameraRequestCode = 0, videoRequestCode = 1;

    /**
     * Returns null when the folder under the public Pictures directory cannot be created, or when
     * type is anything but 1. For type 1 the file name is fixed, so each capture is written to the
     * same path.
     */
    private static File getOutputMediaFile(int type) {
        File mediaStorageDir =
                new File(Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                        "Jaldelia");
        File mediaFile = null;
        if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
            Log.d("Jaldelia", "Oops! Failed create "
                    + "Jaldelia" + " directory");
        } else {
            if (type == 1) {
                mediaFile = new File(mediaStorageDir.getPath()
                        + File.separator + "IMG_.jpg");

            }
        }
        return mediaFile;
    }

    /**
     * Returns the pending video path last stored by setPendingVideoPath; null until then.
     */
    public String getPendingVideoPath() {
        // Stays null until setPendingVideoPath is first called.
        return pendingVideoPath;
    }

    public void setPendingVideoPath(String pendingVideoPath) {
        this.pendingVideoPath = pendingVideoPath;
    }

    public String getMediaPath() {
        return mediaPath;
    }

    public void setMediaPath(String mediaPath) {
        this.mediaPath = mediaPath;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Inflates the layout and wires every view. If there is no current conversation or no
     * signed-in user, it shows the splash screen and returns null instead of a view.
     */
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.messages_fragment, container, false);
        // Registration happens before the early return, so onDestroy's unregister has a matching
        // registration on both paths.
        EventBus.getDefault().register(this);
        if (getConversation() == null || SessionManager.getInstance().getCurrentUser() == null) {
            getMainActivity().showFragment(new SplashFragment(), false);
            return null;
        }

        setupChoosers();
        messagesList = rootView.findViewById(R.id.messagesListView);
        // The adapter wraps the conversation's own message list object; onViewReady later compares
        // by identity to decide whether it can just refresh this adapter.
        messagesAdapter = new ChatMessageAdapter(getActivity(), getConversation().getMessages());
        messagesList.setAdapter(messagesAdapter);
        mediaContainer = rootView.findViewById(R.id.rlMediaContainer);
        topProgress = rootView.findViewById(R.id.topProgressBar);
        centerProgress = rootView.findViewById(R.id.centerProgressBar);

        typingLayout = rootView.findViewById(R.id.typingLayout);
        typingImage = rootView.findViewById(R.id.typingImageView);
        typingUserImage = rootView.findViewById(R.id.typingImageViewUser);
        typingText = rootView.findViewById(R.id.typingTextView);

        composeView = rootView.findViewById(R.id.composeMessageView);
        composeView.setEnableRecording(true);
        // Restores the unsent text that onPause saved into the conversation.
        composeView.setText(getConversation().getDraft());
        composeView.setHint("Write a message");

        composeView.setPostTextViewVisibility(false);


        // Each listener gets this fragment so it can call back into the package-private methods
        // such as sendText and loadOlderMessages.
        composeView.setOnComposeListener(new ComposeInputListener(this));
        messagesList.setOnScrollListener(new ChatScrollListener(this));
        messagesList.setOnItemClickListener(new MessageClickListener(this));
        messagesList.setOnItemLongClickListener(new MessageLongClickListener(this));

        // Posting to typingImage runs FrameTicker on the main thread once the view is attached to
        // a window.
        typingImage.post(new FrameTicker(this));
        // Refreshes the header, typing indicator, visibility and list, then scrolls to the newest
        // message after the scroll delay.
        onViewReady();
        scrollToLatest();

        updateHeader();
        updateViewVisibility();
        refreshSubtitle();
        return rootView;
    }


    /**
     * Must run after rootView is inflated, because it looks the choosers up in it.
     */
    private void setupChoosers() {
        textChooser = rootView.findViewById(R.id.rel_textChooser);
        galleryChooser = rootView.findViewById(R.id.rel_GalleryChooser);
        cameraChooser = rootView.findViewById(R.id.rel_CameraChooser);
        videoChooser = rootView.findViewById(R.id.rel_VideoChooser);
        locationChooser = rootView.findViewById(R.id.rel_locChooser);

        textChooser.setOnClickListener(this);
        galleryChooser.setOnClickListener(this);
        cameraChooser.setOnClickListener(this);
        videoChooser.setOnClickListener(this);
        locationChooser.setOnClickListener(this);

        // A static registration, so location picks made in SendLocationFragment are delivered to
        // onLocationPicked of this instance.
        SendLocationFragment.setLocationListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        setBottomBarVisibility(View.GONE);
        // The resize mode shrinks the message list above the soft keyboard rather than letting the
        // keyboard cover it, and the keyboard starts hidden.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        if (getConversation() == null || SessionManager.getInstance().getCurrentUser() == null) {
            getMainActivity().showFragment(new SplashFragment(), false);
            return;
        }

        cancelMessageNotification();
        // Refreshes rows that may have changed while another screen was on top.
        messagesAdapter.notifyDataSetChanged();
        if (pendingMediaEvent != null) {
            // The field is cleared before the replay, so the same event can never be handled
            // twice.
            BusEvent event = pendingMediaEvent;
            pendingMediaEvent = null;
            onEvent(event);
        }

        Chat currentChat = ChatManager.getInstance().getCurrentConversation();
        // Marks this conversation as the open one in ChatManager; onPause and the add-participant
        // action set it back to null.
        ChatManager.getInstance().setOpenConversationId(currentChat.getId());
        ChatManager.getInstance().addConversationObserver(this);
        ChatManager.getInstance().addStateListener(this);

        if (!getConversation().isMessagesLoaded()) {
            // The message list is emptied before a fresh load, so rows from an earlier partial
            // load are not kept next to the reloaded ones.
            getConversation().getMessages().clear();
            // The media list follows the messages; media that arrived before the chat was opened
            // would otherwise show twice in the pager once the page reloads them.
            getConversation().getMediaMessages().clear();
            centerProgress.setVisibility(View.VISIBLE);
            // Loads the newest 20 messages. The center spinner made visible just above is passed
            // along, through HideViewTask, to the callback that runs when loading ends.
            ChatManager.getInstance().loadMessages(getConversation(), 20, new HideViewTask(this));
        }

        FriendManager.getInstance().addListener(this);

        // Same membership rule as updateViewVisibility: members and one-to-one chats get the
        // compose bar, media bar and top-bar buttons, and a user who has left a group gets none of
        // them.
        if(!isUserInConversation()) {
            composeView.setVisibility(View.GONE);
            mediaContainer.setVisibility(View.GONE);
            if(moreButton != null && callButton != null) {
                moreButton.setVisibility(View.GONE);
                callButton.setVisibility(View.GONE);
            }

        }else {
            composeView.setVisibility(View.VISIBLE);
            mediaContainer.setVisibility(View.VISIBLE);
            if(moreButton != null && callButton != null) {
                moreButton.setVisibility(View.VISIBLE);
                callButton.setVisibility(View.VISIBLE);
            }

        }

        // A Handler created here belongs to the main looper, so PendingSendTask runs on the main
        // thread 2000 ms after each resume.
        Handler handler = new Handler();
        handler.postDelayed(new PendingSendTask(this), 2000);
    }

    /**
     * Builds an image message stamped with server-adjusted time; for example a device time of
     * 1,000,000 ms with an offset of -500 gives 999,500. Nothing is sent when the path is empty.
     */
    final void addImageFromPath(String imagePath) {
        long timestamp = new Date().getTime() + SessionManager.getInstance().getTimeOffset();

        ChatMessage message = createMessageAt("", ChatMessage.MessageType.Image, timestamp);
        if (!TextUtils.isEmpty(imagePath)) {
            File file = new File(imagePath);
            int rotation = ImageLoader.getRotation(imagePath);

            // When the image has a rotation, a rotated copy is written to a new jpg file, and that
            // copy's path is used for both the media and the thumbnail.
            if (rotation != 0) {
                File dupFile = FileUtils.createFile(this.getContext(), true, "jpg");
                ImageLoader.rotateImage(file, dupFile, rotation);
                file = dupFile;
            }
            message.getMediaUrls().setPath(file.getPath());
            message.getThumbUrls().setPath(file.getPath());
            sendMessage(message);
            Analytics.getInstance().logFlurryEvent("SHARE_IMAGE_FROM_CHAT_SCREEN");
        }
    }

    /**
     * Sends a video straight away, without a caption screen, after copying it to a new mp4 file so
     * the message points to the app's own copy.
     */
    final void addVideoFromPath(String videoPath) {
        File file = new File(videoPath);
        if (file == null || file == null) {
            return;
        }
        // The limit is 50,000,000 bytes in decimal, so a file of 52,428,800 bytes (50 MiB) is
        // already refused.
        if (file.length() > 50000000) {
            DialogUtils.showMessage(getMainActivity(), "Video is larger than 50 MB");
        } else {
            File dupFile = FileUtils.createFile(getMainActivity(), false, "mp4");
            ImageLoader.copyFile(file, dupFile);
            ChatMessage message = createMessage("", ChatMessage.MessageType.Video);
            message.getMediaUrls().setPath(dupFile.getAbsolutePath());
            message.getThumbUrls().setPath(dupFile.getAbsolutePath());
            sendMessage(message);
            Analytics.getInstance().logFlurryEvent("SHARE_VIDEO_FROM_CHAT_SCREEN");
        }
    }

    /**
     * BusEvent serves as a generic event here. getName() selects the action, and the other
     * fields carry its payload: getVideoPath() a video path, getImagePaths() image paths and getAlbumName() the
     * album they came from (handed on to CaptionFragment for "add more"). With no thread mode
     * given, EventBus calls this on the posting thread, so the view changes below rely on events
     * being posted from the main thread.
     */
    @Subscribe
    public void onEvent(BusEvent event) {
        // Gallery picks arrive while the gallery activity still covers this screen, when no
        // fragment can be shown; they are handled again in onResume.
        if (!isResumed() && event.getName().startsWith("SELECTED_")) {
            pendingMediaEvent = event;
            return;
        }


        // Only code 0 is handled: the adapter is rebuilt on the conversation's current message
        // list, so the list shows the conversation after participants were added.
        if (event.getName().equals("Addparticipant")) {
            switch (event.getCode()) {
                case 0:
                    messagesAdapter = new ChatMessageAdapter(getActivity(), getConversation().getMessages());
                    messagesList.setAdapter(messagesAdapter);
                    break;
            }

        } else if (event.getName().equals("SELECTED_VIDEO_MEDIA_PATH")) {
            // Videos go through the caption screen in sendVideoFromPath, not through
            // addVideoFromPath, which sends at once.
            sendVideoFromPath(event.getVideoPath());
        } else if (event.getName().equals("SELECTED_IMAGE_MEDIA_LIST")) {

            // Only collects File objects here; sendImages does the size filtering, rotation and
            // copying.
            List<File> files = new ArrayList<>();
            ArrayList<String> mediaPaths = event.getImagePaths();
            String albumName=event.getAlbumName();
            for (int i = 0; i < mediaPaths.size(); i++) {
                File file = new File(mediaPaths.get(i));
                int rotation = ImageLoader.getRotation(mediaPaths.get(i));

                if (rotation != 0) {
                }
                files.add(file);
            }

            sendImages(files,albumName);
        }
    }

    /**
     * Drops images over the size limit, prepares a working copy of each remaining image, and opens
     * a CaptionFragment with both lists. A null list does nothing.
     */
    private void sendImages(List<File> images, String albumName) {


        if (images != null) {
            int num = 0;
            for (Iterator<File> iterator = images.iterator(); iterator.hasNext(); ) {
                File file = iterator.next();
                // 20 * 1024 * 1024 is 20,971,520 bytes. Removing through the iterator shrinks the
                // caller's list in place and keeps the loop valid while it does so.
                if (file.length() > 20 * 1024 * 1024) {
                    iterator.remove();
                    num++;
                }
            }
            // One dropped image shows the single-image message; two or more show the combined
            // message.
            if (num > 0) {
                if (num == 1) {
                    DialogUtils.showMessage(getMainActivity(), "Image is larger than 20MB");
                }
                if (num > 1) {
                    DialogUtils.showMessage(getMainActivity(), "Some of images are larger than 20MB the will be ignored");
                }
            }
            // duplicates stays parallel to images by index. Each entry is a fresh jpg copy made
            // from the rotated version when the EXIF rotation is non-zero, and from the original
            // otherwise.
            List<File> duplicates = new ArrayList<>();
            for (File file : images) {
                int rotation = ImageLoader.getRotation(file.getPath());
                if (rotation != 0) {
                    File dupFile = FileUtils.createFile(this.getContext(), true, "jpg");
                    ImageLoader.rotateImage(file, dupFile, rotation);
                    file = dupFile;
                }
                File dupFile = FileUtils.createFile(getMainActivity(), false, "jpg");
                ImageLoader.copyFile(file, dupFile);
                duplicates.add(dupFile);
            }
            // With exactly one image, the copy is handed over through setVideoFile. If every image
            // was dropped, images is empty and the multi-image branch runs with two empty lists.
            if (images.size() == 1) {
                File image = images.get(0);
                File duplicate = duplicates.get(0);
                CaptionFragment fragment = new CaptionFragment();
                // The album name reaches the caption screen here, along with the gallery-selection
                // listener set by onChange and the send listener set by removeLifecycleListener.
                fragment.onStringChanged(albumName);
                onChange(fragment);
                fragment.setImageFile(image);
                fragment.setVideoFile(duplicate);
                fragment.setImage(false);
                fragment.setVideo(false);
                removeLifecycleListener(fragment);
                pushFragment(fragment, true);

            } else {
                CaptionFragment fragment = new CaptionFragment();
                fragment.onStringChanged(albumName);
                onChange(fragment);
                fragment.setFiles(images);
                fragment.setOriginalFiles(duplicates);
                fragment.setVideo(false);
                removeLifecycleListener(fragment);
                pushFragment(fragment, true);

            }
        }
    }


    @Override
    public void onPause() {
        // The open-conversation mark is cleared before the base class pauses.
        ChatManager.getInstance().setOpenConversationId(null);
        super.onPause();
        if (getConversation() != null) {
            // The draft is saved without a null check on composeView, so the view must have been
            // built, which holds whenever createContentView got past its guard.
            getConversation().setDraft(composeView.getText());
        }
        ChatManager.getInstance().removeConversationObserver(this);
        ChatManager.getInstance().removeStateListener(this);
        FriendManager.getInstance().removeListener(this);


    }

    @Override
    public void onDestroy() {
        // Removes conversations of the current user that ChatManager considers empty, such as one
        // opened here without sending anything, then pairs the EventBus registration made in
        // createContentView.
        super.onDestroy();
        ChatManager.getInstance().deleteEmptyConversations(SessionManager.getInstance().getCurrentUser());
        EventBus.getDefault().unregister(this);
    }

    @Override
    public List<View> getTopBarViews() {
        List<View> views = new ArrayList<>();

        callButton = new ImageView(getActivity());
        callButton.setImageResource(R.drawable.ic_call_white_24dp);
        callButton.setOnClickListener(new StartCallClickListener(this));
        moreButton = new ImageView(getActivity());
        moreButton.setImageResource(R.drawable.ic_more_vert_white_24dp);
        moreButton.setOnClickListener(new ChatOptionsClickListener(this));
        // Groups with more than two users get no call button; for example a group of three only
        // shows the more button, while a group of two still shows both.
        if (getConversation().isGroup() && getConversation().getUsers().size() > 2) {
        } else {
            views.add(callButton);
        }

        views.add(moreButton);

        return views;
    }

    /**
     * Does nothing once the fragment is detached or the conversation is gone. Otherwise it
     * triggers a profile fetch for an unsynced other user, with ChatRefreshListener as the
     * callback.
     */
    final void updateHeader() {
        if (!isAdded()) {
            return;
        }

        Chat conversation = getConversation();
        if (conversation == null) {
            return;
        }
        User currentUser = SessionManager.getInstance().getCurrentUser();
        User receiver = getConversation().findUserExcept(currentUser.getId());
        if (receiver != null && !receiver.isSynced()) {
            FriendManager.getInstance().fetchUser(receiver.getId(), new ChatRefreshListener(this));
        }

        if (conversation.isGroup()) {
            setTitle2(ChatManager.getInstance().describeMembers(conversation));
        } else {
            if (receiver != null) {
                setTitle2(receiver.describe());
            }
        }
    }

    /**
     * Groups get no subtitle; a one-to-one chat shows the other user's online status as formatted
     * by CommonUtils.
     */
    private void refreshSubtitle() {
        Chat conversation = getConversation();
        if (conversation == null) {
            return;
        }

        if (conversation.isGroup()) {
            setSubTitle(null);
        } else {
            User receiver = conversation.findUserExcept(SessionManager.getInstance().getCurrentUser().getId());
            if (receiver != null) {
                setSubTitle(CommonUtils.formatOnlineStatus(receiver));
            }
        }
    }

    /**
     * Three passes, where later passes override earlier ones. The final result is that the compose
     * bar, media bar and more button follow isUserInConversation, and the call button is hidden
     * only in groups with more than two users; for example, in a one-to-one chat all of them are
     * visible.
     */
    private void updateViewVisibility() {

        User currentUser = SessionManager.getInstance().getCurrentUser();
        if ((getConversation() != null && getConversation().getUsers().contains(currentUser))
                || getConversation().getChannel() != null) {
            composeView.setVisibility(View.VISIBLE);
            mediaContainer.setVisibility(View.VISIBLE);
            if (moreButton != null) {
                moreButton.setVisibility(View.VISIBLE);
            }

        } else {
            composeView.setVisibility(View.GONE);
            mediaContainer.setVisibility(View.GONE);
            if (moreButton != null) {
                moreButton.setVisibility(View.GONE);
            }
        }
        if(!isUserInConversation()) {
            composeView.setVisibility(View.GONE);
            mediaContainer.setVisibility(View.GONE);
            if(moreButton != null && callButton != null) {
                moreButton.setVisibility(View.GONE);
                callButton.setVisibility(View.GONE);
            }

        }else {
            composeView.setVisibility(View.VISIBLE);
            mediaContainer.setVisibility(View.VISIBLE);
            if(moreButton != null && callButton != null) {
                moreButton.setVisibility(View.VISIBLE);
                callButton.setVisibility(View.VISIBLE);
            }

        }
        // Runs last so that, in large groups, the call button stays hidden even where the
        // membership pass above made it visible.
        if (getConversation().isGroup() && getConversation().getUsers().size() > 2) {
            if (moreButton != null && callButton != null) {
                callButton.setVisibility(View.GONE);
            }
        }else{
            if (moreButton != null && callButton != null) {
                callButton.setVisibility(View.VISIBLE);
            }

        }

    }


    /**
     * topProgress doubles as the in-flight flag: while it is visible, a second request is ignored.
     * Nothing loads for a conversation that has no id, is empty or fully loaded, or has no oldest
     * message.
     */
    final void loadOlderMessages() {
        if (getConversation().getId() == null) {
            return;
        }

        if (topProgress.getVisibility() == View.VISIBLE) {
            return;
        }

        if (getConversation().getMessages().size() == 0) {
            return;
        }

        if (getConversation().isHistoryComplete()) {
            return;
        }

        ChatMessage firstMessage = getConversation().getOldestMessage();
        if (firstMessage == null) {
            return;
        }

        // Setting the bar visible also marks the request as in flight, which blocks a second
        // request until the callback hides the bar.
        topProgress.setVisibility(View.VISIBLE);
        // The first visible position and the old row count are saved so ScrollAdjustTask can keep
        // the same rows in view after older messages are inserted above them; for example 20 new
        // rows move index 3 to 23.
        int firstIndex = messagesList.getFirstVisiblePosition();
        int oldSize = messagesList.getCount();
        // Pages backward from the oldest message's timestamp, 20 messages per request.
        ChatManager.getInstance().loadOlderMessages(getConversation(), firstMessage.getTimestamp(), 20, new ScrollAdjustTask(this, oldSize, firstIndex));
    }

    /**
     * The explicit timestamp lets callers give messages in a batch distinct, ordered times, as
     * sendPendingImages does.
     */
    public ChatMessage createMessageAt(String text, ChatMessage.MessageType type, long timestamp) {
        User currentUser = SessionManager.getInstance().getCurrentUser();
        return ChatManager.getInstance().createTimedMessage(currentUser, getConversation(), text, type, timestamp);
    }

    public ChatMessage createMessage(String text, ChatMessage.MessageType type) {
        User currentUser = SessionManager.getInstance().getCurrentUser();
        return ChatManager.getInstance().createMessage(currentUser, getConversation(), text, type);
    }

    final void sendMessage(ChatMessage message) {
        // The conversation's update marker is reset before ChatManager sends, then the list is
        // refreshed and scrolled to the new message.
        getConversation().setLastUpdate(0);
        ChatManager.getInstance().sendMessage(message);
        onViewReady();
        scrollToLatest();
    }

    /**
     * Sends the trimmed text; input that is empty or only whitespace sends nothing and stays in
     * the compose box.
     */
    final void sendText() {
        String text = composeView.getText().trim();
        if (text.length() > 0) {
            ChatMessage message = createMessage(text, ChatMessage.MessageType.Text);
            sendMessage(message);
            // The box is cleared only after a message was actually created and sent.
            composeView.setText("");
        }
    }


    /**
     * Full refresh of the screen, also used as the ChatManager callback. It sends the user to the
     * splash screen when the conversation or the user is gone.
     */
    @Override
    public void onViewReady() {
        if (!isAdded()) {
            return;
        }

        if (getConversation() == null || SessionManager.getInstance().getCurrentUser() == null) {
            getMainActivity().showFragment(new SplashFragment(), false);
            return;
        }

        updateHeader();
        updateTypingIndicator();
        updateViewVisibility();

        // Identity check: if the conversation still hands out the same list object, a refresh is
        // enough; if it has swapped its list, a new adapter is bound so the screen does not show a
        // stale list.
        if (messagesAdapter.getItems() == getConversation().getMessages()) {
            messagesAdapter.notifyDataSetChanged();
        } else {
            messagesAdapter = new ChatMessageAdapter(getActivity(), getConversation().getMessages());
            messagesList.setAdapter(messagesAdapter);
        }
        super.onViewReady();
    }

    public Chat getConversation() {
        return ChatManager.getInstance().getCurrentConversation();
    }

    @Override
    public void onConversationChanged(String chatId, ChatManager.RefreshType type) {
        String currentAdded = ChatManager.getInstance().getOpenConversationId();

        if (type == ChatManager.RefreshType.All) {
            messagesAdapter.notifyDataSetChanged();
        }
        if (isVisible() && getConversation() != null && CommonUtils.equalsNullable(chatId, getConversation().getId())) {
            if (currentAdded != null) {
                // When the open conversation id is not 24 characters long and the refresh type is
                // None, the adapter is rebound and the open id is replaced with the current
                // conversation's id.
                if (currentAdded.length() != 24 && type == ChatManager.RefreshType.None) {
                    messagesAdapter = new ChatMessageAdapter(getActivity(), getConversation().getMessages());
                    messagesList.setAdapter(messagesAdapter);
                    ChatManager.getInstance().setOpenConversationId(ChatManager.getInstance().getCurrentConversation().getId());

                }

            }

            onViewReady();
            // Old, None and Status refreshes keep the scroll position, so loading history or
            // status updates do not jump to the bottom; other types scroll to the newest message.
            if (type != ChatManager.RefreshType.Old && type != ChatManager.RefreshType.None && type != ChatManager.RefreshType.Status) {
                scrollToLatest();
            }

        }

        // Runs for every notification, so a matching, visible update refreshes the screen twice.
        onViewReady();
    }

    /**
     * Shows the indicator only while the conversation reports typing with non-empty typing text;
     * otherwise the layout is hidden.
     */
    final void updateTypingIndicator() {
        if (getConversation() == null) {
            return;
        }

        if (getConversation().isTyping() && !CommonUtils.isNullOrEmpty(getConversation().getTypingText())) {
            // Scrolls only when the indicator changes from hidden to shown, so repeated frame
            // updates do not keep scrolling the list.
            if (typingLayout.getVisibility() != View.VISIBLE) {
                scrollToLatest();
            }
            typingLayout.setVisibility(View.VISIBLE);
            switch (typingFrame) {
                case 0:
                    typingImage.setImageResource(R.drawable.typing1);
                    break;
                case 1:
                    typingImage.setImageResource(R.drawable.typing2);
                    break;
                default:
                    typingImage.setImageResource(R.drawable.typing3);
                    break;
            }
            typingText.setText(getConversation().getTypingText());
            try {

                User currentUser = SessionManager.getInstance().getCurrentUser();
                User receiver = getConversation().findUserExcept(currentUser.getId());
                // Large groups hide the avatar but keep its space (INVISIBLE); smaller chats load
                // the other user's avatar with the round placeholder.
                if (getConversation().isGroup() && getConversation().getUsers().size() > 2) {
                    typingUserImage.setVisibility(View.INVISIBLE);
                } else {
                    typingUserImage.setVisibility(View.VISIBLE);
                    ImageLoader.load(getContext(), receiver.getProfile().getAvatar().getUrl(), R.drawable.circle_avatar, typingUserImage);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            typingLayout.setVisibility(View.GONE);
        }
    }

    final void scrollToLatest() {
        if (!isAdded()) {
            return;
        }
        // The 200 ms delay gives the list time to lay out rows added just before, then
        // ScrollToLastTask moves to the end.
        messagesList.postDelayed(new ScrollToLastTask(this), 200);
    }


    /**
     * Despite its name, it only sets MembersCallback as the fragment's gallery-selection listener.
     */
    private void onChange(CaptionFragment fragment) {
        fragment.setGallerySelectionListener(new MembersCallback(this));
    }

    /**
     * Despite its name, it only sets ShareImagesCallback as the fragment's send listener.
     */
    private void removeLifecycleListener(CaptionFragment fragment) {
        fragment.setSendListener(new ShareImagesCallback(this));
    }


    /**
     * Gives every image one base time plus its index in milliseconds, so a base of 1,000 gives
     * 1,000, 1,001 and 1,002, and the images keep their order. An empty path is skipped but still
     * uses up its index.
     */
    final void sendPendingImages() {
        long timestamp = new Date().getTime() + SessionManager.getInstance().getTimeOffset();
        for (int i = 0; i < imagePaths.size(); i++) {
            ChatMessage message = createMessageAt("", ChatMessage.MessageType.Image, timestamp + i);
            if (!TextUtils.isEmpty(imagePaths.get(i))) {
                File file = new File(imagePaths.get(i));
                int rotation = ImageLoader.getRotation(imagePaths.get(i));

                if (rotation != 0) {
                    File dupFile = FileUtils.createFile(this.getContext(), true, "jpg");
                    ImageLoader.rotateImage(file, dupFile, rotation);
                    file = dupFile;
                }
                message.getMediaUrls().setPath(file.getPath());
                message.getThumbUrls().setPath(file.getPath());
                // The caption is taken by the same index as the path.
                message.setAttachment(imageCaptions.get(i));
                sendMessage(message);
                try {
                    // Pauses 5 ms on the calling thread between sends.
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    @Override
    public void onLocationPicked(float latitude, float longitude) {
        ChatMessage message = createMessage("", ChatMessage.MessageType.Location);
        message.setLocation(new GeoPoint(latitude, longitude));
        Analytics.getInstance().logFlurryEvent("SHARE_LOCATION_FROM_CHAT_SCREEN");
        sendMessage(message);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Every item works on selectedMessage, except add-participant and leave, which work on the
        // conversation. Returning true marks the click as handled.
        switch (item.getItemId()) {
            case R.id.deleteButton:
                confirmDelete(selectedMessage);
                break;
            case R.id.addToChatOption:
                if (!isUserInConversation()) {
                    Toast.makeText(getActivity(), "You left this conversation", Toast.LENGTH_SHORT).show();
                } else {
                    // The open-conversation mark is cleared before the add-participant screen
                    // takes over.
                    ChatManager.getInstance().setOpenConversationId(null);
                    openAddParticipant();
                }

                break;
            case R.id.leaveChatOption:
                confirmLeaveConversation();
                break;
            case R.id.copyButton:
                copyMessage(selectedMessage);

                break;
            case R.id.forwardButton:
                forwardMessage(selectedMessage);
                break;
            case R.id.infoButton:
                showMessageInfo(selectedMessage);
                break;
            case R.id.editButton:
                editMessage(selectedMessage);
                break;
        }
        selectedMessage = null;
        return true;
    }


    private void confirmDelete(final ChatMessage message) {
        // The message leaves the media list as soon as the dialog is shown;
        // DeleteMessageClickListener carries out the rest once the user answers.
        getConversation().getMediaMessages().remove(message);
        DialogUtils.showConfirmDialog(getContext(), "Do you want to delete message?", new DeleteMessageClickListener(this, message));
    }

    /**
     * Opens the user picker with the current members preselected; AddUsersListener gets the
     * result.
     */
    private void openAddParticipant() {
        AddUsersFragment addUsersForward = new AddUsersFragment();
        addUsersForward.setSelectedFriends(getConversation().getUsers());
        addUsersForward.setListener(new AddUsersListener(this));
        getMainActivity().showFragment(addUsersForward, true);
    }

    private void cancelMessageNotification() {

        NotificationManager notificationManager = (NotificationManager) getMainActivity().getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id is the hash code of the conversation id string, so it only cancels a
        // notification posted under that same hash.
        notificationManager.cancel(ChatManager.getInstance().getCurrentConversation().getId().hashCode());
    }

    private void confirmLeaveConversation() {
        DialogUtils.showConfirmDialog(getActivity(), "Are you sure to leave the conversation?", new LeaveChatClickListener(this));
    }

    /**
     * Needs both microphone and camera permission. Without them it asks for both with request code
     * 6 and waits through CallPermissionListener.
     */
    final void startCall() {
        if (PermissionManager.hasPermission(getMainActivity(), Manifest.permission.RECORD_AUDIO)
                && PermissionManager.hasPermission(getMainActivity(), Manifest.permission.CAMERA)) {
            SessionManager session = SessionManager.getInstance();
            CallManager callManager = CallManager.getInstance();
            Chat chat = getConversation();
            if (chat.isGroup()) {
                // Counts the current user too, so a group of five is refused and a group of four
                // can call.
                if (chat.getUsers().size() > 4) {
                    DialogUtils.showMessage(getActivity(), "Users count must be less or equal than 4");
                    return;
                }
                Analytics.getInstance().logFlurryEvent("CALL_FROM_CHAT_SCREEN");
                // Works on a copy of the member list; the current user is removed and added again,
                // which puts them last in the list handed to the group call.
                List<User> members = new ArrayList<>(chat.getUsers());
                members.remove(session.getCurrentUser());
                members.add(session.getCurrentUser());
                callManager.placeGroupCall(members, chat);
            } else {
                Analytics.getInstance().logFlurryEvent("CALL_FROM_CHAT_SCREEN");
                // One-to-one chats call the other user; the flag passed as true is defined by
                // CallManager.
                callManager.placeOutgoingCall(chat.findUserExcept(SessionManager.getInstance().getCurrentUser().getId()), true);
            }
        } else {
            PermissionManager.getInstance().requestPermissions(getMainActivity(),
                    new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA},
                    6, false, null);

            listenForPermission(new CallPermissionListener(this));
        }

    }

    @Override
    public void onTopBarSecondaryAction() {
        // Taps less than 1000 ms after the last accepted one are ignored, so one double-tap cannot
        // open two screens.
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        // Groups open the participant list, but only for members; one-to-one chats open the other
        // user's profile.
        if (ChatManager.getInstance().getCurrentConversation().isGroup()) {
            if (!isUserInConversation()) {
                Toast.makeText(getActivity(), "You left this conversation", Toast.LENGTH_SHORT).show();
            } else {
                getMainActivity().showFragment(new ParticipantsFragment(), true);
            }
        } else {
            Analytics.getInstance().logFlurryEvent("PROFILE_VISIT_FROM_CHAT_SCREEN");
            User currentUser = SessionManager.getInstance().getCurrentUser();
            User receiver = ChatManager.getInstance().getCurrentConversation().findUserExcept(currentUser.getId());
            ProfileFragment fragment = new ProfileFragment();
            fragment.setUser(receiver);

            getMainActivity().showFragment(fragment, true);


        }
    }


    /**
     * Picks the text to copy by message type: text, audio and voice notes copy their text, images
     * and videos their remote URL, and locations a maps URL. Other types copy nothing and show no
     * toast.
     */
    private void copyMessage(ChatMessage message) {
        String text = null;
        switch (message.getType()) {
            case Text:
                text = message.getText();
                break;
            case Image:
                text = message.getMediaUrls().getUrl();
                break;
            case Video:
                text = message.getMediaUrls().getUrl();
                break;
            case Audio:
                text = message.getText();
                break;
            case MicRecord:
                text = message.getText();
                break;
            case Location:
                text = message.getLocation().toMapsUrl();
                break;
            default:
                break;
        }
        if (text != null) {
            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
            Toast.makeText(getActivity(), "Copied to clipboard", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * The dialog's EditText starts with the current text and shows at most four lines;
     * EditMessageClickListener gets both the field and the message when Edit is pressed.
     */
    private void editMessage(final ChatMessage message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        final EditText inputText = new EditText(getActivity());
        inputText.setText(message.getText());
        inputText.setMaxLines(4);
        builder.setTitle("Edit Message");
        builder.setView(inputText);
        builder.setPositiveButton("Edit", new EditMessageClickListener(this, inputText, message));
        builder.setNegativeButton("Cancel", null);
        builder.show();
    }

    /**
     * Text, images and locations go to the system share chooser. Videos and voice notes are put
     * into ChatManager's pending list and forwarded inside the app through ForwardFragment.
     */
    private void forwardMessage(ChatMessage message) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        switch (message.getType()) {
            case Text:
                sendIntent.setType("text/*");
                sendIntent.putExtra(Intent.EXTRA_TEXT, message.getText());
                break;
            case Image:
                // An image with no local path cannot be shared as a file; if the path is set but
                // the file no longer exists, the remote URL is shared as text instead.
                if (message.getMediaUrls().getPath() == null) {
                    DialogUtils.showMessage(getActivity(), "Please download at first.");
                    return;
                }
                File imageFile = new File(message.getMediaUrls().getPath());
                if (imageFile.exists()) {
                    sendIntent.setType("image/*");
                    sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFile));
                } else {
                    sendIntent.setType("text/*");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, message.getMediaUrls().getUrl());
                }
                break;
            case Video:
                // The pending list is cleared first, so it holds exactly one entry in the form
                // "mediaUrl;thumbUrl", with ";attachment" added when an attachment is present.
                ChatManager.getInstance().setMessageTypeFilter(ChatMessage.MessageType.Video);
                ChatManager.getInstance().getPendingIds().clear();
                StringBuilder builder = new StringBuilder();
                builder.append(message.getMediaUrls().getUrl())
                        .append(";")
                        .append(message.getThumbUrls().getUrl());
                if (!CommonUtils.isNullOrEmpty(message.getAttachment())) {
                    builder.append(";").append(message.getAttachment());
                }
                ChatManager.getInstance().getPendingIds().add(builder.toString());
                getMainActivity().showFragment(new ForwardFragment(), true);
                return;
            case MicRecord:
                ChatManager.getInstance().setMessageTypeFilter(ChatMessage.MessageType.MicRecord);
                ChatManager.getInstance().getPendingIds().clear();
                String url = message.getMediaUrls().getUrl();
                long duration = message.getDuration();
                // Voice notes are passed as "url;duration", for example "u;4200" for a duration of
                // 4200.
                ChatManager.getInstance().getPendingIds().add(url + ";" + duration);
                getMainActivity().showFragment(new ForwardFragment(), true);
                return;
            case Location:
                sendIntent.setType("text/*");
                sendIntent.putExtra(Intent.EXTRA_TEXT, message.getLocation().toMapsUrl());

                break;
            default:
                DialogUtils.showMessage(getActivity(), "Currently not available for this type");
                return;
        }

        // Only the share-chooser paths reach this logging; the in-app forwards return earlier.
        Analytics.getInstance().logForward(message.getType().toString());
        startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.Forward)));
    }

    private void showMessageInfo(ChatMessage message) {
        MessageInfoFragment fragment = new MessageInfoFragment();
        fragment.setMessage(message);
        pushFragment(fragment, true);
    }

    @Override
    public void onFriendChanged(User user, UserEventType type) {
        if (!isAdded()) {
            return;
        }
        refreshSubtitle();
    }

    @Override
    public boolean showBottomBar() {
        return false;
    }

    @Override
    public void onKeyboardShown(int height) {
        super.onKeyboardShown(height);
        // The bottom bar stays hidden after every keyboard change, and the list scrolls to the
        // newest message 50 ms later.
        setBottomBarVisibility(View.GONE);
        messagesList.postDelayed(new ScrollToLastDelayedTask(this), 50);
    }

    @Override
    public void onKeyboardHidden() {
        super.onKeyboardHidden();
        setBottomBarVisibility(View.GONE);
        messagesList.postDelayed(new ScrollToLastPendingTask(this), 50);
    }

    /**
     * Passing EXTRA_OUTPUT makes the camera app write the full-size photo to the cameraUri file;
     * onActivityResult then reads that file under cameraRequestCode. Any failure shows a toast and
     * is logged.
     */
    public void openCamera() {
        try {
            Intent cameraIntent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            cameraUri = createCameraUri(1);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            startActivityForResult(
                    cameraIntent, cameraRequestCode);
        } catch (Exception ex) {
            Toast.makeText(getActivity(), "Unable to open the camera", Toast.LENGTH_SHORT).show();
            Analytics.getInstance().logException(ex);
            ex.printStackTrace();
        }
    }

    /**
     * The manager holds listeners weakly, so the pending one is kept here. Only the action asked
     * for last stays registered, since request codes are shared (2 gallery/camera, 6 video/call).
     */
    private void listenForPermission(PermissionManager.PermissionCallback listener) {
        PermissionManager.getInstance().removeListener(permissionListener);
        permissionListener = listener;
        PermissionManager.getInstance().addListener(listener);
    }

    /**
     * Wraps the output file as a file Uri, the form decodeSampledBitmap and rotateBitmapByExif
     * later read through getPath.
     */
    public Uri createCameraUri(int type) {
        return Uri.fromFile(getOutputMediaFile(type));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The camera branch does not need the returned Intent, since the photo was written to
        // cameraUri; the video branch needs a non-null Intent and an OK result.
        if (requestCode == cameraRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                // Decodes a downsampled copy, applies the EXIF rotation, and saves the result as a
                // new file that becomes the image shown on the caption screen.
                Bitmap bitmap = decodeSampledBitmap();
                bitmap = rotateBitmapByExif(bitmap);
                String path = ImageLoader.saveBitmap(getActivity(), bitmap);
                File file = new File(path);
                if (file != null) {
                    // A second copy is made and handed over through setVideoFile, along with
                    // PendingPathListener and a send callback that gets the saved file.
                    File dupFile = FileUtils.createFile(getMainActivity(), false, "jpg");
                    ImageLoader.copyFile(file, dupFile);
                    CaptionFragment fragment = new CaptionFragment();
                    fragment.onChange(new PendingPathListener(this));
                    fragment.setImageFile(file);
                    fragment.setVideoFile(dupFile);
                    fragment.setImage(true);
                    fragment.setVideo(false);
                    fragment.setSendListener(new SendImageCallback(this, file, fragment));

                    pushFragment(fragment, true);
                }
            }
        } else if (data != null && resultCode == Activity.RESULT_OK) {
            if (requestCode == videoRequestCode) {
                String[] proj = {MediaStore.Images.Media.DATA};
                // The path comes from the Uri in the returned Intent; without one, from the last
                // row of a query over all external videos with no sort order. managedQuery leaves
                // the cursor to the activity to close.
                Uri videoUri = data.getData() != null ? data.getData() : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                Cursor cursor = getActivity().managedQuery(
                        videoUri, proj, null,
                        null, null);
                // Takes the last row of the result, which for a single returned Uri is its only
                // row.
                if (cursor != null && cursor.moveToLast()) {
                    int column_index = cursor
                            .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    String selectedImagePath = cursor.getString(column_index);
                    sendVideoFromPath(selectedImagePath);
                }
            }
        }
    }

    /**
     * Same 50,000,000-byte limit as addVideoFromPath. Instead of sending, it copies the video and
     * opens the caption screen, and SendVideoCallback gets both the original and the copy.
     */
    private void sendVideoFromPath(final String selectedImagePath) {
        File file = new File(selectedImagePath);
        if (file == null || file == null) {
            return;
        }
        if (file.length() > 50 * 1000 * 1000) {
            DialogUtils.showMessage(getMainActivity(), "Video is larger than 50 MB");
        } else {
            File dupFile = FileUtils.createFile(getMainActivity(), false, "mp4");
            ImageLoader.copyFile(file, dupFile);

            CaptionFragment fragment = new CaptionFragment();
            fragment.setImageFile(file);
            fragment.setVideoFile(dupFile);
            fragment.setImage(false);
            fragment.setVideo(true);
            fragment.setSendListener(new SendVideoCallback(this, file, dupFile, fragment));
            pushFragment(fragment, true);
        }
    }


    /**
     * The bounds pass reads only the image size. The loop doubles inSampleSize while both halved
     * sides stay at least 250 pixels: 4000x3000 goes to 2000x1500, then 1000x750, then 500x375,
     * and stops because 187 is below 250, giving 8 and about 500x375. Returns null when decoding
     * fails.
     */
    private Bitmap decodeSampledBitmap() {
        Bitmap bitmap = null;
        try {
            // First decode with inJustDecodeBounds=true to check dimensions
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(cameraUri.getPath(), options);

            int width = options.outWidth;
            int height = options.outHeight;

            // Calculate inSampleSize
            int reqWidth = 250, reqHeight = 250;
            int inSampleSize = 1;

            while ((width / 2) >= reqWidth && (height / 2) >= reqHeight) {
                width /= 2;
                height /= 2;
                inSampleSize *= 2;
            }
            BitmapFactory.Options options2 = new BitmapFactory.Options();
            options2.inSampleSize = inSampleSize;
            bitmap = BitmapFactory.decodeFile(cameraUri.getPath(), options2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    /**
     * Only the three pure rotations are mapped; any other EXIF orientation leaves the angle at 0
     * and the pixels unturned.
     */
    private Bitmap rotateBitmapByExif(Bitmap bmp) {
        Bitmap rotatedBitmap = bmp;
        try {

            ExifInterface exif = new ExifInterface(cameraUri.getPath());
            int orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            int rotationAngle = 0;
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90)
                rotationAngle = 90;
            if (orientation == ExifInterface.ORIENTATION_ROTATE_180)
                rotationAngle = 180;
            if (orientation == ExifInterface.ORIENTATION_ROTATE_270)
                rotationAngle = 270;
            if (rotationAngle != 0) {
                int w = bmp.getWidth();
                int h = bmp.getHeight();

                // Setting pre rotate
                Matrix mtx = new Matrix();
                mtx.preRotate(rotationAngle);

                // Rotating Bitmap
                rotatedBitmap = Bitmap.createBitmap(bmp, 0, 0, w, h, mtx, false);
            }

            // Always returns a mutable ARGB_8888 copy, rotated or not. If reading EXIF or copying
            // fails, the bitmap held at that point is returned.
            rotatedBitmap = rotatedBitmap.copy(Bitmap.Config.ARGB_8888, true);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rotatedBitmap;
    }


    /**
     * True only for a one-to-one chat where the other user's id is on the current user's
     * blacklist; in that case it also shows the blocked message, so callers just stop.
     */
    final boolean isSenderBlocked() {
        User currentUser = SessionManager.getInstance().getCurrentUser();
        User receiver = getConversation().findUserExcept(currentUser.getId());
        if (receiver != null
                && SessionManager.getInstance().getBlacklist().contains(receiver.getId())
                && SessionManager.getInstance().getBlacklist().contains(receiver.getId())
                && !ChatManager.getInstance().getCurrentConversation().isGroup()) {
            DialogUtils.showMessage(getActivity(), "This user is blocked you can't send message to this user");
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        // Each chooser checks its permission first, then membership, then blocking; a missing
        // permission starts a request and registers a callback through listenForPermission.
        switch (view.getId()) {
            case R.id.rel_textChooser:
                if (!isUserInConversation()) {
                    Toast.makeText(getActivity(), "You left this conversation", Toast.LENGTH_SHORT).show();
                } else {
                    if (!isSenderBlocked()) {
                        // The text chooser only hides the keyboard.
                        composeView.hideKeyboard();
                    }
                }
                break;
            case R.id.rel_GalleryChooser:
                if (PermissionManager.hasPermission(getMainActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    if (!isUserInConversation()) {
                        Toast.makeText(getActivity(), "You left this conversation", Toast.LENGTH_SHORT).show();
                    } else {
                        if (!isSenderBlocked()) {
                            // Started with startActivity rather than for a result, so the pick
                            // comes back through onEvent and not onActivityResult.
                            Intent i = new Intent(getContext(), CustomGalleryActivity.class);
                            getContext().startActivity(i);


                        }
                    }
                } else {
                    PermissionManager.getInstance().requestPermissions(getMainActivity(),
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            2, false, null);

                    listenForPermission(new GalleryOpenListener(this));
                }

                break;
            case R.id.rel_CameraChooser:
                DialogUtils.dismissDialogs(getMainActivity());
                // Camera, video and location are all refused while data saving mode is on, before
                // any permission check.
                if (isDataSaverOn()) {
                    showDataSaverWarning();
                } else {
                    if (PermissionManager.hasPermission(getMainActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) &&
                            PermissionManager.hasPermission(getMainActivity(), Manifest.permission.CAMERA)) {
                        if (!isUserInConversation()) {
                            Toast.makeText(getActivity(), "You left this conversation", Toast.LENGTH_SHORT).show();
                        } else {
                            if (!isSenderBlocked()) {
                                openCamera();

                            }
                        }
                    } else {
                        PermissionManager.getInstance().requestPermissions(getMainActivity(),
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                                2, false, null);

                        // Shares request code 2 with the gallery request, so only the callback
                        // registered last will act on the answer.
                        listenForPermission(new AttachmentListener(this));
                    }

                }
                break;
            case R.id.rel_VideoChooser:
                DialogUtils.dismissDialogs(getMainActivity());
                if (isDataSaverOn()) {
                    showDataSaverWarning();
                } else {
                    if (PermissionManager.hasPermission(getMainActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) &&
                            PermissionManager.hasPermission(getMainActivity(), Manifest.permission.CAMERA)) {
                        if (!isUserInConversation()) {
                            Toast.makeText(getActivity(), "You left this conversation", Toast.LENGTH_SHORT).show();
                        } else {
                            if (!isSenderBlocked()) {
                                openVideoRecorder();

                            }
                        }
                    } else {
                        PermissionManager.getInstance().requestPermissions(getMainActivity(),
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                                6, false, null);

                        // Shares request code 6 with the call permission request.
                        listenForPermission(new PendingActionListener(this));
                    }

                }
                break;
            case R.id.rel_locChooser:
                DialogUtils.dismissDialogs(getMainActivity());
                DialogUtils.dismissDialogs(getMainActivity());
                if (isDataSaverOn()) {
                    showDataSaverWarning();
                } else {
                    if (PermissionManager.hasPermission(getMainActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                        if (!isUserInConversation()) {
                            Toast.makeText(getActivity(), "You left this conversation", Toast.LENGTH_SHORT).show();
                        } else {
                            if (!isSenderBlocked()) {
                                // SendLocationFragment returns its pick through onLocationPicked.
                                getMainActivity().showFragment(new SendLocationFragment(), true);

                            }
                        }
                    } else {
                        PermissionManager.getInstance().requestPermissions(getMainActivity(),
                                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                3, false, null);

                        listenForPermission(new FragmentOpenListener(this));
                    }
                }
                break;
        }
    }

    /**
     * Limits the recording to 50,000,000 bytes and 15 seconds, matching the send limit checked in
     * sendVideoFromPath, and wraps the capture Intent in a chooser; the result arrives under
     * videoRequestCode.
     */
    final void openVideoRecorder() {
        try {
            Intent intentVideo = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            intentVideo.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 50 * 1000 * 1000);
            intentVideo.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 15);
            startActivityForResult(Intent.createChooser(intentVideo, "Select Video"), videoRequestCode);
        } catch (Exception ex) {
            Toast.makeText(getActivity(), "Unable to open the camera", Toast.LENGTH_SHORT).show();
            Analytics.getInstance().logException(ex);
        }
    }

    /**
     * Reads the data-saver flag from the default shared preferences; a missing key counts as off.
     */
    private boolean isDataSaverOn() {
        return PreferenceManager.getDefaultSharedPreferences(getContext())
                .getBoolean(getContext().getString(R.string.dsmKey), false);
    }

    private void showDataSaverWarning() {
        DialogUtils.showMessage(getContext(), "Data saving mode is on, you can't send any media.\nPlease switch it off to be able to do so.", "Warning");
    }

    /**
     * Every one-to-one chat counts as joined. A group only counts when its user list contains the
     * current user, which depends on User's equality check; for example, a group the user has left
     * returns false.
     */
    public boolean isUserInConversation() {
        if (!ChatManager.getInstance().getCurrentConversation().isGroup() || getConversation().getUsers().contains(SessionManager.getInstance().getCurrentUser())) {
            return true;
        }
        return false;
    }
}
