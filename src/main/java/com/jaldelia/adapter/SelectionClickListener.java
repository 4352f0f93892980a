/*
 * Toggles one photo's selection in a MultiPhotoAdapter, using the badge's visibility as the
 * current state and keeping selectedPaths, resultPaths and the title in step.
 */
package com.jaldelia.adapter;

import android.view.View;
import android.widget.Toast;

class SelectionClickListener implements View.OnClickListener {
    final MultiPhotoAdapter owner;
    final String itemName;
    final MultiPhotoAdapter.PhotoHolder holder;

    SelectionClickListener(MultiPhotoAdapter owner, String itemName, MultiPhotoAdapter.PhotoHolder holder) {
        this.owner = owner;
        this.itemName = itemName;
        this.holder = holder;
    }

    @Override
    public void onClick(final View v) {
        // At most 10 paths may be selected. With 10 already held, tapping an unselected item only
        // shows a toast, while tapping a selected one still gets through so it can be cleared.
        if (owner.selectedPaths.size() >= 10 && !owner.selectedPaths.contains(itemName)) {
            Toast.makeText(owner.fragment.getActivity(), "Max 10 items allowed", Toast.LENGTH_SHORT).show();
        } else {
            // A badge in any other state, such as GONE, changes nothing.
            if (holder.selectedBadge.getVisibility() == View.INVISIBLE) {
                holder.selectedBadge.setVisibility(View.VISIBLE);
                owner.selectedPaths.add(itemName);
                // While the activity holds an earlier selection, resultPaths changes opposite to selectedPaths.
                if(owner.activity.selectedList != null && owner.activity.selectedList.size() > 0){
                    owner.resultPaths.remove(itemName);
                }
            } else if (holder.selectedBadge.getVisibility() == View.VISIBLE) {
                holder.selectedBadge.setVisibility(View.INVISIBLE);
                owner.selectedPaths.remove(itemName);
                if(owner.activity.selectedList != null && owner.activity.selectedList.size() > 0){
                    owner.resultPaths.add(itemName);
                }
            }
            // Called after every toggle, but not after a refused tap.
            owner.updateTitle();
        }
    }
}
