/*
 * Holds the result of a Facebook login and lets Android pass it between components as a Parcel,
 * with CREATOR handing reads to FacebookLoginInfoCreator.
 */
package com.jaldelia.data;

import android.os.Parcel;
import android.os.Parcelable;

public class FacebookLoginInfo implements Parcelable {
    public static final Creator<FacebookLoginInfo> CREATOR = new FacebookLoginInfoCreator();

    public String userId;
    public String accessToken;
    public boolean permissionsGranted;
    public String email;


    public FacebookLoginInfo() {
    }

    /**
     * Reads the fields in the same order writeToParcel writes them. Changing one order without the
     * other mixes up the fields.
     */
    protected FacebookLoginInfo(Parcel in) {
        this.userId = in.readString();
        this.accessToken = in.readString();
        // The boolean travels as one byte, and any non-zero byte reads back as true.
        this.permissionsGranted = in.readByte() != 0;
        this.email = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeString(this.accessToken);
        dest.writeByte(this.permissionsGranted ? (byte) 1 : (byte) 0);
        dest.writeString(this.email);
    }
}
