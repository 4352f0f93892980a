/*
 * On click, shows a new AdvancedSettingsFragment through MainActivity.showFragment with true; the
 * adapter's activity must be a MainActivity, or the cast throws ClassCastException.
 */
package com.jaldelia.adapter;

import android.view.View;

import com.jaldelia.activity.MainActivity;
import com.jaldelia.fragment.chat.AdvancedSettingsFragment;

class OpenAdvancedSettingsClickListener implements View.OnClickListener {
    final ParticipantsAdapter adapter;

    @Override
    public void onClick(View v) {
        AdvancedSettingsFragment fragment = new AdvancedSettingsFragment();
        ((MainActivity) adapter.activity).showFragment(fragment, true);
    }

    OpenAdvancedSettingsClickListener(ParticipantsAdapter adapter) {
        this.adapter = adapter;
    }
}
