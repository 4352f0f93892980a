/*
 * Holds a user's privacy choices and converts them to and from JSON. Friend-request visibility is
 * stored as the enum's ordinal, so toJson and fromJson use the same numbering.
 */
package com.jaldelia.data.user;

import org.json.JSONException;
import org.json.JSONObject;

public class PrivacySettings {
    private Visibility friendRequestSetting = Visibility.Everyone;
    private Boolean showLastSeen;
    private Boolean privateProfile;

    public PrivacySettings() {
    }
    public PrivacySettings(Visibility friendRequestSetting) {
        this
                .friendRequestSetting = friendRequestSetting;
    }

    /**
     * The declaration order is the stored format: Everyone is 0 and NoOne is 1, so reordering
     * changes what saved numbers mean.
     */
    public enum Visibility {
        Everyone,
        NoOne
    }

    public void fromJson(JSONObject object) {
        if (object == null) {
            return;
        }
        // A missing friend_request gives optInt's 0, so Everyone. A missing last_seen reads as
        // true and a missing private_profile as false, so after fromJson neither flag is null.
        friendRequestSetting = PrivacySettings.Visibility.values()[object.optInt("friend_request")];
        showLastSeen = object.optBoolean("last_seen", true);
        privateProfile = object.optBoolean("private_profile", false);
    }

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Only non-null fields are written; the two flags stay null, and are left out, until
            // fromJson or a setter fills them.
            if (friendRequestSetting != null) {
                jsonObject.putOpt("friend_request", friendRequestSetting.ordinal());
            }
            if (showLastSeen != null) {
                jsonObject.putOpt("last_seen", showLastSeen);
            }
            if (privateProfile != null) {
                jsonObject.put("private_profile",privateProfile);
            }

        } catch (JSONException e) {

            e.printStackTrace();
        }
        return jsonObject;
    }

    public Visibility getFriendRequestSetting() {
        return friendRequestSetting;
    }

    public void setFriendRequestSetting(Visibility friendRequestSetting) {
        this.friendRequestSetting = friendRequestSetting;
    }

    public boolean isShowLastSeen() {
        // Null reads as false here, while fromJson treats a missing last_seen as true.
        return showLastSeen == null ? false: showLastSeen;
    }

    public void setShowLastSeen(Boolean showLastSeen) {
        this.showLastSeen = showLastSeen;
    }

    public boolean isPrivateProfile() {
        return privateProfile == null ? false : privateProfile;
    }

}
