/*
 * Click handler whose onClick does nothing; a view given it becomes clickable while taps have no
 * effect.
 */
package com.jaldelia.fragment.location;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final SendLocationFragment fragment;

    NoOpClickListener(SendLocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        //do nothing
    }
}
