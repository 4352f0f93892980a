/*
 * Click handler for the suggestions screen that leaves it by calling the fragment's goBackQuietly
 * on each tap.
 */
package com.jaldelia.fragment.contacts;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final SuggestionsFragment fragment;

    BackClickListener(SuggestionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.goBackQuietly();
    }
}
