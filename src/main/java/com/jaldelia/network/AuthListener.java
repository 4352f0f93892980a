/*
 * Callbacks RequestTask fires for responses with status 401 or 403.
 */
package com.jaldelia.network;

public interface AuthListener {
    public void onUnauthorized();

    public void onForbidden(String username);
}
