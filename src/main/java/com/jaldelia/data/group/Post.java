package com.jaldelia.data.group;

import com.jaldelia.data.EntityList;
import com.jaldelia.data.GeoPoint;
import com.jaldelia.data.PriceRange;
import com.jaldelia.data.RemoteEntity;
import com.jaldelia.data.user.User;
import com.jaldelia.manager.FriendManager;

import org.json.JSONObject;

/**
 * Base for comments and replies; fields are filled from server JSON.
 */
public class Post extends RemoteEntity {
    private User author;
    private long timestamp;
    private PriceRange image = new PriceRange();
    private String body;
    private String title;
    private GeoPoint attachments;
    private long lastUpdate;
    private int likeCount;
    private boolean edited;
    private LikeState likeState = LikeState.UnLiked;
    private EntityList<User> likers = new EntityList<>();
    private int replyCount;

    @Override
    public void readJson(JSONObject source) {
        super.readJson(source);
        timestamp = source.optLong("ts");
        // A missing "edited" key keeps the current flag.
        edited = source.optBoolean("edited", edited);
        readLikeState(source);
        lastUpdate = source.optLong("last_update");
        // The author is the user named by "creator", or by "owner" when there is no creator; an
        // unknown user is a placeholder that the views fetch.
        author = FriendManager.getInstance().getFriends().getOrCreate(source.optString("creator"));
        if (author == null) {
            author = FriendManager.getInstance().getFriends().getOrCreate(source.optString("owner"));
        }
        JSONObject imageObject = source.optJSONObject("image");
        // Without an "image" object the existing image is kept.
        if (imageObject != null) {
            image.readJson(imageObject);
        }
        body = source.optString("description");
        title = source.optString("title");
        likeCount = source.optInt("number_of_likes");
    }

    /**
     * A read always sets Liked or UnLiked, replacing any Requesting state in progress.
     */
    private void readLikeState(JSONObject source) {
        if (source.optBoolean("is_liked")) {
            likeState = LikeState.Liked;
        } else {
            likeState = LikeState.UnLiked;
        }
    }

    public User getAuthor() {
        return author;
    }

    public void setAuthor(User author) {
        this.author = author;
    }

    public PriceRange getImage() {
        return image;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public GeoPoint getAttachments() {
        return attachments;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public LikeState getLikeState() {
        return likeState;
    }

    public void setLikeState(LikeState likeState) {
        this.likeState = likeState;
    }

    public boolean isEdited() {
        return edited;
    }

    public void setEdited(boolean edited) {
        this.edited = edited;
    }

    public EntityList<User> getLikers() {
        return likers;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public enum LikeState {Liked, UnLiked, RequestingLike, RequestingUnlike}
}
