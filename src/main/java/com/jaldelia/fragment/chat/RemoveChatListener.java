/*
 * Asks for confirmation before deleting a chat on long press, passing the pressed position and the
 * user captured at construction on to the dialog listener.
 */
package com.jaldelia.fragment.chat;

import android.view.View;
import android.widget.AdapterView;

import com.jaldelia.activity.DialogUtils;
import com.jaldelia.data.user.User;

class RemoveChatListener
    implements AdapterView.OnItemLongClickListener
{

    RemoveChatListener(ChatsFragment chatsfragment, User user1)
    {
        fragment = chatsfragment;
        user = user1;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        DialogUtils.showConfirmDialog(fragment.getActivity(), "Are you sure to remove the chat from Chat History?", new RemoveChatDialogListener(this, i));
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }

    final ChatsFragment fragment;
    final User user;
}
