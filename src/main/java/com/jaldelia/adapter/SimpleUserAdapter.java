/*
 * Adapter for a searchable list of users, showing avatar, name and, for friends who are online, a
 * presence marker. The caller's list is kept in users as the full set that the filter searches,
 * while the ArrayAdapter displays the EntityList built from it; the filter clears that displayed
 * list and refills it with sorted matches. Rows whose user is not yet synced are shown blank and
 * start a fetch whose callback only redraws the adapter. Calls to add and remove go through
 * addUser and removeUser, so the suppressUpdates flag and the full-list bookkeeping apply to
 * ArrayAdapter-style callers too.
 */
package com.jaldelia.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldelia.R;
import com.jaldelia.core.ImageLoader;
import com.jaldelia.data.EntityList;
import com.jaldelia.data.user.User;
import com.jaldelia.manager.FriendManager;
import com.jaldelia.manager.SessionManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SimpleUserAdapter extends ArrayAdapter<User> implements Filterable {
    private final LayoutInflater inflater;
    private List<User> users;
    private Filter filter;
    /**
     * When true, addUser leaves the displayed list unchanged but still redraws; it can be set
     * directly or through setSuppressUpdates.
     */
    public boolean suppressUpdates;

    @Override
    public void add(User object) {
        addUser(object);
    }

    @Override
    public void remove(User object) {
        removeUser(object);
    }

    public SimpleUserAdapter(Context context, List<User> users) {
        // The displayed list is the EntityList built from users, while users itself stays the
        // source that the filter reads.
        super(context, R.layout.simple_user_row, new EntityList<>(users));

        this.users = users;
        // The cast requires an Activity context; any other Context type throws ClassCastException
        // here.
        inflater = ((Activity) context).getLayoutInflater();
        filter = new SimpleUserFilter();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SimpleUserViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.simple_user_row, parent, false);

            holder = new SimpleUserViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.avatarImageView);
            holder.presence = (ImageView) convertView.findViewById(R.id.presenceImageView);
            holder.name = (TextView) convertView.findViewById(R.id.nameTextView);

            convertView.setTag(holder);
        } else {
            holder = (SimpleUserViewHolder) convertView.getTag();
        }

        User user = getItem(position);

        // Unsynced users get no name and the placeholder avatar, and a fetch is started on every
        // bind of such a row; its callback only calls notifyDataSetChanged, so the row is rebound
        // from whatever the user object holds at that point.
        if (!user.isSynced()) {
            holder.name.setText(null);
            ImageLoader.loadAvatar(getContext(), null, R.drawable.circle_avatar, holder.avatar);
            FriendManager.getInstance().fetchUser(user.getId(), new SimpleUserUpdateListener(this));
        } else {
            holder.name.setText(user.describe());
            ImageLoader.loadAvatar(getContext(), user.getProfile().getAvatar().getUrl(), R.drawable.circle_avatar, holder.avatar);
        }

        // The presence marker is visible only for a friend who is online; every other case,
        // including all non-friends, hides it.
        if (SessionManager.getInstance().getCurrentUser().getFriends().contains(user)) {
            holder.presence.setVisibility(View.INVISIBLE);
            // Show user online state also for friends
            if (user.isOnline()) {
                holder.presence.setImageResource(R.drawable.online_background);
                holder.presence.setVisibility(View.VISIBLE);
            } else {
                holder.presence.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.presence.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    /**
     * Removes the user from both the displayed list and the full list, changing the latter under
     * the same adapter lock the filter holds while reading users.
     */
    public void removeUser(User user) {
        super.remove(user);
        synchronized (this) {
            users.remove(user);
        }
        notifyDataSetChanged();
    }

    public void addUser(User user) {
        // Only the displayed list changes here; users is left untouched, so a later filter pass
        // works from a list without this user.
        if (!suppressUpdates) {
            super.add(user);
        }
        notifyDataSetChanged();
    }

    public void setSuppressUpdates(boolean suppressUpdates) {
        this.suppressUpdates = suppressUpdates;
    }

    public class SimpleUserFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults result = new FilterResults();
            // Matching is a case-insensitive substring test on describe(); for example, the
            // constraint "an" matches a user described as "Anna".
            String filterString = constraint.toString().toLowerCase();

            if (constraint.toString().length() > 0) {
                List<User> filteredValues = new ArrayList<>();

                synchronized (SimpleUserAdapter.this) {
                    for (User user : users) {
                        if (user.describe().toLowerCase().contains(filterString)) {
                            filteredValues.add(user);
                        }
                    }
                }

                result.count = filteredValues.size();
                result.values = filteredValues;
            } else {
                // An empty constraint yields a copy of every user, taken under the lock, so
                // publishResults sorts the copy and not users itself.
                synchronized (SimpleUserAdapter.this) {
                    result.values = new ArrayList<>(users);
                    result.count = users.size();
                }
            }

            return result;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread: the displayed list is cleared, refilled with the results
            // sorted by the session's friend comparator, then redrawn once.
            SimpleUserAdapter.this.clear();

            List<User> filteredUsers = (List<User>) results.values;
            Collections.sort(filteredUsers, SessionManager.getInstance().getFriendComparator());
            SimpleUserAdapter.this.addAll(filteredUsers);

            SimpleUserAdapter.this.notifyDataSetChanged();
        }
    }

    private static class SimpleUserViewHolder {
        ImageView avatar;
        ImageView presence;
        TextView name;
    }
}
