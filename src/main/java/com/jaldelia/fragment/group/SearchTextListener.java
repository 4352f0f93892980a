/*
 * Debounces typing: each change cancels the pending search and posts it again one second later.
 * Only a one-second pause triggers loadResults, which reads the text itself.
 */
package com.jaldelia.fragment.group;

import com.jaldelia.view.CustomSearchView;

class SearchTextListener implements CustomSearchView.OnTextChangedListener {
    final GroupSearchFragment owner;

    SearchTextListener(GroupSearchFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onTextChanged(String s) {
        owner.handler.removeCallbacks(owner.searchTask);
        owner.handler.postDelayed(owner.searchTask, 1000);
    }
}
