/*
 * Ends a post deletion. A null result means success and leaves the post screen through back
 * navigation. Any other string is shown to the user as a message, and the screen stays open.
 */
package com.jaldelia.fragment.group;

import com.jaldelia.activity.DialogUtils;
import com.jaldelia.core.Callback;

class DeletePostResultListener implements Callback<String> {
    final DeletePostConfirmListener confirmListener;

    DeletePostResultListener(DeletePostConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void onResult(String result) {
        // The dialog is dismissed on both outcomes.
        confirmListener.dialog.dismiss();
        if (result == null) {
            confirmListener.menuItemListener.clickListener.fragment.getMainActivity().handleBackNavigation();
        } else {
            DialogUtils.showMessage(confirmListener.menuItemListener.clickListener.fragment.getContext(), result);
        }
    }
}
