/*
 * Holds the app's single login session. login queues a Facebook-based request, and
 * LoginResponseHandler routes its reply to onLoginResponse, which stores the token, clock offset
 * and current user and then reads the blacklist, chats, group settings, notifications, nicknames
 * and cached users. After a login it fetches Facebook friends; once contacts permission and
 * syncing allow, it uploads address-book and friend data in batches of 100. SessionListener and
 * DataListener registrations are called for session refreshes, error messages and user changes.
 * logout clears local state at once and posts LogoutTask, which sends the server logout and clears
 * the remaining stores.
 */
package com.jaldelia.manager;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.google.common.collect.Lists;
import com.jaldelia.action.Action;
import com.jaldelia.action.ActionFactory;
import com.jaldelia.activity.MainActivity;
import com.jaldelia.core.CommonUtils;
import com.jaldelia.core.PreferenceHelper;
import com.jaldelia.core.UniqueList;
import com.jaldelia.core.WeakRefList;
import com.jaldelia.data.FacebookLoginInfo;
import com.jaldelia.data.NotificationSettings;
import com.jaldelia.data.Version;
import com.jaldelia.data.chat.Chat;
import com.jaldelia.data.chat.ChatManager;
import com.jaldelia.data.contact.Contact;
import com.jaldelia.data.contact.ContactCallback;
import com.jaldelia.data.contact.FacebookContact;
import com.jaldelia.data.notification.Notification;
import com.jaldelia.data.user.User;
import com.jaldelia.data.user.UserEventType;
import com.jaldelia.fragment.login.LandingFragment;
import com.jaldelia.network.HttpRequest;
import com.jaldelia.network.HttpResponse;
import com.jaldelia.network.RequestQueue;
import com.jaldelia.network.SocketManager;
import com.jaldelia.network.SyncEventRequest;
import com.jaldelia.network.account.FacebookLoginRequest;
import com.jaldelia.network.requests.UpdatePushNotificationRequest;
import com.jaldelia.network.requests.UploadAddressBookRequest;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SessionManager implements PermissionManager.PermissionCallback, ContactsManager.OnContactsChangedListener {
    /**
     * Created eagerly when the class loads; with the private constructor, getInstance is the only
     * way to reach it.
     */
    private final static SessionManager instance = new SessionManager();

    public static SessionManager getInstance() {
        return instance;
    }

    /**
     * The time offset between this device and the yap server.
     */
    private long timeOffset;
    /**
     * Server time from the last successful login reply; the device's millisecond clock is
     * subtracted from it to give timeOffset.
     */
    private long serverTime;

    /**
     * The current logged in User.
     */
    User currentUser;
    /**
     * Session token from the login reply; together with currentUser it decides isLoggedIn, and
     * LogoutTask sets both to null.
     */
    String token;

    /**
     * The version of the yap server
     */
    private Version serverVersion = new Version();

    private Version requiredVersion = new Version(5, 5, 3);

    /**
     * Set true once the Facebook friends reply has been handled, and set false again by logout.
     */
    public boolean contactsLoaded;
    /**
     * Keeps login from sending a second request while one is pending; onLoginResponse clears it
     * when it finishes.
     */
    private boolean loginInProgress;

    /**
     * Listens for changes to the SessionManager and calls a refresh() method on the client when the
     * state changes. @see refresh()
     */
    private WeakRefList<SessionListener> sessionListeners = new WeakRefList<>();

    /**
     * The no-argument Handler is bound to the Looper of the thread that loads this class; logout
     * uses it to delay LogoutTask.
     */
    private final Handler handler = new Handler();

    /**
     * Keyed by a contact id: FriendsRequestCallback fills it by Facebook id, and notifyChatUpdate
     * looks it up by User.getContact(), calling onMatch on each listed callback.
     */
    final Map<String, List<ContactCallback>> chatsByUserId = new HashMap<>();
    /**
     * One NotificationSettings per key of the login reply's "groups_prefs"; each login adds or
     * overwrites entries and removes none.
     */
    private final Map<String, NotificationSettings> groupPrefs = new HashMap<>();
    private final WeakRefList<DataListener> dataListeners = new WeakRefList<>();
    private final WeakRefList<Object> observers = new WeakRefList<>();
    /**
     * Facebook friends gathered by FriendsRequestCallback, unique by Facebook id; uploadFriends
     * sends them and logout empties the list.
     */
    final List<FacebookContact> friends = new ArrayList<>();
    /**
     * Refilled from the user's "blacklist" array on each login. Ids from an earlier login are
     * cleared first.
     */
    private final UniqueList<String> blacklist = new UniqueList<>();

    /**
     * Set to null after a successful login and on logout.
     */
    private FacebookLoginInfo facebookLoginInfo;

    /**
     * Baseline that compareServerVersion measures serverVersion against.
     */
    private final static Version defaultVersion = new Version(1, 0, 0);

    private Context context;
    /**
     * Set true by onContactsSynced and reset to false by logout.
     */
    public boolean initialized;

    /**
     * This singleton pattern prevents anyone from creating extra instances of SessionManager.
     */
    private SessionManager() {}

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Returns at once if a login is already pending; otherwise it queues a FacebookLoginRequest
     * whose reply reaches onLoginResponse with the same id, token and phone flag. The firebase
     * token goes only into the request.
     */
    public void login(final Context context, final String facebookId, final String accessToken,
                      final String firebaseToken, final boolean isPhone) {

        if (loginInProgress) return;
        // Set before the request is queued, so a second call made while waiting is dropped.
        loginInProgress = true;

        HttpRequest request = new FacebookLoginRequest(facebookId, accessToken, firebaseToken);
        request.callback = new LoginResponseHandler(this, context, facebookId, accessToken, isPhone);

        RequestQueue.getInstance().addRegular(request);
    }

    public void onLoginResponse(Context context, HttpResponse response, String facebookId, String accessToken,
                                boolean isPhone) {

        // With no context, nothing below runs, not even the analytics log.
        if (context == null) return;
        boolean success = true;

        if (response.isSuccess()) {
            JSONObject json = response.getJsonObject();
            if (json != null) {
                try {
                    // A missing server_status or server_version only skips the version update; the
                    // rest of the reply is still handled.
                    serverVersion.readJson(json.getJSONObject("server_status").getJSONObject("server_version"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                token = json.optString("token");
                serverTime = json.optLong("server_time");
                // Example: server_time 1000500 against a device clock of 1000000 gives timeOffset
                // 500, meaning the device runs 500 ms behind the server.
                timeOffset = serverTime - new Date().getTime();

                final JSONObject userJson = json.optJSONObject("user");
                final FriendManager friendManager = FriendManager.getInstance();
                // The user is parsed through FriendManager's friend store, keyed by the reply's
                // "_id", so it is the same entry other code finds there for this id.
                User user = friendManager.getFriends().parseAndStore(userJson);

                JSONArray blacklistArray = userJson.optJSONArray("blacklist");
                blacklist.clear();
                if (blacklistArray != null) {
                    for (int x = 0; x < blacklistArray.length(); x++) {
                        blacklist.add(blacklistArray.optString(x));
                    }
                }

                List<Chat> chats = ChatManager.getInstance().parseConversations(userJson.optJSONArray("chats"));
                // The user's chats are replaced by this reply's chats, not merged with
                // them.
                user.getChats().clear();
                user.getChats().addAll(chats);

                currentUser = user;

                // Each key gets a fresh NotificationSettings built from its object, replacing any
                // earlier entry under that key.
                JSONObject jsonGroupPrefs = userJson.optJSONObject("groups_prefs");
                if(jsonGroupPrefs != null) {
                    Iterator<String> iter = jsonGroupPrefs.keys();
                    try {
                        while (iter.hasNext()) {
                            String key = iter.next();
                            NotificationSettings notificationSettings = new NotificationSettings();
                            notificationSettings.readJson(jsonGroupPrefs.optJSONObject(key));
                            groupPrefs.put(key, notificationSettings);
                        }
                    } catch (NoSuchElementException e) {
                        e.printStackTrace();
                    }

                }

                PreferenceHelper.getInstance().putString(context, "ACTIVE_USER_ID", currentUser.getId());

                final ItemStore itemStore = ItemStore.getInstance();

                JSONArray notifications = userJson.optJSONArray("notifications");
                // Notifications are seeded only when the item store holds none for this user, so
                // logging in again does not add them twice; each one is marked read.
                if (notifications != null && itemStore.getItems(user).size() == 0) {
                    // Walks the array from the last entry to the first, so items are added in the
                    // reverse of the reply's order.
                    for (int i = notifications.length() - 1; i >= 0; i--) {
                        Action action = ActionFactory.createAction(user, notifications.optJSONObject(i));
                        // Entries that ActionFactory cannot turn into an action are skipped.
                        if (action == null) continue;

                        Notification notification2 = action.getConversation();
                        if (notification2 != null) {
                            notification2.setRead(true);
                            itemStore.addItem(user, notification2, false);
                        }
                    }
                }

                JSONObject nicks = userJson.optJSONObject("nicks");
                if (nicks != null) {
                    Iterator<String> nickKeys = nicks.keys();
                    while (nickKeys.hasNext()) {
                        String nickId = nickKeys.next();
                        String nickName = nicks.optString(nickId);
                        // getOrCreate makes a bare user for an id not seen before, so a nickname
                        // can be stored before that user's data arrives.
                        FriendManager.getInstance().getFriends().getOrCreate(nickId).setName(nickName);
                    }
                }

                Analytics.getInstance().setUser(currentUser);
                Analytics.getInstance().logCustomEvent(LandingFragment.loginMethod);

                JSONArray cachedUsers = json.optJSONArray("cached_users");
                if (cachedUsers != null) {
                    for (int i = 0; i < cachedUsers.length(); i++) {
                        JSONObject cachedFriendJson = cachedUsers.optJSONObject(i);
                        String cachedFriendId = cachedFriendJson.optString("_id");
                        // The current user's own cached entry is skipped, so the user parsed from
                        // "user" is not overwritten by a cached copy.
                        if (!cachedFriendId.equals(currentUser.getId())) {
                            friendManager.getFriends().parseAndStore(cachedFriendJson);
                        }
                    }
                }

                notifyAllChats();
                // Sends null through onStringChanged, so after a successful login listeners get no
                // error message.
                notifyError(null);

                final PreferenceHelper prefs = PreferenceHelper.getInstance();

                // The account id and access token are written only when given, so a null leaves
                // the value stored earlier.
                if (facebookId != null) {
                    prefs.putString(context, "account_id", facebookId);
                }

                if (accessToken != null) {
                    prefs.putString(context, "access_token", accessToken);
                }

                prefs.putString(context, "token", token);
                prefs.putBoolean(context, "account_kit", isPhone);

                facebookLoginInfo = null;
                // The friend-list reply handler later sets contactsLoaded and uploads the friends.
                fetchFacebookFriends();

                UpdatePushNotificationRequest updatePushNotificationRequest =
                        new UpdatePushNotificationRequest(context);
                RequestQueue.getInstance().addRegular(updatePushNotificationRequest);
            } else {
                // A successful reply without a JSON body still counts as a failed login, and its
                // error message goes to the listeners.
                notifyError(response.getErrorMessage());
                success = false;
            }
        } else {
            notifyError(response.getErrorMessage());
            success = false;
        }

        // The username is empty when no user has been set.
        String username = currentUser == null ? "" : currentUser.getUsername();
        Analytics.getInstance().logLogin(success, username);

        // Cleared on both success and failure, so login can be tried again.
        loginInProgress = false;
    }

    /**
     * Clears session state in place and wipes preferences except the remove-ads flag. It then
     * posts LogoutTask to run after 200 ms and shows the landing screen; context must be a
     * MainActivity.
     */
    public void logout(Context context) {
        PollManager.getInstance().stop();
        SocketManager.getInstance().disconnect();

        // Read before clearAll below, because the wipe would erase the registration id that
        // LogoutTask sends.
        final String registrationId = PreferenceHelper.getInstance().getString(context,
                "registration_id");

        if (CallManager.getInstance().getCurrentCall() != null) {
            CallManager.getInstance().hangUp(null);
        }
        chatsByUserId.clear();

        // Read before the wipe and written back after it, so the remove-ads setting survives
        // logout.
        boolean removeAds = PreferenceHelper.getInstance().getBoolean(context, MainActivity.removeAdsKey);
        PreferenceHelper.getInstance().clearAll(context);
        PreferenceHelper.getInstance().putBoolean(context, MainActivity.removeAdsKey, removeAds);

        LoginManager.getInstance().logOut();
        facebookLoginInfo = null;

        ContactsManager.getInstance().getContacts().clear();
        friends.clear();
        initialized = false;
        contactsLoaded = false;

        LoginManager.getInstance().logOut();

        notifyUserChanged(null);

        // LogoutTask still sees currentUser and token, because they are set to null only inside
        // it.
        handler.postDelayed(new LogoutTask(this, registrationId), 200);

        // The cast throws ClassCastException when context is not a MainActivity.
        MainActivity activity = (MainActivity) context;
        activity.showFragment(new LandingFragment(), false);
    }

    /**
     * Runs notifyChatUpdate for each friend of the current user; does nothing when nobody is
     * logged in.
     */
    public void notifyAllChats() {
        if (currentUser != null) {
            for (User friend : currentUser.getFriends()) {
                notifyChatUpdate(friend);
            }
        }
    }

    /**
     * Calls onMatch with this user on every callback listed under user.getContact(); a user with
     * no entry is skipped.
     */
    public void notifyChatUpdate(User user) {
        if (chatsByUserId.get(user.getContact()) != null) {
            for (ContactCallback contact : chatsByUserId.get(user.getContact())) {
                contact.onMatch(user);
            }
        }
    }

    /**
     * Queues a sync event sent from and to the current user, carrying only sub_type; a user must
     * be logged in.
     */
    public void sendSubType(String sub_type) {
        final User currentUser = SessionManager.getInstance().getCurrentUser();
        JSONObject data = new JSONObject();
        try {
            // putOpt skips a null sub_type, which leaves the payload empty.
            data.putOpt("sub_type", sub_type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SyncEventRequest request = new SyncEventRequest(currentUser.getId(), currentUser.getId(), data);
        RequestQueue.getInstance().addRegular(request);
    }

    /**
     * Like sendSubType, but sub_type is added to the caller's data object, which is changed in
     * place.
     */
    public void sendSubscription(String sub_type, JSONObject data) {
        final User currentUser = SessionManager.getInstance().getCurrentUser();
        try {
            data.putOpt("sub_type", sub_type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SyncEventRequest request = new SyncEventRequest(currentUser.getId(), currentUser.getId(), data);
        RequestQueue.getInstance().addRegular(request);
    }

    public Comparator<User> getFriendComparator() {
        final User currentUser = SessionManager.getInstance().getCurrentUser();
        // Captures the user logged in now; after another login a new comparator is needed.
        return new FriendOrderComparator(this, currentUser);
    }

    public Comparator<User> getGroupComparator() {
        final User currentUser = SessionManager.getInstance().getCurrentUser();
        return new FriendNameComparator(this);
    }

    public Comparator<Contact> getChatComparator() {
        return new ChatTitleComparator(this);
    }

    public Comparator<FacebookContact> getContactComparator() {
        return new ContactNameComparator(this);
    }

    public User getCurrentUser() {
        return currentUser;
    }

    public long getTimeOffset() {
        return timeOffset;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isLoggedIn() {
        // Both are needed: a token that passes CommonUtils.isNullOrEmpty and a non-null
        // currentUser; LogoutTask sets both to null.
        return !CommonUtils.isNullOrEmpty(token) && currentUser != null;
    }

    private void notifyError(String message) {
        // Errors reach listeners through onStringChanged, and a successful login sends null the
        // same way.
        notifyStringChanged(message);
    }

    public FacebookLoginInfo getFacebookLoginInfo() {
        return facebookLoginInfo;
    }

    public void setFacebookLoginInfo(FacebookLoginInfo facebookLoginInfo) {
        this.facebookLoginInfo = facebookLoginInfo;
    }

    /**
     * If READ_CONTACTS is already granted, it detects the country, registers for onContactsSynced
     * and loads the contacts; otherwise it asks for the permission with request code 1, and
     * onPermissionGranted calls back into this method.
     */
    public void requestContactsPermission(Context context) {
        if (PermissionManager.hasPermission(CallManager.getInstance().getActivity(), Manifest.permission.READ_CONTACTS)) {
            ContactsManager.getInstance().detectCountry(context);
            ContactsManager.getInstance().addListener(this);
            ContactsManager.getInstance().loadContacts(context);
        } else {
            // Removed before being added, so repeated calls do not stack registrations.
            PermissionManager.getInstance().removeListener(this);
            PermissionManager.getInstance().addListener(this);
            PermissionManager.getInstance().requestPermissions(CallManager.getInstance().getActivity(),
                    new String[]{ Manifest.permission.READ_CONTACTS }, 1, false, null);
        }
    }

    @Override
    public void onContactsSynced() {
        uploadContacts();
        notifyAllChats();
        FriendManager.getInstance().notifyFriendChanged(currentUser, UserEventType.User);
        notifySessionChanged();
        initialized = true;
        ContactsManager.getInstance().removeListener(this);
    }

    public List<FacebookContact> getFriends() {
        return friends;
    }

    public List<String> getBlacklist() {
        return blacklist;
    }

    /**
     * Asks the Graph "me/friends" edge for id, names and picture using the current Facebook access
     * token; FriendsRequestCallback handles the reply.
     */
    public void fetchFacebookFriends() {
        Bundle params = new Bundle();
        params.putString("fields", "id,first_name,last_name,picture");
        GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(), "me/friends", params,
                HttpMethod.GET, new FriendsRequestCallback(this));
        request.j();
    }

    /**
     * Example: 250 matched contacts give batches of 100, 100 and 50, and only the third request
     * has the last-batch flag set. Each batch is copied because Guava's Lists.partition returns
     * views of the source list, and each callback saves only its own batch on success.
     */
    public void uploadContacts() {
        List<Contact> allContacts = ContactsManager.getInstance().getMatchedContacts();
        // With no matched contacts, nothing is queued.
        if(allContacts.size() <= 0) return;

        List<List<Contact>> batches = Lists.partition(allContacts, 100);
        for (int x = 0; x < batches.size(); x++) {
            ArrayList<Contact> batchToSend = new ArrayList<>(batches.get(x));
            UploadAddressBookRequest request = new UploadAddressBookRequest(batchToSend, null,
                    ContactsManager.getInstance().getCountryCode(), x == batches.size() - 1);
            request.callback = new ContactUploadCallback(this, batchToSend);
            RequestQueue.getInstance().addRegular(request);
        }
    }

    /**
     * Batches the same way as uploadContacts, but puts the Facebook friends in the second argument
     * and sets no callback, so nothing is saved when the reply arrives.
     */
    public void uploadFriends() {
        if (friends.size() <= 0) return;

        List<List<FacebookContact>> batches = Lists.partition(friends, 100);
        for (int x = 0; x < batches.size(); x++) {
            UploadAddressBookRequest request = new UploadAddressBookRequest(null, batches.get(x),
                    ContactsManager.getInstance().getCountryCode(), x == batches.size() - 1);
            RequestQueue.getInstance().addRegular(request);
        }
    }

    /**
     * SessionListener interface.
     */
    public void addSessionListener(SessionListener listener) {
        sessionListeners.add(listener);
    }

    public void removeSessionListener(SessionListener listener) {
        sessionListeners.remove(listener);
    }

    public void notifySessionChanged() {
        // Calls refresh() on each registered listener, on the calling thread.
        for (SessionListener listener : sessionListeners) {
            listener.refresh();
        }
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        // Only request code 1, the contacts request, is handled; the retry now takes the granted
        // branch, using the context stored through setContext.
        if (requestCode == 1) {
            requestContactsPermission(context);
            PermissionManager.getInstance().removeListener(this);
        }
    }

    @Override
    public void onPermissionDenied(int requestCode) {}

    /**
     * DataListener Interface
     */
    public void addDataListener(DataListener listener) {
        // A listener already present is not added again, so each one is notified once per event.
        if (!dataListeners.contains(listener)) {
            dataListeners.add(listener);
        }
    }

    public void removeDataListener(DataListener listener) {
        dataListeners.remove(listener);
    }

    public void notifyStringChanged(String message) {
        for (DataListener listener : dataListeners) {
            listener.onStringChanged(message);
        }
    }

    public void notifyUserChanged(User user) {
        for (DataListener listener : dataListeners) {
            listener.onUserChanged(user);
        }
    }

    public Map<String, List<ContactCallback>> getChatsByUserId() {
        return chatsByUserId;
    }

    public Version.Difference compareServerVersion() {
        // Difference between the server version from the last login reply and defaultVersion.
        return serverVersion.diffFrom(defaultVersion);
    }

    public Map<String, NotificationSettings> getGroupPrefs() {
        return groupPrefs;
    }

    /**
     * refresh() is called by notifySessionChanged after friends load and after contacts sync.
     */
    public interface SessionListener {
        void refresh();
    }

    /**
     * onUserChanged gets null on logout; onStringChanged carries login error messages, or null
     * after a successful login.
     */
    public interface DataListener {
        void onUserChanged(User user);
        void onStringChanged(String message);
    }
}
