/*
 * Handles SEND. It stores the typed text in caption and leaves the screen before notifying anyone.
 * With a send listener set, grid mode first saves the text as the selected entry's caption and
 * reports the lists. Single-image mode passes a pending crop path to cropCallback once and then
 * clears it. Finally the send listener is called with null.
 */
package com.jaldelia.fragment;

import android.text.TextUtils;
import android.view.View;

class DoneClickListener implements View.OnClickListener {
    final CaptionFragment fragment;

    DoneClickListener(CaptionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.caption = fragment.editText.getText().toString();
        fragment.goBackQuietly();
        if (fragment.sendListener != null) {
            if (!fragment.isVideo && !fragment.isImage) {
                fragment.captions.set(fragment.selectedIndex, fragment.editText.getText().toString());
                fragment.notifySelection();
            }
            if (fragment.isImage && fragment.cropCallback != null && !TextUtils.isEmpty(fragment.imagePath)) {
                fragment.cropCallback.accept(fragment.imagePath);
                fragment.imagePath = "";
            }
            fragment.sendListener.onResult(null);
        }
    }
}
