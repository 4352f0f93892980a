package com.jaldelia.fragment.group;

import android.view.MotionEvent;
import android.view.View;

import com.jaldelia.R;

class DescriptionTouchListener implements View.OnTouchListener {
    final CreatePostFragment fragment;

    DescriptionTouchListener(CreatePostFragment createPostFragment) {
        fragment = createPostFragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (view.getId() == R.id.descriptionEditText) {
            // Let the description field scroll instead of its parent until the finger is lifted
            view.getParent().requestDisallowInterceptTouchEvent(true);
            // Masking with 0xff drops the pointer index. Action 1 is ACTION_UP, which gives
            // scrolling back to the parent.
            switch (event.getAction() & 0xff) {
                case 1:
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                default:
                    break;
            }
        }
        // Returning false lets the EditText still handle the touch itself.
        return false;
    }
}
