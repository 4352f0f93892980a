package com.jaldelia.manager;

import com.jaldelia.activity.MainActivity;
import com.jaldelia.data.chat.Chat;
import com.jaldelia.data.user.User;
import com.jaldelia.fragment.BaseFragment;
import com.jaldelia.network.RequestQueue;
import com.jaldelia.network.call.GroupCallRequest;

import java.util.List;

/**
 * Raw List. placeGroupCall passes a List<User>, which User.joinIds in onResumed depends on.
 */
class GroupCallStarter implements BaseFragment.LifecycleListener {

    // Objects
    final CallManager owner;
    final List contacts;
    final Chat chat;
    final MainActivity activity;

    GroupCallStarter(CallManager owner, List callees, Chat chat, MainActivity activity) {
        this.owner = owner;
        this.contacts = callees;
        this.chat = chat;
        this.activity = activity;
    }

    @Override
    public void onResumed(BaseFragment fragment) {
        // Detached first, so the request is sent once per fragment.
        fragment.removeLifecycleListener(this);

        // Send group call request
        GroupCallRequest request = new GroupCallRequest(User.joinIds(contacts), chat.getId());
        request.callback = new GroupCallResponseCallback(this);

        RequestQueue.getInstance().addRegular(request);
        // The connections with the callees were started by placeGroupCall, before the screen.
    }
}
