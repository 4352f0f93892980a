/*
 * A tile for one call participant that shows either their video renderer or their avatar, with
 * optional hold text and a progress view on top. The user must be set through setUser before
 * loadAvatar. Showing and hiding the video, avatar and hold text is left to the caller through the
 * setters.
 */
package com.jaldelia.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldelia.R;
import com.jaldelia.core.ImageLoader;
import com.jaldelia.data.user.User;
import com.jaldelia.webrtc.TextureViewRenderer;

public class MediaItemView extends PercentFrameLayout {

    private TextureViewRenderer videoRenderer;
    private ImageView avatarImageView;
    private TextView holdTextView;
    private ProgressWithTextView progressView;
    private User user;

    public MediaItemView(Context context) {
        super(context);

        initViews();
    }

    public MediaItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    public MediaItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.media_item_view, this);

        videoRenderer = (TextureViewRenderer) findViewById(R.id.remoteLayout);
        avatarImageView = (ImageView) findViewById(R.id.avatarImageView);
        holdTextView = (TextView) findViewById(R.id.holdTextView);
        progressView = (ProgressWithTextView) findViewById(R.id.dialogView);

        // Starts with neither the hold text nor the avatar showing. As INVISIBLE, the avatar keeps
        // its layout space.
        holdTextView.setVisibility(GONE);
        avatarImageView.setVisibility(INVISIBLE);
    }

    public void loadAvatar(Context context) {
        int defaultAvatar = R.drawable.circle_avatar;

        // Any exception while reading the avatar URI, such as a null user, profile or avatar,
        // falls back to loading the default with a null URI.
        try {
            Uri imageUri = user.getProfile().getAvatar().getUri();

            ImageLoader.loadAvatar(context, imageUri, defaultAvatar, avatarImageView);
        } catch (Exception e) {
            ImageLoader.loadAvatar(context, null, defaultAvatar, avatarImageView);
        }
    }

    public void setVideoVisible(boolean visible) {
        // Showing video also hides the avatar, but hiding video does not show the avatar;
        // setAvatarVisibility does that.
        if (visible) {
            videoRenderer.setVisibility(VISIBLE);
            avatarImageView.setVisibility(INVISIBLE);
        } else {
            videoRenderer.setVisibility(INVISIBLE);
        }
    }

    public void setMediaLayoutVisibility(int visibility) {
        videoRenderer.setVisibility(visibility);
    }

    public void setAvatarVisibility(int visibility) {
        avatarImageView.setVisibility(visibility);
    }

    public void setHoldTextVisible(boolean visible) {
        if (visible) {
            holdTextView.setVisibility(VISIBLE);
        } else {
            holdTextView.setVisibility(GONE);
        }
    }

    /**
     * Always hides the progress view. With false it leaves the hold text as it was rather than
     * hiding it.
     */
    public void showHoldOverlay(boolean isHoldCall) {
        progressView.setVisibility(GONE);

        if (isHoldCall) {
            holdTextView.setVisibility(VISIBLE);
        }
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * Exposes the renderer so callers can drive it directly.
     */
    public TextureViewRenderer getMediaLayout() {
        return videoRenderer;
    }
}
