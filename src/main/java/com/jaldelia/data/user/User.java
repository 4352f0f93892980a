/*
 * A user as loaded from the server. readJson fills profile, privacy, push settings, group ids,
 * friend and request lists, counts, contact data and location from one JSON object, and describe
 * and getContact pick display and contact strings from those fields. Friend, request and
 * mutual-friend entries are User objects obtained from FriendManager's friend list. Static helpers
 * turn lists of users into display names, a joined id string or an id list.
 */
package com.jaldelia.data.user;

import com.jaldelia.core.CommonUtils;
import com.jaldelia.data.ClientInfo;
import com.jaldelia.data.EntityList;
import com.jaldelia.data.GeoPoint;
import com.jaldelia.data.RemoteEntity;
import com.jaldelia.data.chat.Chat;
import com.jaldelia.data.contact.ContactEntry;
import com.jaldelia.manager.FriendManager;
import com.jaldelia.manager.SessionManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class User extends RemoteEntity {


    /**
     * Profile, privacy, chats, client info and the user lists are final and updated in place, so
     * references handed out by the getters stay current across readJson calls.
     */
    private final UserProfile profile = new UserProfile();
    private String username;
    private final PrivacySettings privacy = new PrivacySettings();
    private final List<Chat> chats = new EntityList<Chat>();
    private final ClientInfo clientInfo = new ClientInfo();
    private final EntityList<User> friends = new EntityList<User>();
    private final EntityList<User> sentRequests = new EntityList<User>();
    private final EntityList<User> receivedRequests = new EntityList<User>();
    private long lastSeen;
    private long lastUpdate;
    private boolean online;
    private long lastSync;
    private String deviceToken;
    /**
     * readJson never sets this; only setName fills it, and describe falls back to username when it
     * is empty.
     */
    private String name;
    private String regId;
    private String email;
    private String phone;
    /**
     * Read from JSON only while still 0, so the first nonzero value is kept over later reads.
     */
    private int friendsCount;
    private int groupsCount;
    private String pushId;
    private PushType pushType;
    /**
     * Ids of joined groups, replaced as a whole when the JSON carries joined_groups.
     */
    private List<String> joinedGroups = new ArrayList<>();
    private boolean admin;
    private boolean blocked;
    private boolean showUsername;
    private final EntityList<User> mutualFriends = new EntityList<>();
    private GeoPoint location;
    private List<ContactEntry> contactEmails;
    private List<ContactEntry> contactPhones;

    @Override
    public void readJson(JSONObject object) {
        super.readJson(object);
        // Fields read with a fallback keep their value when the key is absent, so a partial JSON
        // object updates only what it carries.
        username = object.optString("username", username);
        // optString without a fallback gives an empty string for an absent key, and that is what
        // parseUserAgent then receives.
        clientInfo.parseUserAgent(object.optString("user_agent"));
        // Both profile objects merge into one UserProfile with profile1 applied last, so its keys
        // win where both set a value.
        profile.fromJson(object.optJSONObject("profile0"));
        profile.fromJson(object.optJSONObject("profile1"));
        privacy.fromJson(object.optJSONObject("secrecy"));
        pushId = object.optString("push_id", pushId);
        // An absent or unknown push_type resets pushType to None on every read.
        parsePushType(object.optString("push_type"));
        JSONArray friendIds = object.optJSONArray("friends");
        JSONArray sentRequestIds = object.optJSONArray("sent_requests");
        JSONArray receivedRequestIds = object.optJSONArray("received_requests");
        JSONArray joinedGroups = object.optJSONArray("joined_groups");
        // Each list below is cleared and refilled only when its array is present. An absent array
        // keeps the old entries, while an empty array empties the list.
        if (joinedGroups != null) {
            this.joinedGroups.clear();
            for (int i = 0; i < joinedGroups.length(); i++) {
                this.joinedGroups.add(joinedGroups.optString(i));
            }
        }
        FriendManager manager = FriendManager.getInstance();
        if (friendIds != null) {
            friends.clear();
            for (int i = 0; i < friendIds.length(); i++) {
                // Friend, request and mutual ids are all resolved against FriendManager's friend
                // list; getOrCreate gives a placeholder for an unknown id, filled in when fetched.
                User thisFriend = manager.getFriends()
                        .getOrCreate(friendIds.optString(i));
                friends.add(thisFriend);
            }
            // Only the friend list is sorted afterwards, with the session's group comparator.
            Collections.sort(friends, SessionManager.getInstance().getGroupComparator());
        }
        if (sentRequestIds != null) {
            sentRequests.clear();
            for (int i = 0; i < sentRequestIds.length(); i++) {
                User thisFriend = manager.getFriends()
                        .getOrCreate(sentRequestIds.optString(i));
                sentRequests.add(thisFriend);
            }
        }
        if (receivedRequestIds != null) {
            receivedRequests.clear();
            for (int i = 0; i < receivedRequestIds.length(); i++) {
                User thisFriend = manager.getFriends()
                        .getOrCreate(receivedRequestIds.optString(i));
                receivedRequests.add(thisFriend);
            }
        }
        if (friendsCount == 0) {
            friendsCount = object.optInt("friends_count", friendsCount);
        }
        groupsCount = object.optInt("groups_count", groupsCount);
        lastSeen = object.optLong("last_seen", lastSeen);
        JSONObject friendsObj = object.optJSONObject("mutual");
        // Mutual friends come from the level1 array inside the mutual object.
        if (friendsObj != null) {
            JSONArray mutualFriends = friendsObj.optJSONArray("level1");

            this.mutualFriends.clear();

            for (int i = 0; i < mutualFriends.length(); i++) {
                User thisFriend = manager.getFriends()
                        .getOrCreate(mutualFriends.optString(i));
                this.mutualFriends.add(thisFriend);
            }


        }
        // Unlike username, these have no fallback, so an absent key sets email or regId to an
        // empty string.
        email = object.optString("email");
        regId = object.optString("reg_id");
        JSONObject number = object.optJSONObject("phone");
        // phone changes only when a phone object is present, and its number key is read without a
        // fallback.
        if (number != null) {
            phone = number.optString("number");
        }
        admin = object.optBoolean("is_admin", admin);
        blocked = object.optBoolean("is_blocked", blocked);
        JSONArray locationPoint = object.optJSONArray("location");
        // Location is set only from a two-element array, passing element 1 then element 0 to
        // GeoPoint, both narrowed to float; otherwise the previous location stays.
        if (locationPoint != null && locationPoint.length() == 2) {
            location = new GeoPoint(
                    (float)locationPoint.optDouble(1),
                    (float)locationPoint.optDouble(0));
        }
    }

    @Override
    public String describe() {
        // showUsername shows both, as in "Ann (ann1)". Otherwise it falls back from name to
        // username to an empty string.
        return showUsername ? name + " (" + username + ")" :
                !CommonUtils.isNullOrEmpty(name) ?
                        name :
                        !CommonUtils.isNullOrEmpty(username) ? username :
                                "";
    }

    /**
     * Matches "gcm" and "apn" exactly and case-sensitively; anything else, including null or an
     * empty string, gives None.
     */
    private void parsePushType(String type) {
        if ("gcm".equals(type)) {
            pushType = PushType.Gcm;
        } else if ("apn".equals(type)) {
            pushType = PushType.Apn;
        } else {
            pushType = PushType.None;
        }
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public UserProfile getProfile() {
        return profile;
    }

    public PrivacySettings getPrivacy() {
        return privacy;
    }

    /**
     * Returns the live list, not a copy, so changes made through it affect this user.
     */
    public List<Chat> getChats() {
        return chats;
    }

    public ClientInfo getClientInfo() {
        return clientInfo;
    }

    public EntityList<User> getFriends() {
        return friends;
    }

    public EntityList<User> getSentRequests() {
        return sentRequests;
    }

    public EntityList<User> getReceivedRequests() {
        return receivedRequests;
    }

    public long getLastSeen() {
        return lastSeen;
    }

    public void setLastSeen(long lastSeen) {
        this.lastSeen = lastSeen;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public long getLastSync() {
        return lastSync;
    }

    public void setLastSync(long lastSync) {
        this.lastSync = lastSync;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    /**
     * Sums, over each chat in chats, the unread count for this user. An empty list gives
     * 0.
     */
    public int getUnreadCount() {
        int result = 0;
        for (Chat chat : chats) {
            result += chat.countUnreadFor(this);
        }
        return result;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShowUsername(Boolean showUsername) {
        this.showUsername = showUsername;
    }

    /**
     * Prefers phone, then email, then regId, which is returned as it is even if empty or null.
     * Example: an empty phone and an email of x give x.
     */
    public String getContact() {
        return
                !CommonUtils.isNullOrEmpty(phone) ? phone :
                        !CommonUtils.isNullOrEmpty(email) ? email :
                                regId;
    }

    /**
     * Returns the live list, which readJson clears and refills in place.
     */
    public List<String> getJoinedGroups() {
        return joinedGroups;
    }

    public boolean isAdmin() {
        return admin;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public GeoPoint getLocation() {
        return location;
    }

    public List<ContactEntry> getContactEmails() {
        return contactEmails;
    }

    public List<ContactEntry> getContactPhones() {
        return contactPhones;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public void setContactEmails(List<ContactEntry> contactEmails) {
        this.contactEmails = contactEmails;
    }

    public void setContactPhones(List<ContactEntry> contactPhones) {
        this.contactPhones = contactPhones;
    }

    /**
     * A null list gives an empty list; each entry is the member's describe text, in list order.
     */
    public static List<String> displayNames(List<User> members) {
        List<String> list = new ArrayList<>();
        if (members != null) {
            for (User member : members) {
                list.add(member.describe());
            }
        }
        return list;
    }

    /**
     * Joins ids with semicolons and drops the trailing one: ids a and b give "a;b", and an empty
     * list gives an empty string. The list must be non-null.
     */
    public static String joinIds(List<User> members) {
        StringBuilder sb = new StringBuilder();
        for (User user : members) {
            sb.append(user.getId()).append(";");
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * Returns the members' ids. The list must be non-null.
     */
    public static List<String> ids(List<User> members) {
        List<String> list = new ArrayList<>();
        for (User member : members) {
            list.add(member.getId());
        }
        return list;
    }

    /**
     * Set from push_type by parsePushType; None covers absent or unrecognized values.
     */
    public enum PushType {
        None,
        Gcm,
        Apn
    }
}
