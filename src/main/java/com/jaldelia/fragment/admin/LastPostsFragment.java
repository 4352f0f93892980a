/*
 * Lists the latest posts and keeps them in `posts`, shared with the adapter. Three requests fill
 * the list, each with its own callback. The load on first resume fetches the newest page and
 * replaces the list. Pull-to-refresh asks for posts newer than the first one and prepends them.
 * LastPostsScrollListener asks for posts older than the last one and appends them. The progress
 * bar's visibility marks the first load and the scroll load as running, and every callback drops
 * its reply once the fragment is not visible.
 */
package com.jaldelia.fragment.admin;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.jaldelia.R;
import com.jaldelia.adapter.GroupPostRowAdapter;
import com.jaldelia.data.EntityList;
import com.jaldelia.data.group.GroupPost;
import com.jaldelia.fragment.BaseFragment;
import com.jaldelia.network.RequestQueue;
import com.jaldelia.network.feed.LastPostsRequest;

import java.util.ArrayList;
import java.util.List;

public class LastPostsFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    ProgressBar progressBar;
    SwipeRefreshLayout refreshLayout;
    ListView listView;
    /**
     * Kept newest first: index 0 is the anchor for newer posts and the last index is the anchor
     * for older ones.
     */
    List<GroupPost> posts = new EntityList<>();
    GroupPostRowAdapter adapter;
    /**
     * Created once per fragment instance by field initialisation and set on the list each time the
     * view is built.
     */
    private AdapterView.OnItemClickListener itemClickListener = new LastPostItemClickListener(this);

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTitle2("Last posts");
        View rootView = inflater.inflate(R.layout.last_posts_fragment, container, false);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);

        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeToRefreshLayout);
        listView = (ListView) rootView.findViewById(R.id.postsListView);
        adapter = new GroupPostRowAdapter(getContext(), posts);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(scrollListener);
        listView.setOnItemClickListener(itemClickListener);
        refreshLayout.setOnRefreshListener(this);
        return rootView;
    }

    private AbsListView.OnScrollListener scrollListener = new LastPostsScrollListener(this);

    @Override
    public void onResume() {
        super.onResume();
        // Only an empty list triggers the first load, so returning to this screen keeps the posts
        // already shown.
        if (posts.size() == 0)
            refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public List<View> getTopBarViews() {
        return new ArrayList<>();
    }

    @Override
    public List<Integer> getTransitionAnimations() {
        List<Integer> result = new ArrayList<>();
        result.add(R.anim.fragment_present_animation);
        result.add(R.anim.fragment_dismiss_animation);

        return result;
    }

    @Override
    public boolean showBottomBar() {
        return false;
    }

    // fetches posts newer than the first one shown
    @Override
    public void onRefresh() {
        refreshLayout.setRefreshing(true);
        // With nothing loaded the anchor is null, which sends the same arguments as the first load
        // but prepends the result.
        String firstId = posts.size() == 0 ? null : posts.get(0).getId();
        LastPostsRequest request = new LastPostsRequest(firstId, null);
        request.callback = new LastPostsRefreshCallback(this);
        RequestQueue.getInstance().addRegular(request);
    }

    private void refresh() {
        progressBar.setVisibility(View.VISIBLE);
        LastPostsRequest request = new LastPostsRequest(null, null);
        request.callback = new LastPostsReloadCallback(this);
        RequestQueue.getInstance().addRegular(request);
    }
}
