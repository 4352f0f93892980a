/*
 * Shows the signed-in user's profile and lets it be edited and saved. Two static fields outlive
 * the fragment: onPause copies the form into savedProfile, and photoFile holds a copy of a newly
 * chosen avatar. When photoFile is set, the next view restores the form from savedProfile instead
 * of the session profile. Editing starts locked; EditToggleListener unlocks it, then validates and
 * calls refresh, which writes the form into the session profile and queues the photo upload ahead
 * of the profile update. Image picks come back through listeners registered on the
 * SelectImageDialog class.
 */
package com.jaldelia.fragment.contacts;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;
import com.jaldelia.R;
import com.jaldelia.core.CommonUtils;
import com.jaldelia.core.FileUtils;
import com.jaldelia.core.ImageLoader;
import com.jaldelia.data.user.User;
import com.jaldelia.data.user.UserEventType;
import com.jaldelia.data.user.UserProfile;
import com.jaldelia.dialogs.SelectImageDialog;
import com.jaldelia.fragment.BaseFragment;
import com.jaldelia.fragment.SplashFragment;
import com.jaldelia.manager.FriendManager;
import com.jaldelia.manager.SessionManager;
import com.jaldelia.network.RequestQueue;
import com.jaldelia.network.requests.UpdateProfileRequest;
import com.jaldelia.upload.ImageUploadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EditProfileFragment extends BaseFragment implements SelectImageDialog.OnImagesSelectedListener, SelectImageDialog.OnImageSelectedListener {
    /**
     * Shared by every instance and read only when photoFile is non-null, so it must already have
     * been filled by an earlier onPause.
     */
    private static UserProfile savedProfile;
    private static File photoFile;
    TextView editLabel;
    /**
     * One watcher instance is shared by all four validated fields.
     */
    TextWatcher textWatcher = new FieldTextWatcher(this);
    AwesomeValidation validation;
    SelectImageDialog photoDialog;
    private ImageView avatarView;
    private EditText firstNameEdit, lastNameEdit, workEdit, experienceEdit, qualificationEdit, cityEdit, countryEdit, statusEdit;
    private TextView nameView;


    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.edit_profile_fragment, container, false);

        setTitle2(getResources().getString(R.string.profile));

        // Without a signed-in user the splash screen replaces this one and the view is returned
        // with no fields bound, so firstNameEdit stays null.
        if (SessionManager.getInstance().getCurrentUser() == null) {
            getMainActivity().showFragment(new SplashFragment(), false);
        } else {

            validation = new AwesomeValidation(ValidationStyle.BASIC);

            avatarView = (ImageView) view.findViewById(R.id.avatarImageView);
            firstNameEdit = (EditText) view.findViewById(R.id.firstNameEditText);
            lastNameEdit = (EditText) view.findViewById(R.id.lastNameEditText);
            workEdit = (EditText) view.findViewById(R.id.workEditText);
            experienceEdit = (EditText) view.findViewById(R.id.experienceEditText);
            qualificationEdit = (EditText) view.findViewById(R.id.qualificationEditText);
            cityEdit = (EditText) view.findViewById(R.id.cityEditText);
            countryEdit = (EditText) view.findViewById(R.id.countryEditText);
            statusEdit = (EditText) view.findViewById(R.id.statusEditText);

            nameView = (TextView) view.findViewById(R.id.nameTextView);

            User currentUser = SessionManager.getInstance().getCurrentUser();

            nameView.setText(currentUser.describe());

            // When photoFile is set, the avatar comes from that local file and the fields come
            // from the onPause snapshot instead of the session profile.
            if (photoFile == null) {
                UserProfile profile = SessionManager.getInstance().getCurrentUser().getProfile();

                ImageLoader.load(getActivity(), profile.getAvatar().getUri(), R.drawable.circle_avatar, avatarView);

                firstNameEdit.setText(profile.getFirstName());
                lastNameEdit.setText(profile.getLastName());
                workEdit.setText(profile.getWork());
                statusEdit.setText(profile.getStatus());
                experienceEdit.setText(profile.getExperience());
                qualificationEdit.setText(profile.getQualification());
                cityEdit.setText(profile.getCity());
                countryEdit.setText(profile.getCountry());
            } else {
                ImageLoader.load(getActivity(), Uri.fromFile(photoFile), R.drawable.circle_avatar, avatarView);

                firstNameEdit.setText(savedProfile.getFirstName());
                lastNameEdit.setText(savedProfile.getLastName());
                workEdit.setText(savedProfile.getWork());
                statusEdit.setText(savedProfile.getStatus());
                experienceEdit.setText(savedProfile.getExperience());
                qualificationEdit.setText(savedProfile.getQualification());
                cityEdit.setText(savedProfile.getCity());
                countryEdit.setText(savedProfile.getCountry());
            }
            // Registers this fragment for both the multi-file and the single-file pick results,
            // handled in onImagesSelected and onImageSelected.
            SelectImageDialog.setImagesListener(this);
            SelectImageDialog.setImageListener(this);

            // The same pattern and message are applied to the first name, last name, city and
            // country fields; they are checked when validate() runs in EditToggleListener.
            validation.addValidation(firstNameEdit, "([^\\x00-\\x7F]|[a-zA-Z]|[NULL-US]|\\p{Zs})*", "Only letters allowed");
            validation.addValidation(lastNameEdit, "([^\\x00-\\x7F]|[a-zA-Z]|[NULL-US]|\\p{Zs})*", "Only letters allowed");
            validation.addValidation(cityEdit, "([^\\x00-\\x7F]|[a-zA-Z]|[NULL-US]|\\p{Zs})*", "Only letters allowed");
            validation.addValidation(countryEdit, "([^\\x00-\\x7F]|[a-zA-Z]|[NULL-US]|\\p{Zs})*", "Only letters allowed");

            firstNameEdit.addTextChangedListener(textWatcher);
            lastNameEdit.addTextChangedListener(textWatcher);
            cityEdit.addTextChangedListener(textWatcher);
            countryEdit.addTextChangedListener(textWatcher);

            // The form opens read-only; setEditable toggles only first name, last name and status,
            // and never changes work, experience, qualification, city or country.
            setEditable(false);

            watchFocus(firstNameEdit);
            watchFocus(lastNameEdit);
            watchFocus(statusEdit);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (SessionManager.getInstance().getCurrentUser() == null) {
            getMainActivity().showFragment(new SplashFragment(), false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // firstNameEdit is null when createContentView stopped early for a missing user; nothing
        // is saved then.
        if (firstNameEdit == null) {
            return;
        }
        // A fresh UserProfile holding only the form text; the avatar is kept separately in
        // photoFile.
        savedProfile = new UserProfile();

        savedProfile.setFirstName(firstNameEdit.getText().toString());
        savedProfile.setLastName(lastNameEdit.getText().toString());
        savedProfile.setWork(workEdit.getText().toString());
        savedProfile.setExperience(experienceEdit.getText().toString());
        savedProfile.setQualification(qualificationEdit.getText().toString());
        savedProfile.setCity(cityEdit.getText().toString());
        savedProfile.setCountry(countryEdit.getText().toString());
        savedProfile.setStatus(statusEdit.getText().toString());
    }

    @Override
    public List<View> getTopBarViews() {
        List<View> views = new ArrayList<View>();

        // The trailing space in "Edit " matters, because EditToggleListener compares the label
        // text exactly to decide which state it is in.
        editLabel = new TextView(getActivity());
        editLabel.setPadding(0, 0, 10, 0);
        editLabel.setText("Edit ");
        editLabel.setTextColor(Color.WHITE);
        editLabel.setTypeface(null, Typeface.BOLD);
        editLabel.setOnClickListener(new EditToggleListener(this));

        views.add(editLabel);

        return views;
    }

    final void refresh() {

        // Runs only while the fragment is visible; otherwise nothing is written or sent.
        if (isVisible()) {
            User currentUser = SessionManager.getInstance().getCurrentUser();
            UserProfile userProfile = currentUser.getProfile();
            // The upload is queued serially before the update request, and the avatar gets the
            // local path and the upload task's URL up front, so the profile sent below already
            // points at the new image.
            if (photoFile != null && photoFile.exists()) {
                // Each upload gets a newly generated name ending in .jpg.
                ImageUploadTask uploadTask = new ImageUploadTask(photoFile, currentUser.getId(), CommonUtils.generateId() + ".jpg");
                RequestQueue.getInstance().addSerial(uploadTask);

                userProfile.getAvatar().setPath(photoFile.getAbsolutePath());
                userProfile.getAvatar().setUrl(uploadTask.getUrl());
            }

            // These write straight into the session user's profile object, which the update
            // request below is built from.
            userProfile.setFirstName(firstNameEdit.getText().toString());
            userProfile.setLastName(lastNameEdit.getText().toString());
            userProfile.setWork(workEdit.getText().toString());
            userProfile.setExperience(experienceEdit.getText().toString());
            userProfile.setQualification(qualificationEdit.getText().toString());
            userProfile.setCity(cityEdit.getText().toString());
            userProfile.setCountry(countryEdit.getText().toString());
            userProfile.setStatus(statusEdit.getText().toString());

            // ProfileSaveCallback dismisses this dialog. The serial queue sends it after the
            // photo upload queued above.
            ProgressDialog dialog = new ProgressDialog(getActivity());
            dialog.setMessage("Updating...");
            dialog.show();
            UpdateProfileRequest request = new UpdateProfileRequest(currentUser.getProfile());
            request.callback = new ProfileSaveCallback(this, dialog);
            RequestQueue.getInstance().addSerial(request);


            // Notifies FriendManager listeners with a User event for the current user at once,
            // before the queued requests have answered.
            FriendManager.getInstance().notifyFriendChanged(currentUser, UserEventType.User);
        }
    }

    /**
     * Sets the shared pending photo directly; the next view built shows it and restores the fields
     * from savedProfile.
     */
    public static void setPhotoFile(File file) {
        photoFile = file;
    }

    @Override
    public void onImagesSelected(List<File> files) {
        // Only the first file is used, and a null or empty list leaves the current photo as it is.
        // The pick is copied into a new jpg file, so photoFile refers to a copy the app created.
        if (files != null && files.size() > 0) {
            File tmpFile = FileUtils.createFile(getActivity(), false, "jpg");
            ImageLoader.copyFile(files.get(0), tmpFile);
            photoFile = tmpFile;
            ImageLoader.load(getContext(), Uri.fromFile(tmpFile), R.drawable.circle_avatar, avatarView);
        }
    }

    @Override
    public void onImageSelected(File file) {
        // Same copy-and-show steps as onImagesSelected for a single pick; null is ignored.
        if (file != null) {
            File tmpFile = FileUtils.createFile(getActivity(), false, "jpg");
            ImageLoader.copyFile(file, tmpFile);
            photoFile = tmpFile;
            ImageLoader.load(getContext(), Uri.fromFile(tmpFile), R.drawable.circle_avatar, avatarView);
        }
    }

    void setEditable(boolean enabled) {
        firstNameEdit.setEnabled(enabled);
        lastNameEdit.setEnabled(enabled);
        statusEdit.setEnabled(enabled);

        // Each call installs a fresh listener: while editing, a tap picks a new avatar; otherwise
        // it previews the current one.
        if (enabled) {
            avatarView.setOnClickListener(new AvatarClickListener(this));
        } else {
            avatarView.setOnClickListener(new PhotoSourceClickListener(this));
        }

    }

    @Override
    public boolean showBottomBar() {
        return false;
    }

    /**
     * Used for first name, last name and status; on focus the cursor moves to the end of the text.
     */
    private void watchFocus(EditText editText) {
        editText.setOnFocusChangeListener(new SelectAllOnFocusListener(this, editText));
    }
}
