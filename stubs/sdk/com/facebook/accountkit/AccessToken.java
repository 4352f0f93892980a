// Stand-in for the Account Kit SDK's AccessToken (a() = getAccountId, d() = getToken). The
// stand-in AccountKitActivity makes both from the phone number or e-mail the user typed: the
// account id is the decimal of the first 7 bytes of SHA-256("account:" + input), the token "AK"
// and the hex SHA-256 of "token:" + input.
package com.facebook.accountkit;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigInteger;
import java.security.MessageDigest;

public final class AccessToken implements Parcelable {
    private final String accountId;
    private final String token;

    public AccessToken(String accountId, String token) {
        this.accountId = accountId;
        this.token = token;
    }

    public static AccessToken fromInput(String input) {
        byte[] id = sha256("account:" + input);
        byte[] head = new byte[7];
        System.arraycopy(id, 0, head, 0, 7);
        String accountId = new BigInteger(1, head).toString();
        StringBuilder token = new StringBuilder("AK");
        for (byte b : sha256("token:" + input)) token.append(String.format("%02x", b));
        return new AccessToken(accountId, token.toString());
    }

    private static byte[] sha256(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** getAccountId */
    public String a() {
        return accountId;
    }

    /** getToken */
    public String d() {
        return token;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accountId);
        dest.writeString(token);
    }

    public static final Creator<AccessToken> CREATOR = new Creator<AccessToken>() {
        @Override
        public AccessToken createFromParcel(Parcel in) {
            return new AccessToken(in.readString(), in.readString());
        }

        @Override
        public AccessToken[] newArray(int size) {
            return new AccessToken[size];
        }
    };
}
