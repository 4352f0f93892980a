/*
 * Renders one group post as a card. initViews inflates group_post_row once; bind fills every part
 * from a GroupPost and attaches listeners that hold that post; updateLikeState draws the like
 * label from the post's state. Like requests and author fetches finish later in
 * GroupPostLikeCallback and GroupPostAvatarLoadListener, which write back into the package-private
 * views here. bind can run again on the same row, and each call replaces the listeners so that
 * later taps act on the newest post.
 */
package com.jaldelia.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaldelia.R;
import com.jaldelia.core.CommonUtils;
import com.jaldelia.core.ImageLoader;
import com.jaldelia.data.SyncState;
import com.jaldelia.data.group.GroupPost;
import com.jaldelia.data.group.Post;
import com.jaldelia.manager.FriendManager;

public class GroupPostRowView extends CardView {

    private GroupPost post;

    private TextView titleView;
    private ImageView imageView;
    private TextView descriptionView;
    /**
     * These views are package-private so GroupPostAvatarLoadListener and GroupPostLikeCallback in
     * this package can update them.
     */
    ImageView ownerImageView;
    TextView ownerNameView, likesCountView;


    private TextView commentsCountView;
    private ProgressBar uploadProgressBar;
    private TextView progressView;

    private View likeLayout;
    private TextView likeView;
    private TextView postDateView, likeImageView;

    public GroupPostRowView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.group_post_row, this);
        titleView = (TextView) findViewById(R.id.groupPostTitleTextView);
        imageView = (ImageView) findViewById(R.id.groupPostImageView);
        descriptionView = (TextView) findViewById(R.id.descriptionTextView);
        ownerImageView = (ImageView) findViewById(R.id.ownerImageView);
        ownerNameView = (TextView) findViewById(R.id.ownerNameTextView);
        likesCountView = (TextView) findViewById(R.id.likesCountTextView);
        commentsCountView = (TextView) findViewById(R.id.commentsCountTextView);
        uploadProgressBar = (ProgressBar) findViewById(R.id.uploadProgressBar);
        progressView = (TextView) findViewById(R.id.progressTextView);

        likeLayout = findViewById(R.id.likeLayout);
        likeView = (TextView) findViewById(R.id.likeTextView);
        postDateView = (TextView) findViewById(R.id.postDateTextView);
        likeImageView = (TextView) findViewById(R.id.likeImageTextView);


        // Set once here rather than in bind, because copying reads whatever text the view shows at
        // the time of the press.
        descriptionView.setOnLongClickListener(new GroupPostLongClickListener(this));
    }

    public void bind(GroupPost post) {
        this.post = post;

        postDateView.setText(CommonUtils.formatDateTime(post.getTimestamp()));

        if (CommonUtils.isNullOrEmpty(post.getTitle())) {
            titleView.setVisibility(GONE);
        } else {
            titleView.setVisibility(VISIBLE);
            titleView.setText(post.getTitle());
        }

        if (CommonUtils.isNullOrEmpty(post.getBody())) {
            descriptionView.setVisibility(GONE);
        } else {
            descriptionView.setVisibility(VISIBLE);
            descriptionView.setText(post.getBody());

            // Only set when there is a body. With no body the description is GONE, so a listener
            // left over from an earlier bind cannot be reached.
            descriptionView.setOnClickListener(new GroupPostOpenListener(this, post));

        }

        // A synced author is drawn straight away from its profile.
        if (post.getAuthor().isSynced()) {
            ImageLoader.load(getContext(), post.getAuthor().getProfile().getAvatar().getUrl(), R.drawable.circle_avatar, ownerImageView);
            ownerNameView.setText(post.getAuthor().getUsername());
        } else {
            // author not loaded yet: show placeholders and fetch the user
            ownerNameView.setText("");
            ImageLoader.load(getContext(), null, R.drawable.circle_avatar, ownerImageView);
            FriendManager.getInstance().fetchUser(post.getAuthor().getId(), new GroupPostAvatarLoadListener(this, post));
        }

        // An unsent post shows the upload bar and a label built from getAttempts, so 3 attempts
        // shows "3 %". Any other sync state hides both.
        if (post.getSyncState() == SyncState.NotSent) {
            uploadProgressBar.setVisibility(VISIBLE);

            progressView.setText(String.format("%d %%", post.getAttempts()));
            progressView.setVisibility(VISIBLE);
        } else {
            uploadProgressBar.setVisibility(GONE);
            progressView.setVisibility(GONE);
        }

        likesCountView.setText(Integer.toString(post.getLikeCount()));
        commentsCountView.setText(Integer.toString(post.getCommentCount()));

        // Only the low-resolution image URL is used; a null URL hides the image view.
        if (post.getImage().getLow().getUrl() != null) {
            ImageLoader.load(getContext(), post.getImage().getLow().getUrl(), 0, imageView, 0);

            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }

        // New listeners are created on each bind so a reused row never acts on the post it showed
        // before.
        likeLayout.setOnClickListener(new GroupPostLikeListener(this, post));
        ownerNameView.setOnClickListener(new GroupPostOwnerListener(this, post));


        // Runs last so the like label matches the post just bound.
        updateLikeState(post);
    }


    /**
     * GroupPostLikeListener also calls this before a request, and GroupPostLikeCallback after it.
     * Liked and UnLiked set the label, selection and colour. The two requesting states only grey
     * the text, keeping the label and selection of the settled state. So a tap on Like keeps
     * showing Like, in grey, until the result arrives.
     */
    final void updateLikeState(GroupPost post) {
        if (post.getLikeState() == Post.LikeState.Liked) {
            likeView.setText("Unlike");
            likeImageView.setSelected(true);
            likeView.setTextColor(Color.parseColor("#fd5d4b"));
        } else if (post.getLikeState() == Post.LikeState.UnLiked) {
            likeView.setText("Like");
            likeImageView.setSelected(false);
            likeView.setTextColor(Color.parseColor("#B7B7B7"));
        } else if (post.getLikeState() == Post.LikeState.RequestingUnlike) {
            likeView.setTextColor(Color.parseColor("#bfbfbf"));
        } else if (post.getLikeState() == Post.LikeState.RequestingLike) {
            likeView.setTextColor(Color.parseColor("#bfbfbf"));
        }

    }


}
