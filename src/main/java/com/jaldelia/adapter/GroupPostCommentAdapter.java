/*
 * Shows one group post followed by its replies in a single list. Position 0 is a header view built
 * from the owning post, and each position from 1 up maps to the reply at index minus one;
 * getCount, getItem and getPost all follow this rule. Each reply row binds the author, date, body,
 * like count and an edited marker. It also attaches listeners for liking, opening the author's
 * profile and long-pressing the body. An author that is not yet synced is shown blank and fetched,
 * and the callback fills in the row through the shared holder field.
 */
package com.jaldelia.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldelia.R;
import com.jaldelia.core.CommonUtils;
import com.jaldelia.core.ImageLoader;
import com.jaldelia.data.group.Reply;
import com.jaldelia.data.user.User;
import com.jaldelia.manager.FriendManager;
import com.jaldelia.view.PostView;

import java.util.List;

public class GroupPostCommentAdapter extends ArrayAdapter {

    private LayoutInflater inflater;

    private com.jaldelia.data.group.GroupPost owner;

    /**
     * Set on every reply-row bind and read by CommentAvatarCallback, so it always points at the
     * holder bound last.
     */
    CommentViewHolder holder;

    class CommentViewHolder {
        ImageView ownerAvatar;
        TextView ownerName;
        TextView dateText;
        TextView descriptionText;
        TextView likesCountText;
        TextView likeButton;
        ImageView editedIcon;
    }

    @Override
    public int getCount() {
        // Adds one row for the post header; with 3 replies the list has 4 rows.
        return super.getCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Header and reply rows use separate recycling pools, so a reply row is never handed a
        // PostView.
        return position == 0 ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public Object getItem(int i) {
        // Routes through getPost, so getItem(0) returns null for the header.
        return getPost(i);
    }

    // Position 0 is the post header, so replies are shifted by one.
    public Reply getPost(int i) { return i == 0 ? null : (Reply)super.getItem(i - 1); }

    public GroupPostCommentAdapter(Context context, List<Reply> comments, com.jaldelia.data.group.GroupPost owner) {
        // The reply list is passed straight to the superclass, which serves super.getItem and
        // super.getCount from it.
        super(context, R.layout.group_post_row, comments);
        inflater = ((Activity) context).getLayoutInflater();
        this.owner = owner;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (getItemViewType(position) == 0) {
            // The header is rebuilt from owner on every call, and any recycled view for it is
            // dropped.
            convertView = new PostView(getContext(), owner);
        }
        else {
            if (convertView == null) {
                holder = new CommentViewHolder();
                convertView = inflater.inflate(R.layout.comment_row, parent, false);
                holder.ownerAvatar = (ImageView) convertView.findViewById(R.id.commentOwnerImageView);
                holder.editedIcon = (ImageView) convertView.findViewById(R.id.editedImageView);
                holder.ownerName = (TextView) convertView.findViewById(R.id.ownerNameTextView);
                holder.dateText = (TextView) convertView.findViewById(R.id.commentDateTextView);
                holder.descriptionText = (TextView) convertView.findViewById(R.id.commentDescriptionTextView);
                holder.likesCountText = (TextView) convertView.findViewById(R.id.likesCountTextView);
                holder.likeButton = (TextView) convertView.findViewById(R.id.likeUnlikeTextView);
                convertView.setTag(holder);
            }
            else { holder = (CommentViewHolder) convertView.getTag(); }

            // Position 0 is handled above, so getPost returns a reply here; position 3 reads reply
            // index 2.
            final User author = getPost(position).getAuthor();
            if (getPost(position).isEdited()) {
                holder.editedIcon.setVisibility(View.VISIBLE);
            }
            else {
                holder.editedIcon.setVisibility(View.INVISIBLE);
            }
            // A synced author is drawn at once; otherwise the row shows an empty name and the
            // placeholder until the fetch returns.
            if (author.isSynced()) {
                Uri avatarUri = author.getProfile().getAvatar().getUri();
                ImageLoader.load(getContext(), avatarUri, R.drawable.circle_avatar, holder.ownerAvatar);
                holder.ownerName.setText(author.describe());
            }
            else {
                holder.ownerName.setText("");
                ImageLoader.load(getContext(), null, R.drawable.circle_avatar, holder.ownerAvatar);
                FriendManager.getInstance().fetchUser(author.getId(), new CommentAvatarCallback(this) );
            }
            holder.dateText.setText(CommonUtils.formatDateTime(getPost(position).getTimestamp()));
            holder.descriptionText.setText(getPost(position).getBody());
            holder.likesCountText.setText(Integer.toString(getPost(position).getLikeCount()));

            // Listeners are recreated on each bind so they carry this row's position after
            // recycling.
            holder.likeButton.setOnClickListener(new LikeClickListener(this, position));

            setupLikeButton(position, holder.likeButton);

            holder.ownerName.setOnClickListener(new ProfileClickListener(this, position));
            holder.ownerAvatar.setOnClickListener(new AvatarClickListener(this, position));

            // The long-click listener gets only the adapter, not the position.
            holder.descriptionText.setOnLongClickListener(new PostLongClickListener(this));
        }

        return convertView;
    }

    final void setupLikeButton(int position, TextView likeButton) {
        // Shows "Unlike" when the reply is Liked and "Like" for any other state.
        likeButton.setText(getPost(position).getLikeState() == com.jaldelia.data.group.Post.LikeState.Liked ? "Unlike" : "Like");
    }
}
