/*
 * Opens the profile editor from the edit icon in the self-profile top bar, first setting
 * EditProfileFragment's static photo file to null.
 */
package com.jaldelia.fragment.contacts;

import android.view.View;

class EditAvatarClickListener implements View.OnClickListener {

    final SelfProfileFragment fragment;

    EditAvatarClickListener(SelfProfileFragment selfProfileFragment) {
        fragment = selfProfileFragment;
    }

    @Override
    public void onClick(View v) {
        EditProfileFragment.setPhotoFile(null);
        fragment.getMainActivity().showFragment(new EditProfileFragment(), true);
    }
}
