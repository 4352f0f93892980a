/*
 * Screen for composing a group post with a title, a description and at most one image. Picking an
 * image goes through requestImagePick, which either opens SelectImageDialog or requests storage
 * and camera permission and retries through PermissionResultCallback. The dialog reports back
 * through onImagesSelected or onImageSelected, which set highResFile to the picked file and
 * lowResFile to a new reduced copy. Both file paths survive recreation through the saved-state
 * bundle. When SEND is tapped, SendPostClickListener reads the edits and both files, but only
 * after hasContent accepts the form.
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
import android.widget.Toast;

import com.jaldelia.R;
import com.jaldelia.core.CommonUtils;
import com.jaldelia.core.FileUtils;
import com.jaldelia.core.ImageLoader;
import com.jaldelia.dialogs.SelectImageDialog;
import com.jaldelia.fragment.GroupFragment;
import com.jaldelia.manager.PermissionManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CreatePostFragment extends GroupFragment implements SelectImageDialog.OnImagesSelectedListener, SelectImageDialog.OnImageSelectedListener {
    protected TextView addImageView;
    /**
     * Shared by the add-image text and the preview, so a tap on either one opens the picker.
     */
    View.OnClickListener clickListener = new ComposeImageClickListener(this);
    protected EditText descriptionEdit;
    /**
     * The picked image, with lowResFile holding its reduced copy. The selection and removal
     * handlers set and clear the two together, and a non-null highResFile decides whether the
     * preview or the add-image prompt is shown.
     */
    protected File highResFile;
    protected ImageView chosenImageView;
    protected File lowResFile;
    protected TextView tapToChangeView;
    protected EditText titleEdit;
    /**
     * Kept in a field so the next permission request can remove this listener before it adds a new
     * one.
     */
    private PermissionManager.PermissionCallback permissionListener;

    /**
     * Lets SendPostClickListener reach the private hasContent check, which also shows the toast
     * for an empty post.
     */
    static boolean access$2400(CreatePostFragment fragment) {
        return fragment.hasContent();
    }

    @Override
    protected View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        restoreGroup(bundle);
        // Without a group there is nothing to post to, so no view is created.
        if (refresh() == null) {
            return null;
        }
        View inflate = layoutInflater.inflate(R.layout.create_post_fragment, viewGroup, false);
        setTitle2("Compose");
        titleEdit = (EditText) inflate.findViewById(R.id.titleEditText);
        descriptionEdit = (EditText) inflate.findViewById(R.id.descriptionEditText);
        addImageView = (TextView) inflate.findViewById(R.id.addImageTextView);
        chosenImageView = (ImageView) inflate.findViewById(R.id.chosenImageView);
        addImageView.setOnClickListener(clickListener);
        chosenImageView.setOnClickListener(clickListener);
        // Restores the image paths written by onSaveInstanceState. An absent or empty string
        // leaves that field as it was.
        if (bundle != null) {
            String string = bundle.getString("highRes_id");
            String string2 = bundle.getString("lowRes_id");
            if (!CommonUtils.isNullOrEmpty(string)) {
                highResFile = new File(string);
            }
            if (!CommonUtils.isNullOrEmpty(string2)) {
                lowResFile = new File(string2);
            }
        }
        // A restored or still-held image goes straight into the preview. Otherwise only the
        // add-image prompt is visible.
        if (highResFile != null) {
            addImageView.setVisibility(View.GONE);
            chosenImageView.setVisibility(View.VISIBLE);
            ImageLoader.load(getContext(), Uri.fromFile(highResFile), chosenImageView);
        } else {
            chosenImageView.setVisibility(View.GONE);
            addImageView.setVisibility(View.VISIBLE);
        }
        tapToChangeView = (TextView) inflate.findViewById(R.id.tapToChangeImageTextView);
        // The tap-to-change hint starts hidden even when an image was restored. Only a fresh pick
        // shows it.
        tapToChangeView.setVisibility(View.GONE);
        descriptionEdit.setOnTouchListener(new DescriptionTouchListener(this));
        return inflate;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on every resume so that picks made in SelectImageDialog are delivered to this
        // fragment.
        SelectImageDialog.setImagesListener(this);
        SelectImageDialog.setImageListener(this);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (highResFile != null) {
            bundle.putString("highRes_id", this.highResFile.getAbsolutePath());
            bundle.putString("lowRes_id", lowResFile.getAbsolutePath());
        }
    }

    @Override
    public List<Integer> getTransitionAnimations() {
        List<Integer> arrayList = new ArrayList<>();
        arrayList.add(Integer.valueOf(R.anim.fragment_present_animation));
        arrayList.add(Integer.valueOf(R.anim.fragment_dismiss_animation));
        return arrayList;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public List<View> getTopBarViews() {
        List<View> arrayList = new ArrayList<>();
        // SEND button for the top bar. Tapping it runs SendPostClickListener.
        TextView textView = new TextView(getActivity());
        textView.setPadding(0, 0, 10, 10);
        textView.setText("SEND");
        textView.setTextColor(Color.WHITE);
        textView.setTypeface(null, Typeface.BOLD);
        textView.setOnClickListener(new SendPostClickListener(this));
        arrayList.add(textView);
        return arrayList;
    }

    private boolean hasContent() {
        // A post counts as empty when the title and description are blank after trimming and no
        // preview is visible. For example, a title of three spaces with no image is rejected and
        // shows the toast.
        if (titleEdit.getText().toString().trim().length() == 0 && descriptionEdit.getText().toString().trim().length() == 0 && chosenImageView.getVisibility() == View.GONE) {
            Toast.makeText(getActivity(), "Compose first", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    final void requestImagePick() {
        // Both the storage-read and camera permissions must be held before the picker opens.
        if (PermissionManager.hasPermission(getMainActivity(), "android.permission.READ_EXTERNAL_STORAGE") && PermissionManager.hasPermission(getMainActivity(), "android.permission.CAMERA")) {
            SelectImageDialog selectImageDialog = new SelectImageDialog();
            // Multiple picking is enabled, but onImagesSelected accepts only a list of exactly one
            // file.
            selectImageDialog.setPickMultiple(true);
            // The remove option is offered only when an image is already held.
            if (lowResFile != null) {
                selectImageDialog.setRemoveClickListener(new RemoveImageClickListener(this, selectImageDialog));
            }
            selectImageDialog.show(getMainActivity().getSupportFragmentManager(), "");
            return;
        }
        // Request code 6 is the value that PermissionResultCallback checks before it reopens the
        // picker after a grant.
        PermissionManager.getInstance().requestPermissions(getMainActivity(), new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA"}, 6, false, null);
        // PermissionManager holds listeners weakly, so the current one is kept here and the
        // previous one is taken out.
        PermissionManager.getInstance().removeListener(permissionListener);
        permissionListener = new PermissionResultCallback(this);
        PermissionManager.getInstance().addListener(permissionListener);
    }

    @Override
    public void onImagesSelected(List<File> images) {
        // A list of zero or several files is ignored, and any earlier image stays in place.
        if (images != null && images.size() == 1) {
            // A new jpg file receives the reduced copy, while the preview loads from the full-size
            // file.
            lowResFile = FileUtils.createFile(getMainActivity(), false, "jpg");
            highResFile = images.get(0);
            ImageLoader.createLowResCopy(images.get(0), lowResFile);
            ImageLoader.load(getContext(), Uri.fromFile(highResFile), chosenImageView);
            chosenImageView.setVisibility(View.VISIBLE);
            addImageView.setVisibility(View.GONE);
            // Unlike a restored image, a new pick shows the tap-to-change hint.
            tapToChangeView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onImageSelected(File image) {
        // Same steps as onImagesSelected, for the single-image callback. A null file is ignored.
        if (image != null) {
            lowResFile = FileUtils.createFile(getMainActivity(), false, "jpg");
            highResFile = image;
            ImageLoader.createLowResCopy(image, lowResFile);
            ImageLoader.load(getContext(), Uri.fromFile(highResFile), chosenImageView);
            chosenImageView.setVisibility(View.VISIBLE);
            addImageView.setVisibility(View.GONE);
            tapToChangeView.setVisibility(View.VISIBLE);
        }
    }
}
