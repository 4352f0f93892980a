/*
 * Lists the current conversation's participants in a RecyclerView, sorted by name, and sends row
 * taps to ParticipantClickListener. It registers with the default EventBus when its view is built
 * and unregisters in onDestroy. When a participant-change event arrives, for example after the
 * user leaves the chat, it rebuilds the adapter.
 */
package com.jaldelia.fragment.chat;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaldelia.R;
import com.jaldelia.adapter.ParticipantsAdapter;
import com.jaldelia.data.BusEvent;
import com.jaldelia.data.chat.Chat;
import com.jaldelia.data.chat.ChatManager;
import com.jaldelia.fragment.BaseFragment;
import com.jaldelia.view.DividerItemDecoration;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.Collections;

public class ParticipantsFragment extends BaseFragment {
    Chat chat;
    private RecyclerView participantsView;
    private ParticipantsAdapter participantsAdapter;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.participants_fragment, container, false);
        setTitle2("Chat Details");
        // Registered here and unregistered in onDestroy, so bus events reach the fragment between
        // those two points.
        EventBus.getDefault().register(this);
        chat = ChatManager.getInstance().getCurrentConversation();
        // Sorts the conversation's own list in place, so the adapter and ParticipantClickListener
        // index rows in the same order.
        Collections.sort(chat.getUsers(), new ParticipantNameComparator(this));
        participantsView = (RecyclerView) view.findViewById(R.id.recycler_view_participants);
        participantsAdapter = new ParticipantsAdapter(chat.getUsers(), getActivity());
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        participantsView.setLayoutManager(mLayoutManager);
        participantsView.setItemAnimator(new DefaultItemAnimator());
        participantsView.addItemDecoration(new DividerItemDecoration(getActivity(), android.support.v7.widget.LinearLayoutManager.VERTICAL));
        participantsView.setAdapter(participantsAdapter);
        participantsAdapter.setListener(new ParticipantClickListener(this));
        return view;
    }

    /**
     * With no threadMode given, EventBus calls this on the posting thread, so the views are
     * updated on whichever thread posted the event.
     */
    @Subscribe
    public void onEvent(BusEvent event) {
        switch (event.getName()) {
            // LeaveChatResponseHandler posts this name with code 0; code 0 rebuilds from the current
            // conversation's users, and other codes are ignored.
            case "Addparticipant":
                switch (event.getCode()) {
                    case 0:
                        // The list is not sorted again here; it is used in its current order.
                        participantsAdapter = new ParticipantsAdapter(ChatManager.getInstance().getCurrentConversation().getUsers(), getActivity());
                        participantsView.setAdapter(participantsAdapter);
                        participantsAdapter.setListener(new ParticipantClickListener(this));
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }


    }

    @Override
    public boolean showBottomBar() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


}
