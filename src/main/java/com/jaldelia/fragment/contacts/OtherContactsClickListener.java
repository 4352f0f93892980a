package com.jaldelia.fragment.contacts;

import android.view.View;

import com.jaldelia.data.BusEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts the name and code that ContactsFragment.onEvent matches. Both values must stay in step with
 * that check.
 */
class OtherContactsClickListener implements View.OnClickListener {
    final ContactListFragment fragment;

    OtherContactsClickListener(ContactListFragment contactListFragment) {
        fragment = contactListFragment;
    }

    public void onClick(View v) {
        // Posts the event that switches the contacts screen to its other tab
        EventBus eventBus = EventBus.getDefault();
        BusEvent event = new BusEvent();
        event.setName("OtherContactFragment");
        event.setCode(0);
        eventBus.post(event);
    }
}
