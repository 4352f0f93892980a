/*
 * Enters status editing from the surrounding layout: the quotes are hidden while keeping their
 * space, the cursor shows, and DialogUtils toggles the keyboard for the status field.
 */
package com.jaldelia.fragment.contacts;

import android.view.View;

import com.jaldelia.activity.DialogUtils;

class StatusLayoutClickListener implements View.OnClickListener {

    final SelfProfileFragment fragment;

    StatusLayoutClickListener(SelfProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {

        fragment.openingQuoteView.setVisibility(View.INVISIBLE);
        fragment.closingQuoteView.setVisibility(View.INVISIBLE);
        fragment.statusEditText.setCursorVisible(true);
        DialogUtils.toggleKeyboard(fragment.getContext(), fragment.statusEditText);
    }
}
