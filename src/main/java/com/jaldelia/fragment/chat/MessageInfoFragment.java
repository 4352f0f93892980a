/*
 * Shows delivery and read status for one message: the message itself in a one-row list, then who
 * read it and who received it without reading. setMessage must run before the view is created,
 * because createContentView and refresh read message without a null check. refresh rebuilds both
 * sections from the message's seen and deliver maps. It runs once at creation and again whenever
 * ChatManager reports a Status change for the message's chat while the fragment is between
 * onResume and onPause.
 */
package com.jaldelia.fragment.chat;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldelia.R;
import com.jaldelia.adapter.ChatMessageAdapter;
import com.jaldelia.adapter.UserDateAdapter;
import com.jaldelia.core.CommonUtils;
import com.jaldelia.core.ListViewUtils;
import com.jaldelia.data.chat.ChatManager;
import com.jaldelia.data.chat.ChatMessage;
import com.jaldelia.data.user.User;
import com.jaldelia.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MessageInfoFragment extends BaseFragment implements ChatManager.ConversationObserver
{
    /**
     * Package-visible so that MessageInfoItemClickListener can get the tapped message from it.
     */
    ChatMessageAdapter messageAdapter;
    private ListView messageList;
    private ListView seenList;
    private UserDateAdapter seenAdapter;
    private ListView deliverList;
    private UserDateAdapter deliverAdapter;

    private TextView readTimeText;
    private TextView deliverTimeText;
    private TextView readByText;
    private TextView deliveredToText;

    private ChatMessage message;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.message_info_fragment, container, false);
        setTitle2("Message Info");

        messageList = (ListView) view.findViewById(R.id.messageListView);
        seenList = (ListView)view.findViewById(R.id.seenListView);
        deliverList = (ListView)view.findViewById(R.id.deliverListView);

        readTimeText = (TextView)view.findViewById(R.id.tvDateTimeRead);
        deliverTimeText = (TextView)view.findViewById(R.id.tvDateTimeDel);
        readByText = (TextView)view.findViewById(R.id.tvReadBy);
        deliveredToText = (TextView)view.findViewById(R.id.tvDelvTo);

        // A fixed one-element list, so the adapter and any row tap only ever see this message.
        messageAdapter = new ChatMessageAdapter(getContext(), Collections.singletonList(message));
        messageList.setAdapter(messageAdapter);
        ListViewUtils.fitToContent(messageList);

        // First fill of the seen and delivered sections; later fills come from
        // onConversationChanged.
        refresh();

        messageList.setOnItemClickListener(new MessageInfoItemClickListener(this));
        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        ChatManager.getInstance().addConversationObserver(this);
    }

    @Override
    public boolean showBottomBar()
    {
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the observer added in onResume, so only a resumed fragment receives
        // conversation changes.
        ChatManager.getInstance().removeConversationObserver(this);
    }
    private void refresh() {
        // Observer calls can arrive when the fragment is not attached, and the adapters built
        // below need getContext().
        if (!isAdded()) return;
        List<Pair<User, Long>> seen = toPairList(message.getSeenDates());
        List<Pair<User, Long>> deliver = toPairList(message.getDeliverDates());

        // The message row is redrawn so that status changes on the same message object show.
        messageAdapter.notifyDataSetChanged();
        seenAdapter = new UserDateAdapter(getContext(), seen);
        // More than one reader gets a list. With one reader, that reader's time is shown as text
        // instead. With none, seen.get(0) throws, the exception is printed and the read time stays
        // hidden.
        if(seenAdapter.getCount()>1)
        {
            seenList.setAdapter(seenAdapter);
            ListViewUtils.fitToContent(seenList);
            readByText.setText("READ BY");
        }
        else
        {
            readByText.setText("READ");
            try
            {
                readTimeText.setText(CommonUtils.formatDateTime((seen.get(0).second)));
                // The reader's own delivery time; a reader with none counts as delivered when read.
                Long delivered = message.getDeliverDates().get(seen.get(0).first);
                deliverTimeText.setText(CommonUtils.formatDateTime(delivered != null ? delivered : seen.get(0).second));
                readTimeText.setVisibility(View.VISIBLE);
                deliverTimeText.setVisibility(View.VISIBLE);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        // Readers are removed from the delivered list, matched by object identity, so the
        // delivered section names only recipients who have not read. Each reader removes at most
        // one entry. Example: seen {A} and delivered {A, B} leave delivered {B}.
        for (int i = 0; i< seen.size(); i++)
        {
            for (int j = 0; j< deliver.size(); j++)
            {
                if(seen.get(i).first == deliver.get(j).first)
                {
                    deliver.remove(j);
                    break;
                }
            }
        }
        deliverAdapter = new UserDateAdapter(getContext(),deliver);
        // Continuing the example, {B} has one entry, so the label reads DELIVERED. Because there
        // is a reader, the delivery time set above for A stays shown. With no readers and no
        // deliveries, deliver.get(0) throws and the exception is printed.
        if (deliverAdapter.getCount()>1)
        {
            deliverList.setAdapter(deliverAdapter);
            ListViewUtils.fitToContent(deliverList);
            deliveredToText.setText("DELIVERED TO");
        }
        else
            try
            {
                deliveredToText.setText("DELIVERED");
                // With no reader, the single recipient's delivery time is shown here.
                if (seen.isEmpty())
                {
                    deliverTimeText.setText(CommonUtils.formatDateTime(deliver.get(0).second));
                    deliverTimeText.setVisibility(View.VISIBLE);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
    }
    /**
     * Pairs follow the map's key iteration order, with each value looked up by its key; an empty
     * map gives an empty list.
     */
    private List<Pair<User, Long>> toPairList(Map<User, Long> seenDates)
    {
        List<Pair<User, Long>> list = new ArrayList<>();
        for (User user : seenDates.keySet()) {
            Long time = seenDates.get(user);
            list.add(Pair.create(user, time));
        }
        return list;
    }

    public void setMessage(ChatMessage message2)
    {
        message = message2;
    }

    @Override
    public void onConversationChanged(String conversationId, ChatManager.RefreshType type)
    {
        // Only Status changes in this message's own chat trigger a rebuild; other chats and other
        // refresh types are ignored.
        if (message.getParent().getId().equals(conversationId) && type == ChatManager.RefreshType.Status)
        {
            refresh();
        }
    }
}
