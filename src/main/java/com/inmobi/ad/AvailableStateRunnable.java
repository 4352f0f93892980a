/*
 * Calls handleAvailable on the loader's container only if the container is still in
 * STATE_AVAILABLE when the task finally runs.
 */
package com.inmobi.ad;

final class AvailableStateRunnable implements Runnable {
    final AdLoader owner;

    AvailableStateRunnable(AdLoader ownerAdLoader) {
        this.owner = ownerAdLoader;
    }

    public final void run() {
        if (AdContainer.State.STATE_AVAILABLE == this.owner.container.state) {
            this.owner.container.handleAvailable();
        }
    }
}
