/*
 * Filters the invite adapter on every text change, with no delay, using the typed text as the
 * query.
 */
package com.jaldelia.fragment.group;

import com.jaldelia.view.CustomSearchView;

class InviteSearchListener implements CustomSearchView.OnTextChangedListener {
    final InviteFragment owner;

    InviteSearchListener(InviteFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onTextChanged(String s) {
        owner.adapter.getFilter().filter(s);
    }
}
