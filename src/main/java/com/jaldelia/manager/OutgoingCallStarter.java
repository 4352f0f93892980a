package com.jaldelia.manager;

import com.jaldelia.activity.MainActivity;
import com.jaldelia.data.user.User;
import com.jaldelia.fragment.BaseFragment;
import com.jaldelia.network.RequestQueue;
import com.jaldelia.network.call.CallRequest;

/**
 * Sends the CallRequest once the call fragment first resumes, so the call screen is up before the
 * server is asked.
 */
class OutgoingCallStarter implements BaseFragment.LifecycleListener {

    // Objects
    final CallManager owner;
    final User contact;
    final boolean video;
    final MainActivity activity;

    OutgoingCallStarter(CallManager owner, User contact, boolean video,
                        MainActivity activity) {
        this.owner = owner;
        this.contact = contact;
        this.video = video;
        this.activity = activity;
    }

    @Override
    public void onResumed(BaseFragment fragment) {
        // Detached first, so a later resume of the same fragment sends no second request.
        fragment.removeLifecycleListener(this);

        // Make the call request
        CallRequest request = new CallRequest(contact.getId(), null, video);
        request.callback = new OutgoingCallErrorCallback(this);

        RequestQueue.getInstance().add(request);
    }
}
