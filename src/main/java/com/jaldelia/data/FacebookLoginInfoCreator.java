/*
 * Rebuilds FacebookLoginInfo objects from a Parcel for Android's Parcelable machinery.
 */
package com.jaldelia.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Implements the raw Creator type, so the interface methods return Object and forward to the typed
 * helpers below.
 */
final class FacebookLoginInfoCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return createInfo(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createInfoArray(size);
    }


    public FacebookLoginInfo createInfo(Parcel source) {
        return new FacebookLoginInfo(source);
    }

    public FacebookLoginInfo[] createInfoArray(int size) {
        return new FacebookLoginInfo[size];
    }
}
