package com.jaldelia.data.chat;

import com.jaldelia.core.CommonUtils;
import com.jaldelia.data.GeoPoint;
import com.jaldelia.data.MediaSource;
import com.jaldelia.data.RemoteEntity;
import com.jaldelia.data.user.User;
import com.jaldelia.manager.FriendManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Single message in a chat
 */
public class Message2 extends RemoteEntity {

    private long timestamp;
    private User sender;
    private String text;
    private String attachment;
    private GeoPoint location;
    private MessageType type;
    private boolean deleted;
    private long duration;
    private boolean pending;
    private boolean edited;
    private final MediaSource mediaUrls = new MediaSource();
    private final MediaSource thumbUrls = new MediaSource();
    private final Map<User, Long> deliverDates = new HashMap<>();
    private final Map<User, Long> seenDates = new HashMap<>();
    private Chat parent;

    /**
     * A message always has a parent chat. A null parent throws here.
     */
    public Message2(Chat parent) {
        if (parent == null)
            throw new IllegalArgumentException("Message's parent is null");
        this.parent = parent;
    }

    @Override
    public void readJson(JSONObject messageJson) {
        super.readJson(messageJson);

        FriendManager contactsRepo = FriendManager.getInstance();
        sender = contactsRepo.getFriends().getOrCreate(messageJson.optString("user_id"));

        text = messageJson.optString("message");
        duration = messageJson.optLong("duration");
        deleted = messageJson.optBoolean("deleted");
        // Type codes are MessageType ordinals. Codes outside the enum become Unknown instead of
        // throwing, e.g. 4 reads as Location and 99 as Unknown.
        int type = messageJson.optInt("type");
        if (type < 0 || type >= MessageType.values().length)
            this.type = MessageType.Unknown;
        else
            this.type = MessageType.values()[type];
        timestamp = messageJson.optLong("ts");
        edited = messageJson.optBoolean("edited");

        // Runs after type and text are set, since it reads both.
        parseContent();

        JSONObject deliverJson = messageJson.optJSONObject("deliver_dates");
        if (deliverJson != null) {
            // Each user id becomes a User key, so two ids resolving to the same User keep only the
            // last date.
            for (Iterator<String> it = deliverJson.keys(); it.hasNext();) {
                String userId = it.next();
                long date = deliverJson.optLong(userId);
                User user = contactsRepo.getFriends().getOrCreate(userId);
                deliverDates.put(user, date);
            }
        }

        JSONObject seenJson = messageJson.optJSONObject("seen_dates");
        if (seenJson != null) {
            for (Iterator<String> it = seenJson.keys(); it.hasNext(); ) {
                String userId = it.next();
                long date = seenJson.optLong(userId);
                User user = contactsRepo.getFriends().getOrCreate(userId);
                seenDates.put(user, date);
            }
        }
    }

    /**
     * Derives media, thumbnail, attachment or location from text according to type. Other types
     * leave these fields untouched.
     */
    public void parseContent() {
        switch (type) {
            case Image:
            case Video:
                // At most three parts, so a caption holding ';' stays whole in the third.
                String[] parts = text.split(";", 3);
                // Any other part count leaves the URLs and attachment as they were.
                if (parts.length == 3) {
                    mediaUrls.setUrl(parts[0]);
                    thumbUrls.setUrl(parts[1]);
                    attachment = parts[2];
                } else if (parts.length == 2) {
                    mediaUrls.setUrl(parts[0]);
                    thumbUrls.setUrl(parts[1]);
                }
                break;
            case Audio:
            case MicRecord:
                parts = text.split(";");
                // split drops trailing empty strings, so text such as ";" yields zero parts.
                if (parts.length > 0)
                    mediaUrls.setUrl(parts[0]);
                break;
            case Location:
                // Commas become dots so "12,5;3,25" parses as 12.5 and 3.25. A "lat,lng" string
                // therefore has no ';' and leaves location unset. A non-numeric part throws
                // NumberFormatException.
                parts = text.replace(",", ".").split(";");
                if (parts.length == 2)
                    location = new GeoPoint(Float.parseFloat(parts[0]), Float.parseFloat(parts[1]));
                break;
        }
    }

    public boolean isMedia() {
        return type == MessageType.Image || type == MessageType.Video || type == MessageType.Audio;
    }

    public boolean isSystem() {
        return type == MessageType.AddUsers || type == MessageType.Leave ||
                type == MessageType.CallStart || type == MessageType.CallEnd;
    }

    /**
     * Reads text as ';'-separated user ids and looks each one up among friends. The result has one
     * entry per id, duplicates included.
     */
    public List<User> getUserList() {
        String[] ids = text.split(";");

        List<User> users = new ArrayList<>();
        for (String id : ids) {
            User user = FriendManager.getInstance().getFriends().getOrCreate(id);
            users.add(user);
        }

        return users;
    }

    public User getSender() {
        return sender;
    }

    public void setSender(User sender) {
        this.sender = sender;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(MessageType type) {
        this.type = type;
    }

    public MessageType getType() {
        return type;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public Chat getParent() {
        return parent;
    }

    public String getAttachment() {
        return attachment;
    }

    public org.joda.time.DateTime getDateTime() {
        return CommonUtils.dateTimeFromMillis(timestamp);
    }

    public MediaSource getMediaUrls() {
        return mediaUrls;
    }

    public MediaSource getThumbUrls() {
        return thumbUrls;
    }

    public GeoPoint getLocation() {
        return location;
    }

    public void setLocation(GeoPoint location) {
        this.location = location;
    }

    public boolean isPending() {
        return pending;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public boolean isEdited() {
        return edited;
    }

    public void setEdited(boolean edited) {
        this.edited = edited;
    }

    public Map<User, Long> getDeliverDates() {
        return deliverDates;
    }

    public Map<User, Long> getSeenDates() {
        return seenDates;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    /**
     * Declaration order defines the numeric type codes read in readJson, so reordering or
     * inserting constants changes how stored messages decode.
     */
    public enum MessageType {
        Text, Image, Video, Audio, Location, MicRecord, AddUsers, Leave, CallStart, CallEnd, Unknown
    }
}
