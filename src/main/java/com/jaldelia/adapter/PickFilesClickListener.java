/*
 * Handles a tap on the group header's avatar. When the app holds both read-storage and camera
 * permissions, it opens a SelectImageDialog set to pick multiple images. Otherwise it requests
 * both under request code 6. It then registers a PickFilesPermissionListener through the adapter,
 * which opens the same dialog once the grant arrives.
 */
package com.jaldelia.adapter;

import android.Manifest;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.jaldelia.dialogs.SelectImageDialog;
import com.jaldelia.manager.PermissionManager;

class PickFilesClickListener implements View.OnClickListener
{
    final ParticipantsAdapter owner;

    PickFilesClickListener(ParticipantsAdapter owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {
        if (PermissionManager.hasPermission(owner.activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                && PermissionManager.hasPermission(owner.activity, Manifest.permission.CAMERA))
        {
            // The adapter's activity must be a FragmentActivity so the support fragment manager
            // can show the dialog.
            FragmentManager fragmentManager = ((FragmentActivity) owner.activity).getSupportFragmentManager();
            SelectImageDialog create = new SelectImageDialog();
            create.setPickMultiple(true);
            // The dialog is shown with an empty tag.
            create.show(fragmentManager, "");
        }
        else
        {
            PermissionManager.getInstance().requestPermissions(owner.activity,
                    new String[] { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA },
                    6, false, null);
            // The adapter keeps the listener, replacing any earlier one.
            owner.listenForPermission(new PickFilesPermissionListener(this));
        }
    }
}
