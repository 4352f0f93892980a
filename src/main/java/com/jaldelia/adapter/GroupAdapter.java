/*
 * Fills list rows with group details. getView builds or reuses a row with a holder of its child
 * views, sets the check mark, then fills text and image at once for a synced group, or after the
 * repository loads an unsynced one. Both paths go through bindGroup, so they display the same
 * fields. isSelectable always returns true here, so the check mark follows only whether the group
 * is joined.
 */
package com.jaldelia.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldelia.R;
import com.jaldelia.core.ImageLoader;
import com.jaldelia.data.group.Group;
import com.jaldelia.data.group.GroupRepository;
import com.jaldelia.view.GroupButtonView;

import java.util.List;

public class GroupAdapter extends ArrayAdapter {
    private final LayoutInflater inflater;

    @Override
    public Object getItem(int position) {
        return getGroup(position);
    }

    /**
     * Caches a row's child views so a reused row skips the findViewById lookups; it is stored as
     * the row view's tag.
     */
    class GroupRowHolder {
        private ImageView groupImageView;
        private TextView nameView;
        private TextView adminNameView;
        private TextView usersCountView;
        private TextView badgeView;
        private ImageView checkMarkView;
    }

    public GroupAdapter(Context context, List<Group> objects) {
        super(context, R.layout.group_row, objects);
        // The context must be an Activity, since its layout inflater is taken by cast; any other
        // context throws ClassCastException.
        inflater = ((Activity) context).getLayoutInflater();
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    public Group getGroup(int position) {
        return (Group) super.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        GroupRowHolder holder;
        // A recycled GroupButtonView is not reused as a group row; a fresh group_row layout is
        // inflated in its place, as when no view is given.
        if (view == null || view instanceof GroupButtonView) {
            holder = new GroupRowHolder();
            view = inflater.inflate(R.layout.group_row, parent, false);
            holder.groupImageView = (ImageView) view.findViewById(R.id.groupImageView);
            holder.nameView = (TextView) view.findViewById(R.id.groupNameTextView);
            holder.adminNameView = (TextView) view.findViewById(R.id.admNameTextView);
            holder.usersCountView = (TextView) view.findViewById(R.id.usersCountTextView);
            holder.badgeView = (TextView) view.findViewById(R.id.blueBadgeTextView);
            holder.checkMarkView = (ImageView) view.findViewById(R.id.checkMarkImageView);
            view.setTag(holder);
        } else {
            holder = (GroupRowHolder) view.getTag();
        }

        if (isSelectable() && getGroup(position).isJoined()) {
            holder.checkMarkView.setVisibility(View.VISIBLE);
        } else
            holder.checkMarkView.setVisibility(View.GONE);

        Group thisGroup = getGroup(position);

        if (thisGroup.isSynced()) {
            bindGroup(thisGroup, holder);
        } else {
            // The callback binds the loaded group into this row's holder when it runs.
            GroupRepository.getInstance().getGroup(false, thisGroup.getId(), new GroupAdapterLoadCallback(this, holder));
        }

        return view;
    }

    final void bindGroup(Group thisGroup, GroupRowHolder holder) {
        holder.nameView.setText(thisGroup.describe());
        holder.adminNameView.setText(thisGroup.getLocation());
        holder.usersCountView.setText(Integer.toString(thisGroup.getUserCount()));
        // Counts of 9 or less get a space on each side, e.g. 5 is shown as ' 5 ', while 12 is
        // shown as '12' unpadded.
        if (thisGroup.getPostCount() > 9) {
            holder.badgeView.setText(Integer.toString(thisGroup.getPostCount()));
        } else {
            holder.badgeView.setText(" " + Integer.toString(thisGroup.getPostCount()) + " ");
        }

        ImageLoader.load(getContext(), thisGroup.getImages().getLow().getUrl(), R.drawable.download, holder.groupImageView);
    }

    public boolean isSelectable() {
        return true;
    }
}
