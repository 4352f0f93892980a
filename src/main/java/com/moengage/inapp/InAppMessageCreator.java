/*
 * Rebuilds InAppMessage objects from a Parcel for Android's Parcelable mechanism. The untyped
 * creator methods hand off to typed helpers that build one message or allocate a message array.
 */
package com.moengage.inapp;

import android.os.Parcel;
import android.os.Parcelable;

final class InAppMessageCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return parseParcel(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newMessageArray(size);
    }

    public InAppMessage parseParcel(Parcel source) {
        return new InAppMessage(source);
    }

    public InAppMessage[] newMessageArray(int size) {
        return new InAppMessage[size];
    }
}
