/*
 * Static helpers for app-wide formatting and parsing: locale-aware date and time text, relative
 * timestamps, Base64 over UTF-8, random IDs, path splitting, JSON for a location and timestamp,
 * and summaries of who liked a post. The two locale formatters are shared static state and stay
 * null until initFormats runs, so it has to be called before the relative-time helpers.
 * formatDateTime, formatLastOnline and formatOnlineStatus all end in formatRelativeTime, which
 * reads the session's time offset. formatLikes reads the current user from SessionManager.
 */
package com.jaldelia.core;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.Base64;
import android.util.Pair;

import com.jaldelia.data.GeoPoint;
import com.jaldelia.data.group.Post;
import com.jaldelia.data.user.User;
import com.jaldelia.manager.SessionManager;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.joda.time.DateTimeZone;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtils {
    /**
     * 63 symbols that randomString draws from uniformly, one nextInt per character.
     */
    private static final char ALPHABET[] =
            "abcdefghijklmnopqrstuvwxyz1234567890_ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
    private static final Random random = new Random();

    /**
     * Built from the device's locale date and time patterns by initFormats; null before that call.
     */
    public static org.joda.time.format.DateTimeFormatter dateTimeFormatter;
    public static org.joda.time.format.DateTimeFormatter timeFormatter;
    /**
     * Has no fractional seconds and no zone, so parseTimestamp strips the fraction before parsing
     * and sets the zone itself.
     */
    public static final org.joda.time.format.DateTimeFormatter isoFormatter = org.joda.time.format.DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss");
    public static final org.joda.time.format.DateTimeFormatter shortTimeFormatter = org.joda.time.format.DateTimeFormat.forPattern("HH:mm");

    /**
     * Joins the locale's date and time patterns into one full formatter. If the date pattern comes
     * back empty, it falls back to fixed 24-hour patterns.
     */
    public static void initFormats(Context ctx) {
        String datePattern = ((SimpleDateFormat)DateFormat.getDateFormat(ctx)).toPattern();
        String timePattern = ((SimpleDateFormat)DateFormat.getTimeFormat(ctx)).toPattern();

        if (isNullOrEmpty(datePattern)) {
            dateTimeFormatter = org.joda.time.format.DateTimeFormat.forPattern("yyyy-MM-dd, HH:mm");
            timeFormatter =  org.joda.time.format.DateTimeFormat.forPattern("HH:mm");

        } else {
            dateTimeFormatter = org.joda.time.format.DateTimeFormat.forPattern(datePattern + " " + timePattern);
            timeFormatter = org.joda.time.format.DateTimeFormat.forPattern(timePattern);
        }
    }

    /**
     * Encodes the UTF-8 bytes. Base64.DEFAULT wraps long output and ends it with a newline. Only
     * UnsupportedEncodingException is caught, and in that case "" is returned.
     */
    public static String encodeBase64(String s) {
        String encoded = "";
        try {
            encoded = Base64.encodeToString(s.getBytes("UTF-8"), Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encoded;
    }

    /**
     * Malformed Base64 makes Base64.decode throw IllegalArgumentException, which is not caught
     * here. An encoding failure returns "".
     */
    public static String decodeBase64(String base64) {
        String decoded = "";
        try {
            byte[] data = Base64.decode(base64, Base64.DEFAULT);
            decoded = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return decoded;
    }

    public static boolean isNullOrEmpty(String s) {
        return (s == null || s.isEmpty());
    }

    /**
     * Two nulls count as equal. A null and a non-null never do.
     */
    public static boolean equalsNullable(String first, String second) {
        return first == null && second == null || first != null && first.equals(second);
    }

    /**
     * The input needs a '.', or substring throws on index -1. Everything from the first '.' on is
     * dropped, the rest is read as UTC, and the result is shown in the device zone.
     */
    public static org.joda.time.DateTime parseTimestamp(String timestamp) {
        String withoutSeconds = timestamp.substring(0, timestamp.indexOf('.'));
        org.joda.time.format.DateTimeFormatter formatter = isoFormatter.withZone(DateTimeZone.UTC);
        org.joda.time.MutableDateTime local = formatter.parseMutableDateTime(withoutSeconds);
        return new org.joda.time.DateTime(local, DateTimeZone.getDefault());
    }

    public static org.joda.time.DateTime dateTimeFromMillis(long time) {
        org.joda.time.MutableDateTime local = new org.joda.time.MutableDateTime(time);
        return new org.joda.time.DateTime(local, DateTimeZone.getDefault());
    }

    /**
     * A zero time counts as "no value" and gives empty text, not the epoch.
     */
    public static String formatDateTime(long time) {
        if (time == 0) {
            return "";
        }

        org.joda.time.DateTime dt = dateTimeFromMillis(time);
        return formatRelativeTime(dt);
    }

    /**
     * Compares against "now" shifted by the session's time offset. A different calendar day shows
     * "Yesterday" plus the clock time, or else the full date-time. A same-day time falls through
     * to the minute and hour buckets.
     */
    public static String formatRelativeTime(org.joda.time.DateTime dt) {
        // The offset is cast to int, so only offsets that fit in an int are added as given.
        org.joda.time.DateTime now = org.joda.time.DateTime.now().plusMillis((int)SessionManager.getInstance().getTimeOffset());
        int yearDiff = now.getYear() - dt.getYear();
        int monthDiff = now.getMonthOfYear() - dt.getMonthOfYear();
        int dayDiff = now.getDayOfMonth() - dt.getDayOfMonth();

        if (yearDiff != 0 || monthDiff != 0 || dayDiff != 0) {
            // Only a date on the calendar day before today yields "Yesterday".
            if (!now.minusDays(1).toLocalDate().equals(dt.toLocalDate())) {
                return dt.toString(dateTimeFormatter);
            } else {
                return "Yesterday " + dt.toString(timeFormatter);
            }
        }

        // Also matches a time later than the shifted now, so a slightly future timestamp still
        // reads as "Less than a minute ago".
        if (now.minusMinutes(1).isBefore(dt)) {
            return "Less than a minute ago";
        }

        // For example, a time 40 minutes earlier gives "40 Minutes ago", and 1 minute gives "1
        // Minute ago".
        if (now.minusMinutes(60).isBefore(dt)) {
            int minutes = org.joda.time.Minutes.minutesBetween(dt, now).getMinutes();
            return String.format("%d %s ago", minutes, pluralize("Minute", minutes));
        }

        if (now.minusHours(24).isBefore(dt)) {
            int hours = org.joda.time.Hours.hoursBetween(dt, now).getHours();
            return String.format("%d %s ago", hours, pluralize("Hour", hours));
        }

        return dt.toString(dateTimeFormatter);
    }

    /**
     * Builds 12-hour text with the minute padded to two digits. For example, 13:05 gives "1:05 PM"
     * and 0:07 gives "12:07 AM".
     */
    public static String formatClockTime(org.joda.time.DateTime dt) {
        String time = "";

        String minutes = "" + dt.getMinuteOfHour();
        int hour12 = (dt.getHourOfDay() % 12 == 0) ? 12 : dt.getHourOfDay() % 12;
        if (dt.getHourOfDay() >= 12) {
            time = "" + hour12;
            time += ":";
            time += (minutes.length() == 1) ? "0" + minutes : minutes;
            time += " PM";

        } else {
            time += hour12 + ":";
            time += (minutes.length() == 1) ? "0" + minutes : minutes;
            time += " AM";
        }
        return time;
    }

    /**
     * Returns 0 for null input. A fixed offset suffix is appended and Joda parses the text. The
     * result is re-rendered as zoneless text in the default zone and parsed again by
     * SimpleDateFormat in that same zone to get epoch millis. A ParseException also leaves 0.
     */
    public static long parseServerTime(String serverTime) {
        if (serverTime == null) {
            return 0;
        }
        serverTime = serverTime + "+02:00";
        String trimmed = org.joda.time.format.ISODateTimeFormat.dateTimeParser().parseDateTime(serverTime).toString(org.joda.time.format.DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss"));
        long unixTime = 0;
        try {
            unixTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(trimmed).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return unixTime;
    }

    public static String formatLastOnline(long time) {
        return (time == 0)
                ? "Offline"
                : String.format("Last online (%s)", formatDateTime(time));
    }

    /**
     * Length 0 gives "". IDs from generateId are 16 of these characters.
     */
    public static String randomString(int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            int chIndex = random.nextInt(ALPHABET.length);
            char ch = ALPHABET[chIndex];
            sb.append(ch);
        }
        return sb.toString();
    }

    public static String generateId() {
        return randomString(16);
    }

    /**
     * Returns {directory, base name, extension}. "dir/sub/file.tar.gz" gives {"dir/sub",
     * "file.tar", "gz"}. In "a.b/file" the dot lies before the last slash, so it is ignored:
     * {"a.b", "file", ""}.
     */
    public static String[] splitPath(String path) {
        String[] split = new String[3];
        int be = path.lastIndexOf("/") + 1;
        int extI = path.lastIndexOf(".");
        if (extI < be) {
            extI = path.length();
        }
        split[0] = (be < 1) ? (""): path.substring(0, be - 1);
        split[1] = path.substring(be, extI);
        split[2] = (extI == path.length()) ? ("") : path.substring(extI + 1);
        return split;
    }

    /**
     * Minutes are not capped at an hour. 125 gives "02:05" and 3725 gives "62:05".
     */
    public static String formatDuration(long seconds) {
        long minutes = seconds / 60;
        long secs = seconds % 60;

        StringBuilder s = new StringBuilder();
        if (minutes < 10) {
            s.append("0");
        }
        s.append(minutes);
        s.append(":");

        if (secs < 10) {
            s.append("0");
        }
        s.append(secs);

        return s.toString();
    }

    /**
     * An empty list gives "". No separator follows the last element.
     */
    public static String joinWithSeparator(List<String> list, String separator) {
        StringBuilder s = new StringBuilder();

        for (int i = 0; i < list.size(); i++) {
            String current = list.get(i);
            s.append(current);
            if (i != list.size() - 1) {
                s.append(separator);
            }
        }

        return s.toString();
    }

    public static String joinWithSemicolon(List<String> list) {
        return joinWithSeparator(list, ";");
    }

    public static String boolToString(boolean val) {
        return val ? "1" : "0";
    }

    /**
     * The result can be up to len + 3 characters long, because the "..." comes after the len kept
     * characters.
     */
    public static String truncateWithEllipsis(String s, int len) {
        if (s.length() > len) {
            s = s.substring(0, len) + "...";
        }
        return s;
    }

    public static String formatOnlineStatus(User user) {
        return user.isOnline() ? "Online" : formatLastOnline(user.getLastSeen());
    }

    /**
     * Only counts above 1 get an "s", so 0 stays singular.
     */
    public static String pluralize(String word, int count) {
        return count > 1 ? String.format("%ss", word) : word;
    }

    /**
     * Takes the uppercased first letters of the first two space-separated words: "blue sky" gives
     * "BS". A leading space makes the first word empty, so " blue sky" gives "B". A string of only
     * spaces splits to no words and gives "".
     */
    public static String getInitials(String s) {
        String[] components = s.split(" ");
        String word1 = "";
        String word2 = "";
        if (components.length == 0) {
            return "";
        } else if (components.length == 1) {
            word1 = (components[0].length() == 0)
                    ? "" : (""+components[0].toUpperCase().charAt(0));
        } else { // get first two components
            word1 = (components[0].length() == 0)
                    ? "" : (""+components[0].toUpperCase().charAt(0));
            word2 = (components[1].length() == 0)
                    ? "" : (""+components[1].toUpperCase().charAt(0));
        }
        return word1 + word2;
    }

    /**
     * Returns null if building the JSON throws JSONException.
     */
    public static String locationToJson(GeoPoint location, long timestamp) {
        JSONObject obj = new JSONObject();
        String json = null;
        try {
            obj.putOpt("location", location.toJsonArray());
            obj.putOpt("timestamp", timestamp);
            json = obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Only JSONException is caught, and then null is returned. A missing "location" array makes
     * loc null, which throws past the catch. A missing "timestamp" reads as 0.
     */
    public static Pair<GeoPoint, Long> jsonToLocation(String json) {
        Pair<GeoPoint, Long> pair = null;
        try {
            JSONObject obj = new JSONObject(json);
            JSONArray loc = obj.optJSONArray("location");
            // Array element 1 is passed as the first GeoPoint argument and element 0 as the
            // second.
            GeoPoint location = new GeoPoint((float)loc.optDouble(1), (float)loc.optDouble(0));
            Long timestamp = obj.optLong("timestamp");
            pair = Pair.create(location, timestamp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pair;
    }

    /**
     * Builds text such as "You, u1 and 1 other" from the like count, the current user's like
     * state, and the first liker who is not the current user. With no likers, or when nothing
     * could be named, it returns the plain count.
     */
    public static String formatLikes(Post post) {
        int numLikers = post.getLikers().size();
        if (post.getLikers().size() == 0) {
            return Integer.toString(numLikers);
        }

        User currentUser = SessionManager.getInstance().getCurrentUser();
        StringBuilder likersString = new StringBuilder();
        User next = null;
        // first liker other than the current user
        for (User u : post.getLikers()) {
            if (!u.getId().equals(currentUser.getId())) {
                next = u;
                break;
            }
        }
        if (post.getLikeState() == Post.LikeState.Liked) {
            likersString.append("You");
            // Takes the current user out of the count and picks the joiner from what remains. 3
            // likers leave 2, giving ", ", and 2 likers leave 1, giving " and ".
            switch (--numLikers) {
                case 0:
                    break;
                case 1:
                    likersString.append(" and ");
                    break;
                default:
                    likersString.append(", ");
                    break;
            }
        }
        if (numLikers > 0 && next != null) {
            likersString.append(next.getUsername());
            --numLikers;
        }
        if (numLikers > 0) {
            likersString.append(" and ");
            // Above 1000 the count is shown as exact thousands with a "K" suffix, so 1499 gives
            // "1.499K".
            if (numLikers > 1000) {
                likersString.append((double)numLikers/1000.0);
                likersString.append("K");
            } else {
                likersString.append(numLikers);
            }
            if (numLikers == 1) {
                likersString.append(" other");
            } else {
                likersString.append(" others");
            }
        }

        return likersString.toString().equals("")
                ? Integer.toString(post.getLikers().size())
                : likersString.toString();
    }

}
