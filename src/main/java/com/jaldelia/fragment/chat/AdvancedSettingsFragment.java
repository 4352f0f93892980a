/*
 * Settings screen for ChatManager's current conversation, with two tappable rows: clear discussion
 * and leave group. Each row opens a confirmation dialog whose listener is built with this
 * fragment. With no signed-in user the screen redirects to SplashFragment and skips view setup, so
 * the row fields stay null. The leave row and its label appear only when the signed-in user is in
 * the conversation's user list.
 */
package com.jaldelia.fragment.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldelia.R;
import com.jaldelia.activity.DialogUtils;
import com.jaldelia.data.chat.Chat;
import com.jaldelia.data.chat.ChatManager;
import com.jaldelia.data.chat.ChatMessage;
import com.jaldelia.data.user.User;
import com.jaldelia.fragment.BaseFragment;
import com.jaldelia.fragment.SplashFragment;
import com.jaldelia.manager.SessionManager;

public class AdvancedSettingsFragment extends BaseFragment implements View.OnClickListener
{
    /**
     * Set in createContentView before initViews runs, which checks whether it is in the
     * conversation's users.
     */
    User currentUser;
    private RelativeLayout clearDiscussionLayout;
    private RelativeLayout leaveGroupLayout;
    private TextView leaveGroupText;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.advance_setting_chatdetails_fragment, container, false);
        currentUser = SessionManager.getInstance().getCurrentUser();
        if(currentUser == null)
        {
            getMainActivity().showFragment(new SplashFragment(), false);
        }
        else
        {
            initViews(view);
        }
        return view;
    }

    private void initViews(View view)
    {
        setTitle2("Advanced Settings");
        clearDiscussionLayout=(RelativeLayout) view.findViewById(R.id.rlClearDiscn);
        leaveGroupText = (TextView) view.findViewById(R.id.tvLeaveThisgrp);
        leaveGroupLayout = (RelativeLayout)view.findViewById(R.id.rlleaveThisGrp);
        leaveGroupLayout.setOnClickListener(this);
        clearDiscussionLayout.setOnClickListener(this);

        // Membership uses the list's contains, so it depends on how User defines equality. A
        // current conversation must already be set, since the result of getCurrentConversation()
        // is dereferenced here.
        if (ChatManager.getInstance().getCurrentConversation().getUsers().contains(currentUser))
        {
            leaveGroupLayout.setVisibility(View.VISIBLE);
            leaveGroupText.setVisibility(View.VISIBLE);
        }
        else
        {
            leaveGroupLayout.setVisibility(View.GONE);
            leaveGroupText.setVisibility(View.GONE);
        }

    }
    /**
     * The author is the signed-in user and the target is whatever getConversation() returns as the current
     * conversation.
     */
    public ChatMessage createMessage(String text, ChatMessage.MessageType type)
    {
        User user = SessionManager.getInstance().getCurrentUser();
        return ChatManager.getInstance().createMessage(user, getConversation(), text, type);
    }

    @Override
    public void onClick(View v)
    {
        // Only the two row ids registered in initViews are handled; a click from any other view id
        // is ignored.
        switch (v.getId())
        {
            case R.id.rlClearDiscn:
                DialogUtils.showConfirmDialog(getActivity(), "Are you sure you want to clear the Discussion ?", new ClearDiscussionClickListener(this), null);
                break;
            case R.id.rlleaveThisGrp:
                // The leave dialog takes its body text from a string resource, while the clear
                // dialog above uses a literal question.
                DialogUtils.showConfirmDialog(getActivity(), "Leave this group ?", getActivity().getResources().getString(R.string.leave_this_group_text), null, new LeaveChatDialogListener(this));
                break;
        }
    }

    /**
     * Only reads the current conversation from ChatManager; it reloads nothing.
     */
    public Chat getConversation() {
        return ChatManager.getInstance().getCurrentConversation();
    }
}
