/*
 * Shows the public groups list together with a banner that appears when GPS is off; tapping the
 * banner opens location settings. Rows come from the shared GroupRepository list. Pages are
 * requested by refresh(), which PublicGroupsTabScrollListener and onLoadMore call.
 * PublicGroupsLoadCallback finishes each request. Change events and banner taps are handled only
 * between onResume and onPause.
 */
package com.jaldelia.fragment.group;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.jaldelia.R;
import com.jaldelia.activity.DialogUtils;
import com.jaldelia.adapter.SearchGroupsListAdapter;
import com.jaldelia.data.group.GroupRepository;
import com.jaldelia.data.group.GroupRepository.ChangeEvent;
import com.jaldelia.fragment.BaseFragment;
import com.jaldelia.manager.LocationTracker;

public class PublicGroupsTabFragment extends BaseFragment implements View.OnClickListener, GroupRepository.ChangeListener {
    public static String PUBLIC_SHOWN_KEY = "PUBLIC_GROUP_SHOWN";
    SearchGroupsListAdapter adapter;
    /**
     * Cleared by PublicGroupsLoadCallback when a page result is false; refresh() then sends
     * nothing.
     */
    boolean hasMore = true;
    ListView listView;
    /**
     * Its visibility doubles as the in-flight flag: the scroll listener pages only while it is
     * GONE.
     */
    ProgressBar progressBar;
    private LinearLayout locationDisabledView;
    private AbsListView.OnScrollListener scrollListener = new PublicGroupsTabScrollListener(this);

    private AdapterView.OnItemClickListener itemClickListener = new PublicGroupItemClickListener(this);

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTitle2("Groups");
        View view = inflater.inflate(R.layout.public_groups_fragment, container, false);
        listView = (ListView) view.findViewById(R.id.topGroupsListView);
        progressBar = (ProgressBar) view.findViewById(R.id.publicProgressBar);
        locationDisabledView = (LinearLayout) view.findViewById(R.id.mLinearLayout_noLocEnabled);
        GroupRepository repository = GroupRepository.getInstance();
        adapter = new SearchGroupsListAdapter(getContext(), repository.getGroupList().getPublicGroups());
        adapter.setTitle("Find more public groups");
        // The adapter's add listener opens group search, and its search listener opens public
        // group creation.
        adapter.setAddClickListener(new FindGroupsClickListener(this));
        adapter.setSearchClickListener(new CreatePublicGroupClickListener(this));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnScrollListener(scrollListener);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Attached here and detached in onPause, so banner taps act only while the tab is resumed.
        locationDisabledView.setOnClickListener(this);
        GroupRepository.getInstance().addChangeListener(this);
        // Redraws on resume because change events are not delivered while paused.
        adapter.notifyDataSetChanged();
        // GPS is checked on every resume, so returning from location settings hides or shows the
        // banner.
        if (!LocationTracker.getInstance().isGpsEnabled(getMainActivity())) {
            locationDisabledView.setVisibility(View.VISIBLE);
        } else {
            locationDisabledView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        locationDisabledView.setOnClickListener(null);
        GroupRepository.getInstance().removeChangeListener(this);
    }

    /**
     * Only hasMore is checked here; callers must check the rest. The scroll listener requires the
     * spinner to be GONE and onLoadMore requires the tab to be visible.
     */
    final void refresh() {
        if (!hasMore) return;
        progressBar.setVisibility(View.VISIBLE);
        GroupRepository repository = GroupRepository.getInstance();
        // The offset is the public fetched count; false is passed here, where the private grid
        // passes true.
        repository.loadJoinedGroupsPage(repository.getGroupList().getPublicFetchedCount(), false, new PublicGroupsLoadCallback(this));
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
    public void onClick(View v) {
        // Only the location-disabled banner is handled; other views this listener gets do nothing.
        switch (v.getId()) {
            case R.id.mLinearLayout_noLocEnabled:
                DialogUtils.openLocationSettings(getMainActivity());
                break;
        }
    }

    @Override
    public void onChange(GroupRepository.ChangeEvent event) {
        if (isAdded()) {
            // Only GroupInfo and GroupsChanged redraw the list, and only after the fragment is
            // added.
            if (ChangeEvent.GroupInfo == event || event == ChangeEvent.GroupsChanged) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onLoadMore() {
        if (isVisible()) {
            GroupRepository repository = GroupRepository.getInstance();
            // For example, fetched 20 with 20 listed requests the next page; fetched 20 with 18
            // listed does not.
            if (repository.getGroupList().getPublicFetchedCount() <= repository.getGroupList().getPublicGroups().size()) {
                refresh();
            }
        }
    }
}
