package com.jaldelia.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldelia.R;
import com.jaldelia.core.CommonUtils;
import com.jaldelia.core.ImageLoader;
import com.jaldelia.data.chat.Chat;
import com.jaldelia.data.chat.ChatManager;
import com.jaldelia.data.chat.ChatMessage;
import com.jaldelia.data.user.User;
import com.jaldelia.manager.SessionManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Chat history list. The adapter shows a filtered, sorted view, while chats keeps the full set
 * that filtering searches. Selected chats are drawn highlighted.
 */
public class ChatListAdapter extends SelectableArrayAdapter<Chat> implements Filterable {
    private final LayoutInflater inflater;
    private final List<Chat> chats;
    private final Filter filter;
    /**
     * Set while a search is active; added chats are then not shown until the next filter pass.
     */
    public boolean paused;

    public ChatListAdapter(Context context, List<Chat> chats) {
        super(context, R.layout.chat_row, new ArrayList<>(chats));
        this.chats = chats;
        inflater = ((Activity) context).getLayoutInflater();
        filter = new ChatFilter();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.chat_row, parent, false);
            holder = new ChatViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.avatarImageView);
            holder.name = (TextView) convertView.findViewById(R.id.nameTextView);
            holder.message = (TextView) convertView.findViewById(R.id.messageTextView);
            holder.time = (TextView) convertView.findViewById(R.id.timeTextView);
            holder.unread = (TextView) convertView.findViewById(R.id.unreadTextView);
            convertView.setTag(holder);
        } else {
            holder = (ChatViewHolder) convertView.getTag();
        }

        Chat chat = getItem(position);
        User currentUser = SessionManager.getInstance().getCurrentUser();
        holder.name.setText(chat.describe());

        // A one-to-one chat shows the partner's avatar; a group shows the default one.
        User partner = chat.isGroup() ? null : chat.findUserExcept(currentUser.getId());
        if (partner != null && partner.getProfile() != null && partner.getProfile().getAvatar() != null) {
            ImageLoader.loadAvatar(getContext(), partner.getProfile().getAvatar().getUrl(), R.drawable.circle_avatar, holder.avatar);
        } else {
            holder.avatar.setImageResource(R.drawable.circle_avatar);
        }

        ChatMessage last = chat.getLastMessage();
        if (chat.isTyping()) {
            holder.message.setText(chat.getTypingText());
        } else {
            holder.message.setText(last != null ? describeMessage(last) : "");
        }
        holder.time.setText(last != null ? CommonUtils.formatDateTime(last.getTimestamp()) : "");

        int unread = chat.countUnreadFor(currentUser);
        holder.unread.setText(String.valueOf(unread));
        holder.unread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);

        convertView.setBackgroundResource(isSelected(chat) ? R.color.chat_row_selected : android.R.color.transparent);
        return convertView;
    }

    /**
     * One line for the chat list: the text of a text message, otherwise the kind of message.
     */
    private String describeMessage(ChatMessage message) {
        if (message.isDeleted()) {
            return getContext().getString(R.string.message_deleted);
        }
        switch (message.getType()) {
            case Text:
                return message.getText();
            case Image:
                return getContext().getString(R.string.message_photo);
            case Video:
                return getContext().getString(R.string.message_video);
            case Audio:
            case MicRecord:
                return getContext().getString(R.string.message_audio);
            case Location:
                return getContext().getString(R.string.message_location);
            default:
                return "";
        }
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * Shows a new or changed chat. A chat already in the list is not added twice; while paused
     * the chat only enters the full list, and shows at the next filter pass.
     */
    public void addItem(Chat chat) {
        if (chat == null) {
            return;
        }
        if (!chats.contains(chat)) {
            chats.add(chat);
        }
        if (!paused && getPosition(chat) < 0) {
            super.add(chat);
        }
        notifyDataSetChanged();
    }

    /**
     * Removes from both the shown list and the full list, so the chat stays gone after the next
     * filter pass.
     */
    public void removeItem(Chat chat) {
        super.remove(chat);
        chats.remove(chat);
        deselect(chat);
        notifyDataSetChanged();
    }

    public class ChatFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults result = new FilterResults();
            // Case-insensitive substring match on the chat's shown name.
            String filterString = constraint.toString().toLowerCase();
            List<Chat> filteredValues = new ArrayList<>();
            synchronized (this) {
                for (Chat chat : new ArrayList<>(chats)) {
                    if (filterString.length() == 0 || chat.describe().toLowerCase().contains(filterString)) {
                        filteredValues.add(chat);
                    }
                }
            }
            result.count = filteredValues.size();
            result.values = filteredValues;
            return result;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            ChatListAdapter.this.clear();
            List<Chat> filteredChats = (List<Chat>) results.values;
            Collections.sort(filteredChats, ChatManager.conversationOrder);
            ChatListAdapter.this.addAll(filteredChats);
            ChatListAdapter.this.notifyDataSetChanged();
        }
    }

    private static class ChatViewHolder {
        ImageView avatar;
        TextView name;
        TextView message;
        TextView time;
        TextView unread;
    }
}
