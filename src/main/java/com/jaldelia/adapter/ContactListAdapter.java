/*
 * Binds each user to a contact row and chooses one of three row buttons: call, invite or add
 * friend. It keeps two collections: users, the full set guarded by its own lock, and the adapter's
 * displayed items, created from an EntityList built over users. addContact and removeContact
 * change both collections, while ContactFilter rebuilds only the displayed items from users,
 * sorted by the session's group comparator. The fast-scroll index matches the upper-cased first
 * letter of describe() against the characters of sections.
 */
package com.jaldelia.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.jaldelia.R;
import com.jaldelia.activity.MainActivity;
import com.jaldelia.core.CommonUtils;
import com.jaldelia.core.ImageLoader;
import com.jaldelia.data.EntityList;
import com.jaldelia.data.user.User;
import com.jaldelia.manager.CallManager;
import com.jaldelia.manager.FriendManager;
import com.jaldelia.manager.PermissionManager;
import com.jaldelia.manager.SessionManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Friends of the contacts screen with a fast-scroll index made of the initials the fragment
 * computed. Address-book entries (users holding contact phones/emails) get an invite button,
 * other non-friends an add button. users keeps the full set that filtering searches.
 */
public class ContactListAdapter extends ArrayAdapter<User> implements Filterable, SectionIndexer {

    private final LayoutInflater inflater;
    private final List<User> users;
    final FragmentManager fragmentManager;
    /**
     * Each character is one section. A null sections becomes "", which gives an empty section
     * array and makes both position lookups return 0.
     */
    private final String sections;
    private boolean paused;

    public ContactListAdapter(Context context, List<User> users, FragmentManager fragmentManager, String sections) {
        super(context, R.layout.contact_list_row, new EntityList<>(users));
        this.users = users;
        this.fragmentManager = fragmentManager;
        this.sections = sections == null ? "" : sections;
        // The context must be an Activity, or this cast throws. startCall also casts it to
        // MainActivity.
        inflater = ((Activity) context).getLayoutInflater();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its old state, so every visibility and listener below is set on
        // each bind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.contact_list_row, parent, false);
        }
        ImageView avatar = (ImageView) convertView.findViewById(R.id.avatarImageView);
        ImageView presence = (ImageView) convertView.findViewById(R.id.presenceImageView);
        TextView name = (TextView) convertView.findViewById(R.id.nameTextView);
        TextView status = (TextView) convertView.findViewById(R.id.statusTextView);
        View callButton = convertView.findViewById(R.id.startCallButton);
        View addButton = convertView.findViewById(R.id.addFriendButton);
        View inviteButton = convertView.findViewById(R.id.inviteContactButton);

        final User user = getItem(position);
        final User currentUser = SessionManager.getInstance().getCurrentUser();
        // This runs on every bind while the user is unsynced and has no contact emails. The
        // callback redraws the whole list rather than this one row.
        if (!user.isSynced() && user.getContactEmails() == null) {
            FriendManager.getInstance().fetchUser(user.getId(), new ContactLoadListener());
        }
        name.setText(user.describe());
        if (!CommonUtils.isNullOrEmpty(user.getProfile().getStatus())) {
            status.setText(user.getProfile().getStatus());
            status.setVisibility(View.VISIBLE);
        } else {
            status.setVisibility(View.GONE);
        }
        ImageLoader.loadAvatar(getContext(), user.getProfile().getAvatar().getUrl(), R.drawable.circle_avatar, avatar);

        // Example: a friend gets only the call button. A non-friend with contact phones gets the
        // invite button. A non-friend outside the address book who already has a sent request gets
        // no button.
        boolean friend = currentUser.getFriends().contains(user);
        boolean addressBook = user.getContactEmails() != null || user.getContactPhones() != null;
        // INVISIBLE keeps the presence icon's space, so names stay aligned whether or not the user
        // is online.
        presence.setVisibility(friend && user.isOnline() ? View.VISIBLE : View.INVISIBLE);
        callButton.setVisibility(friend ? View.VISIBLE : View.GONE);
        inviteButton.setVisibility(!friend && addressBook ? View.VISIBLE : View.GONE);
        addButton.setVisibility(!friend && !addressBook && !currentUser.getSentRequests().contains(user) ? View.VISIBLE : View.GONE);

