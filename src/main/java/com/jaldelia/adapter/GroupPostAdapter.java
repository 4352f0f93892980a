/*
 * Shows a group's posts under a participants header. The header is built anew on each call and its
 * add button toggled by membership and admin flag; post rows are inflated or reused with a
 * PostHolder and filled with date, title, body, author, upload progress, counts, image and like
 * state. Listeners made on each bind open the post, open the author's profile, toggle likes and
 * offer copying the body. The holder field is shared: it points at the holder of the most recently
 * bound post row, and like updates write through it.
 */
package com.jaldelia.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaldelia.R;
import com.jaldelia.core.ImageLoader;
import com.jaldelia.core.CommonUtils;
import com.jaldelia.data.SyncState;
import com.jaldelia.data.group.GroupPost;
import com.jaldelia.data.group.Group;
import com.jaldelia.data.group.Post;
import com.jaldelia.data.user.User;
import com.jaldelia.manager.FriendManager;
import com.jaldelia.manager.SessionManager;
import com.jaldelia.view.GroupParticipantsView;

import java.util.List;

/**
 * List adapter with a participants header at position 0, followed by one row per post. Every
 * list position is one ahead of its index in the post list.
 */
public class GroupPostAdapter extends ArrayAdapter {
    private List<GroupPost> posts;
    private Group group;
    /**
     * Package-visible so LikeAnimationListener can set the like count through it; reassigned on
     * every post-row bind.
     */
    PostHolder holder;
    private LayoutInflater inflater;

    /**
     * Position 0 yields null, since the header has no post.
     */
    @Override
    public Object getItem(int i) {
        return getPost(i);
    }

    public class PostHolder {
        private TextView titleView;
        private ImageView postImageView;
        private TextView descriptionView;
        private ImageView ownerImageView;
        private TextView ownerNameView;
        TextView likesCountView;
        private TextView commentsCountView;
        private ProgressBar uploadProgressBar;
        private TextView progressTextView;
        private View likeLayout;
        private TextView likeTextView;
        private TextView postDateView;
        private TextView likeImageView;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 for the header at position 0, type 1 for every post row; getViewTypeCount reports
        // these two types.
        if (position == 0) {
            return 0;
        }

        return 1;
    }

    public GroupPostAdapter(Context context, List<GroupPost> posts, Group group) {
        super(context, R.layout.group_post_row, posts);
        // Requires an Activity context, cast here to get its layout inflater.
        inflater = ((Activity) context).getLayoutInflater();
        this.posts = posts;
        this.group = group;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        // One extra row for the header, e.g. 3 posts give 4 rows. An empty list still shows the
        // header.
        return posts.size() + 1;
    }

    // position 0 is the participants header
    public GroupPost getPost(int position) {
        // Example: position 1 returns posts.get(0), the first post.
        return position > 0 ? posts.get(position - 1) : null;
    }

