// Stands in for the app's backend: the contacts endpoints (friend requests, friends and suggested
// users, user search, blacklist, own profile, address book upload and matching) over Api's users,
// and the events friends get (23 friend status, 51 request accepted, 31 online/offline). Replies carry the fields the
// app reads (User.readJson for users, AddFriendCallback's "status", "reason" on errors).
package backend;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ContactsApi implements Api.Endpoints {
    /** Friend status event (data {status add|delete|friend, auto}) and request accepted (data {name, friend_type}). */
    static final int FRIEND_STATUS = 23, FRIEND_ACCEPTED = 51;
    /** A friend came online or went offline (data {type online|offline}). */
    static final int ONLINE_STATUS = 31;
    static final int PAGE = 20;
    static final String[] PROFILE_FIELDS = {"avatar_link", "first_name", "email", "last_name", "work",
            "experience", "qualification", "city", "country", "status"};

    final Api api;
    /** The values of each user's uploaded address book (E.164 phones, e-mails, Facebook ids), by user id. */
    final Map<String, Set<String>> addressBooks = new ConcurrentHashMap<>();

    ContactsApi(Api api) {
        this.api = api;
    }

    @Override
    public Object handle(String name, JSONObject req) throws JSONException {
        switch (name) {
            case "friend_request": return friendRequest(api.auth(req), other(req.optString("friend_id")), req.optString("action"));
            case "fetch_friends": return fetchFriends(api.auth(req), other(req.optString("from_user_id")), req.optString("lt_from"), req.optInt("limit", PAGE));
            case "fetch_suggested_users": return suggested(api.auth(req));
            case "search_users": return search(other(req.optString("user_id")), req.optString("search_string"), req.optString("start_id"));
            case "add_to_blacklist": return blacklist(api.auth(req), other(req.optString("blocked_user_id")), req.optBoolean("unblock"));
            case "update_profile": return updateProfile(api.auth(req), req.opt("profile_json"));
            case "upload_address_book": return uploadAddressBook(api.auth(req), req);
            default: return null;
        }
    }

    JSONObject other(String id) throws JSONException {
        JSONObject u = api.users.get(id);
        if (u == null) throw new Api.Failure(404, "User not found");
        return u;
    }

    static boolean contains(JSONObject user, String list, String id) {
        JSONArray a = user.optJSONArray(list);
        for (int i = 0; a != null && i < a.length(); i++) if (id.equals(a.optString(i))) return true;
        return false;
    }

    static boolean remove(JSONObject user, String list, String id) {
        JSONArray a = user.optJSONArray(list);
        for (int i = 0; a != null && i < a.length(); i++) {
            if (id.equals(a.optString(i))) {
                a.remove(i);
                return true;
            }
        }
        return false;
    }

    static void add(JSONObject user, String list, String id) throws JSONException {
        if (!contains(user, list, id)) user.getJSONArray(list).put(id);
    }

    /** The name peers show: first and last name of the profile, else the username. */
    static String displayName(JSONObject u) {
        JSONObject p = u.optJSONObject("profile0");
        String name = p == null ? "" : (p.optString("first_name") + " " + p.optString("last_name")).trim();
        return name.isEmpty() ? u.optString("username") : name;
    }

    static String id(JSONObject u) {
        return u.optString("_id");
    }

    /** Makes the two users friends, out of each other's request lists. */
    static void befriend(JSONObject a, JSONObject b) throws JSONException {
        for (JSONObject[] pair : new JSONObject[][]{{a, b}, {b, a}}) {
            remove(pair[0], "sent_requests", id(pair[1]));
            remove(pair[0], "received_requests", id(pair[1]));
            add(pair[0], "friends", id(pair[1]));
        }
    }

    /** Drops every friend and request link between the two; true when there was one. */
    static boolean unlink(JSONObject a, JSONObject b) {
        boolean any = false;
        for (JSONObject[] pair : new JSONObject[][]{{a, b}, {b, a}}) {
            for (String list : new String[]{"friends", "sent_requests", "received_requests"}) {
                any |= remove(pair[0], list, id(pair[1]));
            }
        }
        return any;
    }

    /**
     * "add": a request, or, when the other had asked first, a friendship (status "friend", and the
     * other gets 51); refused with 400 when the other takes no requests or blocked the sender.
     * "confirm" accepts a received request only. "delete" declines, cancels or unfriends.
     */
    private synchronized JSONObject friendRequest(JSONObject me, JSONObject other, String action) throws JSONException {
        String myId = id(me), otherId = id(other);
        if (myId.equals(otherId)) throw new Api.Failure(400, "You can't befriend yourself");
        switch (action) {
            case "add":
            case "confirm": {
                if (contains(me, "friends", otherId)) return new JSONObject().put("status", "friend");
                if (contains(me, "received_requests", otherId)) {
                    befriend(me, other);
                    api.server.deliver(otherId, myId, FRIEND_ACCEPTED, new JSONObject().put("name", displayName(me)).put("friend_type", "confirm"), true);
                    return new JSONObject().put("status", "friend");
                }
                if (action.equals("confirm")) throw new Api.Failure(400, "No friend request to confirm");
                JSONObject secrecy = other.optJSONObject("secrecy");
                if (contains(other, "blacklist", myId) || contains(me, "blacklist", otherId)
                        || secrecy != null && secrecy.optInt("friend_request") == 1) {
                    throw new Api.Failure(400, "This user doesn't accept friend requests");
                }
                if (!contains(me, "sent_requests", otherId)) {
                    add(me, "sent_requests", otherId);
                    add(other, "received_requests", myId);
                    api.server.deliver(otherId, myId, FRIEND_STATUS, new JSONObject().put("status", "add"), true);
                }
                return new JSONObject().put("status", "add");
            }
            case "delete":
                if (unlink(me, other)) api.server.deliver(otherId, myId, FRIEND_STATUS, new JSONObject().put("status", "delete"), true);
                return new JSONObject().put("success", true);
            default:
                throw new Api.Failure(400, "Unknown action " + action);
        }
    }

    /** A page of the user's friends, newest friend first: those after lt_from, at most limit. */
    private JSONArray fetchFriends(JSONObject me, JSONObject of, String ltFrom, int limit) throws JSONException {
        JSONArray friends = of.getJSONArray("friends");
        boolean started = ltFrom.isEmpty() || ltFrom.equals("null");
        JSONArray out = new JSONArray();
        for (int i = friends.length() - 1; i >= 0 && out.length() < limit; i--) {
            String id = friends.optString(i);
            if (started && api.users.containsKey(id)) out.put(api.publicUser(api.users.get(id)));
            if (id.equals(ltFrom)) started = true;
        }
        return out;
    }

    /** Users unlinked to me and not blocked either way: ids in the list. */
    private boolean strangers(JSONObject me, JSONObject u) {
        String myId = id(me), id = id(u);
        if (id.equals(myId)) return false;
        for (String list : new String[]{"friends", "sent_requests", "received_requests", "blacklist"}) {
            if (contains(me, list, id)) return false;
        }
        return !contains(u, "blacklist", myId);
    }

    /** Friends of friends who are strangers to me, each with the mutual friends (mutual.level1). */
    private JSONArray suggested(JSONObject me) throws JSONException {
        Map<String, JSONArray> mutual = new java.util.LinkedHashMap<>();
        JSONArray friends = me.getJSONArray("friends");
        for (int i = 0; i < friends.length(); i++) {
            JSONObject friend = api.users.get(friends.optString(i));
            if (friend == null) continue;
            JSONArray theirs = friend.getJSONArray("friends");
            for (int j = 0; j < theirs.length(); j++) {
                JSONObject u = api.users.get(theirs.optString(j));
                if (u != null && strangers(me, u)) mutual.computeIfAbsent(id(u), k -> new JSONArray()).put(id(friend));
            }
        }
        JSONArray out = new JSONArray();
        for (Map.Entry<String, JSONArray> e : mutual.entrySet()) {
            out.put(api.publicUser(api.users.get(e.getKey())).put("mutual", new JSONObject().put("level1", e.getValue())));
        }
        return out;
    }

    /**
     * Users whose username or name contains the text (any case), by username, less the searcher
     * and those who blocked the searcher; a page of 20 after the user start_id.
     */
    private JSONArray search(JSONObject me, String text, String startId) throws JSONException {
        String q = text.trim().toLowerCase();
        List<JSONObject> found = new ArrayList<>();
        if (!q.isEmpty()) {
            for (JSONObject u : api.users.values()) {
                if (id(u).equals(id(me)) || contains(u, "blacklist", id(me))) continue;
                if (u.optString("username").toLowerCase().contains(q) || displayName(u).toLowerCase().contains(q)) found.add(u);
            }
        }
        found.sort((a, b) -> {
            int c = a.optString("username").compareToIgnoreCase(b.optString("username"));
            return c != 0 ? c : id(a).compareTo(id(b));
        });
        int from = 0;
        for (int i = 0; i < found.size() && !startId.isEmpty(); i++) {
            if (id(found.get(i)).equals(startId)) from = i + 1;
        }
        JSONArray out = new JSONArray();
        for (int i = from; i < found.size() && out.length() < PAGE; i++) out.put(api.publicUser(found.get(i)));
        return out;
    }

    /** Blocks (and unlinks, telling the other with 23 "delete") or unblocks the user. */
    private synchronized JSONObject blacklist(JSONObject me, JSONObject other, boolean unblock) throws JSONException {
        if (unblock) {
            remove(me, "blacklist", id(other));
        } else if (!id(other).equals(id(me))) {
            add(me, "blacklist", id(other));
            if (unlink(me, other)) api.server.deliver(id(other), id(me), FRIEND_STATUS, new JSONObject().put("status", "delete"), true);
        }
        return new JSONObject().put("success", true).put("blacklist", me.getJSONArray("blacklist"));
    }

    /**
     * profile_json (a JSON string or object) replaces the profile fields it holds; an e-mail must
     * look like one.
     */
    private JSONObject updateProfile(JSONObject me, Object given) throws JSONException {
        if (given == null) throw new Api.Failure(400, "profile_json missing");
        JSONObject changes = given instanceof JSONObject ? (JSONObject) given : new JSONObject(given.toString());
        String email = changes.optString("email");
        if (!email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Api.Failure(400, "Invalid e-mail");
        JSONObject profile = me.optJSONObject("profile0");
        if (profile == null) me.put("profile0", profile = new JSONObject());
        for (String key : PROFILE_FIELDS) {
            if (changes.has(key)) profile.put(key, changes.opt(key));
        }
        return new JSONObject().put("success", true).put("profile0", profile);
    }

    /** The E.164 form of a phone number as written in an address book of that country, or null. */
    static String e164(String number, String country) {
        try {
            PhoneNumberUtil util = PhoneNumberUtil.getInstance();
            return util.format(util.parse(number, country.toUpperCase()), PhoneNumberUtil.PhoneNumberFormat.E164);
        } catch (NumberParseException e) {
            return null;
        }
    }

    /** The values a user is found by in address books: phone.number, email, reg_id (Facebook id). */
    static Set<String> contactValues(JSONObject u) {
        Set<String> values = new LinkedHashSet<>();
        JSONObject phone = u.optJSONObject("phone");
        if (phone != null && !phone.optString("number").isEmpty()) values.add(phone.optString("number"));
        if (!u.optString("email").isEmpty()) values.add(u.optString("email").toLowerCase());
        if (!u.optString("reg_id").isEmpty()) values.add(u.optString("reg_id"));
        return values;
    }

    /**
     * Keeps the batch's phones (made E.164 with country_code), e-mails and Facebook ids as the
     * uploader's address book, and befriends the users found by them: both get 23 {status
     * "friend", auto true}. With reverse_match (the last batch), the users who have the uploader
     * in their own address books are befriended too.
     */
    private synchronized JSONObject uploadAddressBook(JSONObject me, JSONObject req) throws JSONException {
        String country = req.optString("country_code", "us");
        Set<String> book = addressBooks.computeIfAbsent(id(me), k -> ConcurrentHashMap.newKeySet());
        Set<String> values = new LinkedHashSet<>();
        JSONArray contacts = req.optJSONArray("contacts");
        for (int i = 0; contacts != null && i < contacts.length(); i++) {
            JSONObject c = contacts.getJSONObject(i);
            JSONArray phones = c.optJSONArray("phones"), emails = c.optJSONArray("emails");
            for (int j = 0; phones != null && j < phones.length(); j++) {
                String number = e164(phones.optString(j), country);
                if (number != null) values.add(number);
            }
            for (int j = 0; emails != null && j < emails.length(); j++) values.add(emails.optString(j).toLowerCase());
        }
        JSONArray fb = req.optJSONArray("facebook_friends");
        for (int i = 0; fb != null && i < fb.length(); i++) {
            String id = fb.getJSONObject(i).optString("id");
            if (!id.isEmpty() && !id.equals("null")) values.add(id);
        }
        book.addAll(values);
        JSONArray matched = new JSONArray();
        for (JSONObject u : api.users.values()) {
            boolean found = false;
            for (String v : contactValues(u)) found |= values.contains(v);
            if (!found && req.optBoolean("reverse_match")) {
                Set<String> theirs = addressBooks.get(id(u));
                for (String v : contactValues(me)) found |= theirs != null && theirs.contains(v);
            }
            if (found && match(me, u)) matched.put(id(u));
        }
        return new JSONObject().put("success", true).put("matched", matched);
    }

    /** Befriends two users found in an address book (unless one blocked the other); true when new. */
    private boolean match(JSONObject me, JSONObject u) throws JSONException {
        if (id(u).equals(id(me)) || contains(me, "friends", id(u)) || contains(me, "blacklist", id(u)) || contains(u, "blacklist", id(me))) return false;
        befriend(me, u);
        JSONObject data = new JSONObject().put("status", "friend").put("auto", true);
        api.server.deliver(id(me), id(u), FRIEND_STATUS, data, true);
        api.server.deliver(id(u), id(me), FRIEND_STATUS, data, true);
        return true;
    }

    /** Tells the user's friends it came online or went offline (31 {type online|offline}); the time is its last seen. */
    static void presence(BackendServer server, String userId, boolean online) {
        try {
            JSONObject user = server.api.users.get(userId);
            if (user == null) return;
            server.api.touch(user);
            JSONArray friends = user.getJSONArray("friends");
            for (int i = 0; i < friends.length(); i++) {
                server.deliver(friends.optString(i), userId, ONLINE_STATUS, new JSONObject().put("type", online ? "online" : "offline"), true);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
