/*
 * TextWatcher that the edit-profile fragment attaches, as one shared instance, to its first name,
 * last name, city and country fields; its three callbacks take no action on any edit.
 */
package com.jaldelia.fragment.contacts;

import android.text.Editable;
import android.text.TextWatcher;

class FieldTextWatcher implements TextWatcher {
    final EditProfileFragment owner;

    FieldTextWatcher(EditProfileFragment owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
