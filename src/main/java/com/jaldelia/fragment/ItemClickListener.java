/*
 * Handles taps on grid cells. The caption being typed is saved to the old selection, the tapped
 * cell is highlighted, and then one of two things happens: the add-more entry opens the gallery,
 * or the tapped entry's caption and preview are shown.
 */
package com.jaldelia.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.jaldelia.activity.CustomGalleryActivity;
import com.jaldelia.core.ImageLoader;

import java.io.File;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final CaptionFragment fragment;

    ItemClickListener(CaptionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Must run before selectedIndex changes; otherwise the typed text would be saved to the
        // newly tapped entry.
        fragment.captions.set(fragment.selectedIndex, fragment.editText.getText().toString());
        fragment.selectedIndex = position;
        // Highlight the selected cell; the trailing "add more" cell is never highlighted
        for (int i = 0; i < fragment.gridView.getChildCount(); i++) {
            if (position == i) {
                // With fewer than 10 child views, the last child is the add-more cell. Example:
                // with 4 children, tapping position 3 leaves it transparent. With 10 children, no
                // position equals the child count, so any tapped cell turns red.
                if (fragment.gridView.getChildCount() < 10) {
                    if (position != fragment.gridView.getChildCount() - 1)
                        fragment.gridView.getChildAt(i).setBackgroundColor(Color.RED);
                    else
                        fragment.gridView.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
                } else {
                    if (position != fragment.gridView.getChildCount())
                        fragment.gridView.getChildAt(i).setBackgroundColor(Color.RED);
                    else
                        fragment.gridView.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
                }
            } else {
                fragment.gridView.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
            }
        }
        // An empty path marks the add-more cell. Selection resets to 0, and the gallery opens with
        // the current original paths and album name; its answer comes back through
        // onGalleryResult.
        if (TextUtils.isEmpty(fragment.paths.get(position))) {
            fragment.selectedIndex = 0;
            Intent intent = new Intent(fragment.getActivity(), CustomGalleryActivity.class);
            intent.putStringArrayListExtra("SelectedList", fragment.originalPaths);
            intent.putExtra("AlbumName", fragment.getAlbumName());
            fragment.startActivity(intent);
        } else {
            // Restores the tapped entry's saved caption with the cursor at its end, then previews
            // its current, possibly cropped, file.
            fragment.editText.setText(fragment.captions.get(position));
            fragment.editText.setSelection(fragment.captions.get(position).length());
            ImageLoader.load(fragment.getContext(), new File(fragment.paths.get(position)), fragment.imageView);
        }
    }
}
