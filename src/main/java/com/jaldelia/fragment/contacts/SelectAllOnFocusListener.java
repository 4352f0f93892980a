/*
 * On gaining focus, moves the cursor to the end of the field's text, for example to position 4 for
 * "Anna"; losing focus does nothing.
 */
package com.jaldelia.fragment.contacts;

import android.view.View;
import android.widget.EditText;

class SelectAllOnFocusListener implements View.OnFocusChangeListener {
    final EditProfileFragment owner;
    final EditText editText;
    SelectAllOnFocusListener(EditProfileFragment owner, EditText editText) {
        this.owner = owner;
        this.editText = editText;
    }
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            editText.setSelection(editText.getText().length());
        }
    }
}
