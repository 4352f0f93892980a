/*
 * Lets the user rename a group and replace its cover image. createContentView restores the group,
 * fills the form and sends taps on the image to ImagePickClickListener. The image picker reports
 * back through static listeners registered in onResume, and these fill highResPath and lowResPath.
 * The top-bar DONE action hands the validated fields to EditDoneClickListener, and both paths
 * survive recreation through the saved instance state.
 */
package com.jaldelia.fragment.group;

import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;
import com.squareup.picasso.Picasso;
import com.jaldelia.R;
import com.jaldelia.core.CommonUtils;
import com.jaldelia.core.FileUtils;
import com.jaldelia.core.ImageLoader;
import com.jaldelia.dialogs.SelectImageDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EditGroupFragment extends com.jaldelia.fragment.GroupFragment implements SelectImageDialog.OnImagesSelectedListener, SelectImageDialog.OnImageSelectedListener {
    EditText groupNameEditText;
    /**
     * Path of the picked original image file; null until a picture is picked or restored.
     */
    String highResPath;
    /**
     * Path of a copy of the picked image, written into a new jpg file; it is preferred when
     * showing the image.
     */
    String lowResPath;
    AwesomeValidation validator;
    private ImageView groupImageView;
    /**
     * Requires at least one non-whitespace character anywhere in the value, so "   " fails and "
     * a" passes.
     */
    private String nonBlankPattern = "^(?=\\s*\\S).*$";
    private View.OnClickListener imageClickListener = new ImagePickClickListener(this);

    @Override
    protected View createContentView(LayoutInflater inflator, ViewGroup container, Bundle savedInstanceState) {
        restoreGroup(savedInstanceState);
        // With no group to edit, no content view is built.
        if (refresh() == null) {
            return null;
        }
        setTitle2(String.format("Edit %s", refresh().getName()));
        View view = inflator.inflate(R.layout.edit_group_fragmnet, container, false);
        validator = new AwesomeValidation(ValidationStyle.BASIC);
        groupNameEditText = (EditText) view.findViewById(R.id.groupNameEditText);
        groupNameEditText.setText(refresh().getName());
        groupImageView = (ImageView) view.findViewById(R.id.groupImageView);
        if (savedInstanceState != null) {
            highResPath = savedInstanceState.getString("hiRes_id");
            lowResPath = savedInstanceState.getString("lowRes_id");
        }
        // A locally picked copy takes precedence over the group's stored high-res path; with
        // neither, nothing is loaded.
        if (!CommonUtils.isNullOrEmpty(lowResPath)) {
            ImageLoader.load(getContext(), Uri.fromFile(new File(lowResPath)), R.drawable.download, groupImageView);
        } else if (refresh().getImages().getHi().getPath() != null) {
            ImageLoader.load(getContext(), refresh().getImages().getHi().getPath(), R.drawable.download, groupImageView);
        }
        groupImageView.setOnClickListener(imageClickListener);
        validator.addValidation(groupNameEditText, nonBlankPattern, "Group name can not be blank");
        groupNameEditText.addTextChangedListener(new GroupNameTextWatcher(this));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The picker dialog reports through static listeners, so this fragment registers itself
        // again each time it resumes.
        SelectImageDialog.setImagesListener(this);
        SelectImageDialog.setImageListener(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The low-res path is saved only together with a non-null high-res path.
        if (highResPath != null) {
            outState.putString("hiRes_id", highResPath);
            outState.putString("lowRes_id", lowResPath);
        }
    }

    @Override
    public List<View> getTopBarViews() {
        List<View> ret = new ArrayList<>();
        TextView done = new TextView(getContext());
        done.setText("DONE");
        done.setTypeface(null, Typeface.BOLD);
        done.setTextColor(Color.WHITE);
        done.setPadding(0, 0, 10, 0);
        done.setOnClickListener(new EditDoneClickListener(this));
        ret.add(done);
        return ret;
    }

    @Override
    public void onImagesSelected(List<File> imageList) {
        // Exactly one file is accepted; an empty list, or two or more files, leave the current
        // image unchanged.
        if (imageList != null && imageList.size() == 1) {
            highResPath = imageList.get(0).getAbsolutePath();
            File file = FileUtils.createFile(getContext(), false, "jpg");
            ImageLoader.copyFile(imageList.get(0), file);
            lowResPath = file.getAbsolutePath();
            Picasso.with(getContext()).load(imageList.get(0)).into(groupImageView);
        }
    }

    @Override
    public void onImageSelected(File file) {
        if (file != null) {
            highResPath = file.getAbsolutePath();
            File file2 = FileUtils.createFile(getContext(), false, "jpg");
            ImageLoader.copyFile(file, file2);
            lowResPath = file2.getAbsolutePath();
            Picasso.with(getContext()).load(file).into(groupImageView);
        }
    }
}
