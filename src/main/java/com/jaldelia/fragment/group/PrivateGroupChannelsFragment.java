/*
 * Shows the channels (sub-groups) of a private group, with a footer button that creates a new
 * channel. createContentView restores the group, then either fills the title and button text at
 * once when the group is synced or fetches it first through ChannelCreatedCallback. While resumed,
 * the fragment holds the group's id as the repository session key and listens for repository
 * changes. An empty channel list starts the first page, and PrivateGroupChannelsScrollListener
 * fetches more at the bottom. The top bar holds an add button and a menu button, and openPanel
 * routes to the remove-member or invite screen.
 */
package com.jaldelia.fragment.group;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.jaldelia.R;
import com.jaldelia.adapter.AddButtonListAdapter;
import com.jaldelia.data.group.GroupRepository;

import java.util.ArrayList;
import java.util.List;

public class PrivateGroupChannelsFragment extends com.jaldelia.fragment.GroupFragment implements GroupRepository.ChangeListener {
    AddButtonListAdapter adapter;
    private ImageView addButton;
    ListView listView;
    ProgressBar progressBar;
    /**
     * PrivateGroupChannelsScrollListener pages only while this is true.
     */
    boolean hasMore = true;
    private AdapterView.OnItemClickListener itemClickListener = new PrivateGroupChannelsItemClickListener(this);

    /**
     * Static bridge to the private openPanel, for callers elsewhere in this package.
     */
    static void openUsersPanel(PrivateGroupChannelsFragment fragment, boolean remove) {
        fragment.openPanel(remove);
    }

    @Override
    protected View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // With no group there is nothing to show, so no view is created; onResume makes the same
        // null check.
        restoreGroup(bundle);
        if (refresh() == null) {
            return null;
        }
        View inflate = layoutInflater.inflate(R.layout.public_groups_fragment, viewGroup, false);
        this.progressBar = (ProgressBar) inflate.findViewById(R.id.publicProgressBar);
        // The adapter gets the group's sub-group list for its rows and the group itself for its
        // footer.
        this.adapter = new AddButtonListAdapter(getContext(), refresh().getSubGroups());
        this.adapter.setFooterData(refresh());
        // When the group is not synced, the title stays blank until ChannelCreatedCallback
        // receives the group fetched below.
        if (refresh().isSynced()) {
            setTitle2(refresh().describe());
            this.adapter.setButtonText(String.format("%s%s", new Object[]{" Create channel in ", refresh().getName()}));
            // The group is marked active only when it is not already selected.
            if (!refresh().isSelected()) {
                GroupRepository.getInstance().markGroupActive(refresh());
            }
        } else {
            setTitle2("");
            GroupRepository.getInstance().getGroup(false, refresh().getId(), new ChannelCreatedCallback(this));
        }
        this.listView = (ListView) inflate.findViewById(R.id.topGroupsListView);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(this.itemClickListener);
        // The footer button of the adapter opens the new-channel screen.
        this.adapter.setClickListener(new CreateChannelClickListener(this));
        this.listView.setOnScrollListener(new PrivateGroupChannelsScrollListener(this));
        return inflate;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (refresh() == null) return;
        // The session key is set to the group id for as long as the fragment is resumed, and
        // onPause clears it. The change listener is kept for the same span.
        GroupRepository.getInstance().setSessionKey(refresh().getId());
        // Only an empty list starts a load, so coming back to the fragment does not fetch the
        // channels again once they are loaded.
        if (refresh().getSubGroups().size() == 0) {
            this.progressBar.setVisibility(View.VISIBLE);
            GroupRepository.getInstance().loadSubGroupsPage(refresh(), new PrivateGroupChannelsInitCallback(this));
        }
        GroupRepository.getInstance().addChangeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        GroupRepository.getInstance().setSessionKey(null);
        GroupRepository.getInstance().removeChangeListener(this);
    }

    public boolean canLoadMore() {
        return true;
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        try {
            // Replaces any title that differs from the group name, such as the describe() text or
            // the blank title set while unsynced. Any exception here, including a null title or
            // group, is swallowed.
            if (!getTitle().equals(refresh().getName())) {
                setTitle2(refresh().getName());
                this.adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public boolean showBottomBar() {
        return true;
    }

    @Override
    public List<Integer> getTransitionAnimations() {
        List<Integer> arrayList = new ArrayList<>();
        // The push animation comes first, then the pop animation.
        arrayList.add(Integer.valueOf(R.anim.fragment_push_animation));
        arrayList.add(Integer.valueOf(R.anim.fragment_pop_animation));
        return arrayList;
    }

    @Override
    public List<View> getTopBarViews() {
        List<View> arrayList = new ArrayList<>();
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.action_menu);
        imageView.setPadding(0, 0, 10, 0);
        imageView.setOnClickListener(new MenuButtonClickListener(this));
        this.addButton = new ImageView(getContext());
        this.addButton.setImageResource(R.drawable.add_button);
        this.addButton.setOnClickListener(new NewChannelClickListener(this));
        // The add button is shown only to members, and its visibility is fixed when the top bar is
        // built. It goes into the list before the menu button.
        if (refresh().isJoined()) {
            this.addButton.setVisibility(View.VISIBLE);
        } else {
            this.addButton.setVisibility(View.GONE);
        }
        arrayList.add(this.addButton);
        arrayList.add(imageView);
        return arrayList;
    }

    final void leaveGroup() {
        // GroupActionCallback receives the result of leaving the group.
        GroupRepository.getInstance().leaveGroup(refresh(), new GroupActionCallback(this));
    }

    /**
     * Whichever screen opens, it receives the current group through onChange before it is shown.
     */
    private void openPanel(boolean remove) {
        // true opens RemoveUsersFragment. false opens InviteFragment, whose callback therefore
        // always gets remove false.
        if (remove) {
            RemoveUsersFragment removeUsersFragment = new RemoveUsersFragment();
            removeUsersFragment.onChange(refresh());
            removeUsersFragment.setSelectionListener(new RemoveUsersSelectionHandler(this, remove));
            getMainActivity().showFragment(removeUsersFragment, true);
            return;
        }
        InviteFragment inviteFragment = new InviteFragment();
        inviteFragment.onChange(refresh());
        inviteFragment.setListener(new MemberSelectionCallback(this, remove));
        getMainActivity().showFragment(inviteFragment, true);
    }

    @Override
    public void onChange(GroupRepository.ChangeEvent changeEvent) {
        // Reacts only to GroupsChanged and GroupInfo. Here the title is the group name rather than
        // describe(), and the button text has no leading space, unlike in createContentView.
        if (isAdded() && (GroupRepository.ChangeEvent.GroupsChanged == changeEvent || GroupRepository.ChangeEvent.GroupInfo == changeEvent)) {
            setTitle2(refresh().getName());
            this.adapter.setButtonText(String.format("%s%s", new Object[]{"Create channel in ", refresh().getName()}));
            this.adapter.notifyDataSetChanged();
        }
    }
}
