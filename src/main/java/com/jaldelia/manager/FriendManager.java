package com.jaldelia.manager;

import android.content.Context;
import android.os.Handler;

import com.jaldelia.core.UniqueList;
import com.jaldelia.core.WeakRefList;
import com.jaldelia.data.user.User;
import com.jaldelia.data.user.UserEventType;
import com.jaldelia.network.RequestQueue;
import com.jaldelia.network.ResponseCallback;
import com.jaldelia.network.requests.FriendRequest;
import com.jaldelia.network.requests.GetUsersRequest;
import com.jaldelia.network.requests.VisitUserRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Manages friends and contacts data
 */
public class FriendManager {

    /**
     * The Handlers below bind to the looper of the thread that first touches this class, so first
     * access must come from a thread with a Looper.
     */
    private static FriendManager INSTANCE = new FriendManager();
    final ModelStore<User> friends = new ModelStore<>(User.class);

    public static FriendManager getInstance() {
        return INSTANCE;
    }

    public interface SearchCallback {
        void onResults(List<User> friendList);
    }

    /**
     * These ids wait for the next batched fetch. PollRunnable drains them every 500 ms once
     * polling starts.
     */
    final UniqueList<String> pendingIds = new UniqueList<>();

    public interface FriendCallback {
        /**
         * Called when friend retrieval was successful
         * @param friend matching friend
         */
        void onResult(User friend);
    }

    /**
     * Holds one callback list per user id. An entry is created when the id is queued and removed
     * when a successful response resolves it.
     */
    Map<String, List<FriendCallback>> pendingCallbacks = new HashMap<>();
    private final WeakRefList<OnFriendChangedListener> listeners = new WeakRefList<>();
    final Handler pollHandler = new Handler();
    private final Handler searchHandler = new Handler();
    private final Runnable pollRunnable = new PollRunnable(this);

    /**
     * True when polling has started. Helps avoid multiple timers
     */
    boolean pollingScheduled = false;

    private FriendManager() {
    }

    /**
     * Clears all friend data
     */
    public void clear() {
        // The polling loop keeps running, and pollingScheduled stays true.
        friends.clear();
        pendingCallbacks.clear();
        pendingIds.clear();
    }

    /**
     * Search user on key with an optional type of search
     * @param key query comparison key
     * @param type optional type for search
     * @param callback result called back for obtained results
     */
    public void search(String key, String type, SearchCallback callback) {
        // Each call cancels any pending search, so only the last key given within 1000 ms is sent.
        // An empty key returns an empty list at once.
        searchHandler.removeCallbacksAndMessages(null);
        if (key.isEmpty()) {
            deliverSearchResults(callback, new ArrayList<User>());
        } else {
            searchHandler.postDelayed(new SearchTask(this, key, type, callback), 1000);
        }
    }

    /**
     * Send search results to given result callback
     * @param callback callback handler to deliver results
     * @param list array of results to be supplied
     */
    void deliverSearchResults(SearchCallback callback, List<User> list) {
        if (callback != null) {
            callback.onResults(list);
        }
    }

    /**
     * This bypasses the cache and the pending-id batching.
     */
    public void fetchUsers(List<String> ids, ResponseCallback callback) {
        GetUsersRequest request = new GetUsersRequest(ids, null);
        request.callback = callback;

        RequestQueue.getInstance().addRegular(request);
    }

    /**
     * Fetchs user from cache or server, returning it in suplied callback
     *
     * @param userId ID of requested user
     * @param callback user callback to obtain result
     */
    public void fetchUser(String userId, FriendCallback callback) {
        // A cached, synced user is returned synchronously on the caller's thread. Any other
        // request resolves later from SyncResponseHandler.
        User user = friends.get(userId);
        if (user != null && user.isSynced()) {
            if (callback != null) {
                callback.onResult(user);
            }
        } else {
            // Only the first request for an id queues it, and later ones just add callbacks, so
            // each id is fetched once per batch.
            if (pendingCallbacks.get(userId) == null) {
                pendingCallbacks.put(userId, new ArrayList<>(Collections.singletonList(callback)));
                pendingIds.add(userId);
            } else {
                pendingCallbacks.get(userId).add(callback);
            }
        }
        // The loop starts with the first fetchUser call and reschedules itself. The flag keeps
        // later calls from starting a second loop.
        if (!pollingScheduled) {
            pollHandler.post(pollRunnable);
            pollingScheduled = true;
        }
    }

    /**
     * Send a request to add a user as a friend
     *
     * @param user       user to be added
     * @param context    execution context
     * @param onComplete a callback to be called after completion
     */
    public void addFriend(final User user, final Context context, final Runnable onComplete) {
        FriendRequest request = new FriendRequest(user.getId(), "add");
        request.callback = new AddFriendCallback(this, user, context, onComplete);

        RequestQueue.getInstance().addRegular(request);
    }

