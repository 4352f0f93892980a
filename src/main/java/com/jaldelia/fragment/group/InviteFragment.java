/*
 * Invite screen for a group: on each resume it requests the users already invited and marks those
 * who are friends as selected. The user can then filter and toggle friends before the done button
 * reports the choice to an InviteListener. selectedUsers is shared with AddUserAdapter and
 * InviteFriendsCallback, and the top bar wiring expects the view to exist already. The superclass
 * is named in full because this package has its own GroupFragment.
 */
package com.jaldelia.fragment.group;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.jaldelia.R;
import com.jaldelia.adapter.AddUserAdapter;
import com.jaldelia.data.user.User;
import com.jaldelia.network.RequestQueue;
import com.jaldelia.network.group.GetInviteUsersRequest;
import com.jaldelia.view.CustomSearchView;

import java.util.ArrayList;
import java.util.List;

public class InviteFragment extends com.jaldelia.fragment.GroupFragment {
    private ListView listView;
    ProgressBar progressBar;
    private CustomSearchView searchView;
    AddUserAdapter adapter;
    /**
     * Handed to AddUserAdapter and refilled by InviteFriendsCallback; cleared at the start of each
     * load.
     */
    final List<User> selectedUsers = new ArrayList<>();
    InviteListener listener;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // refresh returns the object whose id is used for the request; if it is null after
        // restoring, no view is created.
        restoreGroup(savedInstanceState);
        if (refresh() == null)
            return null;

        setTitle2("Invite Users");
        View root = inflater.inflate(R.layout.invite_to_channel_fragment, container, false);

        listView = (ListView) root.findViewById(R.id.inviteFriendsListView);
        searchView = (CustomSearchView) root.findViewById(R.id.searchView);
        searchView.setHint("Search");
        progressBar = (ProgressBar) root.findViewById(R.id.inviteToChannelProgressBar);

        searchView.setOnTextChangedListener(new InviteSearchListener(this));
        adapter = new AddUserAdapter(getContext(), selectedUsers);
        listView.setAdapter(adapter);

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();

        loadInvitees();
    }

    @Override
    public boolean showTopBar() {
        return true;
    }

    @Override
    public boolean showBottomBar() {
        return false;
    }

    public void setListener(InviteListener listener) {
        this.listener = listener;
    }

    @Override
    public List<View> getTopBarViews() {
        List<View> topbarViews = new ArrayList<>();
        ImageView doneView = new ImageView(getActivity());
        doneView.setPadding(0, 0, 10, 0);
        doneView.setImageResource(R.drawable.ic_done_all_white_24dp);
        doneView.setOnClickListener(new InviteDoneClickListener(this));

        // Sets the list click handler here, so listView must already be inflated when the top bar
        // asks for its views.
        listView.setOnItemClickListener(new InviteItemClickListener(this));

        topbarViews.add(doneView);

        return topbarViews;
    }

    private void loadInvitees() {
        // A null progress bar means createContentView returned early, so there is nothing to load
        // into.
        if (progressBar == null)
            return;
        selectedUsers.clear();
        progressBar.setVisibility(View.VISIBLE);
        GetInviteUsersRequest request = new GetInviteUsersRequest(refresh().getId());
        request.callback = new InviteFriendsCallback(this);
        RequestQueue.getInstance().addRegular(request);
    }

    public interface InviteListener {
        void onUsersSelected(List<User> users);
    }
}
