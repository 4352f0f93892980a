/*
 * Click handler that broadcasts the ADD_USERS_TO_GROUP change through the shared ChangeNotifier,
 * with null for the other two arguments. The click does not read the participants view it holds.
 */
package com.jaldelia.view;

import android.view.View;

import com.jaldelia.manager.ChangeNotifier;

class GroupParticipantsAddClickListener implements View.OnClickListener {

    final GroupParticipantsView participantsView;

    GroupParticipantsAddClickListener(GroupParticipantsView participantsView) {
        this.participantsView = participantsView;
    }

    @Override
    public void onClick(View v) {
        ChangeNotifier.getInstance().notifyChanged(null, "ADD_USERS_TO_GROUP", null);
    }
}
