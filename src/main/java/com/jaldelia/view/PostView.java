/*
 * Shows one post. It inflates the post layout, wires the avatar, name, image, like icon, like
 * count and body to their listeners, and fills the views from the Post. The like listeners change
 * the post and call refreshLikeState to redraw the icon. An author that is not synced is fetched
 * through FriendManager and filled in later by OwnerLoadedListener.
 */
package com.jaldelia.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldelia.R;
import com.jaldelia.core.CommonUtils;
import com.jaldelia.core.ImageLoader;
import com.jaldelia.data.group.Post;
import com.jaldelia.data.user.User;
import com.jaldelia.manager.FriendManager;

public class PostView extends LinearLayout {

    /**
     * Package-visible so OwnerLoadedListener can fill these views after the author fetch.
     */
    ImageView avatarImageView;
    TextView ownerNameTextView;
    private TextView postTitleTextView;
    private TextView postDescriptionTextView;
    private TextView postTimeTextView;
    private ImageView postImageView;
    private ImageView editedImageView;
    private ImageView likesImageView;
    /**
     * Package-visible so LikeResponseCallback can redraw the count.
     */
    TextView likesCountTextView;

    /**
     * One instance serves both the avatar and the name, so tapping either one opens the same
     * profile.
     */
    private View.OnClickListener ownerClickListener = new OwnerClickListener(this);
    /**
     * Set once in the constructor. The like listeners read this same Post object and change its
     * like state in place.
     */
    Post post;

    public PostView(Context context, Post post) {
        super(context);

        this.post = post;

        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.group_post_view, this);

        avatarImageView = findViewById(R.id.ownerAvatarImageView);
        ownerNameTextView = findViewById(R.id.ownerNameTextView);

        postTitleTextView = findViewById(R.id.postTitleTextView);
        editedImageView = findViewById(R.id.editedImageView);
        postDescriptionTextView = findViewById(R.id.postdescriptionTextView);
        postTimeTextView = findViewById(R.id.postTimeTextView);
        postImageView = findViewById(R.id.postImageView);
        likesImageView = findViewById(R.id.likesTextView);
        likesCountTextView = findViewById(R.id.likesCountTextView);

        likesCountTextView.setOnClickListener(new PostDetailClickListener(this));
        postImageView.setOnClickListener(new PostImageClickListener(this));
        likesImageView.setOnClickListener(new LikeClickListener(this));

        // Only Liked starts selected; every other state, including a requesting one, starts
        // unselected.
        if (getPost().getLikeState() == Post.LikeState.Liked) {
            likesImageView.setSelected(true);
        } else {
            likesImageView.setSelected(false);
        }

        avatarImageView.setOnClickListener(ownerClickListener);
        ownerNameTextView.setOnClickListener(ownerClickListener);

        postDescriptionTextView.setOnLongClickListener(new PostLongClickListener(this));

        // bindData may start an author fetch whose listener writes to the avatar and name views,
        // so those views are looked up before this call.
        bindData();

        likesCountTextView.setText(CommonUtils.formatLikes(post));
    }

    final void refreshLikeState(Post post) {
        // Only the two final states are drawn; requesting states leave the icon's selected and
        // activated flags as they were.
        if (post.getLikeState() == Post.LikeState.Liked) {
            likesImageView.setSelected(true);
            likesImageView.setActivated(false);
        } else if (post.getLikeState() == Post.LikeState.UnLiked) {
            likesImageView.setSelected(false);
            likesImageView.setActivated(false);
        }
    }

    private void bindData() {
        // A synced author is drawn right away; otherwise the name and avatar stay empty until the
        // fetch returns.
        if (getPost().getAuthor().isSynced()) {
            ImageLoader.load(getContext(), getOwner().getProfile().getAvatar().getUrl(), R.drawable.circle_avatar, avatarImageView);
            ownerNameTextView.setText(getOwner().describe());
        } else {
            FriendManager.getInstance().fetchUser(getOwner().getId(), new OwnerLoadedListener(this));
        }

        if (getPost().getTitle() != null) {
            postTitleTextView.setText(getPost().getTitle());
            postTitleTextView.setVisibility(VISIBLE);
        } else {
            postTitleTextView.setVisibility(GONE);
        }

        // INVISIBLE rather than GONE keeps the edited marker's space, so the row does not shift.
        if (getPost().isEdited()) {
            editedImageView.setVisibility(VISIBLE);
        } else {
            editedImageView.setVisibility(INVISIBLE);
        }

        if (getPost().getBody() != null) {
            postDescriptionTextView.setText(getPost().getBody());
            postDescriptionTextView.setVisibility(VISIBLE);
        } else {
            postDescriptionTextView.setVisibility(GONE);
        }

        postTimeTextView.setText(CommonUtils.formatDateTime(getPost().getTimestamp()));

        // getImage and getHi must both be non-null; only a null URL hides the image.
        if (getPost().getImage().getHi().getUrl() != null) {
            ImageLoader.load(getContext(), getPost().getImage().getHi().getUrl(), postImageView);
            postImageView.setVisibility(VISIBLE);
        } else {
            postImageView.setVisibility(GONE);
        }
    }

    final Post getPost() {
        return post;
    }

    final User getOwner() {
        return getPost().getAuthor();
    }
}
