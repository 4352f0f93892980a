/*
 * Drives a RecyclerView that lists groups followed by one extra add-button row at the end. Group
 * positions use view type 0 and a private_group_row layout; the final position uses type 1 and a
 * GroupButtonView. Row and button clicks reach the listener field through click listeners that
 * read it at click time. A synced group is bound at once; otherwise the repository delivers it to
 * a GroupListLoadCallback that calls bindGroup.
 */
package com.jaldelia.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaldelia.R;
import com.jaldelia.data.MediaSource;
import com.jaldelia.data.group.Group;
import com.jaldelia.data.group.GroupRepository;
import com.jaldelia.view.CustomGroupImageView;
import com.jaldelia.view.GroupButtonView;

import java.util.ArrayList;
import java.util.List;

public class GroupListAdapter extends RecyclerView.Adapter {
    /**
     * Label given to each add button when its holder is created; later changes don't reach buttons
     * already built, so set it before the button row is first created.
     */
    private String buttonText;
    /**
     * Package-visible so the click listeners can read it; may be null.
     */
    GroupListListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindRow((BaseGroupHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public abstract class BaseGroupHolder extends RecyclerView.ViewHolder {
        public BaseGroupHolder(View view) {
            super(view);
        }
    }

    public class GroupViewHolder extends BaseGroupHolder {
        private CustomGroupImageView groupImage;
        private TextView nameView;
        private TextView badgeView;
        private TextView viewsCountView;
        private TextView activityView;

        public GroupViewHolder(View view) {
            super(view);
            groupImage = (CustomGroupImageView) view.findViewById(R.id.customGroupImageView);
            nameView = (TextView) view.findViewById(R.id.groupNameTextView);
            badgeView = (TextView) view.findViewById(R.id.blueBadgeTextView);
            viewsCountView = (TextView) view.findViewById(R.id.lastViewsCountTextView);
            activityView = (TextView) view.findViewById(R.id.lastActivityTextView);
        }
    }

    public class AddGroupHolder extends BaseGroupHolder {
        GroupButtonView addButton;

        public AddGroupHolder(View view) {
            super(view);
            addButton = (GroupButtonView) view;
            addButton.setDrawableResource(R.drawable.add_button);
            addButton.setButtonText(buttonText);
        }
    }
    private List<Group> groups = new ArrayList<>();
    private Context context;

    public GroupListAdapter(List<Group> groups, Context context) {
        this.groups = groups;
        this.context = context;
    }

    // the last row is the add button
    @Override
    public int getItemViewType(int position) {
        // Example: with 3 groups getItemCount is 4, so positions 0 to 2 are type 0 and position 3
        // is type 1; a negative position is also type 1.
        return position < getItemCount() - 1 && position >= 0 ? 0 : 1;
    }

    public Group getGroup(int position) {
        // Returns null for the add-button row or any position outside the group rows.
        return getItemViewType(position) == 0 && groups.size() > 0 ? groups.get(position) : null;
    }

    public BaseGroupHolder createHolder(ViewGroup parent, int viewType) {
        View view;
        BaseGroupHolder viewHolder;
        if (viewType == 0) {
            // Casts the parent's context to Activity to get its inflater, so the RecyclerView must
            // live in an Activity context.
            view = ((Activity) parent.getContext()).getLayoutInflater().
                    inflate(R.layout.private_group_row, parent, false);
            view.setOnClickListener(new GroupRowClickListener(this));
            viewHolder = new GroupViewHolder(view);
        } else {
            view = new com.jaldelia.view.GroupButtonView(context);
            view.setOnClickListener(new AddGroupClickListener(this));
            viewHolder = new AddGroupHolder(view);
        }
        return viewHolder;
    }

    public void bindRow(BaseGroupHolder rowHolder, int position) {
        // Add-button rows need no binding; their text and drawable are set when AddGroupHolder is
        // created.
        if (getItemViewType(position) == 0) {
            Group thisGroup = getGroup(position);

            if (thisGroup.isSynced()) {
                bindGroup(thisGroup, rowHolder);
            } else {
                // GroupListLoadCallback keeps this holder and calls bindGroup on it when the
                // repository returns the group.
                GroupRepository.getInstance().getGroup(false, thisGroup.getId(), new GroupListLoadCallback(this, rowHolder));
            }
        }
    }

    /**
     * Casts the holder to GroupViewHolder, so it must only be called for type 0 rows.
     */
    void bindGroup(Group thisGroup, BaseGroupHolder rowHolder) {
        List<MediaSource> images = new ArrayList<>();
        // With a low-resolution URL, that source is shown with the download drawable set as its
        // type; without one, a MediaSource built from the download drawable alone is used.
        if (thisGroup.getImages().getLow().getUrl() != null) {
            thisGroup.getImages().getLow().setType(R.drawable.download);
            images.add(thisGroup.getImages().getLow());
        } else {
            images.add(new MediaSource(R.drawable.download));
        }
        ((GroupViewHolder) rowHolder).groupImage.setImages(images);
        ((GroupViewHolder) rowHolder).nameView.setText(thisGroup.getName());

        // Counts of 9 or less are padded with a space on each side, e.g. 7 shows as ' 7 '.
        if (thisGroup.getPostCount() > 9) {
            ((GroupViewHolder) rowHolder).badgeView.setText(Integer.toString(thisGroup.getPostCount()));
        } else {
            ((GroupViewHolder) rowHolder).badgeView.setText(" " + Integer.toString(thisGroup.getPostCount()) + " ");
        }
        ((GroupViewHolder) rowHolder).viewsCountView.setText(Integer.toString(thisGroup.getUserCount()));
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the add-button row, so an empty list still shows the button.
        return groups.size() + 1;
    }

    public void setButtonText(String str) {
        buttonText = str;
    }

    public void setListener(GroupListListener gListener) {
        listener = gListener;
    }

    public interface GroupListListener {
        void onRowClick(View view);

        void onAddClick();
    }
}
