package com.jaldelia.dialogs;

import android.view.View;

class ImageClickListener implements View.OnClickListener {

        final ImageDialog dialog;

        ImageClickListener(ImageDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {

            // Dismisses only while the fragment is added. Taps after it detaches do nothing.
            if ( dialog.isAdded()) {
                dialog.dismiss();
            }
        }
    }
