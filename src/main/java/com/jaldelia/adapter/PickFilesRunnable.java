/*
 * Opens a multi-pick SelectImageDialog. It reaches the activity through the chain of owners back
 * to the adapter.
 */
package com.jaldelia.adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.jaldelia.dialogs.SelectImageDialog;

class PickFilesRunnable implements Runnable
{
    final PickFilesPermissionListener owner;

    PickFilesRunnable(PickFilesPermissionListener owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        // The chain runs from this runnable to the permission listener, then the click listener,
        // then the adapter's activity. The activity must be a FragmentActivity.
        FragmentManager fragmentManager = ((FragmentActivity) owner.owner.owner.activity).getSupportFragmentManager();
        SelectImageDialog create = new SelectImageDialog();
        create.setPickMultiple(true);
        create.show(fragmentManager, "");
    }
}
