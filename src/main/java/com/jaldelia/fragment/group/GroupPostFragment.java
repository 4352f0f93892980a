/*
 * Shows one group post with its comments, a compose box and top-bar actions. createContentView
 * builds the views and requests the post, and GroupPostLoadListener installs it along with a new
 * comment adapter. On each resume the fragment reloads the first comment page and the likers, and
 * registers for repository actions and keyboard events. Comments are paged through loadComments:
 * reaching the bottom fetches older ones, and pull-to-refresh fetches newer ones.
 * PostsRefreshResultListener then updates hasMore and hides both progress indicators.
 */
package com.jaldelia.fragment.group;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.jaldelia.R;
import com.jaldelia.activity.DialogUtils;
import com.jaldelia.adapter.GroupPostCommentAdapter;
import com.jaldelia.data.group.GroupPost;
import com.jaldelia.data.group.GroupRepository;
import com.jaldelia.data.user.User;
import com.jaldelia.fragment.PostBaseFragment;
import com.jaldelia.manager.FriendManager;
import com.jaldelia.manager.KeyboardVisibilityDetector;
import com.jaldelia.manager.SessionManager;
import com.jaldelia.network.RequestQueue;
import com.jaldelia.network.group.ViewGroupPostRequest;
import com.jaldelia.view.ComposeMessageView;

import java.util.Collections;
import java.util.List;

