package com.jaldelia.dialogs;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

    final SelectImageDialog fragment;

    DismissClickListener(SelectImageDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        // Dismisses only while the fragment is added. Later taps do nothing.
        if ( fragment.isAdded()) {
            fragment.dismiss();
        }
    }
}
