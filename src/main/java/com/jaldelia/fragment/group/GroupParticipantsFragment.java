/*
 * Shows a group's members as a paged list. The adapter starts from the group's member list.
 * ParticipantsScrollListener asks the repository for the next page when the list rests at its
 * bottom. onGroupInfoChanged appends the users delivered, hides the progress bar and sets hasMore
 * from whether that page was empty. Repository listeners are registered only between onResume and
 * onPause. Tapping a member opens a profile, and the top bar holds an add button handled by
 * AddMemberClickListener.
 */
package com.jaldelia.fragment.group;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.jaldelia.R;
import com.jaldelia.adapter.UserListAdapter;
import com.jaldelia.data.group.GroupRepository;
import com.jaldelia.data.user.User;
import com.jaldelia.manager.SessionManager;
import com.jaldelia.fragment.GroupFragment;

import java.util.ArrayList;
import java.util.List;

public class GroupParticipantsFragment extends GroupFragment implements GroupRepository.ChangeListener, GroupRepository.GroupInfoListener {
    ListView participantsListView;
    UserListAdapter participantsAdapter;
    /**
     * Cleared by onGroupInfoChanged after an empty page, after which ParticipantsScrollListener
     * stops asking for more.
     */
    boolean hasMore = true;
    ProgressBar progressBar;
    AbsListView.OnScrollListener scrollListener = new ParticipantsScrollListener(this);
    AdapterView.OnItemClickListener itemClickListener = new ParticipantClickListener(this);


    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        restoreGroup(savedInstanceState);
        // Without a restored group there is no view to build, so null is returned and none of the
        // setup below runs.
        if (refresh() == null) {
            return null;
        }
        setTitle2("Participants");
        View parentView = inflater.inflate(R.layout.group_participants_fragment, container, false);
        progressBar = parentView.findViewById(R.id.participantsProgressBar);
        participantsListView = parentView.findViewById(R.id.participantsListView);
        participantsAdapter = new UserListAdapter(getContext(), refresh().getMembers(), true);
        participantsListView.setAdapter(participantsAdapter);
        participantsListView.setOnItemClickListener(itemClickListener);
        participantsListView.setOnScrollListener(scrollListener);
        return parentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and removing in onPause keeps repository updates away from the views
        // while the fragment is paused.
        GroupRepository.getInstance().addChangeListener(this);
        GroupRepository.getInstance().addGroupInfoListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        GroupRepository.getInstance().removeChangeListener(this);
        GroupRepository.getInstance().removeGroupInfoListener(this);
    }

    @Override
    public List<View> getTopBarViews() {
        List<View> views = new ArrayList<>();
        ImageView addParticipants = new ImageView(getContext());
        addParticipants.setImageResource(R.drawable.add_button);
        addParticipants.setOnClickListener(new AddMemberClickListener(this));
        // The add button is always in the returned list; it is visible to members and admins.
        if (refresh().isJoined() || SessionManager.getInstance().getCurrentUser().isAdmin()) {
            addParticipants.setVisibility(View.VISIBLE);
        } else {
            addParticipants.setVisibility(View.GONE);
        }
        views.add(addParticipants);
        return views;
    }

    @Override
    public void onGroupInfoChanged(List<User> added) {
        // For example, a page of 0 users sets hasMore to false, and a page of 3 sets it to true.
        hasMore = added.size() > 0;
        // ParticipantsScrollListener won't load while the bar is visible, so hiding it lets the
        // next page be requested.
        progressBar.setVisibility(View.GONE);
        participantsAdapter.addAll(added);
        participantsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onChange(GroupRepository.ChangeEvent event) {
        participantsAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean showBottomBar() {
        return false;
    }
}
