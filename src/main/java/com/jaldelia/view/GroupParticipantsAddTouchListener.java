/*
 * Touch handler that opens a GroupParticipantsFragment for the view's group on every touch event
 * it receives. It pushes the fragment through MainActivity.showFragment with true.
 */
package com.jaldelia.view;

import android.view.MotionEvent;
import android.view.View;

import com.jaldelia.activity.MainActivity;
import com.jaldelia.fragment.group.GroupParticipantsFragment;

class GroupParticipantsAddTouchListener implements View.OnTouchListener {

    final GroupParticipantsView participantsView;

    GroupParticipantsAddTouchListener(GroupParticipantsView participantsView) {
        this.participantsView = participantsView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The view's context must be a MainActivity, or the cast below throws ClassCastException.
        GroupParticipantsFragment fragment = new GroupParticipantsFragment();
        fragment.onChange(participantsView.group);
        ((MainActivity) participantsView.getContext()).showFragment(fragment, true);

        // Returning false leaves the event unconsumed for other handlers.
        return false;
    }
}
