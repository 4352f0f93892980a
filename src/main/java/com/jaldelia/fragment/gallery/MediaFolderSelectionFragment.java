/*
 * Lists the folders on external storage that hold videos as a two-column grid, each entry carrying
 * one video path, the folder name and a video count. onCreateView inflates the layout and calls
 * refreshFolders, which loads and shows folders only when read-storage permission is already held.
 * Otherwise checkStoragePermission starts a request or shows a rationale Snackbar, and the answer
 * comes back through onRequestPermissionsResult under request code 123, which calls refreshFolders
 * again. queryVideoFolders makes one grouped MediaStore query for the folders plus one count query
 * per folder, and showFolders puts the result into the RecyclerView.
 */
package com.jaldelia.fragment.gallery;

import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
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
import com.jaldelia.adapter.VideoAlbumAdapter;
import com.jaldelia.decoration.ItemOffsetDecoration;
import com.jaldelia.model.Album;

import java.util.ArrayList;

public class MediaFolderSelectionFragment extends Fragment {

    private View rootView;
    private TextView emptyView;

    private VideoAlbumAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept in a field because showFolders and showPermissionRationale look up
        // views in it later, including after the permission result arrives.
        this.rootView = inflater.inflate(R.layout.layout_media_folder_selection, container, false);

        this.emptyView = rootView.findViewById(R.id.txt_noMediaAvailable);

        refreshFolders();

        return rootView;
    }

    private void refreshFolders() {
        // When permission is missing nothing is loaded here; the folders appear only after a later
        // grant calls this method again.
        if (checkStoragePermission()) {

            ArrayList<Album> albums = queryVideoFolders();

            // An empty result still reaches showFolders, so the grid gets an empty adapter while
            // the empty-state text is shown.
            if (albums.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }

            showFolders(albums);
        }
    }

    private boolean checkStoragePermission() {

        boolean hasPermission = true;
        // Below API 23 permissions are granted at install time, so the method returns true without
        // asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int storageStatus = getContext().checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE);
            if (storageStatus != PackageManager.PERMISSION_GRANTED) {
                hasPermission = false;

                // Both branches return false at once; the outcome arrives later, through the
                // Snackbar action or onRequestPermissionsResult.
                if (shouldShowRequestPermissionRationale(android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    showPermissionRationale();
                } else {
                    String[] permissions = {android.Manifest.permission.READ_EXTERNAL_STORAGE};
                    // Code 123 must match the case in onRequestPermissionsResult and the code used
                    // by PermissionRequestClickListener.
                    requestPermissions(permissions, 123);
                }
            }
        }
        return hasPermission;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {


        switch (requestCode) {
            case 123: {
                // An empty grantResults array means the request was interrupted, and then nothing
                // happens; only index 0 is read because exactly one permission is requested under
                // this code.
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        refreshFolders();
                    } else {
                        boolean showRationale =
                                ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), android.Manifest.permission.READ_EXTERNAL_STORAGE);

                        // After a denial, a false rationale flag means the system will not show
                        // its dialog again, so the only route left is the settings hint in the
                        // Toast.
                        if (showRationale) {
                            showPermissionRationale();
                        } else {
                            Toast.makeText(getActivity(), "Go to settings and enable permission", Toast
                                    .LENGTH_LONG).show();
                        }
                    }
                }

                break;
            }
        }
    }

    private ArrayList<Album> queryVideoFolders() {

        ArrayList<Album> localImageDirectories = new ArrayList<>();
        Uri uri;
        Cursor cursor;
        int column_index_data, column_index_folder_name;
        String PathOfImage = null;
        // The count is kept from the previous folder when a folder query returns no rows
        String count = "";
        uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

        String[] projection = {MediaStore.Video.Media.BUCKET_ID, MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media
                .DATE_TAKEN,
                MediaStore.Video.Media.DATA};

        final String orderBy = MediaStore.Video.Media.DATE_TAKEN;
        // The provider wraps the selection in parentheses, so this string makes the query read
        // WHERE (1) GROUP BY 1,(2), grouping rows by bucket id and display name and giving one row
        // per folder.
        String where = "1) GROUP BY 1,(2";

        cursor = getActivity().managedQuery(uri, projection, where, null, orderBy);

        // Indices are looked up once, since every row of the grouped cursor has the same columns.
        column_index_data = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
        column_index_folder_name = cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);


        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            String folder = cursor.getString(column_index_folder_name);
            // DATA comes from whichever row the group kept for this folder and is the path stored
            // in the folder's Album.
            PathOfImage = cursor.getString(column_index_data);

            // A null folder name needs IS NULL because = ? never matches NULL in SQL; counting
            // matches on display name, not bucket id, so buckets sharing a name each report the
            // combined count.
            String selection = folder == null ? MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " IS NULL"
                    : MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " = ?";
            String[] selectionArgs = folder == null ? null : new String[]{folder};
            Cursor cursor2 = getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null,
                    selection, selectionArgs, MediaStore
                            .Video
                            .Media.DATE_TAKEN + " " +
                            "DESC");

            // The count is stored as a string, so 5 matching rows give "5".
            if (cursor2.getCount() > 0)
                count = cursor2.getCount() + "";

            cursor2.close();

            // Albums are added in cursor order, which follows the DATE_TAKEN ordering of the
            // grouped query.
            localImageDirectories.add(new Album(PathOfImage, folder, count));

        }

        return localImageDirectories;
    }

    private void showFolders(ArrayList<Album> albums) {

        // A new adapter is built on each call, given the fragment and this exact list.
        adapter = new VideoAlbumAdapter(this, albums);

        // Pass context as first parameter and 2 as No. of columns for grid view.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity().getApplicationContext(), 2);

        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(layoutManager);  // set LayoutManager to RecyclerView
        recyclerView.setItemAnimator(new DefaultItemAnimator());


        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(getActivity(), R.dimen.item_offset);

        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter);
    }

    /**
     * The Snackbar is indefinite, so it stays until dismissed or its OK action runs, and it is
     * anchored to the txt_add view inside rootView.
     */
    private void showPermissionRationale() {
        // Show the rationale with an action that asks again
        Snackbar.make(rootView.findViewById(R.id.txt_add), getString(R.string.permission_rationale),
                Snackbar.LENGTH_INDEFINITE).setAction("OK", new PermissionRequestClickListener(this)).show();

    }
}
