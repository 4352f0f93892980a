package com.jaldelia.fragment.group;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the group name field. On the create screen the CREATE button is dimmed while the name
 * holds nothing but spaces (a tap still explains why); on the edit screen the name is validated as
 * it is typed.
 */
class GroupNameTextWatcher implements TextWatcher {
    final CreatePrivateGroupFragment createFragment;
    final EditGroupFragment editFragment;

    GroupNameTextWatcher(CreatePrivateGroupFragment fragment) {
        this.createFragment = fragment;
        this.editFragment = null;
    }

    GroupNameTextWatcher(EditGroupFragment fragment) {
        this.createFragment = null;
        this.editFragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (createFragment != null && createFragment.createButton != null) {
            boolean hasName = s.toString().trim().length() > 0;
            createFragment.createButton.setAlpha(hasName ? 1f : .6f);
        } else if (editFragment != null && editFragment.validator != null) {
            editFragment.validator.validate();
        }
    }
}
