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
            // Masking with ACTION_MASK drops the pointer index. ACTION_UP gives
            // scrolling back to the parent.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_UP:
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