        // New listeners are set on each bind so a recycled row acts on its current position and
        // user.
        callButton.setOnClickListener(new CallButtonListener(position));
        addButton.setOnClickListener(new UserClickListener(this, user));
        inviteButton.setOnClickListener(new InviteClickListener(this, user));
        return convertView;
    }

    /**
     * Needs camera and microphone; without them both are asked for and the call is retried on
     * grant (request code 6).
     */
    void startCall(int position) {
        if (PermissionManager.hasPermission((MainActivity) getContext(), Manifest.permission.CAMERA) &&
                PermissionManager.hasPermission((MainActivity) getContext(), Manifest.permission.RECORD_AUDIO)) {
            CallManager.getInstance().placeOutgoingCall(getItem(position), true);
        } else {
            PermissionManager.getInstance().requestPermissions((MainActivity) getContext(),
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                    6, false, null);
            // The listener is added after the request is made. DelayedRefreshListener holds this
            // adapter and the position for the retry.
            PermissionManager.getInstance().addListener(new DelayedRefreshListener(this, position));
        }
    }

    final void sendFriendRequest(User user) {
        FriendManager.getInstance().addFriend(user, getContext(), null);
        // Redraws the rows so the add button's visibility is recomputed from the current user's
        // friends and sent requests.
        notifyDataSetChanged();
    }

    /**
     * While paused (a search is shown) added contacts are kept in users only and show up on the
     * next filter pass.
     */
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void addContact(User user) {
        // users is locked because performFiltering iterates it on the filter's worker thread. The
        // contains check keeps it free of duplicates.
        synchronized (users) {
            if (!users.contains(user)) {
                users.add(user);
            }
        }
        // getPosition < 0 prevents a second copy in the displayed items. Sorting after the append
        // keeps the new contact in group order.
        if (!paused && getPosition(user) < 0) {
            super.add(user);
            sort(SessionManager.getInstance().getGroupComparator());
        }
        notifyDataSetChanged();
    }

    public void removeContact(User user) {
        synchronized (users) {
            users.remove(user);
        }
        // Removes the user from the displayed items as well, so it disappears even while paused.
        removeItem(user);
    }

    public void removeItem(User user) {
        super.remove(user);
        notifyDataSetChanged();
    }

    @Override
    public Object[] getSections() {
        // Example: sections "ABK" gives the array ["A", "B", "K"].
        String[] letters = new String[sections.length()];
        for (int i = 0; i < sections.length(); i++) {
            letters[i] = "" + sections.charAt(i);
        }
        return letters;
    }

    @Override
    public int getPositionForSection(int section) {
        // This is a linear scan for the first item whose upper-cased initial equals the section
        // character. With sections "ABK", section 2 finds the first name starting with "k" or "K".
        // An out-of-range section or no match gives 0, and lower-case section characters never
        // match.
        if (section < 0 || section >= sections.length()) return 0;
        for (int i = 0; i < getCount(); i++) {
            String name = getItem(i).describe();
            if (name.length() > 0 && Character.toUpperCase(name.charAt(0)) == sections.charAt(section)) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        String name = getItem(position).describe();
        // An empty name, or an initial missing from sections, maps to section 0.
        if (name.length() == 0) return 0;
        int section = sections.indexOf(Character.toUpperCase(name.charAt(0)));
        return section < 0 ? 0 : section;
    }

    @Override
    public Filter getFilter() {
        // A new filter is made on each call. Its results replace the displayed items, whatever was
        // shown before.
        return new ContactFilter();
    }

    private class ContactLoadListener implements FriendManager.FriendCallback {
        @Override
        public void onResult(User user) {
            // The fetched user is ignored; redrawing makes getView read the updated fields.
            notifyDataSetChanged();
        }
    }

    private class CallButtonListener implements View.OnClickListener {
        /**
         * Only the position is kept. startCall reads getItem(position) at click time, so the call
         * goes to whoever is at that position then.
         */
        final int position;

        CallButtonListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            startCall(position);
        }
    }

    /**
     * Case-insensitive substring match on describe(); an empty text gives every user back.
     */
    private class ContactFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults result = new FilterResults();
            String filterString = constraint == null ? "" : constraint.toString().toLowerCase();
            List<User> values = new ArrayList<>();
            // Locked for the same reason as addContact: this runs off the UI thread while users
            // may change. Copying the matches into values means publishResults never touches
            // users.
            synchronized (users) {
                for (User user : users) {
                    if (filterString.length() == 0 || user.describe().toLowerCase().contains(filterString)) {
                        values.add(user);
                    }
                }
            }
            result.values = values;
            result.count = values.size();
            return result;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The cast holds because performFiltering always stores an ArrayList<User> in values.
            List<User> filtered = (List<User>) results.values;
            // Sorting happens on the UI thread in publishResults, so every filter result appears
            // in group order.
            Collections.sort(filtered, SessionManager.getInstance().getGroupComparator());
            // Clearing before addAll drops any item that no longer matches the filter text.
            ContactListAdapter.this.clear();
            ContactListAdapter.this.addAll(filtered);
            ContactListAdapter.this.notifyDataSetChanged();
        }
    }
}
