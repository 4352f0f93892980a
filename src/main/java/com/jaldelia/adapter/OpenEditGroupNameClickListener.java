/*
 * On click, shows a fresh EditGroupNameFragment, created without arguments, through
 * MainActivity.showFragment with true; the adapter's activity must be a MainActivity for the cast.
 */
package com.jaldelia.adapter;

import android.view.View;

import com.jaldelia.activity.MainActivity;
import com.jaldelia.fragment.chat.EditGroupNameFragment;

class OpenEditGroupNameClickListener implements View.OnClickListener {
    final ParticipantsAdapter adapter;

    @Override
    public void onClick(View v) {
        EditGroupNameFragment fragment = new EditGroupNameFragment();
        ((MainActivity) adapter.activity).showFragment(fragment, true);
    }

    OpenEditGroupNameClickListener(ParticipantsAdapter adapter) {
        this.adapter = adapter;
    }
}
