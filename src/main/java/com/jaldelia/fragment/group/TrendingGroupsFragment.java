/*
 * Shows trending groups from a list this fragment keeps itself rather than one from the
 * repository. Each refresh() asks for the page that starts at the current list size.
 * TrendingGroupsLoadCallback appends the result and clears both spinners. The scroll listener
 * pages at the end of the list, and onLoadMore fetches only the first page.
 */
package com.jaldelia.fragment.group;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.jaldelia.R;
import com.jaldelia.adapter.GroupAdapter;
import com.jaldelia.data.group.Group;
import com.jaldelia.data.group.GroupRepository;
import com.jaldelia.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class TrendingGroupsFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    GroupAdapter adapter;
    /**
     * Filled only by TrendingGroupsLoadCallback appending each result; its size is the offset of
     * the next request.
     */
    List<Group> groups = new ArrayList<>();
    /**
     * Cleared by TrendingGroupsLoadCallback on an empty page; only the scroll listener checks it.
     */
    boolean hasMore = true;
    ListView listView;
    ProgressBar progressBar;
    SwipeRefreshLayout refreshLayout;
    private AbsListView.OnScrollListener scrollListener = new TrendingGroupsScrollListener(this);

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.trending_groups_fragment, container, false);
        listView = (ListView) view.findViewById(R.id.trendingGroupsListView);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeToRefreshLayout);
        progressBar = (ProgressBar) view.findViewById(R.id.trendingProgressBar);
        adapter = new GroupAdapter(getContext(), groups);
        listView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(this);
        listView.setOnItemClickListener(new TrendingGroupItemClickListener(this));
        listView.setOnScrollListener(scrollListener);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    final void refresh() {
        // A pull to refresh also asks from groups.size(). With 30 groups listed it requests offset
        // 30 and appends, rather than reloading from zero.
        GroupRepository.getInstance().loadTrendingGroupsPage(groups.size(), new TrendingGroupsLoadCallback(this));
    }

    @Override
    public boolean showTopBar() {
        return false;
    }

    @Override
    public boolean showBottomBar() {
        return false;
    }

    @Override
    public void onLoadMore() {
        // Loads only when nothing is listed and no request shows its spinner, so later calls with
        // groups present do nothing.
        if (groups.size() == 0 && progressBar.getVisibility() != View.VISIBLE) {
            progressBar.setVisibility(View.VISIBLE);
            refresh();
        }
    }

    @Override
    public void onRefresh() {
        refreshLayout.setRefreshing(true);
        refresh();
    }
}
