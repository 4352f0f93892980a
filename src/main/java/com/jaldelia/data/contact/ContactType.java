/*
 * Kinds of contact entry; FacebookContact marks its single entry as Facebook.
 */
package com.jaldelia.data.contact;

public enum ContactType {Phone, Email, Facebook}
