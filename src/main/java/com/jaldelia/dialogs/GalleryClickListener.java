/*
 * Opens the image picker library's activity from SelectImageDialog in single or multiple mode, so
 * its result arrives in onActivityResult under request code 1000.
 */
package com.jaldelia.dialogs;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.nguyenhoanglam.imagepicker.activity.ImagePickerActivity;
import com.jaldelia.manager.Analytics;

class GalleryClickListener implements View.OnClickListener {

    final SelectImageDialog fragment;

    GalleryClickListener(SelectImageDialog fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onClick(View v) {
        // Clears the static photoFile, which every SelectImageDialog instance shares.
        fragment.photoFile = null;

        try {
            Intent intent = new Intent(fragment.getContext(), ImagePickerActivity.class);
            intent.putExtra("folder_mode", true);
            intent.putExtra("showCamera", false);
            intent.putExtra("title", "Gallery");
            intent.putExtra("id", fragment.getId());
            // The mode extra follows pickMultiple, so setPickMultiple has to be called before the
            // tap to take effect.
            if (fragment.pickMultiple) {
                intent.putExtra("mode", 1);
            } else {
                intent.putExtra("mode", 2);
            }
            fragment.startActivityForResult(intent, 1000);
        } catch (Exception e) {
            // A failure to start the picker only shows a toast and is logged, and the dialog stays
            // open.
            Toast.makeText(fragment.getActivity(), "Unable to open the library", Toast.LENGTH_SHORT).show();
            Analytics.getInstance().logException(e);
        }

    }
}
