/*
 * Lists the videos of one media-store bucket in a two-column grid. onCreateView reads the bucket
 * from the "AlbumName" argument and hides the host activity's tabs and pager. It also sets the
 * header to "Select Item" and hides the add text, so no batch confirm is offered here.
 * loadAlbumVideos builds the grid only when READ_EXTERNAL_STORAGE is held; otherwise it requests
 * the permission or shows a rationale Snackbar, and onRequestPermissionsResult with code 123
 * repeats the load after a grant.
 */
package com.jaldelia.fragment.gallery;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldelia.R;
import com.jaldelia.adapter.VideoPickAdapter;
import com.jaldelia.activity.CustomGalleryActivity;
import com.jaldelia.decoration.ItemOffsetDecoration;

import java.util.ArrayList;

public class AlbumVideosFragment extends Fragment {

    // Declare Variables
    public TextView itemSizeText, addText;
    private View rootView;
    private String albumName;
    /**
     * Cast from getActivity, so the fragment must be hosted by CustomGalleryActivity, whose
     * tabLayout and viewPager are hidden on creation.
     */
    private CustomGalleryActivity activity;

    public AlbumVideosFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_multi_photo_select, container, false);
        activity = (CustomGalleryActivity) getActivity();

        activity.tabLayout.setVisibility(View.GONE);
        activity.viewPager.setVisibility(View.GONE);
        // The caller must set arguments; without the key the name is null, and the query then
        // matches the bucket with no name.
        albumName = getArguments().getString("AlbumName");

        initViews();
        itemSizeText.setText("Select Item");
        // Must come after initViews, which assigns addText; the view stays in the layout because
        // the rationale Snackbar is anchored on it.
        addText.setVisibility(View.GONE);
        loadAlbumVideos();
        return rootView;
    }

    private void initViews() {

        itemSizeText = rootView.findViewById(R.id.txt_itemSize);
        addText = rootView.findViewById(R.id.txt_add);
    }

    private void loadAlbumVideos() {
        // A false result means a request or rationale is in progress, so nothing is queried until
        // the permission callback.
        if (hasStoragePermission()) {

            setupRecyclerView(queryVideoPaths());
        }
    }

    private boolean hasStoragePermission() {
        boolean isGranted = true;
        // Runtime permissions start at Android 6.0; older versions grant at install, so true is
        // returned without a check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getContext().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // The permission has not been granted yet.
                isGranted = false;
                // After an earlier denial the Snackbar explains first, and its OK action sends the
                // request through AlbumVideosPermissionClickListener.
                if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    showPermissionRationale();
                } else {
                    // Code 123 must match the case below and the code used by
                    // AlbumVideosPermissionClickListener.
                    requestPermissions(
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            123);
                }
            }
        }
        return isGranted;
    }

    /**
     * Callback received when a permission request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 123:
                // Check if the only required permission has been granted
                if (grantResults.length > 0) {
                    // Only the first result is read because one permission was requested; an empty
                    // array, as after a cancelled request, leads to no action.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        loadAlbumVideos();
                    } else {
                        boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
                        if (showRationale) {
                            showPermissionRationale();
                        } else {
                            // No rationale after a denial means the system will not show the
                            // dialog again, so the user is pointed to settings.
                            Toast.makeText(getActivity(), "Go to settings and enable permission", Toast.LENGTH_LONG).show();
                        }
                    }
                }
                break;
        }
    }

    private ArrayList<String> queryVideoPaths() {
        ArrayList<String> temp = new ArrayList<String>();
        int index;
        // The selection arguments below must agree with this clause: null for IS NULL, one element
        // for the placeholder.
        String selection = albumName == null ? MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " IS NULL"
                : MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " = ?";
        // Video rows with this exact bucket name, newest first; a null albumName matches the
        // bucket without a name.
        Cursor c = getActivity().getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                null, // Which columns to return
                selection, // Which rows to return
                albumName == null ? null : new String[]{albumName}, // Selection arguments
                MediaStore.Video.Media.DATE_TAKEN + " DESC"); // Ordering
        // Each row's DATA column, the file path, is appended in cursor order, so the list keeps
        // the DATE_TAKEN descending order.
        if (c.getCount() > 0) {
            for (int i = 0; i < c.getCount(); i++) {
                c.moveToPosition(i);
                index = c.getColumnIndex(MediaStore.Video.Media.DATA);

                temp.add(c.getString(index));

            }
        }
        // The cursor is closed once every path string has been copied into temp.
        c.close();
        return temp;
    }

    //	A method to setup recycler view
    private void setupRecyclerView(ArrayList<String> videoPaths) {

        // The list holds video paths, shown in two columns.
        VideoPickAdapter adapter = new VideoPickAdapter(this, videoPaths);
        RecyclerView.LayoutManager mLayoutManager =
                new GridLayoutManager(getActivity().getApplicationContext(), 2);
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(getActivity(), R.dimen.item_offset);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter);
    }

    /**
     * LENGTH_INDEFINITE keeps the rationale on screen; OK is handled by
     * AlbumVideosPermissionClickListener.
     */
    private void showPermissionRationale() {
        Snackbar.make(rootView.findViewById(R.id.txt_add), getString(R.string.permission_rationale), Snackbar.LENGTH_INDEFINITE)
                .setAction("OK", new AlbumVideosPermissionClickListener(this)).show();
    }

}
