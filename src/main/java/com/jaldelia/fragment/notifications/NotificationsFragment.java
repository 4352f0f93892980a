/*
 * Shows the current user's notifications in a list and keeps it in step with ItemStore. The store
 * listener is registered in onResume and removed in onPause, so store changes redraw the list only
 * while the screen is in front, and onResume redraws once to pick up changes made meanwhile. Row
 * taps and the top-bar menu are handled by separate listener classes that reach back into this
 * fragment.
 */
package com.jaldelia.fragment.notifications;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.jaldelia.R;
import com.jaldelia.adapter.NotificationAdapter;
import com.jaldelia.data.user.User;
import com.jaldelia.fragment.BaseFragment;
import com.jaldelia.manager.ItemStore;
import com.jaldelia.manager.SessionManager;

import java.util.ArrayList;
import java.util.List;

public class NotificationsFragment extends BaseFragment implements ItemStore.ItemChangeListener {

    private ListView listView;
    /**
     * Package-private so NotificationItemClickListener can read notifications by position.
     */
    NotificationAdapter adapter;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.notifications_fragment, container, false);

        setTitle2("Notifications");

        this.listView = (ListView) fragmentView.findViewById(R.id.listView);

        User currentUser = SessionManager.getInstance().getCurrentUser();
        this.adapter = new NotificationAdapter(getContext(), ItemStore.getInstance().getItems(currentUser));

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new NotificationItemClickListener(this));

        // Opening the screen marks everything read, after the adapter already holds the items.
        ItemStore.getInstance().markAllRead(SessionManager.getInstance().getCurrentUser());

        return fragmentView;
    }

    @Override
    public void onPause() {
        super.onPause();
        ItemStore.getInstance().removeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        ItemStore.getInstance().addListener(this);

        onItemsChanged(SessionManager.getInstance().getCurrentUser());
    }


    @Override
    public void onItemsChanged(User user) {
        // isAdded guards against a store callback arriving after the fragment was detached.
        if (isAdded()) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public List<View> getTopBarViews() {

        List<View> views = new ArrayList<>();

        ImageView menuIcon = new ImageView(getActivity());
        menuIcon.setImageResource(R.drawable.action_menu);

        menuIcon.setOnClickListener(new NotificationsMenuClickListener(this));

        views.add(menuIcon);
        return views;
    }
}
