/*
 * Shows one group's posts in a paged, swipe-refreshable list, with join, leave, invite, remove,
 * share and settings actions. createContentView restores the group, builds the adapter over the
 * group's own post list, and either uses an already synced group or fetches it. onResume then sets
 * the repository session key, registers four listeners and loads the newest page, and onPause
 * undoes each of those steps. Repository results come back through static nested callbacks that
 * hold the fragment and update the spinners, empty layout, join button and edit icon before
 * redrawing the adapter. Resting the list at its end requests older posts, keyed by the last
 * post's id.
 */
package com.jaldelia.fragment.group;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaldelia.R;
import com.jaldelia.activity.DialogUtils;
import com.jaldelia.adapter.GroupPostAdapter;
import com.jaldelia.core.Callback;
import com.jaldelia.core.CommonUtils;
import com.jaldelia.data.group.GroupPost;
import com.jaldelia.data.group.Group;
import com.jaldelia.data.group.GroupRepository;
import com.jaldelia.data.user.User;
import com.jaldelia.fragment.NotificationSettingsFragment;
import com.jaldelia.manager.ChangeNotifier;
import com.jaldelia.manager.SessionManager;

import java.util.ArrayList;
import java.util.List;

public class GroupFragment extends com.jaldelia.fragment.GroupFragment implements SwipeRefreshLayout.OnRefreshListener, GroupRepository.ChangeListener, GroupRepository.GroupInfoListener, GroupRepository.ActionListener, ChangeNotifier.ChangeListener {
    ListView postsListView;
    /**
     * Starts true and is overwritten by every PostsLoadCallback with the repository's hasMore
     * flag; the scroll listener checks it before asking for an older page.
     */
    boolean canLoadMore = true;
    GroupPostAdapter postsAdapter;
    /**
     * Marks an older-page request in flight: loadPosts shows it only for a non-null beforeId,
     * PostsLoadCallback hides it, and the scroll listener starts no new page while it is visible.
     */
    ProgressBar progressBar;
    private Button joinButton;
    ProgressBar joinProgressBar;
    TextView statusTextView;
    LinearLayout emptyLayout;
    private TextView startDiscussionTextView;
    /**
     * Covers the first load: shown while an unsynced group is fetched and on each onResume, and
     * hidden by GroupLoadCallback or PostsLoadCallback.
     */
    ProgressBar postsProgressBar;
    /**
     * Recreated on every getTopBarViews call; onChange and LeaveGroupCallback change the
     * visibility of whichever instance was created last.
     */
    ImageView editButton;
    SwipeRefreshLayout refreshLayout;

    private AdapterView.OnItemClickListener itemClickListener = new PostItemClickListener(this);
    static class PostItemClickListener implements AdapterView.OnItemClickListener {
        final GroupFragment fragment;

        PostItemClickListener(GroupFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Position 0 never opens a post; any other position goes unchanged to getPost, and the
            // post is shown in a new GroupPostFragment through the main activity.
            if (position > 0) {
                GroupPost post = ((GroupPostAdapter)parent.getAdapter()).getPost(position);
                GroupPostFragment fragment2 = new GroupPostFragment();
                fragment2.setPost(post);
                fragment.getMainActivity().showFragment(fragment2, true);
                Handler handler = new Handler();
            }
        }
    }

    private AbsListView.OnScrollListener scrollListener = new PostsScrollListener(this);
    static class PostsScrollListener implements AbsListView.OnScrollListener {
        final GroupFragment fragment;

