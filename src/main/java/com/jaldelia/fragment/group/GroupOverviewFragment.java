/*
 * Shows a group's overview: its participants, its image and an add button whose visibility depends
 * on membership and admin rights. createContentView restores the group, then either fills the
 * views at once for a synced group or fetches it and lets GroupOverviewLoadCallback call
 * updateGroupInfo later.
 */
package com.jaldelia.fragment.group;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldelia.R;
import com.jaldelia.core.ImageLoader;
import com.jaldelia.data.group.GroupRepository;
import com.jaldelia.data.user.User;
import com.jaldelia.manager.SessionManager;
import com.jaldelia.view.GroupParticipantsView;

public class GroupOverviewFragment extends com.jaldelia.fragment.GroupFragment {
    private GroupParticipantsView groupParticipantsView;
    private ImageView groupImageView;
    private TextView groupDescriptionView;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        restoreGroup(bundle);

        // With no group, null is returned and none of the view fields is set.
        if (refresh() != null) {
            View view = inflater.inflate(R.layout.group_overview_fragment, container, false);
            groupParticipantsView = (GroupParticipantsView) view.findViewById(R.id.groupParticipantsView);
            groupImageView = (ImageView) view.findViewById(R.id.groupImageView);
            groupDescriptionView = (TextView) view.findViewById(R.id.groupDescriptionTextView);
            groupParticipantsView.setGroup(refresh());

            if (refresh().isSynced()) {
                setTitle2(refresh().getName());
                updateGroupInfo();
            } else {
                setTitle2("");
                GroupRepository.getInstance().getGroup(false, refresh().getId(), new GroupOverviewLoadCallback(this));
            }

            return view;
        } else {
            return null;
        }
    }

    /**
     * Runs only for a synced group, from createContentView or from GroupOverviewLoadCallback; the
     * high-resolution load targets the same ImageView as the thumbnail.
     */
    final void updateGroupInfo() {
        User user = SessionManager.getInstance().getCurrentUser();

        // Example: a non-admin in a joined public group with a null creator gets no add button,
        // while an admin always gets one.
        if ((refresh().isJoined() && (refresh().isPrivate() || refresh().getCreator() != null)) || user.isAdmin()) {
            groupParticipantsView.setAddButtonVisible(true);
        } else {
            groupParticipantsView.setAddButtonVisible(false);
        }

        groupParticipantsView.refresh();

        // Load the thumbnail first
        ImageLoader.load(getContext(), refresh().getImages().getLow().getUrl(), R.drawable.download, this.groupImageView);

        // Then the original image when it is available
        if (refresh().getImages().getHi().getPath() != null) {
            ImageLoader.load(getContext(), refresh().getImages().getHi().getUrl(), R.drawable.download, this.groupImageView);
        }
    }

    @Override
    public boolean showTopBar() {
        return true;
    }

    @Override
    public boolean showBottomBar() {
        return false;
    }
}
