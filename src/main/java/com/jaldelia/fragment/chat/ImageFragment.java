/*
 * Full-screen page for one image message inside the media pager. onViewReady loads the downloaded
 * file when DownloadController has one and otherwise loads the thumbnail URL. refresh uses the
 * sync state and download state to choose between a progress overlay and a download button.
 * ZoomListener reads mediaPager, which is looked up in the activity, to turn paging off while the
 * image is zoomed.
 */
package com.jaldelia.fragment.chat;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaldelia.R;
import com.jaldelia.core.ImageLoader;
import com.jaldelia.data.SyncState;
import com.jaldelia.data.chat.ChatMessage;
import com.jaldelia.manager.DownloadController;
import com.jaldelia.view.TouchImageView;
import com.jaldelia.view.TouchImageViewPager;

public class ImageFragment extends MediaDetailFragment {
    private TouchImageView imageView;
    TouchImageViewPager mediaPager;
    private View progressLayout;
    private TextView progressText;
    private View downloadButton;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chat_image_fragment, container, false);
        imageView = (TouchImageView) view.findViewById(R.id.touchImageView);
        // Looked up in the activity rather than this page's layout, because the pager holds the
        // page. findViewById gives null when the view is absent, and ZoomListener checks for that.
        mediaPager = (TouchImageViewPager) getActivity().findViewById(R.id.mediaViewPager);
        progressLayout = view.findViewById(R.id.progressLayout);
        progressText = (TextView) view.findViewById(R.id.progressTextView);
        downloadButton = view.findViewById(R.id.downloadButton);
        imageView.setOnScaleListener(new ZoomListener(this));
        downloadButton.setOnClickListener(new DownloadClickListener(this));
        return view;
    }


    @Override
    public void onViewReady() {

        if (isAdded()) {
            // A null URI means the full image is not on the device yet, so the thumbnail is shown
            // in its place.
            Uri file = DownloadController.getInstance().getFileUri(getMessage().getMediaUrls());
            if (file == null) {
                ImageLoader.load(getActivity(), getMessage().getThumbUrls().getUrl(), imageView);
            } else
                ImageLoader.load(getActivity(), file, imageView);
            super.onViewReady();
        }

    }

    public void onResume() {
        super.onResume();
        if (getMessage() != null) {
            onViewReady();
            refresh();
        }
    }

    public void onPause() {
        super.onPause();
    }

    @Override
    protected void refresh() {
        if (isAdded()) {
            ChatMessage message2 = getMessage();

            // Three cases. An unsent message shows its attempt count as a percentage. A sent
            // message without a local file shows either the download button or a progress value. A
            // message whose file exists hides both views.
            if (message2.getSyncState() == SyncState.NotSent) {
                progressLayout.setVisibility(View.VISIBLE);
                progressText.setText(String.format("%d %%", new Object[]{Integer.valueOf(message2.getAttempts())}));
                downloadButton.setVisibility(View.INVISIBLE);
            } else {
                if (DownloadController.getInstance().getFileUri(message2.getMediaUrls()) == null) {
                    // -1 selects the download button; any other localId is shown as a percentage,
                    // so 40 gives "40 %".
                    if (message2.getLocalId() == -1) {
                        downloadButton.setVisibility(View.VISIBLE);
                        progressLayout.setVisibility(View.INVISIBLE);
                    } else {
                        downloadButton.setVisibility(View.INVISIBLE);
                        progressLayout.setVisibility(View.VISIBLE);
                        progressText.setText(String.format("%d %%", new Object[]{Integer.valueOf(message2.getLocalId())}));
                    }
                } else {
                    downloadButton.setVisibility(View.INVISIBLE);
                    progressLayout.setVisibility(View.INVISIBLE);
                    // At 100 or more, the image is loaded again through onViewReady so the
                    // downloaded file replaces the thumbnail.
                    if (message2.getLocalId() >= 100) {
                        onViewReady();
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public boolean showBottomBar() {
        return false;
    }

    public boolean showTopBar() {
        return false;
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

}
