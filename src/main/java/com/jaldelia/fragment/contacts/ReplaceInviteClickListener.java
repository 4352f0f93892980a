/*
 * Handles an invite button tap by sending a "REPLACE" notification through ChangeNotifier, with
 * null and 3 as its other arguments.
 */
package com.jaldelia.fragment.contacts;

import android.view.View;

import com.jaldelia.manager.ChangeNotifier;

class ReplaceInviteClickListener implements View.OnClickListener {

    final SuggestionsFragment fragment;

    ReplaceInviteClickListener(SuggestionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        ChangeNotifier.getInstance().notifyChanged(null, "REPLACE", 3);
    }
}
