package com.jaldelia.fragment.gallery;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldelia.R;
import com.jaldelia.adapter.AlbumAdapter;
import com.jaldelia.activity.CustomGalleryActivity;
import com.jaldelia.decoration.ItemOffsetDecoration;
import com.jaldelia.model.Album;

import java.util.ArrayList;

/**
 * Lists image buckets, each with a cover path and an image count.
 */
public class MediaFolderFragment extends Fragment {

    /**
     * A final field with a constant initializer, so it can serve as the case label below;
     * MediaFolderPermissionClickListener uses the same 123.
     */
    private final int permissionRequestCode = 123;
    private View rootView;
    private TextView emptyText;
    private CustomGalleryActivity activity;
    private AlbumAdapter adapter;

    public MediaFolderFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.layout_media_folder_selection, container, false);
        emptyText = rootView.findViewById(R.id.txt_noMediaAvailable);
        activity = (CustomGalleryActivity) getActivity();

        // The folder list is loaded before the album fragment is set up.
        loadFolders();


        // Without an earlier selection, only the folder list is shown.
        if (activity.selectedList == null || activity.selectedList.size() <= 0) {
            return rootView;
        }
        AlbumImagesFragment fragment2 = new AlbumImagesFragment();
        Bundle bundle = new Bundle();
        // The album of the earlier selection, read from the activity.
        bundle.putString("AlbumName", ((CustomGalleryActivity) getActivity()).albumName);
        fragment2.setArguments(bundle);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.add(R.id.fragmentContainer, fragment2).addToBackStack("FragmentAlbums");
        transaction.commit();
        return rootView;
    }

    private void loadFolders() {
        if (hasStoragePermission()) {
            // An empty list still sets up the grid, with the no-media text visible.
            ArrayList<Album> albums = queryMediaFolders();
            //	check if any album exist
            if (albums.size() == 0) {
                //	display an message text
                emptyText.setVisibility(View.VISIBLE);
            } else {
                emptyText.setVisibility(View.GONE);
            }

            setupRecyclerView(albums);
        }
    }

    private boolean hasStoragePermission() {
        boolean isGranted = true;
        // Below Android M true is returned; on M and above a missing grant returns false and
        // starts a rationale or a request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getContext().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // The permission has not been granted yet.
                isGranted = false;
                if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    showPermissionRationale();
                } else {
                    requestPermissions(
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            permissionRequestCode);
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
        // Empty grantResults are ignored; a grant reloads the folders, and a denial without
        // rationale leaves only settings.
        switch (requestCode) {
            case permissionRequestCode:
                // Check if the only required permission has been granted
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        loadFolders();
                    } else {
                        boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
                        if (showRationale) {
                            showPermissionRationale();
                        } else {
                            Toast.makeText(getActivity(), "Go to settings and enable permission", Toast.LENGTH_LONG).show();
                        }
                    }
                }
                break;
        }
    }

    //	A method to get all the folders
    private ArrayList<Album> queryMediaFolders() {
        ArrayList<Album> folders = new ArrayList<>();
        Album folder;
        int index1;
        // Only images are scanned, so buckets holding only videos do not appear.
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // the column for which you want to retrieve different values
        // You can declare more than one to be retrieved
        String projection[] = {MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.DATA};
        // a sub-clause to specify that you want different values of the column
        // specified in the previous argument
        String selection = "1) GROUP BY 1,(2";
        String selectionArgs[] = null;
        // sorting order of values, if you want to sort the values in some order
        // set null if you dont want to have them sorted
        String sortOrder = MediaStore.Images.Media.DATE_TAKEN;
        // The selection relies on the provider wrapping it in parentheses: WHERE (1) GROUP BY
        // 1,(2) gives one row per bucket id and name pair, sorted by DATE_TAKEN ascending.
        Cursor c = getActivity().managedQuery(uri, projection, selection, selectionArgs, sortOrder);
        String albumName;
        int totalCount;
        String path;
        String temp;
        // stays empty when an album query returns no rows
        String countText = "";
        // For each bucket row, a second query counts that bucket's images by display name, so
        // buckets sharing a name share a count.
        for (int i = 0; i < c.getCount(); i++) {
            c.moveToPosition(i);
            index1 = c.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            // get the folder name
            albumName = c.getString(index1);
            index1 = c.getColumnIndex(MediaStore.Images.Media.DATA);
            // DATA of the grouped row serves as the folder's cover path.
            path = c.getString(index1);
            temp = MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " = ?";
            countText = "";
            Cursor count = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                    temp, new String[]{String.valueOf(albumName)}, MediaStore.Images.Media.DATE_TAKEN + " DESC");
            if (count.getCount() > 0) {
                totalCount = count.getCount();
                countText = totalCount + "";
            }

            count.close();
            // E.g. a bucket named Camera with 12 images becomes Album(path, "Camera", "12").
            folder = new Album(path, albumName, countText);
            folders.add(folder);

        }
        return folders;
    }

    //	A method to setup recycler view
    private void setupRecyclerView(ArrayList<Album> folderList) {

        adapter = new AlbumAdapter(this, folderList);
        // Two columns in the grid.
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
     * Anchored on R.id.txt_add looked up in this fragment's layout; OK is handled by
     * MediaFolderPermissionClickListener.
     */
    private void showPermissionRationale() {
        Snackbar.make(rootView.findViewById(R.id.txt_add), getString(R.string.permission_rationale), Snackbar.LENGTH_INDEFINITE)
                .setAction("OK", new MediaFolderPermissionClickListener(this)).show();
    }

}
