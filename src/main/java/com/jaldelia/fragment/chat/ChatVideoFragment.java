/*
 * Shows a chat video message as a thumbnail with a play button, or as an upload progress label
 * while the message is still unsent. createContentView binds the views, onViewReady loads the
 * thumbnail and calls refresh, and onResume repeats both whenever a message is set. Each UI step
 * is skipped once the fragment is no longer added.
 */
package com.jaldelia.fragment.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.jaldelia.R;
import com.jaldelia.data.SyncState;
import com.jaldelia.data.chat.ChatMessage;

public class ChatVideoFragment extends MediaDetailFragment
{
    private ImageView thumbnail;
    private View playButton;
    private View progressLayout;
    private TextView progressText;

    @Override
    protected View createContentView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = layoutInflater.inflate(R.layout.chat_video_fragment, container, false);
        thumbnail = (ImageView)view.findViewById(R.id.imageView);
        playButton = view.findViewById(R.id.playImageView);
        progressLayout = view.findViewById(R.id.progressLayout);
        progressText = (TextView)view.findViewById(R.id.progressTextView);
        // Play taps go to PlayVideoClickListener, which receives this fragment.
        playButton.setOnClickListener(new PlayVideoClickListener(this));
        return view;
    }

    @Override
    public void onViewReady()
    {
        if (isAdded())
        {
            // getMessage() and its thumbnail URLs must be non-null here; Picasso loads the image
            // asynchronously into the ImageView.
            Picasso.with(getActivity()).load(getMessage().getThumbUrls().getUrl()).into(thumbnail);
            refresh();
            super.onViewReady();
        }
        else
        {
            return;
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Only a set message reaches onViewReady, which dereferences getMessage() without its own
        // check.
        if (getMessage() != null)
        {
            onViewReady();
            refresh();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    protected void refresh()
    {
        if (isAdded())
        {
            ChatMessage msg = getMessage();
            if (msg.getSyncState() == SyncState.NotSent)
            {
                progressLayout.setVisibility(View.VISIBLE);
                // Shows the attempt count followed by a percent sign, e.g. 3 attempts display as
                // "3 %".
                progressText.setText(String.format("%d %%", new Object[] {
                    Integer.valueOf(msg.getAttempts())
                }));
                // INVISIBLE keeps the play button's layout space, so the layout does not shift
                // when the upload finishes.
                playButton.setVisibility(View.INVISIBLE);
            }
            else
            {
                progressLayout.setVisibility(View.INVISIBLE);
                playButton.setVisibility(View.VISIBLE);
            }
            return;
        }
        else
        {
            return;
        }
    }

    /**
     * Both bar overrides return false, so this screen shows neither the top nor the bottom bar.
     */
    @Override
    public boolean showBottomBar()
    {
        return false;
    }

    @Override
    public boolean showTopBar()
    {
        return false;
    }
}
