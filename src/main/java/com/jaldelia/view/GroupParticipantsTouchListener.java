/*
 * Opens the group participants screen on a short tap. ACTION_DOWN stores the press start time as
 * the touched view's tag, and ACTION_UP reads it back to measure how long the press lasted.
 */
package com.jaldelia.view;

import android.view.MotionEvent;
import android.view.View;

import com.jaldelia.activity.MainActivity;
import com.jaldelia.fragment.group.GroupParticipantsFragment;

class GroupParticipantsTouchListener implements View.OnTouchListener {

    final GroupParticipantsView participantsView;

    GroupParticipantsTouchListener(GroupParticipantsView participantsView){
        this.participantsView = participantsView;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch(event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                // The tag carries the start time from one event to the next, so ACTION_DOWN must
                // have run for this view before ACTION_UP casts the tag to long.
                v.setTag(System.currentTimeMillis());
                break;

            case MotionEvent.ACTION_UP:

                long pressStartTime = (long)v.getTag();
                // For example, down at 10000 ms and up at 10400 ms gives 400 ms, which opens the
                // screen; a 1500 ms hold does not.
                long pressDuration = System.currentTimeMillis() - pressStartTime;

                // only a short press opens the participants screen
                if(pressDuration < 1000){
                    GroupParticipantsFragment fragment = new GroupParticipantsFragment();
                    fragment.onChange(participantsView.group);
                    ((MainActivity) participantsView.getContext()).showFragment(fragment, true);
                }

                break;

            default:
                break;
        }
        return false;
    }
}
