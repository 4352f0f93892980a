package com.jaldelia.fragment.call;

import android.view.View;

/**
 * A click handler whose onClick is empty. It only holds the call fragment.
 */
class NoOpClickListener implements View.OnClickListener {

    final CallFragment fragment;

    NoOpClickListener(CallFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onClick(View v) {

    }

}
