/*
 * Shows the user's joined private groups in a two-column grid. The rows come from the shared
 * GroupRepository list. More pages are fetched through refresh(), which onLoadMore and
 * PrivateGroupsScrollListener call. PrivateGroupsLoadCallback ends each request by hiding the
 * spinner and recording whether more remain. Repository change events redraw the grid only while
 * the fragment is resumed.
 */
package com.jaldelia.fragment.group;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.jaldelia.R;
import com.jaldelia.adapter.GroupListAdapter;
import com.jaldelia.data.group.GroupRepository;
import com.jaldelia.data.group.GroupRepository.ChangeEvent;
import com.jaldelia.fragment.BaseFragment;

public class PrivateGroupsFragment extends BaseFragment implements GroupRepository.ChangeListener {
    public static String PRIVATE_SHOWN_KEY = "PRIVATE_GROUP_SHOWN";
    GroupListAdapter adapter;
    /**
     * Set by PrivateGroupsLoadCallback from each page result; once false, refresh() stops asking
     * for pages.
     */
    boolean hasMore = true;
    RecyclerView recyclerView;
    private GroupListAdapter.GroupListListener itemListener = new PrivateGroupsItemListener(this);
    /**
     * Also serves as the in-flight flag: visible means a page request is outstanding.
     */
    ProgressBar progressBar;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.private_groups_fragment, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.privateGroupsGreedView);
        GroupRepository repository = GroupRepository.getInstance();
        progressBar = (ProgressBar) view.findViewById(R.id.privateGroupsProgressBar);
        // The adapter shows the list returned by the repository's group list; loads and change
        // events only call notifyDataSetChanged to redraw it.
        adapter = new GroupListAdapter(repository.getGroupList().getPrivateGroups(), getContext());
        adapter.setButtonText(getString(R.string.create_your_own_private_group));
        recyclerView.setAdapter(adapter);
        adapter.setListener(itemListener);
        // Two spans per row; PrivateGroupsSpanSizeLookup gives view type 0 items one span and
        // every other row both.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setSpanSizeLookup(new PrivateGroupsSpanSizeLookup(this));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setOnScrollListener(new PrivateGroupsScrollListener(this));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only between onResume and onPause, so change events are not received while
        // the fragment is paused.
        GroupRepository.getInstance().addChangeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        GroupRepository.getInstance().removeChangeListener(this);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        GroupRepository repository = GroupRepository.getInstance();
        // Loads only when the fetched count has not outrun the listed groups. For example, fetched
        // 20 with 20 listed requests the next page, while fetched 20 with 18 listed does not.
        if (repository.getGroupList().getPrivateFetchedCount() <= repository.getGroupList().getPrivateGroups().size())
            refresh();
    }

    /**
     * Returns early when hidden, when no pages remain, or when a request is already outstanding,
     * so repeated calls send at most one request.
     */
    final void refresh() {
        if (!isVisible())
            return;
        if (!hasMore)
            return;
        if (progressBar.getVisibility() == View.VISIBLE) return;
        progressBar.setVisibility(View.VISIBLE);
        GroupRepository repository = GroupRepository.getInstance();
        // The offset is the count already fetched; true is passed here, where the public tab
        // passes false with its public count.
        repository.loadJoinedGroupsPage(repository.getGroupList().getPrivateFetchedCount(), true, new PrivateGroupsLoadCallback(this));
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
    public void onChange(GroupRepository.ChangeEvent event) {
        if (isAdded()) {
            // Only GroupInfo and GroupsChanged redraw; every other event is ignored, and so is any
            // event before the fragment is added.
            if (ChangeEvent.GroupInfo == event || event == ChangeEvent.GroupsChanged) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
