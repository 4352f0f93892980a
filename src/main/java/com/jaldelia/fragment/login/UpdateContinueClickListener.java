/*
 * Handles Continue on the update screen. It logs the choice, stores the fragment's lastUpdateDate
 * in preferences under UPDATE_NOTIFICATION_DATE, and opens ContactsFragment, also recording it as
 * MainActivity.currentFragment.
 */
package com.jaldelia.fragment.login;

import android.view.View;

import com.jaldelia.core.PreferenceHelper;
import com.jaldelia.activity.MainActivity;
import com.jaldelia.fragment.contacts.ContactsFragment;
import com.jaldelia.manager.Analytics;

class UpdateContinueClickListener implements View.OnClickListener {
    final UpdateFragment fragment;

    UpdateContinueClickListener(UpdateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Analytics.getInstance().logUpdate("Continue");
        // getTime stores the date as epoch milliseconds.
        PreferenceHelper.getInstance().putLong(this.fragment.getContext(), "UPDATE_NOTIFICATION_DATE", this.fragment.lastUpdateDate.getTime());
        this.fragment.getMainActivity().showFragment(MainActivity.currentFragment = new ContactsFragment(), false);
    }
}
