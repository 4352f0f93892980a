// Stand-in for the ImagePicker library's ImagePickerActivity: lists the device's images from
// MediaStore (newest first; the "title" extra is the screen title). With "mode" 2 (single) a tap
// returns that image; with mode 1 (multiple) taps toggle images and "Done" returns them. The
// result holds the chosen images as the parcelable list "selectedImages".
package com.nguyenhoanglam.imagepicker.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nguyenhoanglam.imagepicker.model.Image;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImagePickerActivity extends Activity {
    public static final int MODE_MULTIPLE = 1;
    public static final int MODE_SINGLE = 2;
    public static final String EXTRA_SELECTED_IMAGES = "selectedImages";

    final List<Image> images = new ArrayList<>();
    ListView listView;
    private int mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mode = getIntent().getIntExtra("mode", MODE_MULTIPLE);
        String title = getIntent().getStringExtra("title");
        if (title != null) setTitle(title);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView empty = new TextView(this);
        empty.setText("No images");
        listView = new ListView(this);
        listView.setChoiceMode(mode == MODE_SINGLE ? ListView.CHOICE_MODE_NONE : ListView.CHOICE_MODE_MULTIPLE);
        layout.addView(empty);
        layout.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        listView.setEmptyView(empty);
        if (mode != MODE_SINGLE) {
            Button done = new Button(this);
            done.setText("Done");
            done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<Image> selected = new ArrayList<>();
                    for (int i = 0; i < images.size(); i++) {
                        if (listView.isItemChecked(i)) selected.add(images.get(i));
                    }
                    finishWith(selected);
                }
            });
            layout.addView(done);
        }
        setContentView(layout);

        loadImages();
        List<String> names = new ArrayList<>();
        for (Image image : images) names.add(image.getName());
        // The list shows plain file names with no thumbnails. The library shows the images as a
        // grid of thumbnails.
        listView.setAdapter(new ArrayAdapter<>(this,
                mode == MODE_SINGLE ? android.R.layout.simple_list_item_1 : android.R.layout.simple_list_item_multiple_choice,
                names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mode == MODE_SINGLE) {
                    ArrayList<Image> selected = new ArrayList<>();
                    selected.add(images.get(position));
                    finishWith(selected);
                }
            }
        });
    }

    private void loadImages() {
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(2);
                if (path == null || !new File(path).exists()) continue;
                String name = cursor.getString(1);
                images.add(new Image(cursor.getLong(0), name != null ? name : new File(path).getName(), path));
            }
        } catch (SecurityException e) {
            // Without storage permission the list stays empty.
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    void finishWith(ArrayList<Image> selected) {
        Intent data = new Intent();
        data.putParcelableArrayListExtra(EXTRA_SELECTED_IMAGES, selected);
        setResult(RESULT_OK, data);
        finish();
    }
}
