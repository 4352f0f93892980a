/*
 * Starts adding members to a group. A click opens InviteFragment bound to the group from
 * refresh(), and AddMemberResultListener then takes the users picked there.
 */
package com.jaldelia.fragment.group;

import android.view.View;

class AddMemberClickListener implements View.OnClickListener {
    final GroupParticipantsFragment fragment;

    AddMemberClickListener(GroupParticipantsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        InviteFragment inviteFragment = new InviteFragment();
        inviteFragment.onChange(fragment.refresh());
        inviteFragment.setListener(new AddMemberResultListener(this));
        fragment.getMainActivity().showFragment(inviteFragment, true);
    }
}
