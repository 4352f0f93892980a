package com.jaldelia.fragment.contacts;

import android.view.View;

class SearchKeyboardRunnable implements Runnable {
    final GlobalSearchFragment owner;

    SearchKeyboardRunnable(GlobalSearchFragment globalSearchFragment) {
        owner = globalSearchFragment;
    }

    @Override
    public void run() {
        // Runs after a delay, so the keyboard is opened only if the fragment's view is still
        // visible then.
        if (owner.getView().getVisibility() == View.VISIBLE) {
            owner.searchView.showKeyboard();
        }
    }
}
