/*
 * Holds a group or channel read from server JSON, along with its member, post and sub-group lists,
 * which other code fills in. readJson resets most fields from the source on each call and looks up
 * the creator in the friend store. Image URLs come from the first element of "images". describe
 * and getLocation build display text from the parent name, the country code and the administrative
 * names.
 */
package com.jaldelia.data.group;

import android.util.Log;

import com.jaldelia.data.EntityList;
import com.jaldelia.data.GeoPoint;
import com.jaldelia.data.ImagePair;
import com.jaldelia.data.RemoteEntity;
import com.jaldelia.data.user.User;
import com.jaldelia.manager.FriendManager;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Group extends RemoteEntity {
    private User creator;
    private String name;
    private final ImagePair images = new ImagePair();
    private String avatarPath = "";
    private String parentName;
    private String parentId;
    private int viewCount;
    private int userCount;
    private int postCount;
    private boolean isPrivate;
    private boolean isChannel;
    private boolean isJoined;
    private boolean isSelected;
    private String link;

    /**
     * Live lists handed out by the getters; callers such as ChannelMembersCallback and
     * PrependPostCallback add to them directly.
     */
    private final EntityList<Group> subGroups = new EntityList<>();
    private final EntityList<User> members = new EntityList<>();
    private final EntityList<GroupPost> posts = new EntityList<>();
    private String chat;
    private String lastSubGroupId = null;

    private String countryCode;
    private String adm1Name = "", adm2Name = "";
    private String generalChannel;
    private GeoPoint location = new GeoPoint();

    /**
     * Missing keys reset fields to "", false or 0. The exceptions are is_joined, link and the
     * image URLs, which keep their current values when their keys are absent.
     */
    @Override
    public void readJson(JSONObject source) {
        super.readJson(source);
        Log.i("group", source.toString());
        creator = FriendManager.getInstance().getFriends().get(source.optString("creator"));

        name = source.optString("name");
        avatarPath = source.optString("avatarPath");
        // Passing the current value as the fallback keeps a locally set join state when the JSON
        // has no is_joined key.
        isJoined = source.optBoolean("is_joined", isJoined);
        isPrivate = source.optBoolean("is_private");
        isChannel = source.optBoolean("is_channel");
        viewCount = source.optInt("number_of_views");
        userCount = source.optInt("number_of_users");
        postCount = source.optInt("number_of_posts");
        parentId = source.optString("parent_id");
        parentName = source.optString("parent_name");
        chat = source.optString("chat");
        countryCode = source.optString("cc_fips");
        link = source.optString("link", link);
        generalChannel = source.optString("general_channel");
        adm1Name = source.optString("adm1_full_name");
        adm2Name = source.optString("adm2_full_name");
        readImages(source);
    }

    private void readImages(JSONObject source) {
        // Only the first array element is read. A missing hi or low key keeps the URL already
        // held.
        JSONArray imageJson = source.optJSONArray("images");
        if (imageJson != null) {
            JSONObject imageJsonObject = imageJson.optJSONObject(0);
            if (imageJsonObject != null) {
                images.getHi().setUrl(imageJsonObject.optString("hi", images.getHi().getUrl()));
                images.getLow().setUrl(imageJsonObject.optString("low", images.getLow().getUrl()));
            }
        }
    }

    /**
     * Returns the live member list, which ChannelMembersCallback appends to.
     */
    public List<User> getMembers() {
        return members;
    }

    public int getUserCount() {
        return userCount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    public String getName() {
        return name;
    }

    /**
     * Chooses the label from the parent name. A null parent gives the plain name. An empty parent
     * on a public group with a non-empty country code gives "Country of <name>", so a public group
     * named X reads "Country of X". A non-empty parent gives "<name> in <parent>" for groups and
     * just the name for channels.
     */
    @Override
    public String describe() {
        if (parentName == null) {
            return name;
        } else if (parentName.isEmpty()) {
            if (!countryCode.isEmpty() && !isPrivate) {
                return String.format("%s%s", "Country of ", name);
            } else {
                return name;
            }
        } else if (!isChannel()) {
            return String.format("%s in %s", name, parentName);
        } else {
            return name;
        }
    }

    public String getLocation() {
        // Joins the two administrative names with ", " when both are non-empty, and otherwise
        // returns the one that is set. "A" and "B" give "A, B"; with both empty the result is "".
        if (adm1Name.isEmpty()) return adm2Name;
        else if (adm2Name.isEmpty()) return adm1Name;
        else return String.format("%s, %s", adm1Name, adm2Name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<GroupPost> getPosts() {
        return posts;
    }

    public ImagePair getImages() {
        return images;
    }

    public boolean isChannel() {
        return isChannel;
    }

    public void setChannel(boolean channel) {
        isChannel = channel;
    }

    public boolean isJoined() {
        return isJoined;
    }

    public void setJoined(boolean joined) {
        isJoined = joined;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    public void setPrivate(boolean isPrivate) {
        this.isPrivate = isPrivate;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public List<Group> getSubGroups() {
        return subGroups;
    }

    public String getChat() {
        return chat;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public User getCreator() {
        return creator;
    }

    public String getLastSubGroupId() {
        return lastSubGroupId;
    }

    public void setLastSubGroupId(String lastSubGroupId) {
        this.lastSubGroupId = lastSubGroupId;
    }

    public int getPostCount() {
        return postCount;
    }

    public void setPostCount(int postCount) {
        this.postCount = postCount;
    }

    public String getGeneralChannel() {
        return generalChannel;
    }

    public void setGeneralChannel(String generalChannel) {
        this.generalChannel = generalChannel;
    }

    public String getLink() {
        return link;
    }
}
