/*
 * After a comment is published, scrolls the comment list to its end, but only when publishing
 * succeeded and the fragment is still visible.
 */
package com.jaldelia.fragment.group;

import com.jaldelia.core.Callback;

class ComposeSendListener implements Callback<Boolean> {
    final ComposeListener composeListener;

    ComposeSendListener(ComposeListener composeListener) {
        this.composeListener = composeListener;
    }

    @Override
    public void onResult(Boolean result) {
        if (result && composeListener.fragment.isVisible()) {
            composeListener.fragment.listView.setSelection(composeListener.fragment.postAdapter.getCount());
        }
    }
}
