package com.jaldelia.view;

import android.os.Parcel;
import android.os.Parcelable;

class SearchStateCreator implements Parcelable.Creator<CustomSearchView.SavedState> {

    @Override
    public CustomSearchView.SavedState createFromParcel(Parcel in) {
        return new CustomSearchView.SavedState(in);
    }

    @Override
    public CustomSearchView.SavedState[] newArray(int size) {
        return new CustomSearchView.SavedState[size];
    }
}