        PostsScrollListener(GroupFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Load the next page once the list rests at its last item
            if (scrollState == SCROLL_STATE_IDLE && fragment.postsListView.getLastVisiblePosition() - fragment.postsListView.getHeaderViewsCount() -
                    fragment.postsListView.getFooterViewsCount() >= fragment.postsAdapter.getCount() - 1 && fragment.progressBar.getVisibility() == View.GONE) {
                // Example: with 20 items, one header and no footer, resting at last visible
                // position 20 gives 20 - 1 - 0 = 19 >= 19, so item 19's id becomes beforeId. A
                // count of 0 or 1 never pages.
                if (fragment.canLoadMore && fragment.postsAdapter.getCount() > 1)
                    fragment.loadPosts(fragment.postsAdapter.getPost(fragment.postsAdapter.getCount() - 1).getId(), null);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // restoreGroup runs before the first refresh() call; when refresh() then yields null, no
        // view, adapter or listener is created and null is returned.
        restoreGroup(bundle);

        if (refresh() != null) {
            View view = inflater.inflate(R.layout.group_fragment, container, false);

            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            joinProgressBar = (ProgressBar) view.findViewById(R.id.joinProgressBar);
            postsProgressBar = (ProgressBar) view.findViewById(R.id.groupPostsProgressBar);
            refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeToRefreshLayout);
            postsListView = (ListView) view.findViewById(R.id.postsListView);
            // The adapter receives the post list and the group itself, so notifyDataSetChanged
            // is enough to redraw after repository updates.
            postsAdapter = new GroupPostAdapter(getContext(), refresh().getPosts(), refresh());

            postsListView.setAdapter(postsAdapter);
            joinButton = (Button) view.findViewById(R.id.joinToGroupButton);
            postsListView.setOnScrollListener(scrollListener);
            postsListView.setOnItemClickListener(itemClickListener);
            refreshLayout.setOnRefreshListener(this);

            statusTextView = (TextView) view.findViewById(R.id.joinedToGroupTextView);
            emptyLayout = (LinearLayout) view.findViewById(R.id.groupEmptyLayout);
            startDiscussionTextView = (TextView) view.findViewById(R.id.startDiscussionButton);
            startDiscussionTextView.setOnClickListener(new GroupSettingsClickListener(this));

            // A synced group is used at once: the title comes from describe(), and markGroupActive
            // runs only when the group is not already selected. Otherwise the posts spinner shows,
            // the title is blank, and GroupLoadCallback finishes the same steps once
            // getGroup(false, ...) answers.
            if (refresh().isSynced()) {
                setTitle2(refresh().describe());

                if (!refresh().isSelected())
                    GroupRepository.getInstance().markGroupActive(refresh());

            } else {
                postsProgressBar.setVisibility(View.VISIBLE);
                setTitle2("");
                GroupRepository.getInstance().getGroup(false, refresh().getId(), new GroupLoadCallback(this));
            }

            joinButton.setOnClickListener(new JoinClickListener(this));

            // Runs on both branches with the current joined flag; for an unsynced group,
            // GroupLoadCallback runs it again after the fetch.
            updateJoinButton();

            return view;
        } else {
            return null;
        }
    }

    /**
     * Shows the join spinner, then starts the join. Only JoinResultCallback hides it again, for
     * any result.
     */
    static class JoinClickListener implements View.OnClickListener {
        final GroupFragment fragment;

        JoinClickListener(GroupFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            fragment.joinProgressBar.setVisibility(View.VISIBLE);

            fragment.joinGroup();
        }
    }

    /**
     * Every step runs only while the fragment is visible, so a result arriving after the screen is
     * gone changes no view and marks nothing active.
     */
    static class GroupLoadCallback implements Callback<Group> {
        final GroupFragment fragment;

