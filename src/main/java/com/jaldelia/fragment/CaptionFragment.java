/*
 * Lets the user caption media before it is sent: one video, one image, or several files shown in a
 * grid. paths, captions and originalPaths are parallel lists kept at matching indexes.
 * originalPaths holds the gallery source paths used for matching, paths holds the possibly rotated
 * or cropped files that are shown, and selectedIndex points into all three. The click listeners
 * and the gallery callback read and change these fields directly, and notifySelection reports
 * paths and captions to the gallery selection listener. Cropping goes out through startCrop and
 * comes back in onActivityResult.
 */
package com.jaldelia.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.jaldelia.R;
import com.jaldelia.adapter.MediaAdapter;
import com.jaldelia.activity.CustomGalleryActivity;
import com.jaldelia.callback.ListsCallback;
import com.jaldelia.callback.StringCallback;
import com.jaldelia.core.Callback;
import com.jaldelia.core.FileUtils;
import com.jaldelia.core.ImageLoader;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CaptionFragment extends BaseFragment implements CustomGalleryActivity.SelectionListener {
    /**
     * Static, so every instance shares it. It turns true when a crop result replaces a grid entry
     * and back to false after each gallery result that has a selection.
     */
    public static boolean edited;
    public Callback<Void> sendListener;
    View playImageView;
    ImageView thumbnailImageView, imageView;
    VideoView videoView;
    EditText editText;
    String caption, imagePath;
    /**
     * Request code for the crop activity; onActivityResult ignores results that carry any other
     * code.
     */
    final int requestCode = 2;
    boolean isVideo, isImage;
    GridView gridView;
    ArrayList<String> paths = new ArrayList<>();
    ArrayList<String> captions = new ArrayList<>();
    ArrayList<String> originalPaths = new ArrayList<>();
    File imageFile;
    /**
     * Index of the grid entry whose caption is being edited, valid for paths, captions and
     * originalPaths alike.
     */
    int selectedIndex = 0;
    StringCallback cropCallback;
    private View imageLayout, videoLayout;
    private File videoFile;
    private MediaAdapter adapter;
    private List<File> files, originalFiles;
    private ListsCallback gallerySelectionListener;
    private String albumName;

    public String getAlbumName() {
        return albumName;
    }

    public void onStringChanged(String albumName) {
        this.albumName = albumName;
    }

    public void setGallerySelectionListener(ListsCallback listener) {
        this.gallerySelectionListener = listener;
    }

    public void onChange(StringCallback callback) {
        this.cropCallback = callback;
    }

    public void notifySelection() {
        if (gallerySelectionListener != null)
            gallerySelectionListener.onResults(paths, captions);
    }

    public void setFiles(List<File> files) {
        this.files = files;
    }

    public void setOriginalFiles(List<File> files) {
        this.originalFiles = files;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.caption_fragment, container, false);
        // Registers this screen so the gallery's next selection arrives in onGalleryResult.
        CustomGalleryActivity.setSelectionListener(this);
        // Keeps the keyboard hidden at start and pans the window instead of resizing it.
        refresh();
        // The views must be found before setupGrid and the branches below, because all of them use
        // these fields.
        findViews(view);
        setupGrid();
        // Video mode: videoView plays imageFile, while the thumbnail is loaded from videoFile, so
        // both setters must have been called first.
        if (isVideo) {
            imageLayout.setVisibility(View.GONE);
            videoLayout.setVisibility(View.VISIBLE);
            videoView.setVideoPath(imageFile.getAbsolutePath());
            ImageLoader.load(this.getContext(), Uri.fromFile(videoFile), thumbnailImageView);
        } else if (isImage) {
            imageLayout.setVisibility(View.VISIBLE);
            videoLayout.setVisibility(View.GONE);
            ImageLoader.load(this.getContext(), Uri.fromFile(imageFile), imageView);
        } else {
            imageLayout.setVisibility(View.VISIBLE);
            videoLayout.setVisibility(View.GONE);

            // Two or more files fill the lists in order, each with an empty caption, and the first
            // file is previewed. Example: 3 files give 3 paths, and refreshAdapter then appends
            // the add-more entry, making 4.
            if (files != null && files.size() > 1) {
                for (int i = 0; i < files.size(); i++) {
                    paths.add(files.get(i).getAbsolutePath());
                    originalPaths.add(files.get(i).getAbsolutePath());
                    captions.add("");
                }
                ImageLoader.load(this.getContext(), Uri.fromFile(files.get(0)), imageView);
                refreshAdapter();
            } else {
                // With no image there is nothing to show. The screen closes once its own
                // transaction is done, and the view is returned before any click listeners are
                // attached.
                if (imageFile == null || imageFile.getAbsolutePath() == null) {
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            goBackQuietly();
                        }
                    });
                    return view;
                }
                // A single file, or an empty file list, falls back to imageFile as the only grid
                // entry.
                paths.add(imageFile.getAbsolutePath());
                originalPaths.add(imageFile.getAbsolutePath());
                captions.add("");
                ImageLoader.load(this.getContext(), Uri.fromFile(imageFile), imageView);
                refreshAdapter();
            }
        }
        // Listeners are attached only on the paths that reach this point; the early return above
        // skips them.
        playImageView.setOnClickListener(new PlayClickListener(this));
        videoView.setOnCompletionListener(new CompletionListener(this));
        return view;
    }

    private void refresh() {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public boolean showBottomBar() {
        return false;
    }

    private void findViews(View v) {
        imageLayout = v.findViewById(R.id.imageLayout);
        imageView = (ImageView) v.findViewById(R.id.imageView);
        videoLayout = v.findViewById(R.id.videoLayout);
        thumbnailImageView = (ImageView) v.findViewById(R.id.thumbnailImageView);
        playImageView = v.findViewById(R.id.playImageView);
        videoView = (VideoView) v.findViewById(R.id.videoView);
        editText = (EditText) v.findViewById(R.id.editText);
        gridView = (GridView) v.findViewById(R.id.gridview);
    }

    private void setupGrid() {
        gridView.setOnItemClickListener(new ItemClickListener(this));
    }

    @Override
    public List<View> getTopBarViews() {
        List<View> views = new ArrayList<>();

        // The crop icon is added only outside video mode, and SEND is always added after it.
        ImageView next = new ImageView(getActivity());
        next.setPadding(0, 0, 35, 0);
        next.setImageDrawable(getResources().getDrawable(R.drawable.ic_crop_white));

        TextView send = new TextView(getActivity());
        send.setPadding(0, 0, 15, 0);
        send.setText("SEND");
        send.setTextColor(Color.WHITE);
        send.setTypeface(null, Typeface.BOLD);
        send.setOnClickListener(new DoneClickListener(this));

        next.setOnClickListener(new CropClickListener(this));

        if (!isVideo)
            views.add(next);

        views.add(send);

        return views;
    }

    public void setSendListener(Callback listener) {
        this.sendListener = listener;
    }

    public void setVideo(boolean isVideo) {
        this.isVideo = isVideo;
    }

    public void setImage(boolean isImage) {
        this.isImage = isImage;
    }

    public void setImageFile(File file) {
        this.imageFile = file;
    }

    public void setVideoFile(File file) {
        this.videoFile = file;
    }

    public String getCaption() {
        return caption;
    }

    private void refreshAdapter() {
        // An empty entry is the "add more" cell, shown while fewer than 10 items are selected
        if (paths.size() < 10) {
            paths.add("");
            captions.add("");
        }
        // A new adapter is built on every call. notifySelection then passes both lists, including
        // the trailing empty entry, to the gallery listener.
        adapter = new MediaAdapter(getActivity(), paths);
        gridView.setAdapter(adapter);
        notifySelection();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null path ends the method early, and an empty one skips the update. Outside
        // single-image mode the cropped file replaces paths at selectedIndex, while originalPaths
        // keeps the source path, so a later crop starts again from the original.
        if (requestCode == this.requestCode) {
            try {
                imagePath = data.getStringExtra("image-path");
                if (imagePath == null) {
                    return;
                }
                if (!TextUtils.isEmpty(imagePath)) {
                    if (!isImage) {
                        edited = true;
                        paths.set(selectedIndex, imagePath);
                        adapter.notifyDataSetChanged();
                    }
                    ImageLoader.load(this.getContext(), new File(imagePath), imageView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Opens the CropImage activity on path with scaling on and a fixed 1:1 aspect ratio. The
     * result arrives in onActivityResult under requestCode.
     */
    final void startCrop(String path) {
        Intent intent = new Intent(getContext(), CropImage.class);
        intent.putExtra("image-path", path);
        intent.putExtra("scale", true);

        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onGalleryResult(ArrayList<String> paths, ArrayList<String> additionPaths, String albumName) {
        if (paths != null) {
            this.albumName = albumName;

            // Drop the trailing "add more" entry before appending new selections
            if (this.paths.size() > 0 && this.paths.get(this.paths.size() - 1).isEmpty()) {
                this.paths.remove(this.paths.size() - 1);
                captions.remove(captions.size() - 1);
            }

            for (int i = 0; i < paths.size(); i++) {
                // originalPaths is the matching key, so a file already listed keeps its caption
                // and any crop. A file with a nonzero rotation is rotated into a new jpg that is
                // shown, while originalPaths still records the source path.
                if (!originalPaths.contains(paths.get(i))) {
                    File file = new File(paths.get(i));
                    File file1;
                    int orientation = ImageLoader.getRotation(paths.get(i));
                    if (orientation != 0) {
                        file1 = FileUtils.createFile(getContext(), true, "jpg");
                        ImageLoader.rotateImage(file, file1, orientation);
                    } else
                        file1 = file;

                    this.paths.add(file1.getAbsolutePath());
                    originalPaths.add(paths.get(i));
                    captions.add("");
                }
            }


            for (int i = 0; i < additionPaths.size(); i++) {
                String path = additionPaths.get(i);
                // Each match is removed at the same index from all three lists, which keeps them
                // aligned.
                if (originalPaths.contains(path)) {
                    for (int k = 0; k < originalPaths.size(); k++) {
                        if (originalPaths.get(k).equals(path)) {
                            originalPaths.remove(k);
                            this.paths.remove(k);
                            captions.remove(k);
                        }
                    }
                }
            }

            // Shows the first entry's caption with the cursor at its end. captions.get(0) needs at
            // least one entry to remain.
            editText.setText(captions.get(0));
            editText.setSelection(captions.get(0).length());
            // Puts back the add-more entry removed above, under the same limit of 10 that
            // refreshAdapter uses. The existing adapter is then only notified, not rebuilt.
            if (this.paths.size() < 10) {
                this.paths.add("");
                this.captions.add("");
            }
            edited = false;
            ImageLoader.load(this.getContext(), new File(this.paths.get(0)), imageView);
            adapter.notifyDataSetChanged();
        } else {
            editText.setText(captions.get(0));
            editText.setSelection(captions.get(0).length());
            adapter.notifyDataSetChanged();
        }
    }
}
