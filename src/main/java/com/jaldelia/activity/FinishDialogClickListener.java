/*
 * Closes the main activity when the dialog button it is attached to is pressed, whichever button
 * that is.
 */
package com.jaldelia.activity;

import android.content.DialogInterface;

class FinishDialogClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    FinishDialogClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
