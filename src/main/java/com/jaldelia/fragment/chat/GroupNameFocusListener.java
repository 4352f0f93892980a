/*
 * Clears the group name field's hint while the field has focus and puts back "Name this chat" when
 * focus leaves.
 */
package com.jaldelia.fragment.chat;

import android.view.View;

//For removing hint on focus
class GroupNameFocusListener implements View.OnFocusChangeListener
{
    final EditGroupNameFragment fragment;

    GroupNameFocusListener(EditGroupNameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        if (hasFocus)
        {
            fragment.groupNameEdit.setHint("");
        }
        else
        {
            fragment.groupNameEdit.setHint("Name this chat");
        }
    }
}
