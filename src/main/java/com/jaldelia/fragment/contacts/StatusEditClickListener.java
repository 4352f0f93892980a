/*
 * Puts the status field into edit mode on tap: the quote marks become INVISIBLE, keeping their
 * space, and the cursor shows. It leaves the keyboard as it is, unlike StatusLayoutClickListener.
 */
package com.jaldelia.fragment.contacts;

import android.view.View;

class StatusEditClickListener implements View.OnClickListener {

    final SelfProfileFragment fragment;

    StatusEditClickListener(SelfProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {

        fragment.openingQuoteView.setVisibility(View.INVISIBLE);
        fragment.closingQuoteView.setVisibility(View.INVISIBLE);
        fragment.statusEditText.setCursorVisible(true);
    }
}