public class GroupPostFragment extends PostBaseFragment implements SwipeRefreshLayout.OnRefreshListener, GroupRepository.ActionListener, KeyboardVisibilityDetector.KeyboardListener {
    /**
     * GroupPostLoadListener replaces this adapter once the post loads. Listeners read it through
     * this field, so they see the current adapter.
     */
    GroupPostCommentAdapter postAdapter;
    ComposeMessageView composeView;
    ProgressBar progressBar;
    SwipeRefreshLayout swipeRefreshLayout;
    ListView listView;
    /**
     * Holds the last comment-page result from PostsRefreshResultListener. It gates loads that pass
     * a newer id, as well as the scroll listener's bottom loads.
     */
    boolean hasMore = true;
    private boolean recording;
    private AbsListView.OnScrollListener scrollListener = new CommentsScrollListener(this);
    private KeyboardVisibilityDetector mentionsHelper;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        restorePost(savedInstanceState);
        if (refresh() == null) {
            return null;
        }
        View parentView = inflater.inflate(R.layout.group_post_fragment, container, false);
        listView = parentView.findViewById(R.id.groupPostListView);
        composeView = parentView.findViewById(R.id.composeCommentView);
        progressBar = parentView.findViewById(R.id.progressBar);
        swipeRefreshLayout = parentView.findViewById(R.id.swipeToRefreshLayout);
        // The list gets no adapter here; refreshPosts and GroupPostLoadListener set one when
        // getPost answers.
        postAdapter = new GroupPostCommentAdapter(getContext(), refresh().getReplies(), refresh());
        GroupRepository.getInstance().getPost(refresh().getId(), new GroupPostLoadListener(this));
        listView.setOnScrollListener(scrollListener);
        composeView.setEnableRecording(false);
        composeView.setEnableAttaching(false);
        composeView.setHint("Add a comment...");
        swipeRefreshLayout.setOnRefreshListener(this);
        composeView.setOnComposeListener(new ComposeListener(this));
        listView.setOnItemLongClickListener(new CommentLongClickListener(this));
        return parentView;
    }

    final void refreshPosts() {
        postAdapter.notifyDataSetChanged();
        // A synced author gives the title at once; otherwise the user is fetched and
        // GroupNameListener sets the same title.
        if (refresh().getAuthor().isSynced()) {
            setTitle2(refresh().getAuthor().describe() + "'s post");
        } else {
            FriendManager.getInstance().fetchUser(refresh().getAuthor().getId(), new GroupNameListener(this));
        }
        listView.setAdapter(postAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The detector is recreated on each resume, attached to the main activity's root view, and
        // reports to onKeyboardShown and onKeyboardHidden.
        mentionsHelper = new KeyboardVisibilityDetector(getMainActivity().findViewById(R.id.mainActivity));
        mentionsHelper.setListener(this);
        // Only a post not yet viewed sends ViewGroupPostRequest, and NetworkStatusListener marks
        // it viewed when the request succeeds.
        if (!refresh().isViewed()) {
            listenForNetwork();
        }
        GroupRepository.getInstance().addActionListener(this);
        loadComments(null, null, refresh());
        GroupRepository.getInstance().loadLikersPage(refresh(), 0, new LikersLoadedListener(this));
        if (recording) {
            composeView.hideKeyboard();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mentionsHelper.detach();
        GroupRepository.getInstance().removeActionListener(this);
    }

    // A null "newer" id starts a fresh load and shows the progress bar
    void loadComments(String newer, String older, GroupPost parent) {
        // hasMore only gates loads that have a newer id. CommentsScrollListener passes a null
        // newer and checks hasMore itself. Pages hold 20 items, and loadCommentsPage takes older
        // before newer.
        if (hasMore || newer == null) {
            if (newer == null) {
                progressBar.setVisibility(View.VISIBLE);
            }
            GroupRepository.getInstance().loadCommentsPage(older, newer, parent, 20, new PostsRefreshResultListener(this));
        }
    }

    private void listenForNetwork() {
        ViewGroupPostRequest request = new ViewGroupPostRequest(refresh());
        request.callback = new NetworkStatusListener(this);
        RequestQueue.getInstance().addRegular(request);
    }

    @Override
    public void onAction(GroupRepository.PostAction event) {
        // Repository actions can arrive after the fragment is detached, and isAdded keeps the
        // views from being touched then.
        if (isAdded()) {
            postAdapter.notifyDataSetChanged();
            if (event == GroupRepository.PostAction.LIKE) {

            } else if (event == GroupRepository.PostAction.COMMENT) {
                Handler outer = new Handler();
                // A new comment scrolls the list to its last item 150 ms later, after this call
                // has returned.
                outer.postDelayed(new ScrollToLatestRunnable(this), 150);
            } else if (event == GroupRepository.PostAction.POST_DELETED) {
                // The post counts as deleted only when the store no longer holds its id.
                GroupPost deleted = GroupRepository.getInstance().getPostStore().get(refresh().getId());
                if (deleted == null) {
                    DialogUtils.showMessage(getContext(), "Group post was deleted");
                    Handler outer = new Handler();
                    // One second after the message, ScrollToEndRunnable leaves the screen through
                    // back navigation.
                    outer.postDelayed(new ScrollToEndRunnable(this), 1000);
                }
            } else if (event == GroupRepository.PostAction.COMMENT_DELETED) {
                postAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public boolean showBottomBar() {
        return false;
    }

    @Override
    public void onRefresh() {
        // Two requests run: the post itself through PostRefreshListener, and the comments through
        // loadComments.
        swipeRefreshLayout.setRefreshing(true);
        GroupRepository.getInstance().getPost(refresh().getId(), new PostRefreshListener(this));
        // With more than one item, only comments newer than the item at position 1 are requested.
        // That call passes a newer id, so it runs only while hasMore is true and shows no progress
        // bar. Otherwise a fresh load runs.
        if (postAdapter.getCount() > 1) {
            loadComments(postAdapter.getPost(1).getId(), null, refresh());
        } else {
            loadComments(null, null, refresh());
        }
    }

    @Override
    public List<View> getTopBarViews() {
        // Stays an empty list unless the current user wrote the post or is an admin, in which case
        // it holds only the menu button.
        List<View> views = Collections.emptyList();
        User currentUser = SessionManager.getInstance().getCurrentUser();
        if (refresh().getAuthor() == currentUser || currentUser.isAdmin()) {
            ImageView menuButton = new ImageView(getContext());
            menuButton.setImageResource(R.drawable.action_menu);
            menuButton.setOnClickListener(new PostMenuClickListener(this, currentUser));
            views = Collections.singletonList(menuButton);
        }
        return views;
    }

    @Override
    public void onKeyboardShown(int height) {
        // When the keyboard opens and there is more than one item, the last item is selected 100
        // ms later.
        if (postAdapter.getCount() > 1) {
            listView.postDelayed(new ScrollToBottomRunnable(this), 100);
        }
    }

    @Override
    public void onKeyboardHidden() {
    }
}
