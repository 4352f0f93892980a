/*
 * A click handler that starts no call. It only shows a message saying that group calls are not yet
 * supported.
 */
package com.jaldelia.fragment.call;

import android.view.View;

import com.jaldelia.activity.DialogUtils;

class GroupCallClickListener implements View.OnClickListener {

    final CallFragment fragment;
    GroupCallClickListener(CallFragment fragment) {
        this.fragment = fragment;
    }



    @Override
    public void onClick(View v) {
        DialogUtils.showMessage(fragment.getMainActivity(), "Group calls are not yet supported");
    }
}
