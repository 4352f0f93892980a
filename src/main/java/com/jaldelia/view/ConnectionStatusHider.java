/*
 * A Runnable that hides the connection status view with GONE when run, so the view stops taking
 * layout space.
 */
package com.jaldelia.view;

import android.view.View;

class ConnectionStatusHider implements Runnable {
    final ConnectionStatusView connectionStatusView;

    ConnectionStatusHider(ConnectionStatusView connectionStatusView) {
        this.connectionStatusView = connectionStatusView;
    }

    @Override
    public void run() {
        connectionStatusView.setVisibility(View.GONE);
    }
}
