// Stand-in for the Facebook SDK's AccessToken (obfuscated names as the app calls them: i() =
// getUserId, b() = getToken). Tokens are made by the stand-in login from the id the user gave.
package com.facebook;

import java.security.MessageDigest;
import java.util.Collection;

public final class AccessToken {
    private static AccessToken current;

    private final String token;
    private final String userId;

    public AccessToken(String token, String userId, Collection<String> permissions) {
        this.token = token;
        this.userId = userId;
    }

    /** The token the stand-in login issues for a user id: "EAA" and the hex SHA-256 of the id. */
    public static AccessToken forUser(String userId, Collection<String> permissions) {
        return new AccessToken("EAA" + sha256Hex("facebook-token:" + userId), userId, permissions);
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    /** getUserId */
    public String i() {
        return userId;
    }

    /** getToken */
    public String b() {
        return token;
    }

    static String sha256Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
