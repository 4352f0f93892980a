/*
 * Screen for creating a public group, a private group or a channel inside a parent group. Before
 * showing it, the caller sets the creation type and, for channels, the parent group. After
 * recreation both come back from the saved bundle, and the parent is looked up by id in the
 * repository's group store. The user names the group, ticks friends in a list whose selection
 * refresh mirrors into a text view, and may pick an image, which is kept as a full path plus the
 * path of a reduced copy. CREATE leads to createGroup, which builds the group and uploads its
 * image through GroupRepository.
 */
package com.jaldelia.fragment.group;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldelia.R;
import com.jaldelia.adapter.AddUserAdapter;
import com.jaldelia.core.CommonUtils;
import com.jaldelia.core.FileUtils;
import com.jaldelia.core.ImageLoader;
import com.jaldelia.data.group.Group;
import com.jaldelia.data.group.GroupRepository;
import com.jaldelia.data.user.User;
import com.jaldelia.dialogs.SelectImageDialog;
import com.jaldelia.fragment.BaseFragment;
import com.jaldelia.manager.PermissionManager;
import com.jaldelia.manager.SessionManager;
import com.jaldelia.view.CreateGroupInfoView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CreatePrivateGroupFragment extends BaseFragment implements SelectImageDialog.OnImagesSelectedListener, SelectImageDialog.OnImageSelectedListener {
    /**
     * Chooses the intro text in the info view and the channel and private flags that createGroup
     * sets.
     */
    CreationType creationType;
    TextView createButton;
    /**
     * Opens the image picker when the group image is tapped.
     */
    View.OnClickListener imageClickListener = new GroupImageClickListener(this);
    private String lowResPath;
    AddUserAdapter participantsAdapter;
    private ListView participantsList;
    private TextView participantsView;
    private Group parentGroup;
    /**
     * Absolute path of the picked image. lowResPath points at its reduced jpg copy.
     */
    String highResPath;
    EditText groupNameEdit;
    ImageView groupImageView;
    /**
     * The group that createGroup builds. It is kept on the fragment after createGroup returns,
     * while its image upload is still in progress.
     */
    Group newGroup;
    CreateGroupInfoView infoView;
    private PermissionManager.PermissionCallback permissionListener;

    @Override
    protected View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.create_private_group_fragment, viewGroup, false);
        // On recreation the values given through setParentGroup and setCreationType are gone, so
        // they are read back from the bundle that onSaveInstanceState wrote.
        if (savedInstanceState != null) {
            String id = savedInstanceState.getString("parentId");
            parentGroup = GroupRepository.getInstance().getGroupStore().get(id);
            highResPath = savedInstanceState.getString("highRes_id");
            lowResPath = savedInstanceState.getString("lowRes_id");
            String type = savedInstanceState.getString("creationType");
            if (CreationType.CHANNEL.toString().equals(type)) {
                creationType = CreationType.CHANNEL;
            } else if (CreationType.PRIVATE.toString().equals(type)) {
                creationType = CreationType.PRIVATE;
            } else {
                creationType = CreationType.PUBLIC;
            }
        }
        groupNameEdit = (EditText) view.findViewById(R.id.groupNameEditText);
        participantsView = (TextView) view.findViewById(R.id.participantsTextView);
        participantsView.setMovementMethod(new ScrollingMovementMethod());
        participantsList = (ListView) view.findViewById(R.id.addParticipantsListView);
        User me = SessionManager.getInstance().getCurrentUser();
        // Only the current user's friends are offered as participants.
        participantsAdapter = new AddUserAdapter(getContext(), me.getFriends());
        participantsList.setAdapter(participantsAdapter);
        participantsList.setOnItemClickListener(new ItemClickListener(this));
        groupImageView = (ImageView) view.findViewById(R.id.groupImageView);
        groupImageView.setOnClickListener(imageClickListener);
        infoView = (CreateGroupInfoView) view.findViewById(R.id.createPrivateGroupInfo);
        // For a channel the title names the parent group, so parentGroup must be set for this
        // type.
        if (creationType == CreationType.CHANNEL) {
            infoView.setTitle(String.format("Create a new channel in %s group", parentGroup.getName()));
            infoView.setMessage("Channel has ability add and remove users, share texts and videos in.");
        } else if (creationType == CreationType.PRIVATE) {
            infoView.setTitle("Create a new private group.");
            infoView.setMessage("Private group allow you to create channels, add and remove users.");
        } else if (creationType == CreationType.PUBLIC) {
            infoView.setTitle("Create a new public group.");
            infoView.setMessage("Public group allow you to create channels, add and remove users.");
        }
        // A restored reduced copy is shown again. A fresh pick instead loads the full file through
        // Picasso.
        if (!CommonUtils.isNullOrEmpty(lowResPath)) {
            ImageLoader.load(getContext(), Uri.fromFile(new File(lowResPath)), groupImageView);
        }
        return view;
    }

    /**
     * Rebuilds the participants text from the adapter's current selection. For example, two
     * selected users give their display names joined by a comma and a space.
     */
    final void refresh() {
        participantsView.setText(CommonUtils.joinWithSeparator(User.displayNames(new ArrayList<>(participantsAdapter.getSelectedItems())), ", "));
    }

    @Override
    public boolean showBottomBar() {
        return false;
    }

    @Override
    public List<View> getTopBarViews() {
        List<View> views = new ArrayList<>();
        // A new CREATE button is made each time the top bar is requested. GroupNameClickListener
        // handles the tap.
        createButton = new TextView(getContext());
        createButton.setText("CREATE");
        createButton.setPadding(0, 0, 8, 0);
        createButton.setTextSize(14.0f);
        createButton.setTextColor(Color.parseColor("#ffffff"));
        views.add(createButton);
        createButton.setOnClickListener(new GroupNameClickListener(this));
        groupNameEdit.addTextChangedListener(new GroupNameTextWatcher(this));
        return views;
    }

    @Override
    public void onResume() {
        super.onResume();
        // VisibilityRefreshRunnable runs once, six seconds after each resume.
        new Handler().postDelayed(new VisibilityRefreshRunnable(this), 6000L);
        // Registered on every resume so that picks made in SelectImageDialog are delivered to this
        // fragment.
        SelectImageDialog.setImagesListener(this);
        SelectImageDialog.setImageListener(this);
    }

    @Override
    public List<Integer> getTransitionAnimations() {
        List<Integer> animations = new ArrayList<>();
        animations.add(Integer.valueOf(R.anim.fragment_present_animation));
        animations.add(Integer.valueOf(R.anim.fragment_dismiss_animation));
        return animations;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Shows a progress dialog, fills a new repository group from the form and passes it to
     * uploadGroupImage. The dialog is handed to CreateGroupCallback along with this fragment.
     */
    final void createGroup() {
        ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Please wait");
        progressDialog.show();
        newGroup = GroupRepository.getInstance().createGroup();
        newGroup.setName(groupNameEdit.getText().toString());
        newGroup.getImages().getHi().setPath(highResPath);
        newGroup.getImages().getLow().setPath(lowResPath);
        // Only the ticked friends are added as members here.
        newGroup.getMembers().addAll(participantsAdapter.getSelectedItems());
        // pId stays null when there is no parent group.
        String pId = null;
        if (parentGroup != null) {
            pId = parentGroup.getId();
        }
        // A channel is marked as both channel and private, PRIVATE sets only private, and PUBLIC
        // leaves both flags as the new group has them.
        if (creationType == CreationType.CHANNEL) {
            newGroup.setChannel(true);
            newGroup.setPrivate(true);
        } else if (creationType == CreationType.PRIVATE) {
            newGroup.setPrivate(true);
        }
        GroupRepository.getInstance().uploadGroupImage(newGroup, pId, new CreateGroupCallback(this, progressDialog));
    }

    public void setParentGroup(Group group) {
        parentGroup = group;
    }

    public void setCreationType(CreationType creationType) {
        this.creationType = creationType;
    }

    /**
     * Opens SelectImageDialog when the camera and storage permissions are both held. Otherwise it
     * requests them and registers PermissionResultListener, so the picker can come back after a
     * grant.
     */
    final void pickGroupImage() {
        if (PermissionManager.hasPermission(getMainActivity(), "android.permission.CAMERA") && PermissionManager.hasPermission(getMainActivity(), "android.permission.READ_EXTERNAL_STORAGE")) {
            SelectImageDialog selectImageDialog = new SelectImageDialog();
            selectImageDialog.setPickMultiple(true);
            // The remove option appears only when an image path is already held.
            if (!CommonUtils.isNullOrEmpty(highResPath)) {
                selectImageDialog.setRemoveClickListener(new DeleteImageClickListener(this, selectImageDialog));
            }
            // Any exception while showing the dialog is printed and swallowed, and the screen
            // stays unchanged.
            try {
                selectImageDialog.show(getMainActivity().getSupportFragmentManager(), null);
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        // Uses request code 6, the same code that CreatePostFragment uses for its image
        // permissions.
        PermissionManager.getInstance().requestPermissions(getMainActivity(), new String[]{"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE"}, 6, false, null);
        // PermissionManager holds listeners weakly, so the current one is kept here and the
        // previous one is taken out.
        PermissionManager.getInstance().removeListener(permissionListener);
        permissionListener = new PermissionResultListener(this);
        PermissionManager.getInstance().addListener(permissionListener);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // The low-resolution path is saved only together with a high-resolution path.
        if (highResPath != null) {
            bundle.putString("highRes_id", highResPath);
            bundle.putString("lowRes_id", lowResPath);
        }
        // creationType is written every time, so it must be set before state is saved.
        bundle.putString("creationType", creationType.toString());
        if (parentGroup != null) {
            bundle.putString("parentId", parentGroup.getId());
        }
    }

    @Override
    public void onImagesSelected(List<File> files) {
        // Only a list with exactly one file is used. Any other list is ignored.
        if (files != null && files.size() == 1) {
            highResPath = files.get(0).getAbsolutePath();
            // The reduced copy goes into a new jpg file whose path becomes lowResPath, while the
            // preview loads the full file.
            File file = FileUtils.createFile(getContext(), false, "jpg");
            ImageLoader.createLowResCopy(files.get(0), file);
            lowResPath = file.getAbsolutePath();
            com.squareup.picasso.Picasso.with(getContext()).load(files.get(0)).into(groupImageView);
        }
    }

    @Override
    public void onImageSelected(File file) {
        // Same steps as onImagesSelected, for the single-file callback. A null file is ignored.
        if (file != null) {
            highResPath = file.getAbsolutePath();
            File file2 = FileUtils.createFile(getContext(), false, "jpg");
            ImageLoader.createLowResCopy(file, file2);
            lowResPath = file2.getAbsolutePath();
            com.squareup.picasso.Picasso.with(getContext()).load(file).into(groupImageView);
        }
    }

    /**
     * Saved in the bundle by its toString name and matched back by that name in createContentView.
     */
    public enum CreationType {
        PUBLIC,
        PRIVATE,
        CHANNEL
    }
}
