/*
 * Detail page for an audio message: it shows a fixed music-note image and a play button, and shows
 * a progress overlay while the message is still unsent. MediaDetailFragment supplies the message
 * and calls refresh when the message or its conversation changes, and onResume here redraws as
 * well.
 */
package com.jaldelia.fragment.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldelia.R;
import com.jaldelia.data.SyncState;
import com.jaldelia.data.chat.ChatMessage;

public class AudioFragment extends MediaDetailFragment {
    private ImageView audioImage;
    private View playButton;
    private View progressLayout;
    private TextView progressText;


    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View inflate = inflater.inflate(R.layout.chat_audio_fragment, container, false);
        this.audioImage = (ImageView) inflate.findViewById(R.id.imageView);
        this.playButton = inflate.findViewById(R.id.playImageView);
        this.progressLayout = inflate.findViewById(R.id.progressLayout);
        this.progressText = (TextView) inflate.findViewById(R.id.progressTextView);
        this.audioImage.setImageResource(R.drawable.musical_notes_large);
        this.playButton.setOnClickListener(new PlayButtonClickListener(this));
        return inflate;
    }

    public boolean showTopBar() {
        return false;
    }

    public boolean showBottomBar() {
        return false;
    }

    public void onViewReady() {
        if (isAdded()) {
            refresh();
            super.onViewReady();
        }
    }

    public void onResume() {
        super.onResume();
        // The base onResume replaces this page when no message is set, and refresh dereferences
        // the message, so both steps run only when a message exists.
        if (getMessage() != null) {
            onViewReady();
            refresh();
        }
    }

    public void onPause() {
        super.onPause();
    }

    protected void refresh() {
        if (isAdded()) {
            ChatMessage message2 = getMessage();
            if (message2.getSyncState() == SyncState.NotSent) {
                this.progressLayout.setVisibility(View.VISIBLE);
                // Shows the message's attempt count followed by a percent sign; for example, 3
                // attempts gives "3 %".
                this.progressText.setText(String.format("%d %%", new Object[]{Integer.valueOf(message2.getAttempts())}));
                return;
            }
            // Any state other than NotSent hides the overlay; INVISIBLE keeps its layout space so
            // the page does not shift.
            this.progressLayout.setVisibility(View.INVISIBLE);
        }
    }
}
