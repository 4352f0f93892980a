/*
 * Adapter for contact-style user lists whose rows show avatar, name, status, an online marker and
 * a friendship action panel chosen from the session user's friends, sent requests and received
 * requests. Button taps go to small listener classes that call back into startCall, sendMessage,
 * sendFriendRequest and deleteFriend. These log an analytics event keyed on the sourceScreen
 * fragment name, then act through the call, chat or friend managers. While a friend operation
 * runs, the user sits in pendingUsers and the row shows a progress bar; completion runnables then
 * redraw. The filter searches the full users list and rebuilds the displayed one, which the A–Z
 * section index scans.
 */
package com.jaldelia.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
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
import com.jaldelia.data.chat.Chat;
import com.jaldelia.data.chat.ChatManager;
import com.jaldelia.data.user.PrivacySettings;
import com.jaldelia.data.user.User;
import com.jaldelia.fragment.chat.ChatFragment;
import com.jaldelia.fragment.contacts.FriendRequestsFragment;
import com.jaldelia.fragment.contacts.FriendsFragment;
import com.jaldelia.fragment.contacts.GlobalSearchFragment;
import com.jaldelia.fragment.contacts.OutgoingFragment;
import com.jaldelia.fragment.contacts.SuggestionsFragment;
import com.jaldelia.manager.Analytics;
import com.jaldelia.manager.CallManager;
import com.jaldelia.manager.FriendManager;
import com.jaldelia.manager.PermissionManager;
import com.jaldelia.manager.SessionManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class UserListAdapter extends ArrayAdapter<User> implements Filterable, SectionIndexer {

    private final LayoutInflater inflater;
    private final List<User> users;
    private Filter filter;
    /**
     * Set only by the boolean constructor; when true, the friend panel is hidden for users who are
     * not friends.
     */
    private boolean hideFriendActions;
    /**
     * Fragment class name passed to the screen-name constructor and compared with fragment class
     * names to choose an analytics event; it stays null with the other constructors, so no
     * screen-specific event is logged.
     */
    private String sourceScreen;
    private Context context;

    /**
     * Users with a friend add or delete request in flight; their rows show the progress bar
     * instead of the relationship panels. It is package-private so completion tasks such as
     * FriendRemovalTask can remove entries.
     */
    HashSet<User> pendingUsers = new HashSet<>();
    /**
     * When true, addUser leaves the displayed list unchanged; startCall and sendMessage also read
     * it to log the after-search variants of the friends-screen events.
     */
    public boolean suppressUpdates;

    /**
     * Section labels for the fast-scroll index; only uppercase A to Z, so names starting with
     * other characters never match a section.
     */
    private static String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    @Override
    public void add(User object) {
        addUser(object);
    }

    @Override
    public void remove(User object) {
        removeUser(object);
    }

    /**
     * The three constructors share the same setup; this one leaves sourceScreen null and
     * hideFriendActions false.
     */
    public UserListAdapter(Context context, List<User> users) {
        super(context, R.layout.user_row, new EntityList<>(users));

        this.users = users;
        // Requires an Activity context; the cast throws for any other Context type, and later
        // casts to MainActivity narrow this further.
        inflater = ((Activity) context).getLayoutInflater();
        filter = new UserListFilter();
        this.context = context;
    }

    public UserListAdapter(Context context, List<User> users, String screenName) {
        super(context, R.layout.user_row, new EntityList<>(users));

        this.users = users;
        inflater = ((Activity) context).getLayoutInflater();
        filter = new UserListFilter();
        this.context = context;
        this.sourceScreen = screenName;
    }

    public UserListAdapter(Context context, List<User> users, boolean hideFriendActions) {
        super(context, R.layout.user_row, new EntityList<>(users));

        this.users = users;
        inflater = ((Activity) context).getLayoutInflater();
        filter = new UserListFilter();

        this.hideFriendActions = hideFriendActions;
        this.context = context;
    }

    @Override
    public int getPositionForSection(int section) {
        // Linear scan of the displayed rows for the first name whose uppercased first character
        // equals the section letter; for example, section 2 is 'C' and finds the first name
        // starting with c or C. With no match it falls back to row 0.
        for (int i = 0; i < getCount(); i++) {
            String item = getItem(i).describe().toUpperCase();
            if (item.charAt(0) == alphabet.charAt(section)) {
                return i;
            }
        }
        return 0;
    }
    @Override
    public int getSectionForPosition(int i) {
        return 0;
    }

    @Override
    public Object[] getSections() {
        // Builds one single-letter string per alphabet character, so section index i corresponds
        // to alphabet.charAt(i) as used by getPositionForSection.
        String[] letters = new String[alphabet.length()];
        for (int i = 0; i < alphabet.length(); i++) {
            letters[i]=""+alphabet.charAt(i);
        }
        return letters;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserRowViewHolder holder;

        // Holder pattern: views are looked up once per inflated row and cached in the tag, so the
        // code below sets each visibility explicitly to keep a recycled row from showing the
        // previous user's state.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.user_row, parent, false);

            holder = new UserRowViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.avatarImageView);
            holder.presence = (ImageView) convertView.findViewById(R.id.presenceImageView);
            holder.name = (TextView) convertView.findViewById(R.id.nameTextView);
            holder.callButton = (ImageView) convertView.findViewById(R.id.startCallButton);
            holder.chatButton = (ImageView) convertView.findViewById(R.id.startChatButton);

            holder.addFriendButton = convertView.findViewById(R.id.addFriendButton);
            holder.friendLayout = convertView.findViewById(R.id.friendLayout);
            holder.addFriendLayout = convertView.findViewById(R.id.addFriendLayout);
            holder.outgoingLayout = convertView.findViewById(R.id.outgoingLayout);
            holder.requestsLayout = convertView.findViewById(R.id.requestsLayout);
            holder.progressBar = convertView.findViewById(R.id.progressBar);

            holder.cancelButton = convertView.findViewById(R.id.cancelButton);
            holder.confirmButton = convertView.findViewById(R.id.confirmButton);
            holder.deleteButton = convertView.findViewById(R.id.deleteButton);
            holder.status = (TextView) convertView.findViewById(R.id.statusTextView);

            convertView.setTag(holder);
        } else {
            holder = (UserRowViewHolder) convertView.getTag();
        }
        final User user = getItem(position);
        final User currentUser = SessionManager.getInstance().getCurrentUser();
        //set user status
        if(!CommonUtils.isNullOrEmpty(user.getProfile().getStatus())){
            holder.status.setText(user.getProfile().getStatus());
            holder.status.setVisibility(View.VISIBLE);
        } else{
            holder.status.setVisibility(View.GONE);
        }
        // The fetch starts on every bind of an unsynced user, and its callback only redraws;
        // meanwhile the row is bound from whatever data the user object already has.
        if (!user.isSynced()) {
            FriendManager.getInstance().fetchUser(user.getId(), new UserListUpdateListener(this));
        }
        // Identity comparison with the session user marks the row as the user's own, shown as "You
        // (" followed by describe() and ")".
        if(user != SessionManager.getInstance().getCurrentUser()){
            holder.name.setText(user.describe());
        } else{
            holder.name.setText("You" + " " + "(" + user.describe() + ")");
        }
        ImageLoader.loadAvatar(getContext(), user.getProfile().getAvatar().getUrl(), R.drawable.circle_avatar, holder.avatar);

        // The presence marker is visible only for online friends; non-friends and offline friends
        // have it hidden.
        if (currentUser.getFriends().contains(user)) {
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

        // First pass on the friend panel: non-friends lose it when actions are hidden, their
        // profile is private, or the row is the session user; friends always keep it.
        if (!currentUser.getFriends().contains(user) && (hideFriendActions || user.getPrivacy().isPrivateProfile() || user == currentUser)) {
            holder.friendLayout.setVisibility(View.GONE);
        } else {
            holder.friendLayout.setVisibility(View.VISIBLE);
        }

        // All three request panels start hidden so a recycled row never keeps a stale one; the
        // branch below turns on at most one of them.
        holder.addFriendLayout.setVisibility(View.GONE);
        holder.requestsLayout.setVisibility(View.GONE);
        holder.outgoingLayout.setVisibility(View.GONE);

        // Pending users get the progress bar and skip the relationship panels, button visibility
        // and listener setup below.
        if (pendingUsers.contains(user)) {
            holder.progressBar.setVisibility(View.VISIBLE);
        } else {
            holder.progressBar.setVisibility(View.GONE);
            
            // The branch order decides the panel: friends first, then sent requests (outgoing
            // panel), then received requests (requests panel). Everyone else gets the add panel
            // only if their friend-request setting is not NoOne and their profile is not private.
            if (user != currentUser) {
                if (currentUser.getFriends().contains(user)) {
                    holder.friendLayout.setVisibility(View.VISIBLE);
                } else if (currentUser.getSentRequests().contains(user)) {
                    holder.outgoingLayout.setVisibility(View.VISIBLE);
                    holder.friendLayout.setVisibility(View.GONE);
                } else if (currentUser.getReceivedRequests().contains(user)) {
                    holder.requestsLayout.setVisibility(View.VISIBLE);
                    holder.friendLayout.setVisibility(View.GONE);
                } else {
                    if (user.getPrivacy().getFriendRequestSetting() != PrivacySettings.Visibility.NoOne && !user.getPrivacy().isPrivateProfile()) {
                        holder.addFriendLayout.setVisibility(View.VISIBLE);
                    } else {
                        holder.addFriendLayout.setVisibility(View.GONE);
                    }
                }
            }

            // Call and chat buttons appear only for friends.
            holder.callButton.setVisibility(currentUser.getFriends().contains(user) ? View.VISIBLE : View.GONE);
            holder.chatButton.setVisibility(currentUser.getFriends().contains(user) ? View.VISIBLE : View.GONE);

            // Listeners are recreated on each bind so they refer to this row's current user or
            // position; the call listener keeps only the position and resolves the user again when
            // tapped.
            holder.callButton.setOnClickListener(new CallClickListener(this, position));
            holder.chatButton.setOnClickListener(new ChatClickListener(this, user));
            holder.addFriendButton.setOnClickListener(new AddFriendClickListener(this, user));
            holder.cancelButton.setOnClickListener(new ItemClickHandler(this, user));
            holder.deleteButton.setOnClickListener(new ItemSelectClickHandler(this, holder, user));
            holder.confirmButton.setOnClickListener(new ItemAltClickHandler(this, user));
        }

        // Final override: a private profile hides the friend panel for non-friends, whatever the
        // branches above chose.
        if (user.getPrivacy().isPrivateProfile() && !currentUser.getFriends().contains(user)) {
            holder.friendLayout.setVisibility(View.GONE);
        }

        return convertView;
    }

    void startCall(int position) {
        // A call is placed only when camera and microphone permissions are both already held;
        // otherwise both are requested and a listener carrying this position is registered with
        // the permission manager.
        if (PermissionManager.hasPermission((MainActivity) getContext(), Manifest.permission.CAMERA) &&
                PermissionManager.hasPermission((MainActivity) getContext(), Manifest.permission.RECORD_AUDIO)) {
            CallManager.getInstance().placeOutgoingCall(getItem(position), true);

            // The analytics event depends on sourceScreen; on the friends screen, suppressUpdates
            // selects the after-search variant.
            if (GlobalSearchFragment.class.getName().equals(sourceScreen)) {
                Analytics.getInstance().logFlurryEvent("CALL_FROM_SEARCH_SCREEN");
            }
            if (SuggestionsFragment.class.getName().equals(sourceScreen)) {
                Analytics.getInstance().logFlurryEvent("CALL_FROM_SUGGESTION_SCREEN");
            }
            if (FriendsFragment.class.getName().equals(sourceScreen)) {
                if (suppressUpdates) {
                    Analytics.getInstance().logFlurryEvent("CALL_AFTER_SEARCH_FROM_FRIENDS_SCREEN");
                } else {
                    Analytics.getInstance().logFlurryEvent("CALL_FROM_FRIENDS_SCREEN");
                }
            }
        } else {
            PermissionManager.getInstance().requestPermissions((MainActivity) getContext(),
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                    6, false, null);

            PermissionManager.getInstance().addListener(new UploadStateListener(this, position));
        }
    }

    final void sendMessage(User user) {
        if (GlobalSearchFragment.class.getName().equals(sourceScreen)) {
            Analytics.getInstance().logFlurryEvent("SEND_MESSAGE_FROM_SEARCH_SCREEN");
        }
        if (SuggestionsFragment.class.getName().equals(sourceScreen)) {
            Analytics.getInstance().logFlurryEvent("SEND_MESSAGE_FROM_SUGGESTION_SCREEN");
        }
        if (FriendsFragment.class.getName().equals(sourceScreen)) {
            if (suppressUpdates) {
                Analytics.getInstance().logFlurryEvent("CHAT_AFTER_SEARCH_FROM_FRIENDS_SCREEN");
            } else {
                Analytics.getInstance().logFlurryEvent("CHAT_FROM_FRIENDS_SCREEN");
            }
        }
        // The conversation for this user is fetched or created and set as current before the chat
        // fragment is shown; the context must be a MainActivity for the showFragment cast.
        final Chat conversation = ChatManager.getInstance().getOrCreateConversation(user);
        final ChatFragment fragment = new ChatFragment();
        ChatManager.getInstance().setCurrentConversation(conversation);
        ((MainActivity) getContext()).showFragment(fragment, true);
    }

    final void sendFriendRequest(User user) {
        if (GlobalSearchFragment.class.getName().equals(sourceScreen)) {
            Analytics.getInstance().logFlurryEvent("REQUEST_SENT_FROM_SEARCH_SCREEN");
        }
        if (SuggestionsFragment.class.getName().equals(sourceScreen)) {
            Analytics.getInstance().logFlurryEvent("REQUEST_SENT_FROM_SUGGESTION_SCREEN");
        }
        // On the requests screen, this same call is logged as a confirmation of an incoming
        // request.
        if (FriendRequestsFragment.class.getName().equals(sourceScreen)) {
            Analytics.getInstance().logFlurryEvent("REQUEST_CONFIRM_FROM_REQUESTS_SCREEN");
        }
        // Marking the user pending before the request starts makes the immediate redraw show a
        // progress bar on that row; the runnable passed to addFriend carries this adapter and
        // user.
        pendingUsers.add(user);
        FriendManager.getInstance().addFriend(user, getContext(), new RemoveItemRunnable(this, user));
        notifyDataSetChanged();
    }

    final void deleteFriend(User user) {
        if (FriendRequestsFragment.class.getName().equals(sourceScreen)) {
            Analytics.getInstance().logFlurryEvent("REQUEST_DELETE_FROM_REQUESTS_SCREEN");
        }
        if (OutgoingFragment.class.getName().equals(sourceScreen)) {
            Analytics.getInstance().logFlurryEvent("CANCEL_REQUEST_FROM_OUTGOINGS_SCREEN");
        }
        // Follows the same pending pattern as sendFriendRequest; FriendRemovalTask later removes
        // the user from pendingUsers, redraws and broadcasts the friend-deleted event.
        pendingUsers.add(user);
        FriendManager.getInstance().deleteFriend(user, new FriendRemovalTask(this, user));
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        // A new filter object is created on every call, replacing the one built in the
        // constructor.
        filter = new UserListFilter();
        return filter;
    }

    public void removeUser(User user) {
        // Removes the user from both the displayed list and the full list, changing the latter
        // under the lock the filter holds while reading users.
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

    static class UserRowViewHolder {
        ImageView avatar;
        ImageView presence;
        TextView name;
        TextView status;
        ImageView callButton;
        ImageView chatButton;
        View friendLayout;
        View addFriendLayout;
        View requestsLayout;
        View outgoingLayout;
        View cancelButton;
        View confirmButton;
        View addFriendButton;
        View deleteButton;
        View progressBar;

        /**
         * The private constructor leaves creation of holders to code inside UserListAdapter.
         */
        private UserRowViewHolder() {}
    }

    public class UserListFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Matching is a case-insensitive substring test on describe(); for example, "jo"
            // matches a user described as "John".
            String filterString = constraint.toString().toLowerCase();
            FilterResults results = new FilterResults();

            final List<User> filteredList = new ArrayList<>();

            if (filterString.length() > 0) {
                synchronized (UserListAdapter.this) {
                    for (User user : users) {
                        if (user.describe().toLowerCase().contains(filterString)) {
                            filteredList.add(user);
                        }
                    }
                }

                results.count = filteredList.size();
                results.values = filteredList;
            } else {
                results.count = users.size();
                results.values = users;
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread: the displayed list is cleared, refilled with the results
            // sorted by the session's friend comparator, then redrawn once.
            UserListAdapter.this.clear();

            List<User> filteredUsers = (List<User>) results.values;
            Collections.sort(filteredUsers, SessionManager.getInstance().getFriendComparator());
            UserListAdapter.this.addAll(filteredUsers);

            UserListAdapter.this.notifyDataSetChanged();
        }
    }
}