    @Override
    public View getView(int position, View inView, ViewGroup parent) {
        View view;

        if (getItemViewType(position) == 0) {
            // The header is never recycled: a new GroupParticipantsView is built on every call,
            // ignoring inView.
            GroupParticipantsView gView = new GroupParticipantsView(getContext());
            view = gView;
            gView.setGroup(group);

            User user = SessionManager.getInstance().getCurrentUser();
            // The add button is hidden only when the user has neither joined the group nor is an
            // admin; either one shows it. The current user must not be null here.
            if (!group.isJoined() && !user.isAdmin()) {
                gView.setAddButtonVisible(false);
            } else {
                gView.setAddButtonVisible(true);
            }
        } else {
            // A recycled header view is not reused for a post; a fresh row is inflated, as when no
            // view is given.
            if (inView == null || inView instanceof GroupParticipantsView) {
                view = inflater.inflate(R.layout.group_post_row, parent, false);
                holder = new PostHolder();
                holder.titleView = (TextView) view.findViewById(R.id.groupPostTitleTextView);
                holder.postImageView = (ImageView) view.findViewById(R.id.groupPostImageView);
                holder.descriptionView = (TextView) view.findViewById(R.id.descriptionTextView);
                holder.ownerImageView = (ImageView) view.findViewById(R.id.ownerImageView);
                holder.ownerNameView = (TextView) view.findViewById(R.id.ownerNameTextView);
                holder.likesCountView = (TextView) view.findViewById(R.id.likesCountTextView);
                holder.commentsCountView = (TextView) view.findViewById(R.id.commentsCountTextView);

                holder.uploadProgressBar = (ProgressBar) view.findViewById(R.id.uploadProgressBar);
                holder.progressTextView = (TextView) view.findViewById(R.id.progressTextView);
                holder.likeLayout = view.findViewById(R.id.likeLayout);
                holder.likeTextView = (TextView) view.findViewById(R.id.likeTextView);
                holder.postDateView = (TextView) view.findViewById(R.id.postDateTextView);
                holder.likeImageView = (TextView) view.findViewById(R.id.likeImageTextView);

                view.setTag(holder);

            } else {
                holder = (PostHolder) inView.getTag();

                view = inView;
            }

            final GroupPost post = getPost(position);

            holder.postDateView.setText(CommonUtils.formatDateTime(post.getTimestamp()));

            // Both branches set visibility so a reused row doesn't keep a title or body view shown
            // or hidden for an earlier post; null or empty text hides the view.
            if (CommonUtils.isNullOrEmpty(post.getTitle())) {
                holder.titleView.setVisibility(View.GONE);
            } else {
                holder.titleView.setVisibility(View.VISIBLE);
                holder.titleView.setText(post.getTitle());
            }

            if (CommonUtils.isNullOrEmpty(post.getBody())) {
                holder.descriptionView.setVisibility(View.GONE);
            } else {
                holder.descriptionView.setVisibility(View.VISIBLE);
                holder.descriptionView.setText(post.getBody());
                holder.descriptionView.setOnClickListener(new PostOpenClickListener(this, post));
            }

            // An unsynced author gets a blank name and the default avatar while FriendManager
            // fetches the user; UserLoadListener then redraws the list, so getView runs again for
            // visible rows.
            if (post.getAuthor().isSynced()) {
                ImageLoader.loadAvatar(getContext(), post.getAuthor().getProfile().getAvatar().getUrl(), R.drawable.circle_avatar, holder.ownerImageView);
                holder.ownerNameView.setText(post.getAuthor().getName());
            } else {
                holder.ownerNameView.setText("");
                ImageLoader.loadAvatar(getContext(), null, R.drawable.circle_avatar, holder.ownerImageView);
                FriendManager.getInstance().fetchUser(post.getAuthor().getId(), new UserLoadListener(this));
            }

            // Progress bar and text show only for posts not yet sent; the text is the attempts
            // count followed by a percent sign, e.g. 3 attempts give '3 %'.
            if (post.getSyncState() == SyncState.NotSent) {
                holder.uploadProgressBar.setVisibility(View.VISIBLE);
                holder.progressTextView.setText(String.format("%d %%", post.getAttempts()));
                holder.progressTextView.setVisibility(View.VISIBLE);
            } else {
                holder.uploadProgressBar.setVisibility(View.GONE);
                holder.progressTextView.setVisibility(View.GONE);
            }

            holder.likesCountView.setText(Integer.toString(post.getLikeCount()));
            holder.commentsCountView.setText(Integer.toString(post.getCommentCount()));

            // The high-resolution image is shown only when it has a URL; otherwise the image view
            // is hidden.
            if (post.getImage().getHi().getUrl() != null) {
                ImageLoader.load(getContext(), post.getImage().getHi().getUrl(), 0, holder.postImageView, 0);
                holder.postImageView.setVisibility(View.VISIBLE);
            } else {
                holder.postImageView.setVisibility(View.GONE);
            }

            // New listeners are attached on every bind so a reused row acts on its current post,
            // not an earlier one.
            holder.likeLayout.setOnClickListener(new PostLikeClickListener(this, post));

            holder.ownerNameView.setOnClickListener(new PostAuthorClickListener(this, post));

            // Runs after holder has been set for this row, so the like text and icon land in this
            // row's views.
            applyLikeState(post);

            holder.descriptionView.setOnLongClickListener(new GroupPostLongClickListener(this));
        }

        return view;
    }

    /**
     * Sets the like text through the shared holder, then asks the list to redraw, which calls
     * getView again for visible rows.
     */
    void updateLikeState(final GroupPost post) {
        applyLikeState(post);
        notifyDataSetChanged();
    }

    private void applyLikeState(final GroupPost post) {
        // Liked and UnLiked set text, icon selection and color; the two requesting states change
        // only the text, showing what the row will read once the request succeeds, e.g.
        // RequestingLike already reads 'Unlike'.
        if (post.getLikeState() == Post.LikeState.Liked) {
            holder.likeTextView.setText("Unlike");
            holder.likeImageView.setSelected(true);
            holder.likeTextView.setTextColor(Color.parseColor("#fd5d4b"));
        } else if (post.getLikeState() == Post.LikeState.UnLiked) {
            holder.likeTextView.setText("Like");
            holder.likeImageView.setSelected(false);
            holder.likeTextView.setTextColor(Color.parseColor("#B7B7B7"));
        } else if (post.getLikeState() == Post.LikeState.RequestingUnlike) {
            holder.likeTextView.setText("Like");
        } else if (post.getLikeState() == Post.LikeState.RequestingLike) {
            holder.likeTextView.setText("Unlike");
        }
    }
}
