/*
 * Click handler for SettingsFragment's admin panel entry; it pushes a new AdminFragment through
 * MainActivity with slideIn true.
 */
package com.jaldelia.fragment;

import android.view.View;

import com.jaldelia.fragment.admin.AdminFragment;

class AdminPanelClickListener implements View.OnClickListener {
    final SettingsFragment fragment;

    AdminPanelClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getMainActivity().showFragment(new AdminFragment(), true);
    }
}
