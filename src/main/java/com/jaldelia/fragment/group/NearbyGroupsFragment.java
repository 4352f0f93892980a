/*
 * Lists groups near the device's location, one page at a time. A load starts from refreshGroups,
 * onLoadMore, the refresh button, swipe-to-refresh or TrendingScrollListener. Each start either
 * reuses lastLocation or first gets permission and a location fix, then calls loadGroupsNear. Its
 * GroupsLoadedCallback fills the shared groups list and stops the spinners. The progress bar's
 * visibility serves as the in-flight flag, hasMore stops paging after an empty page, and while GPS
 * is off an empty layout with a settings button replaces the spinner.
 */
package com.jaldelia.fragment.group;

import android.location.Location;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.jaldelia.R;
import com.jaldelia.adapter.GroupAdapter;
import com.jaldelia.core.Callback;
import com.jaldelia.data.GeoPoint;
import com.jaldelia.data.group.Group;
import com.jaldelia.data.group.GroupRepository;
import com.jaldelia.fragment.BaseFragment;
import com.jaldelia.manager.LocationTracker;
import com.jaldelia.manager.PermissionManager;

import java.util.ArrayList;
import java.util.List;

public class NearbyGroupsFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Built over the groups list itself, so callbacks change groups and then call
     * notifyDataSetChanged to redraw.
     */
    GroupAdapter adapter;
    ListView listView;
    ProgressBar progressBar;
    /**
     * Holds a strong reference to the current permission listener; requestLocation swaps it out on
     * each permission request.
     */
    private PermissionManager.PermissionCallback permissionListener;
    SwipeRefreshLayout refreshLayout;
    private Button refreshButton;
    private LinearLayout emptyLayout;
    private Button settingsButton;
    /**
     * The most recent fix. Once it is set, refreshes and paging reuse it instead of asking for a
     * new one. It is written by loadGroupsNear and by the location callbacks.
     */
    Location lastLocation;
    /**
     * GroupsLoadedCallback clears this list for offset 0 and appends to it otherwise. Its size is
     * the offset for the next scroll page.
     */
    List<Group> groups = new ArrayList();
    /**
     * Set false by GroupsLoadedCallback when a page comes back empty. TrendingScrollListener does
     * not page while it is false.
     */
    boolean hasMore = true;

    /**
     * Package-level bridge to the private loadGroupsNear, used by the location callbacks and by
     * TrendingScrollListener.
     */
    static void access$2600(NearbyGroupsFragment fragment, int i, Location location) {
        fragment.loadGroupsNear(i, location);
    }

    /**
     * Package-level bridge to the private requestLocation, used by PermissionRetryRunnable after a
     * permission grant.
     */
    static void access$2700(NearbyGroupsFragment fragment, Callback callback) {
        fragment.requestLocation(callback);
    }

    @Override
    protected View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.trending_groups_fragment, viewGroup, false);
        this.listView = (ListView) inflate.findViewById(R.id.trendingGroupsListView);
        this.refreshLayout = (SwipeRefreshLayout) inflate.findViewById(R.id.swipeToRefreshLayout);
        this.progressBar = (ProgressBar) inflate.findViewById(R.id.trendingProgressBar);
        this.refreshButton = (Button) inflate.findViewById(R.id.refreshButton);
        this.adapter = new GroupAdapter(getContext(), this.groups);
        this.emptyLayout = (LinearLayout) inflate.findViewById(R.id.emptyLayout);
        this.listView.setAdapter(this.adapter);
        this.settingsButton = (Button) inflate.findViewById(R.id.settingsButton);
        this.settingsButton.setOnClickListener(new SettingsClickListener(this));
        this.refreshButton.setOnClickListener(new NearbyRefreshClickListener(this));
        this.listView.setOnItemClickListener(new TrendingItemClickListener(this));
        this.refreshLayout.setOnRefreshListener(this);
        this.listView.setOnScrollListener(new TrendingScrollListener(this));
        return inflate;
    }

    public boolean canLoadMore() {
        return false;
    }

    @Override
    public boolean showBottomBar() {
        return false;
    }

    /**
     * Only switches the empty layout on or off from the GPS state; it starts no load.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!LocationTracker.getInstance().isGpsEnabled(getContext())) {
            this.emptyLayout.setVisibility(View.VISIBLE);
            this.progressBar.setVisibility(View.GONE);
            return;
        }
        this.emptyLayout.setVisibility(View.GONE);
    }

    /**
     * There are three cases. With a stored location, page 0 loads at once. With GPS off, the empty
     * layout shows and the spinner hides. Otherwise a fix is requested and
     * TrendingLocationCallback loads page 0 when it arrives.
     */
    final void refreshGroups() {
        // The bar is shown first so that onLoadMore and the scroll listener treat a load as
        // running.
        this.progressBar.setVisibility(View.VISIBLE);
        if (this.lastLocation != null) {
            loadGroupsNear(0, this.lastLocation);
        } else if (!LocationTracker.getInstance().isGpsEnabled(getContext())) {
            this.emptyLayout.setVisibility(View.VISIBLE);
            this.progressBar.setVisibility(View.GONE);
        } else {
            this.emptyLayout.setVisibility(View.GONE);
            this.progressBar.setVisibility(View.VISIBLE);
            requestLocation(new TrendingLocationCallback(this));
        }
    }

    /**
     * Skipped while a load is running, as shown by the visible progress bar, and while the
     * fragment is hidden.
     */
    @Override
    public void onLoadMore() {
        if (isVisible() && this.progressBar.getVisibility() != View.VISIBLE) {
            refreshGroups();
        }
    }

    /**
     * i is the item offset of the page: 0 replaces the list and groups.size() appends to it.
     */
    private void loadGroupsNear(int i, Location location) {
        this.lastLocation = location;
        // Latitude is passed first, as the GeoPoint constructor takes it; both values are narrowed
        // from double to float.
        GeoPoint geoPoint = new GeoPoint((float) location.getLatitude(), (float) location.getLongitude());
        // The callback carries the offset, so the result knows whether to clear the list first.
        GroupRepository.getInstance().loadNearbyGroupsPage(i, geoPoint, new GroupsLoadedCallback(this, i));
    }

    // Asks for the location permission first; once granted, delivers the last known or the next location fix.
    private void requestLocation(Callback<Location> callback) {
        // Either the fine or the coarse permission is enough. A request, with code 3, is made only
        // when both are missing, and LocationPermissionListener matches that same code.
        if (!PermissionManager.hasPermission(getMainActivity(), "android.permission.ACCESS_FINE_LOCATION") && !PermissionManager.hasPermission(getMainActivity(), "android.permission.ACCESS_COARSE_LOCATION")) {
            PermissionManager.getInstance().requestPermissions(getMainActivity(), new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"}, 3, false, null);
            // After a grant the listener runs this method again. A denial delivers nothing to the
            // callback.
            // PermissionManager holds listeners weakly, so the current one is kept here and the
            // previous one is taken out.
            PermissionManager.getInstance().removeListener(permissionListener);
            permissionListener = new LocationPermissionListener(this, callback);
            PermissionManager.getInstance().addListener(permissionListener);
            return;
        }
        // A new tracker is made on each call, separate from the shared
        // LocationTracker.getInstance() used for the GPS checks.
        LocationTracker locationTracker = new LocationTracker();
        // A cached fix is delivered synchronously, before this method returns, and no tracking is
        // started.
        if (locationTracker.getBestLastLocation() != null) {
            callback.onResult(locationTracker.getBestLastLocation());
            return;
        }
        // Otherwise tracking starts, and OneShotLocationListener passes on the first update, then
        // detaches and stops this tracker.
        locationTracker.start(getContext());
        locationTracker.addListener(new OneShotLocationListener(this, callback, locationTracker));
    }

    /**
     * Works like refreshGroups, but the GPS-off case also ends the swipe animation, and the
     * location path uses LocationUpdateCallback. After a load, GroupsLoadedCallback ends the
     * animation.
     */
    @Override
    public void onRefresh() {
        if (this.lastLocation != null) {
            loadGroupsNear(0, this.lastLocation);
        } else if (!LocationTracker.getInstance().isGpsEnabled(getContext())) {
            this.emptyLayout.setVisibility(View.VISIBLE);
            this.progressBar.setVisibility(View.GONE);
            this.refreshLayout.setRefreshing(false);
        } else {
            this.emptyLayout.setVisibility(View.GONE);
            this.progressBar.setVisibility(View.VISIBLE);
            requestLocation(new LocationUpdateCallback(this));
        }
    }
}
