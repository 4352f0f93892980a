/*
 * Sends the direct call request once the call screen resumes. placeOutgoingCall starts the
 * connection, then hands this listener to showCallScreen, which attaches it to the new
 * CallFragment.
 */
package com.jaldelia.manager;

import com.jaldelia.activity.MainActivity;
import com.jaldelia.data.user.User;
import com.jaldelia.fragment.BaseFragment;
import com.jaldelia.network.RequestQueue;
import com.jaldelia.network.call.CallRequest;

class OutgoingCallStarter implements BaseFragment.LifecycleListener {

    // Objects
    final CallManager owner;
    final User contact;
    final boolean audioOnly;
    final MainActivity activity;

    OutgoingCallStarter(CallManager owner, User contact, boolean audioOnly,
                        MainActivity activity) {
        this.owner = owner;
        this.contact = contact;
        this.audioOnly = audioOnly;
        this.activity = activity;
    }

    @Override
    public void onResumed(BaseFragment fragment) {
        // Detached before sending, so a later resume does not queue a second call request.
        fragment.removeLifecycleListener(this);

        // Make the call request
        CallRequest request = new CallRequest(contact.getId(), null, audioOnly);
        // Only failures are reported back, as a dialog.
        request.callback = new OutgoingCallErrorCallback(this);

        RequestQueue.getInstance().addRegular(request);
    }
}
