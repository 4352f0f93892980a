/*
 * Lets the user pick group members to remove. The list shows the current group's members without
 * the signed-in user. Members reported later are added without duplicates. Row taps toggle the
 * selection, and Done hands the chosen users to the selection listener. The group is restored from
 * saved state first, and a missing group gives no content view.
 */
package com.jaldelia.fragment.group;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldelia.R;
import com.jaldelia.adapter.AddUserAdapter;
import com.jaldelia.data.group.GroupRepository;
import com.jaldelia.data.user.User;
import com.jaldelia.manager.SessionManager;
import com.jaldelia.view.CustomSearchView;

import java.util.ArrayList;
import java.util.List;

public class RemoveUsersFragment extends com.jaldelia.fragment.GroupFragment implements GroupRepository.GroupInfoListener {
    TextView doneButton;
    CustomSearchView searchView;
    /**
     * When null, DoneClickListener ignores taps on Done.
     */
    UsersSelectionListener selectionListener;
    ListView usersListView;
    AddUserAdapter usersAdapter;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        restoreGroup(savedInstanceState);
        // With no group, no view is inflated; onResume also returns early in that case.
        if (refresh() == null) return null;
        setTitle2("Remove members");
        View view = inflater.inflate(R.layout.remove_users_from_channel_fragment, container, false);
        searchView = (CustomSearchView) view.findViewById(R.id.customSearchView);
        usersListView = (ListView) view.findViewById(R.id.usersListView);
        usersAdapter = new AddUserAdapter(getContext(), refresh().getMembers());
        // The signed-in user is taken out so they cannot pick themselves.
        usersAdapter.remove(SessionManager.getInstance().getCurrentUser());
        usersListView.setAdapter(usersAdapter);
        usersListView.setOnScrollListener(new RemoveUsersScrollListener(this));
        usersListView.setOnItemClickListener(new RemoveUsersItemClickListener(this));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (refresh() == null) return;
        // With no members yet, loadMembersPage is requested. Member lists reported later are
        // added in onGroupInfoChanged.
        if (refresh().getMembers().size() == 0)
            GroupRepository.getInstance().loadMembersPage(refresh());
        // Member updates are received only between onResume and onPause.
        GroupRepository.getInstance().addGroupInfoListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        GroupRepository.getInstance().removeGroupInfoListener(this);
    }

    @Override
    public List<View> getTopBarViews() {
        doneButton = new TextView(getContext());
        doneButton.setText("Done");
        doneButton.setTypeface(null, Typeface.BOLD);
        doneButton.setTextColor(Color.WHITE);
        doneButton.setPadding(0, 0, 10, 0);
        // Starts disabled and dimmed to 0.6 alpha; RemoveUsersItemClickListener enables it once at
        // least one user is picked.
        doneButton.setEnabled(false);
        doneButton.setAlpha(.6f);
        List<View> views = new ArrayList<View>();
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.search_button);
        imageView.setOnClickListener(new SearchToggleClickListener(this));
        doneButton.setOnClickListener(new DoneClickListener(this));
        // The returned list holds only the Done button.
        views.add(doneButton);
        return views;
    }

    public void setSelectionListener(UsersSelectionListener listener) {
        selectionListener = listener;
    }

    @Override
    public void onGroupInfoChanged(List<User> users) {
        User currentUser = SessionManager.getInstance().getCurrentUser();
        List<User> newUsers = new ArrayList<User>();
        for (User user : users) {
            // Skips the signed-in user, users already in the adapter, and repeats within this
            // batch. For example, [A, me, A, B] with A already shown adds only [B].
            if (!user.equals(currentUser) && !isShown(user) && !newUsers.contains(user)) newUsers.add(user);
        }
        usersAdapter.addAll(newUsers);
        usersAdapter.notifyDataSetChanged();
    }

    /**
     * Does a linear scan of the adapter using User.equals, so each check costs one pass over the
     * listed users.
     */
    private boolean isShown(User user) {
        for (int i = 0; i < usersAdapter.getCount(); i++) {
            if (user.equals(usersAdapter.getItem(i))) return true;
        }
        return false;
    }

    public interface UsersSelectionListener {
        void onUsersSelected(List<User> users);
    }
}
