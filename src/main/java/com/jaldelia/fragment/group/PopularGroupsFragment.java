/*
 * Shows the top groups, one page at a time, loaded through GroupRepository. Pages are delivered to
 * the GroupsListener that this fragment registers from onViewCreated until onDestroyView.
 * loadMoreGroups asks for the page that starts at the current list size, and onGroupsChanged
 * appends each delivered list and hides the progress bar. A visible progress bar marks a load in
 * flight, and both onLoadMore (first page only) and TopGroupsScrollListener go through
 * loadMoreGroups.
 */
package com.jaldelia.fragment.group;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.jaldelia.R;
import com.jaldelia.adapter.GroupAdapter;
import com.jaldelia.data.group.Group;
import com.jaldelia.data.group.GroupRepository;
import com.jaldelia.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class PopularGroupsFragment extends BaseFragment implements GroupRepository.GroupsListener {
    GroupAdapter adapter;
    ListView listView;
    ProgressBar progressBar;
    /**
     * Shared with the adapter. Within this class it is only appended to, so its size is the offset
     * for the next page.
     */
    private List<Group> groups = new ArrayList();
    /**
     * Both listeners are created with the fragment, before any view exists, and reach the views
     * through the owner's fields when they run.
     */
    private AbsListView.OnScrollListener scrollListener = new TopGroupsScrollListener(this);
    private AdapterView.OnItemClickListener itemClickListener = new TopGroupsItemClickListener(this);

    @Override
    protected View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.top_groups_fragment, viewGroup, false);
        this.listView = (ListView) inflate.findViewById(R.id.topGroupsListView);
        this.progressBar = (ProgressBar) inflate.findViewById(R.id.publicGroupsProgressBar);
        this.adapter = new GroupAdapter(getContext(), this.groups);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnScrollListener(this.scrollListener);
        this.listView.setOnItemClickListener(this.itemClickListener);
        return inflate;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Registered for as long as the view exists, so pages delivered while paused are still
        // received.
        GroupRepository.getInstance().addGroupsListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        GroupRepository.getInstance().removeGroupsListener(this);
    }

    /**
     * The visibility and spinner checks prevent duplicate requests. The page arrives later through
     * onGroupsChanged, not through a callback passed here.
     */
    final void loadMoreGroups() {
        if (isVisible() && this.progressBar.getVisibility() != View.VISIBLE) {
            this.progressBar.setVisibility(View.VISIBLE);
            // For example, with 20 groups loaded this requests the page that starts at offset 20.
            GroupRepository.getInstance().loadTopGroupsPage(this.groups.size());
        }
    }

    public boolean canLoadMore() {
        return false;
    }

    @Override
    public boolean showBottomBar() {
        return false;
    }

    /**
     * Only the first page loads here; later pages come from scrolling.
     */
    @Override
    public void onLoadMore() {
        if (this.groups.size() == 0) {
            loadMoreGroups();
        }
    }

    /**
     * A null list, or a delivery while the fragment is not added, is ignored.
     */
    @Override
    public void onGroupsChanged(List<Group> list) {
        if (isAdded() && list != null) {
            this.groups.addAll(list);
            this.adapter.notifyDataSetChanged();
            this.progressBar.setVisibility(View.GONE);
        }
    }
}
