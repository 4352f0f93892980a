// Stand-in for the Account Kit SDK's AccountKitLoginResult (a() = getAccessToken), put in the
// result intent under "account_kit_log_in_result".
package com.facebook.accountkit;

import android.os.Parcel;
import android.os.Parcelable;

public final class AccountKitLoginResult implements Parcelable {
    public static final String RESULT_KEY = "account_kit_log_in_result";

    private final AccessToken accessToken;
    /**
     * The cancel flag is parcelled but has no getter here, unlike the SDK's wasCancelled(), so a
     * cancel shows only as a null token.
     */
    private final boolean cancelled;

    public AccountKitLoginResult(AccessToken accessToken, boolean cancelled) {
        this.accessToken = accessToken;
        this.cancelled = cancelled;
    }

    /** getAccessToken; null when the login was cancelled */
    public AccessToken a() {
        return accessToken;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(accessToken, flags);
        dest.writeByte((byte) (cancelled ? 1 : 0));
    }

    public static final Creator<AccountKitLoginResult> CREATOR = new Creator<AccountKitLoginResult>() {
        @Override
        public AccountKitLoginResult createFromParcel(Parcel in) {
            AccessToken token = in.readParcelable(AccessToken.class.getClassLoader());
            return new AccountKitLoginResult(token, in.readByte() != 0);
        }

        @Override
        public AccountKitLoginResult[] newArray(int size) {
            return new AccountKitLoginResult[size];
        }
    };
}
