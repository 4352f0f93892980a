/*
 * Asks the user to confirm removing the selected members by naming them in a confirm dialog.
 * Confirming is handled by RemoveUsersConfirmClickListener, which reads this object's users and
 * the handler's remove flag.
 */
package com.jaldelia.fragment.group;

import com.jaldelia.activity.DialogUtils;
import com.jaldelia.core.Callback;
import com.jaldelia.core.CommonUtils;
import com.jaldelia.data.user.User;

import java.util.List;

class RemoveUsersPromptCallback implements Callback<Boolean> {
    final RemoveUsersSelectionHandler parent;
    /**
     * The list of users chosen on the remove members screen, as handed over by
     * RemoveUsersSelectionHandler.
     */
    final List users;

    RemoveUsersPromptCallback(RemoveUsersSelectionHandler remove, List<User> users) {
        parent = remove;
        this.users = users;
    }

    @Override
    public void onResult(Boolean result) {
        // Confirmation is asked when the result is true (RemoveUsersSelectionHandler passes true)
        // and at least one user was picked.
        if (result && users.size() != 0) {
            List<String> displayNames = User.displayNames(users);
            // Display names are joined with a comma and no space, for example "A,B".
            String userNames = CommonUtils.joinWithSeparator(displayNames, ",");
            // The confirm listener gets this callback so it can reach the users and, through
            // parent, the target fragment and its remove flag.
            DialogUtils.showConfirmDialog(parent.fragment.getContext(), "Do you want to remove " + userNames + " from group", new RemoveUsersConfirmClickListener(this));
            // The channels screen list is redrawn as soon as the dialog is shown, before any
            // confirmation.
            if (parent.fragment.isVisible())
                parent.fragment.adapter.notifyDataSetChanged();
        }
    }
}
