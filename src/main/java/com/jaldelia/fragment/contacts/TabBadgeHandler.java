/*
 * Handler on the given looper that switches the contacts tabs to page 3, Contacts, when a
 * message's data has a REPLACE entry equal to "contacts"; other messages are ignored.
 */
package com.jaldelia.fragment.contacts;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class TabBadgeHandler extends Handler {
    final ContactsTabsFragment owner;
    TabBadgeHandler(ContactsTabsFragment owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message message) {
        Bundle data = message.getData();
        if (data.containsKey("REPLACE")) {
            String panel = data.getString("REPLACE");
            if (panel != null && panel.equals("contacts")) {
                owner.viewPager.setCurrentItem(3, true);
            }
        }
    }
}
