/*
 * Handles the five bottom-bar buttons for a BaseFragment. Each button switches to one top-level
 * tab: groups, contacts, chats, calls and settings, in the index order used by
 * updateBottomBarSelection. A tap on the tab already showing does nothing. Otherwise the tab id is
 * saved through onStringChanged, a fresh fragment becomes the static MainActivity.currentFragment,
 * and it is shown with slideIn false.
 */
package com.jaldelia.fragment;

import com.jaldelia.activity.MainActivity;
import com.jaldelia.fragment.call.CallsFragment;
import com.jaldelia.fragment.chat.ChatsFragment;
import com.jaldelia.fragment.contacts.ContactsFragment;
import com.jaldelia.fragment.group.GroupsFragment;
import com.jaldelia.view.BottomBar;

class FragmentBottomBarListener implements BottomBar.ButtonListener {
    final BaseFragment fragment;

    FragmentBottomBarListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActionOne() {
        // The isShowingFragment check stops a repeat tap from rebuilding the tab already on
        // screen.
        if (!fragment.getMainActivity().isShowingFragment(GroupsFragment.class)) {
            fragment.onStringChanged("GroupTab");
            // Assigned before showFragment, so updateBottomBarSelection sees this fragment when
            // the new view is built.
            MainActivity.currentFragment = new GroupsFragment();
            fragment.getMainActivity().showFragment((GroupsFragment) MainActivity.currentFragment, false);
        }
    }

    @Override
    public void onActionTwo() {
        if (!fragment.getMainActivity().isShowingFragment(ContactsFragment.class)) {
            fragment.onStringChanged("ContactTab");
            MainActivity.currentFragment = new ContactsFragment();
            fragment.getMainActivity().showFragment((ContactsFragment) MainActivity.currentFragment, false);
        }
    }

    @Override
    public void onActionThree() {
        if (!fragment.getMainActivity().isShowingFragment(ChatsFragment.class)) {
            fragment.onStringChanged("ChatTab");
            MainActivity.currentFragment = new ChatsFragment();
            fragment.getMainActivity().showFragment((ChatsFragment) MainActivity.currentFragment, false);
        }
    }

    @Override
    public void onActionFour() {
        if (!fragment.getMainActivity().isShowingFragment(CallsFragment.class)) {
            fragment.onStringChanged("CallTab");
            MainActivity.currentFragment = new CallsFragment();
            fragment.getMainActivity().showFragment((CallsFragment) MainActivity.currentFragment, false);
        }
    }

    @Override
    public void onActionFive() {
        if (!fragment.getMainActivity().isShowingFragment(SettingsFragment.class)) {
            fragment.onStringChanged("SettingsTab");
            MainActivity.currentFragment = new SettingsFragment();
            fragment.getMainActivity().showFragment((SettingsFragment) MainActivity.currentFragment, false);
        }
    }
}
