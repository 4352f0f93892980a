package com.jaldelia.fragment.call;

import android.view.View;

/**
 * A click handler with an empty onClick. It only holds the call fragment.
 */
class PlaceholderClickListener implements View.OnClickListener {
    final CallFragment fragment;
    PlaceholderClickListener(CallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

    }

}
