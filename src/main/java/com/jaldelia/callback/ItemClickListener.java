/*
 * Callback that receives the clicked view and its position in a list.
 */
package com.jaldelia.callback;

import android.view.View;

public interface ItemClickListener {

    void onItemClick(View v, int pos);
}
