package com.jaldelia.fragment.login;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.jaldelia.manager.Analytics;

/**
 * Opens the application's store page so the user can update. Falls back to the web page of the
 * store when no store app is installed.
 */
class UpdateButtonClickListener implements View.OnClickListener {
    final UpdateFragment fragment;

    UpdateButtonClickListener(UpdateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Analytics.getInstance().logUpdate("Update");
        String packageName = fragment.getActivity().getPackageName();
        try {
            fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            fragment.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
