/*
 * Starts cropping for the current media. In single-image mode, a rotated imageFile is first
 * written, rotated by its orientation, into a new jpg, which then replaces imageFile so later
 * crops skip this step. In grid mode the crop starts from the original gallery path at
 * selectedIndex, not from an earlier cropped copy.
 */
package com.jaldelia.fragment;

import android.view.View;

import com.jaldelia.core.FileUtils;
import com.jaldelia.core.ImageLoader;

import java.io.File;

class CropClickListener implements View.OnClickListener {
    final CaptionFragment fragment;

    CropClickListener(CaptionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.isImage) {
            File image;
            int orientation = ImageLoader.getRotation(fragment.imageFile.getAbsolutePath());
            if (orientation != 0) {
                image = FileUtils.createFile(fragment.getContext(), true, "jpg");
                ImageLoader.rotateImage(fragment.imageFile, image, orientation);
                fragment.imageFile = image;
            } else
                image = fragment.imageFile;
            fragment.startCrop(image.getPath());
        } else {
            fragment.startCrop(fragment.originalPaths.get(fragment.selectedIndex));
        }
    }
}
