/*
 * Reacts to contacts-tab changes: selecting page 1, Search, broadcasts an OPENKEYBOARD change with
 * -1 through ChangeNotifier, and any other page hides the keyboard. The scroll callbacks are
 * empty, so only completed selections have an effect.
 */
package com.jaldelia.fragment.contacts;

import android.support.v4.view.ViewPager;

import com.jaldelia.activity.DialogUtils;
import com.jaldelia.manager.ChangeNotifier;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    final ContactsTabsFragment owner;
    TabPageChangeListener(ContactsTabsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int index) {
        if (index == 1) {
            ChangeNotifier.getInstance().notifyChanged(null, "OPENKEYBOARD", -1);
        } else {
            DialogUtils.hideKeyboard(owner.getContext());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
