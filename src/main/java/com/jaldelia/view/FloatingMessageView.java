/*
 * An in-app notice for an incoming chat message that shows the sender or chat name, a short
 * preview and an avatar. bind must be called first: it stores the chat and message that
 * updateSenderName, updatePreviewText and loadAvatar read, and those methods fail on null before
 * then. show and hide play animations with listeners defined elsewhere. hide first cancels any
 * pending hideRunnable on the shared handler.
 */
package com.jaldelia.view;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldelia.R;
import com.jaldelia.core.ImageLoader;
import com.jaldelia.data.chat.Chat;
import com.jaldelia.data.chat.ChatManager;
import com.jaldelia.data.chat.ChatMessage;
import com.jaldelia.manager.SessionManager;

public class FloatingMessageView extends LinearLayout {

    private TextView newMessageTextView;
    private ImageView avatarImageView;
    private TextView senderNameTextView;
    private ImageView arrowImageView;

    /**
     * Created on the looper of the thread that builds the view.
     */
    Handler handler = new Handler();

    Runnable hideRunnable = new MessageHider(this);

    private Chat chat;

    private ChatMessage message;

    public FloatingMessageView(Context context) {
        super(context);

        initViews();
    }

    public FloatingMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    public FloatingMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.floating_message_view, this);

        newMessageTextView = (TextView) findViewById(R.id.newMessageTextView);
        avatarImageView = (ImageView) findViewById(R.id.avatarImageView);
        arrowImageView = (ImageView) findViewById(R.id.arrowImage);
        senderNameTextView = (TextView) findViewById(R.id.senderNameTextView);

        arrowImageView.setOnClickListener(new MessageClickListener(this));
    }

    public void updatePreviewText() {
        String text = "";

        // Message types not listed leave the preview empty, and text messages show their full
        // text.
        switch (message.getType()) {
            case Text:
                text = message.getText();
                break;
            case Image:
                text = "Sent you " + "image";
                break;
            case Video:
                text = "Sent you " + "video";
                break;
            case Location:
                text = "Sent you " + "location";
                break;
            case MicRecord:
                text = "Sent you " + "recording";
                break;
        }

        newMessageTextView.setText(text);
    }

    private void updateSenderName() {
        // A group shows its name, or a description of its members when it has no name. A
        // one-to-one chat shows the user other than the current session user.
        if (chat.isGroup()) {
            if (chat.getName() != null) {
                senderNameTextView.setText(chat.getName());
            } else {
                senderNameTextView.setText(ChatManager.getInstance().describeMembers(chat));
            }
        } else {
            senderNameTextView.setText(
                    chat.findUserExcept(SessionManager.getInstance().getCurrentUser().getId()).describe());
        }
    }

    public void loadAvatar() {
        int defaultAvatar = R.drawable.circle_avatar;

        // Groups always use the fixed group image. One-to-one chats load the sender's avatar URI
        // with circle_avatar passed as the default.
        if (chat.isGroup()) {
            ImageLoader.load(getContext(), null, R.drawable.group_chat_image, avatarImageView);
        } else {
            Uri imageUri = message.getSender().getProfile().getAvatar().getUri();

            ImageLoader.load(getContext(), imageUri, defaultAvatar, avatarImageView);
        }
    }

    /**
     * Each of the three updates reads only the stored chat and message, so they must run after
     * both fields are set.
     */
    public void bind(Chat chat, ChatMessage message) {
        this.chat = chat;
        this.message = message;

        updateSenderName();
        updatePreviewText();
        loadAvatar();
    }

    public void show() {
        Animation showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.show_animation);
        showAnimation.setAnimationListener(new FloatingMessageShowListener(this));

        startAnimation(showAnimation);
    }

    public void hide() {
        // Any pending hideRunnable is cancelled before the animation starts, so it cannot run
        // after this explicit hide.
        handler.removeCallbacks(hideRunnable);

        Animation hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.hide_animation);
        hideAnimation.setAnimationListener(new FloatingMessageHideListener(this));

        startAnimation(hideAnimation);
    }

    public Chat getChat() {
        return chat;
    }
}
