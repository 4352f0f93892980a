/*
 * Tapping a TextView toggles it between one line and its full text, using the selected flag to
 * record that it is expanded.
 */
package com.jaldelia.view;

import android.view.View;
import android.widget.TextView;

class UserInfoClickListener implements View.OnClickListener {
    final UserInfoView userInfoView;

    UserInfoClickListener(UserInfoView userInfoView) {
        this.userInfoView = userInfoView;
    }

    @Override
    public void onClick(View view) {
        ((TextView) view).setSingleLine(view.isSelected());
        view.setSelected(!view.isSelected());
    }
}