    /**
     * Send a request to delete a friend
     *
     * @param user       friend to be removed
     * @param onComplete a callback to be called after completion
     */
    public void deleteFriend(User user, final Runnable onComplete) {
        FriendRequest request = new FriendRequest(user.getId(), "delete");
        request.callback = new DeleteFriendCallback(this, user, onComplete);

        RequestQueue.getInstance().addRegular(request);
    }

    /**
     * Sends a friend request subscription
     *
     * @param type     type of request
     * @param friendId id of friend
     */
    public void sendFriendRequest(String type, String friendId) {
        JSONObject object = new JSONObject();
        try {
            // putOpt skips a null value, so a null friendId leaves receiverId out of the payload.
            object.putOpt("friend_type", type);
            object.putOpt("receiverId", friendId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SessionManager.getInstance().sendSubscription("friend_request", object);
    }

    /**
     * Fetches latest user profile data
     *
     * @param user       user to fetch status for
     * @param onComplete a callback to be executed after completion
     */
    public void fetchFriendStatus(final User user, final Runnable onComplete) {
        VisitUserRequest request = new VisitUserRequest(user.getId());
        request.callback = new ProfileUpdateCallback(this, user, onComplete);

        RequestQueue.getInstance().addRegular(request);
    }

    /**
     * Returns all friends store map
     *
     * @return a map of all friend objects
     */
    public ModelStore<User> getFriends() {
        return friends;
    }

    public interface OnFriendChangedListener {
        /**
         * Listener interface for friend changes
         *
         * @param friend  friend that produced event
         * @param type event type
         */
        void onFriendChanged(User friend, UserEventType type);
    }

    /**
     * Add a listener for friend changes
     *
     * @param listener listener
     */
    public void addListener(OnFriendChangedListener listener) {
        listeners.add(listener);
    }

    /**
     * Remove a friend change listener
     *
     * @param listener listener
     */
    public void removeListener(OnFriendChangedListener listener) {
        listeners.remove(listener);
    }

    /**
     * Notifies friend was changed
     *
     * @param user user to be notified
     * @param type   type of event
     */
    public void notifyFriendChanged(User user, UserEventType type) {
        for (OnFriendChangedListener listener : listeners) {
            listener.onFriendChanged(user, type);
        }
    }

    /**
     * Deletes friend from friends repository
     *
     * @param user user to be removed
     */
    public void removeFriend(User user) {
        User currentUser = SessionManager.getInstance().getCurrentUser();
        // The user is removed from all three lists, so it ends up in none of them.
        currentUser.getReceivedRequests().remove(user);
        currentUser.getFriends().remove(user);
        currentUser.getSentRequests().remove(user);
        notifyFriendChanged(user, UserEventType.FriendDeleted);
    }

    /**
     * Sends block user subscription
     *
     * @param blockType type of block
     * @param userId    userId to be blocked
     */
    public void blockUser(String blockType, String userId) {
        JSONObject object = new JSONObject();
        try {
            object.putOpt("block_type", blockType);
            object.putOpt("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SessionManager.getInstance().sendSubscription("user_blocked", object);
    }

    /**
     * function called when receive subscription when user blocks another user
     *
     * @param blockType userType of block
     * @param blocker   user who has blocked another user
     */
    public void updateBlockState(String blockType, User blocker) {
        SessionManager sessionManager = SessionManager.getInstance();
        // Block types other than "block" and "unblock" are ignored. A block drops the user from
        // friends and both request lists.
        if ("unblock".equals(blockType)) {
            sessionManager.getBlacklist().remove(blocker.getId());
            getInstance().notifyFriendChanged(blocker, UserEventType.UserUnBlocked);
        } else if ("block".equals(blockType)) {
            sessionManager.getBlacklist().add(blocker.getId());
            SessionManager.getInstance().getCurrentUser().getFriends().remove(blocker);
            SessionManager.getInstance().getCurrentUser().getSentRequests().remove(blocker);
            SessionManager.getInstance().getCurrentUser().getReceivedRequests().remove(blocker);
            getInstance().notifyFriendChanged(blocker, UserEventType.FriendDeleted);
        }
    }

    /**
     * Updates request status and rebind user list locally
     *
     * @param requestType type of request
     * @param updatedUser user the request concerns
     */
    public void updateRequestState(String requestType, User updatedUser) {
        User currentUser = SessionManager.getInstance().getCurrentUser();
        // Only "add" and "confirm" change state. "confirm" moves the user from either request list
        // into friends.
        if ("add".equals(requestType)) {
            currentUser.getSentRequests().add(updatedUser);
            notifyFriendChanged(updatedUser, UserEventType.RequestSent);
        } else if ("confirm".equals(requestType)) {
            currentUser.getReceivedRequests().remove(updatedUser);
            currentUser.getSentRequests().remove(updatedUser);
            currentUser.getFriends().add(updatedUser);
            notifyFriendChanged(updatedUser, UserEventType.FriendAccepted);
        }
    }
}
