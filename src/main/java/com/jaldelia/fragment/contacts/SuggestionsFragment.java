/*
 * Shows suggested users fetched from the server. Each resume, and each
 * "AddFriendAndUpdateSuggestionList" bus event with code 0, queues a SuggestedUsersRequest whose
 * SuggestionsLoadCallback sorts the users, installs a UserListAdapter and registers the fragment
 * with FriendManager. Friend events then remove users from the list or redraw it. The bus
 * registration lasts from view creation to onDestroy, which also removes the FriendManager
 * listener.
 */
package com.jaldelia.fragment.contacts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.jaldelia.R;
import com.jaldelia.adapter.UserListAdapter;
import com.jaldelia.data.BusEvent;
import com.jaldelia.data.user.User;
import com.jaldelia.data.user.UserEventType;
import com.jaldelia.fragment.BaseFragment;
import com.jaldelia.manager.FriendManager;
import com.jaldelia.network.RequestQueue;
import com.jaldelia.network.requests.SuggestedUsersRequest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SuggestionsFragment extends BaseFragment implements FriendManager.OnFriendChangedListener {

    /**
     * Set by SuggestionsLoadCallback before it registers this fragment with FriendManager, so
     * onFriendChanged always finds an adapter.
     */
    UserListAdapter adapter;
    ListView listView;
    ProgressBar progressBar;
    private ImageView backButton;
    /**
     * The load callback makes this the list's empty view.
     */
    LinearLayout emptyLayout;


    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.suggestions_fragment, container, false);

        // Paired with unregister in onDestroy, so bus events still arrive while the view is off
        // screen. As a tab page the view is rebuilt while still registered, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        setTitle2(getString(R.string.suggested_user));


        emptyLayout = (LinearLayout) view.findViewById(R.id.emptyLayout);

        listView = (ListView) view.findViewById(R.id.listView);

        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);


        backButton = (ImageView) view.findViewById(R.id.backButtonContRqst);

        backButton.setOnClickListener(new BackClickListener(this));


        listView.setOnItemClickListener(new SuggestionItemClickListener(this));


        view.findViewById(R.id.inviteButton).setOnClickListener(new SuggestionsInviteClickListener(this));

        view.findViewById(R.id.inviteButton).setOnClickListener(new ReplaceInviteClickListener(this));


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads on every resume, so coming back to the screen fetches the suggestions again.
        refresh();
    }

    private void refresh() {
        // Any exception while building or queuing the request is printed and ignored.
        try {
            progressBar.setVisibility(View.VISIBLE);
            SuggestedUsersRequest request = new SuggestedUsersRequest();
            request.callback = new SuggestionsLoadCallback(this);
            RequestQueue.getInstance().addRegular(request);
        } catch (Exception exe) {
            exe.printStackTrace();
        }

    }

    @Override
    public boolean showTopBar() {
        return false;
    }

    @Override
    public boolean showBottomBar() {
        return true;
    }


    @Override
    public void onFriendChanged(User confederate, UserEventType uet) {
        // isVisible skips updates while the fragment is hidden or not on screen.
        if (isVisible()) {
            // For an accepted, received or sent friend request the user's row is removed; a User
            // event only redraws the rows.
            if (uet == UserEventType.FriendAccepted || uet == UserEventType.RequestReceived || uet == UserEventType.RequestSent) {
                adapter.removeUser(confederate);
            } else if (uet == UserEventType.User) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The FriendManager listener added by the load callback is removed only here, so it stays
        // registered through onPause.
        FriendManager.getInstance().removeListener(this);

    }


    @Subscribe
    public void onEvent(BusEvent event) {
        // Other names, and codes other than 0, are ignored.
        if (event.getName().equals("AddFriendAndUpdateSuggestionList")) {
            switch (event.getCode()) {
                case 0:
                    refresh();
                    break;
            }
        }
    }


}
