/*
 * Lists the users who liked a post and opens a profile when one is tapped. The adapter is built on
 * the post's likers list, and each resume reloads from skip 0 through GroupRepository with a
 * CountResultCallback. LoadMoreScrollListener is attached to the list for further pages.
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
import com.jaldelia.adapter.UserListAdapter;
import com.jaldelia.data.group.GroupRepository;
import com.jaldelia.fragment.PostBaseFragment;

public class PostLikersFragment extends PostBaseFragment {
    ListView listView;
    UserListAdapter adapter;
    ProgressBar progressBar;

    AdapterView.OnItemClickListener itemClickListener = new LikerClickListener(this);
    AbsListView.OnScrollListener scrollListener = new LoadMoreScrollListener(this);
    boolean hasMore = true;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        restorePost(savedInstanceState);
        // refresh supplies the post; if it is null after restoring state, no view is created.
        if(refresh()==null)
            return null;

        View root = inflater.inflate(R.layout.group_participants_fragment, container, false);
        setTitle2("Liked by");
        listView = (ListView) root.findViewById(R.id.participantsListView);
        adapter = new UserListAdapter(getActivity(), refresh().getLikers());
        listView.setAdapter(adapter);
        progressBar = (ProgressBar) root.findViewById(R.id.participantsProgressBar);

        listView.setOnItemClickListener(itemClickListener);
        listView.setOnScrollListener(scrollListener);

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Every resume reloads from the first entry, not from where the list left off.
        loadLikers(0);
    }

    @Override
    public boolean showBottomBar() {
        return false;
    }

    void loadLikers(final int skip) {
        GroupRepository.getInstance().loadLikersPage(refresh(), skip, new CountResultCallback(this));
    }
}
