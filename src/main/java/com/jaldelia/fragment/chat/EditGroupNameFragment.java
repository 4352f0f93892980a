/*
 * Rename screen for ChatManager's current conversation. The edit field is prefilled with the
 * current name, GroupNameFocusListener swaps its hint on focus, and a "Done" label in the top bar
 * hands the entered text to GroupNameDoneClickListener. groupNameEdit is package-visible because
 * both listeners read it, and RenameResponseHandler reads it again when the server answers. With
 * no signed-in user the screen redirects to SplashFragment and the field stays null.
 */
package com.jaldelia.fragment.chat;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jaldelia.R;
import com.jaldelia.core.CommonUtils;
import com.jaldelia.data.chat.Chat;
import com.jaldelia.data.chat.ChatManager;
import com.jaldelia.data.user.User;
import com.jaldelia.fragment.BaseFragment;
import com.jaldelia.fragment.SplashFragment;
import com.jaldelia.manager.SessionManager;

import java.util.ArrayList;
import java.util.List;

public class EditGroupNameFragment extends BaseFragment
{
    EditText groupNameEdit;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.edit_groupchatname_fragment, container, false);
        User currentUser = SessionManager.getInstance().getCurrentUser();
        if(currentUser == null){
            getMainActivity().showFragment(new SplashFragment(), false);
        }
        else{
            initViews(view);
        }
        return view;
    }

    private void initViews(View view)
    {
       // A current conversation must be set, since its name is read without a null check.
       Chat conversation=ChatManager.getInstance().getCurrentConversation();
        groupNameEdit = (EditText)view.findViewById(R.id.etGroupChatName);
        // A null or empty name leaves the field blank so its hint shows.
        if(!CommonUtils.isNullOrEmpty(conversation.getName()))
            groupNameEdit.setText(conversation.getName());
        // removing hint on focus
        groupNameEdit.setOnFocusChangeListener(new GroupNameFocusListener(this));
    }
    @Override
    public List<View> getTopBarViews()
    {
        // Returns a single white "Done" label, padded 10 pixels on its right, as the only top-bar
        // view.
        List<View> list = new ArrayList<>();
        TextView textView = new TextView(getContext());
        textView.setText("Done");
        textView.setPadding(0,0,10,0);
        textView.setTextColor(Color.WHITE);
        textView.setOnClickListener(new GroupNameDoneClickListener(this));
        list.add(textView);
        return list;
    }
}
