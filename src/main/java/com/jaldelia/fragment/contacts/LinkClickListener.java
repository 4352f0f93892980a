package com.jaldelia.fragment.contacts;

import android.content.Intent;
import android.view.View;

/**
 * Shares the own profile link shown under the name through the system chooser.
 */
class LinkClickListener implements View.OnClickListener {
    final SelfProfileFragment fragment;

    LinkClickListener(SelfProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, fragment.linkView.getText().toString());
        fragment.startActivity(Intent.createChooser(intent, "Share profile"));
    }
}
