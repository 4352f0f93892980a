/*
 * Toggles a tapped user's selection in an AddUsersFragment and updates the search header when
 * there is one. When doneHidden is set, the tap closes the picker and the listener gets the
 * selection. Otherwise the list redraws and the done button is enabled only while at least one
 * user is selected.
 */
package com.jaldelia.fragment.contacts;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import com.jaldelia.data.user.User;

class SelectionItemClickListener implements AdapterView.OnItemClickListener {

    final AddUsersFragment picker;

    SelectionItemClickListener(AddUsersFragment addUsersFragment) {
        picker = addUsersFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        User friend = picker.adapter.getItem(position);
        picker.adapter.toggleSelection(friend);
        if (picker.searchHeader != null) {
            picker.searchHeader.onContactUpdated(friend);
        }

        if (picker.doneHidden) {
            picker.goBackQuietly();
            if (picker.listener != null) {
                // A new ArrayList copies the selection so the receiver holds a list separate from
                // the adapter's.
                picker.listener.onContactsSelected(new ArrayList<>(picker.adapter.getSelectedItems()));
            }
        } else {
            picker.adapter.notifyDataSetChanged();
            if (picker.adapter.getSelectedItems().size() > 0) {
                picker.doneButton.setEnabled(true);
                // Full opacity while enabled; 0.6 dims the button while nothing is selected.
                picker.doneButton.setAlpha(1.0f);
            } else {
                picker.doneButton.setEnabled(false);
                picker.doneButton.setAlpha(0.6f);
            }
        }
    }
}
