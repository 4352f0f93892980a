/*
 * Starts a new global search on each text change. Passing null as the start point makes search
 * clear old results and reset paging.
 */
package com.jaldelia.fragment.contacts;

import com.jaldelia.view.CustomSearchView;

class GlobalSearchTextListener implements CustomSearchView.OnTextChangedListener {
    final GlobalSearchFragment owner;

    GlobalSearchTextListener(GlobalSearchFragment globalSearchFragment) {
        owner = globalSearchFragment;
    }

    @Override
    public void onTextChanged(String text) {
        owner.search(text, null);
    }
}
