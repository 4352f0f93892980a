/*
 * Shows chat messages in a list, giving each message one of five row layouts: a system info row,
 * or a text or media row on either the sender's side or the other side. getView makes a new row or
 * reuses an old one, and caches its child views in a holder stored as the view tag. It then fills
 * in the text or media preview, the delivery icon, the sender's avatar and name, and a day header
 * that shows only when the date changes from the row above. Binding also marks other people's
 * messages as seen while a chat screen is showing. A sender that is not yet synced starts a fetch,
 * and the fetch's callback redraws the whole list.
 */
package com.jaldelia.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaldelia.R;
import com.jaldelia.activity.MainActivity;
import com.jaldelia.core.CommonUtils;
import com.jaldelia.core.ImageLoader;
import com.jaldelia.data.SyncState;
import com.jaldelia.data.chat.Chat;
import com.jaldelia.data.chat.ChatManager;
import com.jaldelia.data.chat.ChatMessage;
import com.jaldelia.data.user.User;
import com.jaldelia.fragment.chat.ChatFragment;
import com.jaldelia.fragment.group.ChannelTabsFragment;
import com.jaldelia.manager.DownloadController;
import com.jaldelia.manager.FriendManager;
import com.jaldelia.manager.SessionManager;
import com.jaldelia.network.RequestQueue;
import com.jaldelia.network.chat.MessagesSeenRequest;
import com.jaldelia.view.AudioPlayerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ChatMessageAdapter extends ArrayAdapter<ChatMessage> {

	private final LayoutInflater inflater;
	/**
	 * The same list handed to the base adapter; it is read by position so a row can be compared
	 * with the one above it, for avatar grouping and day headers.
	 */
	private List<ChatMessage> items;

    public ChatMessageAdapter(Context context, List<ChatMessage> messages)
    {
        super(context, R.layout.other_chat_message_row, messages);
        // The context must be an Activity, or this cast throws.
        this.inflater = ((Activity)context).getLayoutInflater();
		this.items = messages;		
	}   

	/**
	 * The ordinals are the view-type ids returned by getItemViewType, so they must run from 0 to
	 * getViewTypeCount() minus 1.
	 */
	private enum MessageType{OtherMessage, MyMessage, Info, OtherMediaMessage, MyMediaMessage}
	@Override
	public int getViewTypeCount() {		
		// Five separate types give the ListView one recycle pool per layout, so a convertView
		// passed to getView always has the holder class and layout that match its type.
		return MessageType.values().length;
	}
	
	@Override
    public int getItemViewType(int position)
    {
    	ChatMessage item = getItem(position);
    	
    	// System messages are classed as Info before sender or type is checked, whatever their
    	// content type.
    	if(item.isSystem())
    	{
    		return MessageType.Info.ordinal();
    	}
    	else
    	{
    		// The sender is compared with the session user by reference, so "mine" relies on both
    		// being the same User instance.
    		User me = SessionManager.getInstance().getCurrentUser();
    		if(item.getType() == ChatMessage.MessageType.Text)
    		{    			
	    		return (me == item.getSender()) ? MessageType.MyMessage.ordinal() : MessageType.OtherMessage.ordinal();
    		}
    		else
    		{
    			// Every non-text type that is not a system message (Image, Video, Audio, Location,
    			// MicRecord) uses a media layout.
    			return (me == item.getSender()) ? MessageType.MyMediaMessage.ordinal() : MessageType.OtherMediaMessage.ordinal();
    		}
    	}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{		
		View view = convertView;
		MessageViewHolder holder=null;

        final ChatMessage item = getItem(position);
        item.getParent();

        // Text rows: getItemViewType is evaluated again in each test, and every call reads the
        // session user.
        if(getItemViewType(position) == MessageType.MyMessage.ordinal() || getItemViewType(position) == MessageType.OtherMessage.ordinal())
        {	        	
        	// A non-null view here is a recycled text row of the same side, so its tag is already
        	// a MessageViewHolder with the text fields filled.
        	if(view == null)
	        {
                if (getItemViewType(position) == MessageType.MyMessage.ordinal())
                {
                    view = inflater.inflate(R.layout.my_chat_message_row, parent, false);
                }
                else
                {
                    view = inflater.inflate(R.layout.other_chat_message_row, parent, false);
                }

	        	holder = new MessageViewHolder();
	        	holder.avatarImage = (ImageView) view.findViewById(R.id.avatarImageView);
                holder.bodyText = (TextView) view.findViewById(R.id.text);
                holder.nameText = (TextView) view.findViewById(R.id.nameTextView);
	        	holder.messageText = (TextView) view.findViewById(R.id.messageTextView);                            
	        	holder.timeText = (TextView) view.findViewById(R.id.timeTextView);
	        	holder.stateImage = (ImageView) view.findViewById(R.id.stateImageView);                
                holder.editedImage = (ImageView) view.findViewById(R.id.editedImageView);

                view.setTag(holder);
	        }
	        else	            	
	        {   
	        	holder = (MessageViewHolder) view.getTag();
	        }

            // The listener is replaced on every bind, so a reused row opens the avatar of the
            // message it shows now, not the one it showed before.
            holder.avatarImage.setOnClickListener(new SenderAvatarClickListener(this, item));

	        // Deleted messages show a placeholder and still count as seen, but the method returns
	        // before sender info, time, state icon and day header are bound.
	        if(getItem(position).isDeleted())
	        {
	        	holder.messageText.setText(R.string.deletedMessageText);
	        	holder.editedImage.setVisibility(View.GONE);
                holder.bodyText.setVisibility(View.GONE);
	        	markMessageSeen(getItem(position));
	        	return view;	        	
	        }
	        
	        holder.messageText.setText(item.getText());

            bindSenderInfo(item, holder, position);

            holder.timeText.setText(CommonUtils.formatClockTime(item.getDateTime()));

        	markMessageSeen(item);
        	
	        // Both branches set visibility, because a reused row may still show the edited mark
	        // from an earlier message.
	        if(item.isEdited())
            {
            	holder.editedImage.setVisibility(View.VISIBLE);
            }
            else
            {
            	holder.editedImage.setVisibility(View.GONE);
            }        
        }
        else if(getItemViewType(position) == MessageType.MyMediaMessage.ordinal() ||
        		getItemViewType(position) == MessageType.OtherMediaMessage.ordinal())
        {        	  
        	// Media rows: a reused view carries a holder built by this branch, with the media
        	// fields filled and the text fields left unset.
        	if(view == null)
	        {
        		if (getItemViewType(position) == MessageType.MyMediaMessage.ordinal())
                {
                    view = inflater.inflate(R.layout.my_media_chat_message_row, parent, false);
                }
                else
                {
                    view = inflater.inflate(R.layout.other_media_chat_message_row, parent, false);
                }

	        	holder = new MessageViewHolder();      
                holder.avatarImage = (ImageView) view.findViewById(R.id.avatarImageView);
                holder.nameText = (TextView) view.findViewById(R.id.nameTextView);
                holder.bodyText = (TextView) view.findViewById(R.id.text);
	        	holder.timeText = (TextView) view.findViewById(R.id.timeTextView);
	        	holder.stateImage = (ImageView) view.findViewById(R.id.stateImageView);
	        	holder.mediaLayout = view.findViewById(R.id.mediaLayout);
	        	holder.thumbnailImage = (ImageView) view.findViewById(R.id.thumbnailImageView);
                holder.progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
                holder.playImage = (ImageView) view.findViewById(R.id.playImageView);
                holder.pauseImage = (ImageView) view.findViewById(R.id.pauseImageView);
                holder.progressText = (TextView) view.findViewById(R.id.progressTextView);
                holder.audioPlayer = (AudioPlayerView) view.findViewById(R.id.audioPlayerView);
                // The audio player colours are set only when the row is created; own rows get
                // white, others black. A reused row keeps its scheme because the two sides have
                // separate view types.
                if(getItemViewType(position) == MessageType.MyMediaMessage.ordinal())
                {                	
                	holder.audioPlayer.getDurationTextView().setTextColor(Color.WHITE);
					holder.audioPlayer.getPassedTextView().setTextColor(Color.WHITE);
					
					holder.audioPlayer.getDurationSeekBar().getProgressDrawable().setColorFilter
					(Color.WHITE, android.graphics.PorterDuff.Mode.SRC_IN);
                	holder.audioPlayer.getDurationSeekBar().getThumb().setColorFilter
					(Color.WHITE, android.graphics.PorterDuff.Mode.SRC_ATOP);
 
					holder.audioPlayer.getPlayButton().setImageResource(R.drawable.play_white);
                	holder.audioPlayer.getPauseButton().setImageResource(R.drawable.pause_white);
                }
                else
                {
                	holder.audioPlayer.getDurationTextView().setTextColor(Color.BLACK);
					holder.audioPlayer.getPassedTextView().setTextColor(Color.BLACK);
					
					holder.audioPlayer.getDurationSeekBar().getProgressDrawable().setColorFilter
					(Color.BLACK, android.graphics.PorterDuff.Mode.SRC_IN);
                	holder.audioPlayer.getDurationSeekBar().getThumb().setColorFilter
					(Color.BLACK, android.graphics.PorterDuff.Mode.SRC_ATOP);
 
                	holder.audioPlayer.getPlayButton().setImageResource(R.drawable.play);
                	holder.audioPlayer.getPauseButton().setImageResource(R.drawable.pause);	                
                }
                
                holder.downloadButton = (ImageView) view.findViewById(R.id.downloadButton);

                holder.captionText = (TextView) view.findViewById(R.id.captionTextView);

	            view.setTag(holder);                
	        }
	        else	            	
	        {   
	        	holder = (MessageViewHolder) view.getTag();
	        }
        	
        	// The attachment string is shown as a caption, and it is hidden when it is null or
        	// empty.
        	if(!CommonUtils.isNullOrEmpty(item.getAttachment()))
            {
                holder.captionText.setText(item.getAttachment());
                holder.captionText.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.captionText.setVisibility(View.GONE);
            }

            holder.avatarImage.setOnClickListener(new MediaAvatarClickListener(this, item));

        	// Both media containers are hidden first so each case turns on only what it uses;
        	// otherwise a reused row that showed an audio player would keep it under an image.
        	holder.mediaLayout.setVisibility(View.GONE);
            holder.audioPlayer.setVisibility(View.GONE);
        	
        	switch(item.getType())
        	{
            	case Image:
            	{
                    holder.mediaLayout.setVisibility(View.VISIBLE);
                    holder.playImage.setVisibility(View.INVISIBLE);

            		// An unsent image shows its thumbnail and a progress label built from
            		// getAttempts(); for example, 40 is shown as "40 %".
            		if(item.getSyncState() == SyncState.NotSent)
            		{
                        holder.downloadButton.setVisibility(View.INVISIBLE);
                        ImageLoader.load(getContext(), item.getThumbUrls().getUrl(), holder.thumbnailImage);
                        holder.progressBar.setVisibility(View.VISIBLE);
                        holder.progressText.setVisibility(View.VISIBLE);
                        holder.progressText.setText(String.format("%d %%", item.getAttempts()));
                    }
                    else
                    {
                        try
                        {
                            holder.progressBar.setVisibility(View.INVISIBLE);
                            holder.progressText.setVisibility(View.INVISIBLE);

                            // A null URI means DownloadController has no local file for the media
                            // URLs. In that case a local id of -1 shows the download button, and
                            // any other local id is shown as the progress label; for example, 25
                            // becomes "25 %".
                            if(DownloadController.getInstance().getFileUri(item.getMediaUrls()) == null)
                            {
                                ImageLoader.load(getContext(), item.getThumbUrls().getUrl(), holder.thumbnailImage);

                                if(item.getLocalId() == -1)
                                {
                                    holder.downloadButton.setVisibility(View.VISIBLE);
                                }
                                else
                                {
                                    holder.downloadButton.setVisibility(View.INVISIBLE);
                                    holder.progressBar.setVisibility(View.VISIBLE);
                                    holder.progressText.setVisibility(View.VISIBLE);
                                    holder.progressText.setText(String.format("%d %%", item.getLocalId()));
                                }
                            }
                            else
                            {
                                ImageLoader.load(getContext(), item.getThumbUrls().getUrl(), holder.thumbnailImage);
                                holder.downloadButton.setVisibility(View.INVISIBLE);
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
            	case Video:
            	{
                    holder.mediaLayout.setVisibility(View.VISIBLE);
                    holder.downloadButton.setVisibility(View.INVISIBLE);
                    ImageLoader.load(getContext(), item.getThumbUrls().getUrl(), holder.thumbnailImage);

                    // For video and audio, the play icon appears only once the message is not
                    // NotSent; until then the attempts label takes its place.
                    if(item.getSyncState() == SyncState.NotSent)
            		{
                        holder.progressBar.setVisibility(View.VISIBLE);
                        holder.progressText.setVisibility(View.VISIBLE);
                        holder.progressText.setText(String.format("%d %%", item.getAttempts()));
                        holder.playImage.setVisibility(View.INVISIBLE);
            		}
                    else
                    {
                        holder.progressBar.setVisibility(View.INVISIBLE);
                        holder.progressText.setVisibility(View.INVISIBLE);
                        holder.playImage.setVisibility(View.VISIBLE);
                    }
                    break;
                }
            	case Audio:
            	{   
                    holder.mediaLayout.setVisibility(View.VISIBLE);
                    holder.downloadButton.setVisibility(View.INVISIBLE);
                    // Audio has no thumbnail URL, so a null URL is passed together with the
                    // musical-notes drawable as the image to show.
                    ImageLoader.load(getContext(), null, R.drawable.musical_notes_large, holder.thumbnailImage, 1);

                    if(item.getSyncState() == SyncState.NotSent)
                    {
                        holder.progressBar.setVisibility(View.VISIBLE);
                        holder.progressText.setVisibility(View.VISIBLE);
                        holder.progressText.setText(String.format("%d %%", item.getAttempts()));
                        holder.playImage.setVisibility(View.INVISIBLE);
                    }
                    else
                    {
                        holder.progressBar.setVisibility(View.INVISIBLE);
                        holder.progressText.setVisibility(View.INVISIBLE);
                        holder.playImage.setVisibility(View.VISIBLE);
                    }
                    break;
                }
            	case Location:
            	{
                    holder.mediaLayout.setVisibility(View.VISIBLE);
                    holder.playImage.setVisibility(View.INVISIBLE);
                    holder.downloadButton.setVisibility(View.INVISIBLE);
                    // Location rows show a static map image built from the message's location
                    // instead of a media thumbnail.
                    ImageLoader.load(getContext(), item.getLocation().toStaticMapUri(), holder.thumbnailImage);
                    holder.progressBar.setVisibility(View.INVISIBLE);
                    holder.progressText.setVisibility(View.INVISIBLE);
                    break;
                }
		    	// Voice recordings skip mediaLayout and use the inline audio player, which
		    	// receives the message itself.
		    	case MicRecord:
			    {
				    holder.audioPlayer.setVisibility(View.VISIBLE);
			        holder.downloadButton.setVisibility(View.INVISIBLE);
                    holder.audioPlayer.setMessage(item);
			        break;
			    }
            }

            // Sender info is bound after the switch for media rows, but before the time for text
            // rows; the order does not matter because they touch different views.
            bindSenderInfo(item, holder, position);

            holder.timeText.setText(CommonUtils.formatClockTime(item.getDateTime()));

        	markMessageSeen(item);
        }
        else if (getItemViewType(position) == MessageType.Info.ordinal())
        {
        	// Info rows leave holder null, so the state icon, day header and name-hiding steps
        	// below all skip or pass over them.
        	InfoViewHolder infoHolder = null;
            if (view == null)
            {
                view = inflater.inflate(R.layout.chat_message_info_row, parent, false);

                infoHolder = new InfoViewHolder();

                infoHolder.infoText = (TextView) view.findViewById(R.id.infoTextView);
                infoHolder.timeText = (TextView) view.findViewById(R.id.timeTextView);

                view.setTag(infoHolder);
            }
            else
            {
                infoHolder = (InfoViewHolder) view.getTag();
            }

            User sender = item.getSender();

            // An unsynced sender starts a fetch whose callback redraws the whole list; until the
            // fetch returns, describe() is used as it stands.
            if(!sender.isSynced())
            {
                FriendManager.getInstance().fetchUser(sender.getId(), new UserUpdateListener(this));
            }

            switch (item.getType())
            {
                case AddUsers:
                    infoHolder.infoText.setText(ChatManager.getInstance().describeAddedUsers(sender.describe(), item));
                    break;
                case Leave:
                    // The reference comparison with the session user picks the first-person
                    // wording.
                    if(sender == SessionManager.getInstance().getCurrentUser())
                    {
                        infoHolder.infoText.setText(" You left this conversation");
                    }
                    else
                    {
                        infoHolder.infoText.setText(sender.describe() + " left this conversation");
                    }

                    break;
                case CallStart:
                    infoHolder.infoText.setText("Call");

                    break;
                case CallEnd:
                    // The message text is placed after the label; for example, the text "02:15"
                    // gives "Call ended: 02:15".
                    infoHolder.infoText.setText(String.format("Call ended: %s", item.getText()));

                    break;
            }

            infoHolder.timeText.setText(CommonUtils.formatClockTime(item.getDateTime()));
        }
		
		// Only text and media rows reach this block.
		if(holder != null) 
		{
			if(holder.stateImage != null)
			{
				// Icon order: NotSent comes first, then any seen date, then any deliver date, and
				// otherwise the plain sent icon.
				if(item.getSyncState() == SyncState.NotSent)
		        {
		        	holder.stateImage.setImageResource(R.drawable.not_sent);
		        }
		        else
        		{
	        		if(item.getSeenDates().size() > 0)
	        		{
	                    holder.stateImage.setImageResource(R.drawable.seen);
	            	}
	        		else if(item.getDeliverDates().size() > 0)
	        		{
	        			holder.stateImage.setImageResource(R.drawable.deliver);
	        		}
	        		else
	        		{
	        			holder.stateImage.setImageResource(R.drawable.sent);
	        		}
        		}				
			}
			

            // A previous timestamp of 0 marks the first row, so setRelativeTime always shows a
            // header there.
            long previousTimestamp = 0;

            if(position > 0)
            {
            	// The row above may be an info message, and its timestamp still decides whether
            	// the day header appears.
            	previousTimestamp = items.get(position-1).getTimestamp();
            }

            setRelativeTime(item.getTimestamp(), previousTimestamp, holder.bodyText);
		}
		 
		// Own rows hide the name after bindSenderInfo may have shown it, so own names never appear
		// on text or media rows that get this far.
		if(getItemViewType(position) == MessageType.MyMessage.ordinal() || getItemViewType(position) == MessageType.MyMediaMessage.ordinal())
		{
			holder.nameText.setVisibility(View.GONE);
		}

        return view;
    }

    /**
     * Groups consecutive messages from one sender: only the first of a run gets an avatar and
     * name.
     */
    private void bindSenderInfo(ChatMessage item, MessageViewHolder holder, int position)
    {
        User sender = item.getSender();

        // An unsynced sender starts a fetch and shows the default avatar; the name view is left as
        // it was.
        if(!sender.isSynced())
        {
            FriendManager.getInstance().fetchUser(sender.getId(), new RoomUpdateListener(this));
            ImageLoader.loadAvatar(getContext(), null, R.drawable.circle_avatar, holder.avatarImage);
        }
        else
        {
            // The first row has no row above it; other people's messages show avatar and name
            // there, while own messages only hide the name.
            if(position == 0)
            {
                if(getItemViewType(position) == MessageType.OtherMessage.ordinal() || getItemViewType(position) == MessageType.OtherMediaMessage.ordinal())
                {
                    ImageLoader.loadAvatar(getContext(), sender.getProfile().getAvatar().getUrl(), R.drawable.circle_avatar, holder.avatarImage);

                    holder.nameText.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.nameText.setVisibility(View.GONE);
                }
            }
            else if(position > 0)
            {
                // Senders are compared by id here, not by reference. For senders A, A, B, the
                // second A row gets no avatar and no name, and the B row shows both.
                if(items.get(position-1).getSender().getId().equals(sender.getId()))
                {
                    holder.avatarImage.setImageDrawable(null);

                    holder.nameText.setVisibility(View.GONE);
                }
                else
                {
                    ImageLoader.loadAvatar(getContext(), sender.getProfile().getAvatar().getUrl(), R.drawable.circle_avatar, holder.avatarImage);

                    holder.nameText.setVisibility(View.VISIBLE);
                }
            }

            holder.nameText.setText(sender.describe());
        }
    }

    /**
     * Marks one incoming message as seen on the server and in local state, at most once per
     * message.
     */
    private void markMessageSeen(ChatMessage item)
    {
        Chat chat = item.getParent();

        User me = SessionManager.getInstance().getCurrentUser();

        // Skipped for own messages, system messages, and messages that already have a seen entry
        // for the session user.
        if(me != item.getSender() && !item.getSeenDates().containsKey(me) && !item.isSystem())
        {
            // The context must be a MainActivity, since only it can say which fragment is showing.
            MainActivity activity = (MainActivity) getContext();
            if(activity.isShowingFragment(ChatFragment.class) || activity.isShowingFragment(ChannelTabsFragment.class))
            {
                // The local seen time is recorded before the request, so later binds of the same
                // row fail the check above and do not send it again.
                item.getSeenDates().put(me, new Date().getTime());

                // The request carries the chat id and this message's timestamp, not a message id.
                MessagesSeenRequest seenReq = new MessagesSeenRequest(chat.getId(), item.getTimestamp());

                RequestQueue.getInstance().addRegular(seenReq);

                // Observers of this conversation get a status refresh.
                ChatManager.getInstance().notifyConversationObservers(chat.getId(), ChatManager.RefreshType.Status);
            }
        }
    }
	
	// Shows the date header only for the first message or when the day differs from the previous message.
	private void setRelativeTime(long time, long previousItemTime, TextView timeTextView)
	{
		boolean isSameDay = false;
		
		// The first row always shows its header.
		if(previousItemTime == 0)
		{
			timeTextView.setVisibility(View.VISIBLE);
			
			// With day resolution, DateUtils returns a relative phrase. When that phrase contains
			// the English words "days ago", the exact date is shown instead, using the pattern MMM
			// dd, yyyy.
			String sinceTimeString = "" + DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(), DateUtils.DAY_IN_MILLIS);
			
			if(sinceTimeString.contains("days ago"))
			{
				SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy");							
				Calendar calendar = Calendar.getInstance();
			    calendar.setTimeInMillis(time);
			    timeTextView.setText(sdf.format(calendar.getTime()));
	        }
	        else
	        {
	        	timeTextView.setText(sinceTimeString);
	        }
		}
		else
		{			
			Calendar calendar = Calendar.getInstance();
			Calendar previousMessageCalendar = Calendar.getInstance();
			
			calendar.setTimeInMillis(time);
			previousMessageCalendar.setTimeInMillis(previousItemTime);
			
			// Days are compared by year, month and day of month in the device's default time zone,
			// so messages at 23:59 and at 00:01 the next day get a header between them.
			isSameDay = calendar.get(Calendar.YEAR) == previousMessageCalendar.get(Calendar.YEAR)
					&& calendar.get(Calendar.MONTH) == previousMessageCalendar.get(Calendar.MONTH)
					&& calendar.get(Calendar.DAY_OF_MONTH) == previousMessageCalendar.get(Calendar.DAY_OF_MONTH);
			
			
			if(isSameDay)
	        {
	            timeTextView.setVisibility(View.GONE);
	        }
	        else
	        {
	        	timeTextView.setVisibility(View.VISIBLE);
			
				String sinceTimeString = "" + DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(), DateUtils.DAY_IN_MILLIS);
				
				if(sinceTimeString.contains("days ago"))
				{
					SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy");							
					Calendar cal = Calendar.getInstance();
				    cal.setTimeInMillis(time);
				    timeTextView.setText(sdf.format(cal.getTime()));
		        }
		        else
		        {
		        	timeTextView.setText(sinceTimeString);
		        }
	        }
		}
	}
	
	/**
	 * One holder class serves both text and media rows; views a layout lacks stay null, which is
	 * why stateImage is checked before use.
	 */
	private static class MessageViewHolder
	{	
		ImageView avatarImage;
        TextView nameText;
		TextView messageText;
        TextView timeText;
        ImageView stateImage;
        ImageView editedImage;
        
        View mediaLayout;
        ImageView thumbnailImage;
        ProgressBar progressBar;
        ImageView playImage;
        ImageView pauseImage;
        TextView progressText;
        AudioPlayerView audioPlayer;
        ImageView downloadButton;
        TextView captionText;
        /**
         * Bound to R.id.text and used only as the day header by setRelativeTime.
         */
        TextView bodyText;
    }

    private static class InfoViewHolder
    {
        TextView infoText;
        TextView timeText;
    }

	/**
	 * Returns the live list the adapter displays; a caller that changes it should call
	 * notifyDataSetChanged afterwards.
	 */
	public List<ChatMessage> getItems() {
		return items;
	}
}
