/*
 * A click handler whose onClick does nothing. It only holds the call fragment.
 */
package com.jaldelia.fragment.call;

import android.view.View;

class IdleClickListener implements View.OnClickListener {

    final CallFragment fragment;
    IdleClickListener(CallFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onClick(View v) {
    }

}
