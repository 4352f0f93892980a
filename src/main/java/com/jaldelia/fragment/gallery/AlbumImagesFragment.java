/*
 * Shows the images of one media-store bucket in a two-column grid and hands the chosen paths back
 * to CustomGalleryActivity. onCreateView reads the bucket name from the "AlbumName" argument and
 * hides the activity's tabs and pager. It then calls loadAlbumImages, which queries image paths
 * and builds the adapter once READ_EXTERNAL_STORAGE is held. When the permission is missing, the
 * request or a rationale Snackbar is shown instead, and onRequestPermissionsResult with code 123
 * runs the load again. Tapping the add text reads the adapter's selection, either notifies the
 * activity directly or posts a bus event, and then finishes the activity.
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
import com.jaldelia.adapter.MultiPhotoAdapter;
import com.jaldelia.activity.CustomGalleryActivity;
import com.jaldelia.decoration.ItemOffsetDecoration;
import com.jaldelia.data.BusEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class AlbumImagesFragment extends Fragment implements View.OnClickListener {

    // Declare Variables
    public TextView itemSizeText, addText;
    private View rootView;
    private String albumName;
    /**
     * Null until setupRecyclerView runs, which happens only after the permission check passes;
     * onClick relies on that null to ignore taps.
     */
    private MultiPhotoAdapter adapter;
    /**
     * Cast from getActivity in onCreateView, so this fragment only works inside
     * CustomGalleryActivity; any other host makes that cast throw ClassCastException.
     */
    private CustomGalleryActivity activity;

    public AlbumImagesFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_multi_photo_select, container, false);
        activity = (CustomGalleryActivity) getActivity();

        activity.tabLayout.setVisibility(View.GONE);
        activity.viewPager.setVisibility(View.GONE);
        // The caller must set arguments; a bundle without the key yields null, which the query
        // turns into a match on the bucket with no name.
        albumName = getArguments().getString("AlbumName");

        initViews();
        // initViews must run before this line, since it is what assigns addText.
        addText.setVisibility(View.VISIBLE);
        loadAlbumImages();
        return rootView;
    }

    private void initViews() {

        itemSizeText = (TextView) rootView.findViewById(R.id.txt_itemSize);
        addText = (TextView) rootView.findViewById(R.id.txt_add);
        addText.setOnClickListener(this);
    }

    private void loadAlbumImages() {
        // False is returned both when a request has just been sent and when the rationale is
        // shown, so nothing loads now; the grid is built later from onRequestPermissionsResult.
        if (hasStoragePermission()) {

            setupRecyclerView(queryImagePaths());
        }
    }

    private boolean hasStoragePermission() {
        boolean isGranted = true;
        // Before Android 6.0 permissions are granted at install, so the check is skipped and true
        // is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getContext().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // The permission has not been granted yet.
                isGranted = false;
                // After an earlier denial the Snackbar explains first and its OK button sends the
                // request; otherwise the system dialog is requested straight away.
                if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    showPermissionRationale();
                } else {
                    // 123 is the code RequestPermissionClickListener also uses, and the only one
                    // the callback below handles.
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
                    // Only the first entry is read because one permission was requested; an empty
                    // array, as after a cancelled request, leads to no action.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        loadAlbumImages();
                    } else {
                        boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
                        if (showRationale) {
                            showPermissionRationale();
                        } else {
                            // A denial with no rationale means the system will not show the dialog
                            // again, so the user can only be pointed to settings.
                            Toast.makeText(getActivity(), "Go to settings and enable permission", Toast.LENGTH_LONG).show();
                        }
                    }
                }
                break;
        }
    }

    private ArrayList<String> queryImagePaths() {
        ArrayList<String> temp = new ArrayList<String>();
        int index;
        // The argument array below must agree with this clause: null for IS NULL, one element for
        // the single placeholder; binding the name keeps quotes in album names from altering the
        // SQL.
        String selection = albumName == null ? MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " IS NULL"
                : MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " = ?";
        // Exact match on bucket name, newest first; a null albumName matches the bucket without a
        // name. No rows gives an empty list.
        Cursor c = getActivity().getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, // Which columns to return
                selection, // Which rows to return
                albumName == null ? null : new String[]{albumName}, // Selection arguments
                MediaStore.Images.Media.DATE_TAKEN + " DESC"); // Ordering
        // Each row is visited by position and its DATA column, the file path, is appended, so the
        // list keeps the DATE_TAKEN descending order.
        if (c.getCount() > 0) {
            for (int i = 0; i < c.getCount(); i++) {
                c.moveToPosition(i);
                index = c.getColumnIndex(MediaStore.Images.Media.DATA);
                temp.add(c.getString(index));

            }
        }
        // The cursor is closed once every path has been copied into temp.
        c.close();
        return temp;
    }

    //	A method to setup recycler view
    private void setupRecyclerView(ArrayList<String> imagePaths) {

        // The adapter holds the selection state that onClick later reads through getSelectedPaths
        // and getResultPaths.
        adapter = new MultiPhotoAdapter(this, imagePaths);
        RecyclerView.LayoutManager mLayoutManager =
                new GridLayoutManager(getActivity().getApplicationContext(), 2);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(getActivity(), R.dimen.item_offset);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter);
    }

    private void showPermissionRationale() {
        // LENGTH_INDEFINITE keeps the message up until OK is tapped, and OK sends the request
        // through RequestPermissionClickListener.
        Snackbar.make(rootView.findViewById(R.id.txt_add), getString(R.string.permission_rationale), Snackbar.LENGTH_INDEFINITE)
                .setAction("OK", new RequestPermissionClickListener(this)).show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_add:

                // No adapter means the grid was never built, for example while the permission is
                // still pending, so the tap is ignored.
                if (adapter == null) {
                    break;
                }
                ArrayList<String> imagePath = adapter.getSelectedPaths();
                ArrayList<String> captions = adapter.getResultPaths();
                // This branch runs only when the activity already holds a non-empty selection. For
                // example, with 3 paths in selectedList and 2 picked here, selectedList becomes
                // these 2 and notifySelection receives them with the captions and album name. With
                // a null or empty selectedList, the bus branch below is taken instead.
                if (activity.selectedList != null && activity.selectedList.size() > 0 && imagePath.size() > 0) {
                    activity.selectedList = imagePath;
                    activity.notifySelection(imagePath, captions, albumName);
                    getActivity().finish();
                } else if (null != imagePath && imagePath.size() > 0) {
                    // Subscribers on the default EventBus receive the paths under the name
                    // "SELECTED_IMAGE_MEDIA_LIST" together with the album name; captions are not
                    // sent on this path.
                    EventBus eventBus = EventBus.getDefault();
                    BusEvent event = new BusEvent();
                    event.setName("SELECTED_IMAGE_MEDIA_LIST");
                    event.setAlbumName(albumName);
                    event.setImagePaths(imagePath);
                    eventBus.post(event);
                    // Both success paths finish the host activity, so the gallery closes after a
                    // selection.
                    getActivity().finish();
                } else {
                    // Reached when nothing is selected, so the activity stays open.
                    Toast.makeText(getActivity(), "Select atleast 1 image", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