        GroupLoadCallback(GroupFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onResult(Group group) {
            if (fragment.isVisible()) {
                fragment.postsProgressBar.setVisibility(View.GONE);

                fragment.setTitle2(fragment.refresh().describe());

                if (!fragment.refresh().isSelected())
                    GroupRepository.getInstance().markGroupActive(fragment.refresh());

                fragment.updateJoinButton();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The early return matters because postsAdapter and the other views exist only when
        // createContentView found a group.
        if (refresh() == null) return;
        // The session key is the group's id while this screen is resumed and null after onPause;
        // each listener added here has a matching remove in onPause.
        GroupRepository.getInstance().setSessionKey(refresh().getId());
        ChangeNotifier.getInstance().addListener(this);
        GroupRepository.getInstance().addActionListener(this);
        GroupRepository.getInstance().addGroupInfoListener(this);
        GroupRepository.getInstance().addChangeListener(this);

        // An empty member list triggers loadMembersPage before the first page loads.
        if (refresh().getMembers().size() == 0)
            GroupRepository.getInstance().loadMembersPage(refresh());

        postsAdapter.notifyDataSetChanged();
        postsProgressBar.setVisibility(View.VISIBLE);
        // Both cursors null asks for the newest page without showing progressBar; postsProgressBar
        // stays up until PostsLoadCallback hides it.
        loadPosts(null, null);
    }

    @Override
    public void onPause() {
        super.onPause();
        GroupRepository.getInstance().setSessionKey(null);
        ChangeNotifier.getInstance().removeListener(this);
        GroupRepository.getInstance().removeActionListener(this);
        GroupRepository.getInstance().removeChangeListener(this);
        GroupRepository.getInstance().removeGroupInfoListener(this);
    }

    @Override
    public List<View> getTopBarViews() {
        // Returns the edit icon first and the more icon second; the edit icon starts hidden for
        // non-members, and onChange updates it when the joined state changes.
        List<View> views = new ArrayList<>();
        editButton = new ImageView(getActivity());
        editButton.setImageResource(R.drawable.ic_edit_white_24dp);

        if (!refresh().isJoined())
            editButton.setVisibility(View.GONE);

        // The edit icon opens a CreatePostFragment for this group, the same screen as the
        // start-discussion view.
        editButton.setOnClickListener(new GroupSettingsOpenListener(this));
        ImageView moreImageView = new ImageView(getContext());
        moreImageView.setImageResource(R.drawable.ic_more_vert_white_24dp);
        moreImageView.setOnClickListener(new MoreMenuClickListener(this));

        views.add(editButton);
        views.add(moreImageView);

        return views;
    }

    /**
     * Only the joined flag counts here, while onChange also requires a synced group before it
     * changes the button.
     */
    final void updateJoinButton() {
        if (refresh().isJoined()) {
            joinButton.setVisibility(View.GONE);
        } else {
            joinButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * remove=true opens RemoveUsersFragment, and the change is sent and applied only after a
     * confirmation that names the users. Inviting applies applyMemberChange without confirming. Both
     * paths apply it once sendMemberChange succeeded.
     */
    private void showMembersDialog(final boolean remove) {
        if (remove) {
            RemoveUsersFragment fragment = new RemoveUsersFragment();
            fragment.onChange(refresh());

            fragment.setSelectionListener(new RemoveUsersFragment.UsersSelectionListener() {
                @Override
                public void onUsersSelected(final List<User> users) {
                    // Display names are joined with commas, so two users named A and B appear as
                    // "A,B" in the confirmation text.
                    final String usersDisplay = CommonUtils.joinWithSeparator(User.displayNames(users), ",");

                    DialogUtils.showConfirmDialog(getContext(), "Do you want to remove " + usersDisplay + " from group", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The callback's Boolean is named isAdmin; on a false result the
                            // removal is not applied to the local group.
                            GroupRepository.getInstance().sendMemberChange(refresh(), users, remove, new Callback<Boolean>() {
                                @Override
                                public void onResult(Boolean isAdmin) {
                                    if (isAdmin)
                                        GroupRepository.getInstance().applyMemberChange(refresh(), remove, users);
                                }
                            });
                        }
                    });
                }
            });

            getMainActivity().showFragment(fragment, true);
        } else {
            InviteFragment fragment = new InviteFragment();
            fragment.onChange(refresh());

            fragment.setListener(new InviteFragment.InviteListener() {
                @Override
                public void onUsersSelected(final List<User> users) {
                    // On this path remove is false, so both repository calls receive false for the
                    // chosen users.
                    GroupRepository.getInstance().sendMemberChange(refresh(), users, remove, new Callback<Boolean>() {
                        @Override
                        public void onResult(Boolean isAdmin) {
                            if (isAdmin) {
                                GroupRepository.getInstance().applyMemberChange(refresh(), remove, users);
                            }
                        }
                    });
                }
            });

            getMainActivity().showFragment(fragment, true);
        }
    }

    @Override
    public boolean showBottomBar() {
        return false;
    }

    /**
     * Reached from the addSubGroup menu item, which the more menu shows to members, admins and the
     * creator.
     */
    public void createSubGroup() {
        CreatePrivateGroupFragment fragment = new CreatePrivateGroupFragment();

        fragment.setTitle2("New group");

        fragment.setParentGroup(refresh());
        fragment.setCreationType(CreatePrivateGroupFragment.CreationType.PUBLIC);
        getMainActivity().showFragment(fragment, true);
    }

    @Override
    public List<Integer> getTransitionAnimations() {
        // The list holds the present animation at index 0 and the dismiss animation at index 1.
        List<Integer> animes = new ArrayList<>();
        animes.add(R.anim.fragment_present_animation);
        animes.add(R.anim.fragment_dismiss_animation);
        return animes;
    }

    private void loadPosts(String beforeId, String afterId) {
        // Only older-page requests show progressBar; a first load or a refresh passes null and
        // relies on postsProgressBar or the swipe spinner instead.
        if (beforeId != null)
            progressBar.setVisibility(View.VISIBLE);

        GroupRepository.getInstance().loadPostsPage(refresh(), beforeId, afterId, new PostsLoadCallback(this));
    }

    final void joinGroup() {
        // JoinClickListener shows joinProgressBar before calling this, while the menu's join
        // option calls it directly.
        GroupRepository.getInstance().joinGroup(refresh(), new JoinResultCallback(this));
    }


    final void leaveGroup() {
        // LeaveGroupCallback reports the result, and leaving shows no spinner.
        GroupRepository.getInstance().leaveGroup(refresh(), new LeaveGroupCallback(this));
    }

    @Override
    public void onGroupInfoChanged(List<User> members) {
        // The members list is not read; only the adapter is redrawn.
        postsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onChanged(Object object, String eventName, Object value) {
        // Only the ADD_USERS_TO_GROUP event is handled, and it opens the same invite flow as the
        // menu's invite option.
        if (eventName.equals("ADD_USERS_TO_GROUP")) {
            showMembersDialog(false);
        }
    }

    @Override
    public void onChange(GroupRepository.ChangeEvent event) {
        // GroupInfo and Post events resync the whole screen: empty layout from the post count,
        // join button, title, edit icon, then the list. The join button is touched only for a
        // synced group: synced and not joined shows it, while unsynced keeps whatever it showed.
        if (event == GroupRepository.ChangeEvent.GroupInfo || event == GroupRepository.ChangeEvent.Post) {
            if (refresh().getPosts().size() > 0)
                emptyLayout.setVisibility(View.GONE);
            else
                emptyLayout.setVisibility(View.VISIBLE);

            if (refresh().isSynced() && refresh().isJoined())
                joinButton.setVisibility(View.GONE);
            else if (refresh().isSynced())
                joinButton.setVisibility(View.VISIBLE);

            if (!getTitle().equals(refresh().describe()))
                setTitle2(refresh().describe());

            if (refresh().isJoined())
                editButton.setVisibility(View.VISIBLE);
            else
                editButton.setVisibility(View.GONE);

            postsAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onRefresh() {
        // The swipe spinner is cleared only by PostsLoadCallback once the newest page returns,
        // since RefreshCallback only redraws. getGroup receives true here, where createContentView
        // passes false.
        refreshLayout.setRefreshing(true);
        GroupRepository.getInstance().getGroup(true, refresh().getId(), new RefreshCallback(this));
        loadPosts(null, null);
    }

    static class RefreshCallback implements Callback<Group> {
        final GroupFragment fragment;

        RefreshCallback(GroupFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onResult(Group group) {
            // A null group or a fragment that is no longer visible leaves the list as it was.
            if (group != null) {
                if (fragment.isVisible())
                    fragment.postsAdapter.notifyDataSetChanged();
            }
        }
    }

    static class PostsLoadCallback implements Callback<Boolean> {
        final GroupFragment fragment;

        PostsLoadCallback(GroupFragment fragment) {
            this.fragment = fragment;
        }


        @Override
        public void onResult(Boolean hasMore) {
            // Clears all three loading indicators whichever request finished, since a first load,
            // a refresh and an older-page load all share this callback. Once hasMore is false,
            // reaching the end of the list requests no pages until a later load reports true.
            fragment.postsProgressBar.setVisibility(View.GONE);
            fragment.progressBar.setVisibility(View.GONE);
            fragment.postsAdapter.notifyDataSetChanged();
            fragment.refreshLayout.setRefreshing(false);
            fragment.canLoadMore = hasMore;

            if (fragment.refresh().getPosts().size() == 0)
                fragment.emptyLayout.setVisibility(View.VISIBLE);
            else
                fragment.emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAction(GroupRepository.PostAction action) {
        // Only new and deleted posts matter here; the empty layout follows the post count, so
        // deleting the last post shows it again.
        if (action == GroupRepository.PostAction.POST || action == GroupRepository.PostAction.POST_DELETED) {
            postsAdapter.notifyDataSetChanged();

            if (refresh().getPosts().size() != 0)
                emptyLayout.setVisibility(View.GONE);
            else
                emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles the edit icon from getTopBarViews by handing the group to a new CreatePostFragment
     * and showing it.
     */
    static class GroupSettingsOpenListener implements View.OnClickListener {
        final GroupFragment fragment;

        GroupSettingsOpenListener(GroupFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            CreatePostFragment fragment2 = new CreatePostFragment();
            fragment2.onChange(fragment.refresh());

            fragment.getMainActivity().showFragment(fragment2, true);
        }
    }


    /**
     * Handles the startDiscussionButton view with the same action as the edit icon.
     */
    static class GroupSettingsClickListener implements View.OnClickListener {
        final GroupFragment fragment;

        GroupSettingsClickListener(GroupFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
           CreatePostFragment fragment2 = new CreatePostFragment();
            fragment2.onChange(fragment.refresh());

            fragment.getMainActivity().showFragment(fragment2, true);
        }
    }

    /**
     * Always hides the join spinner. On a successful join, shows a status line for 1500 ms and
     * redraws the list. A false result shows an error dialog.
     */
    static class JoinResultCallback implements Callback<Boolean> {
        final GroupFragment fragment;

        JoinResultCallback(GroupFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onResult(Boolean joined) {
            fragment.joinProgressBar.setVisibility(View.GONE);
            if (fragment.isVisible()) {
                if (joined) {
                    String title = fragment.refresh().getName();
                    fragment.statusTextView.setText("You joined to \"" + title + "\"");
                    fragment.statusTextView.setVisibility(View.VISIBLE);

                    // The runnable holds this callback and reaches statusTextView through its
                    // fragment field when the 1500 ms delay ends.
                    new Handler().postDelayed(new HideJoinStatusRunnable(this), 1500);

                    fragment.postsAdapter.notifyDataSetChanged();
                } else {
                    DialogUtils.showMessage(fragment.getContext(), "Error occurred please try again");
                }
            }
        }
    }

    static class HideJoinStatusRunnable implements Runnable {
        final JoinResultCallback callback;

        HideJoinStatusRunnable(JoinResultCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            callback.fragment.statusTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Works like JoinResultCallback, but on success it also hides the edit icon, and it changes no
     * spinner. Nothing happens once the fragment is no longer visible.
     */
    static class LeaveGroupCallback implements Callback<Boolean> {
        final GroupFragment fragment;

        LeaveGroupCallback(GroupFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onResult(Boolean isLeaved) {
            if (fragment.isVisible()) {
                if (isLeaved) {
                    fragment.editButton.setVisibility(View.GONE);
                    String title = fragment.refresh().getName();
                    fragment.statusTextView.setText("You left \"" + title + "\"");
                    fragment.statusTextView.setVisibility(View.VISIBLE);

                    new Handler().postDelayed(new HideStatusRunnable(this), 1500);

                    fragment.postsAdapter.notifyDataSetChanged();
                } else {
                    DialogUtils.showMessage(fragment.getContext(), "Error occurred please try again");
                }
            }
        }
    }

    /**
     * Clears the status line that LeaveGroupCallback showed, reaching it through the callback's
     * fragment.
     */
    static class HideStatusRunnable implements Runnable {
        final LeaveGroupCallback callback;

        HideStatusRunnable(LeaveGroupCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            callback.fragment.statusTextView.setVisibility(View.GONE);
        }
    }

    static class MoreMenuClickListener implements View.OnClickListener {
        final GroupFragment fragment;

        MoreMenuClickListener(GroupFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            User user = SessionManager.getInstance().getCurrentUser();

            PopupMenu moreMenu = new PopupMenu(fragment.getContext(), v);
            moreMenu.getMenuInflater().inflate(R.menu.group_menu, moreMenu.getMenu());
            // Every optional item is hidden first and then re-enabled by three independent rules,
            // so a later rule can only add items, never hide one.
            moreMenu.getMenu().findItem(R.id.deleteGroupOption).setVisible(false);
            moreMenu.getMenu().findItem(R.id.joinToGroupOption).setVisible(false);
            moreMenu.getMenu().findItem(R.id.leaveGroupOption).setVisible(false);
            moreMenu.getMenu().findItem(R.id.inviteToChanel).setVisible(false);
            moreMenu.getMenu().findItem(R.id.removeUsersFromChanel).setVisible(false);
            moreMenu.getMenu().findItem(R.id.editGroupOption).setVisible(false);
            moreMenu.getMenu().findItem(R.id.addSubGroup).setVisible(false);
            moreMenu.getMenu().findItem(R.id.shareGroupOption).setVisible(false);
            moreMenu.getMenu().findItem(R.id.notificationsSettingsOption).setVisible(false);

            // Sharing is offered only for non-private groups that have a link
            if (!fragment.refresh().isPrivate() && !CommonUtils.isNullOrEmpty(fragment.refresh().getLink())) {
                moreMenu.getMenu().findItem(R.id.shareGroupOption).setVisible(true);
            }

            if (fragment.refresh().isJoined()) {
                moreMenu.getMenu().findItem(R.id.leaveGroupOption).setVisible(true);
                moreMenu.getMenu().findItem(R.id.addSubGroup).setVisible(true);
                moreMenu.getMenu().findItem(R.id.notificationsSettingsOption).setVisible(true);

            } else {
                moreMenu.getMenu().findItem(R.id.joinToGroupOption).setVisible(true);
            }

            // getCreator() is compared with ==, so the creator rule holds only when it returns the
            // same User instance as the session. Example: an admin who has not joined sees join,
            // addSubGroup, remove, invite and edit.
            if (user.isAdmin() || fragment.refresh().getCreator() == user) {
                moreMenu.getMenu().findItem(R.id.addSubGroup).setVisible(true);
                moreMenu.getMenu().findItem(R.id.removeUsersFromChanel).setVisible(true);
                moreMenu.getMenu().findItem(R.id.inviteToChanel).setVisible(true);
                moreMenu.getMenu().findItem(R.id.editGroupOption).setVisible(true);
            }

            // The item listener keeps this popup so the join and leave items can swap in place.
            moreMenu.setOnMenuItemClickListener(new MoreMenuItemClickListener(this, moreMenu));

            moreMenu.show();
        }
    }

    static class MoreMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
        /**
         * Holds the MoreMenuClickListener, so this.fragment.fragment reaches the GroupFragment.
         */
        final MoreMenuClickListener fragment;
        final PopupMenu popupMenu;

        MoreMenuItemClickListener(MoreMenuClickListener fragment, PopupMenu popupMenu) {
            this.fragment = fragment;
            this.popupMenu = popupMenu;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.editGroupOption:
                    EditGroupFragment fragment2 = new EditGroupFragment();
                    fragment2.onChange(this.fragment.fragment.refresh());
                    this.fragment.fragment.getMainActivity().showFragment(fragment2, true);
                    break;

                case R.id.removeUsersFromChanel:
                    this.fragment.fragment.showMembersDialog(true);
                    break;

                case R.id.notificationsSettingsOption:
                    NotificationSettingsFragment fragment3 = new NotificationSettingsFragment();
                    fragment3.onChange(this.fragment.fragment.refresh());
                    this.fragment.fragment.getMainActivity().showFragment(fragment3, true);
                    break;

                case R.id.inviteToChanel:
                    this.fragment.fragment.showMembersDialog(false);
                    break;

                case R.id.joinToGroupOption:
                    this.fragment.fragment.joinGroup();
                    // The join and leave items swap as soon as the request starts, without waiting
                    // for its result.
                    item.setVisible(false);
                    popupMenu.getMenu().findItem(R.id.leaveGroupOption).setVisible(true);
                    break;

                case R.id.leaveGroupOption:
                    this.fragment.fragment.leaveGroup();
                    item.setVisible(false);
                    popupMenu.getMenu().findItem(R.id.joinToGroupOption).setVisible(true);
                    break;

                case R.id.addSubGroup:
                    this.fragment.fragment.createSubGroup();
                    break;

                case R.id.groupOverViewOption:
                    GroupOverviewFragment fragment4 = new GroupOverviewFragment();
                    fragment4.onChange(this.fragment.fragment.refresh());
                    this.fragment.fragment.getMainActivity().showFragment(fragment4, true);
                    break;

                case R.id.shareGroupOption:
                    // Sends the group link as text with R.string.subject as subject, through a
                    // chooser titled by R.string.Forward; the option is visible only for
                    // non-private groups with a link.
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/*");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, this.fragment.fragment.getResources().getString(R.string.subject));
                    shareIntent.putExtra(Intent.EXTRA_TEXT,  this.fragment.fragment.refresh().getLink());
                    this.fragment.fragment.startActivity(Intent.createChooser(shareIntent, this.fragment.fragment.getResources().getString(R.string.Forward)));
                    break;
            }

            // Returning false leaves every item click unconsumed.
            return false;
        }
    }
}
