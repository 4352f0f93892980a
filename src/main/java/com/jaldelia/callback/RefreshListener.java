/*
 * Callback with a single no-argument refresh hook for listeners to implement.
 */
package com.jaldelia.callback;

public interface RefreshListener {
    public void refresh();
}
