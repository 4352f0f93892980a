/*
 * Checks sign-up username and password text and returns the first failing rule's message, or null
 * when all rules pass.
 */
package com.jaldelia.core;

public class CredentialValidator {
    /** if return null, could create user */
    public static String validateUsername(String username) {
        String errMsg;

        // Rules are checked in order and the first match wins. Null input throws on length(). A
        // trailing space fails only if the name has at least 3 characters.
        if (username.length() == 0) {
            errMsg = "Please enter username";
        } else if (username.length() < 3) {
            errMsg = "Username is too short";
        } else if (username.charAt(username.length() - 1) == ' ') {
            errMsg = "Wrong username";
        } else {
            errMsg = null;
        }

        return errMsg;
    }

    /** if return null, could create user */
    public static String validatePassword(String password) {
        String errMsg;
        if (password.length() == 0) {
            errMsg = "Please enter password";
        } else if ((password.length() < 5)
                || (password.length() > 20)) {
            errMsg = "Password length must contain from 5 to 20 characters";
        } else {
            errMsg = null;
        }
        return errMsg;
    }
}
