// Stand-in for the Account Kit SDK's LoginType.
package com.facebook.accountkit.ui;

public enum LoginType {
    EMAIL, PHONE
}
