/*
 * Drives the profile editor through the app's own screens against the test server. It opens
 * settings and then the editor, unlocks the fields through a top-bar label, and checks that a
 * first name with a digit is flagged on the field while the server copy stays as it was. It then
 * plants a photo in the media store, runs the activity the app starts for a result by hand to pick
 * that photo, and hands its result back. Finally it saves a valid name and city and compares the
 * server's profile and the uploaded object with what was set. The helpers tap, withText and
 * findList find and click views where the test cannot refer to them by id.
 */
package com.jaldelia.contacts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldelia.R;
import com.jaldelia.activity.MainActivity;
import com.jaldelia.fragment.SettingsFragment;
import com.jaldelia.fragment.contacts.EditProfileFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import backend.MediaPeer;

/** The own profile edited: a name the rules refuse, then a valid one and a new avatar, saved. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest extends ContactsTestBase {
    /**
     * Moves the main looper's clock 1.1 s ahead before clicking, so a tap guard that is based on
     * time sees a gap of more than a second since the previous tap.
     */
    static void tap(View v) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        v.performClick();
    }

    /** The shown view with exactly this text (a top-bar label). */
    static View withText(View root, String text) {
        // Hidden subtrees are skipped, so only a label that is actually shown can match.
        if (root.getVisibility() != View.VISIBLE) return null;
        // The match is exact, trailing space included, so "Done " in the app and "Done" in the
        // picker are different labels.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        // Null when nothing matches; callers click the result directly, so a missing label fails
        // the test with a NullPointerException.
        return null;
    }

    /** A photo in the device's media store (its row and a small JPEG-headed file); its bytes. */
    static byte[] photo(String name) throws Exception {
        ContentValues v = new ContentValues();
        v.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        v.put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/Camera/");
        // The DATA column of the new row names the file the picker will read, and the bytes are
        // written to that path.
        android.net.Uri row = RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(row, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            c.moveToFirst();
            File file = new File(c.getString(0));
            // The directories under the row's path may not exist yet.
            file.getParentFile().mkdirs();
            byte[] bytes = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 1, 2, 3, 4, 5, 6, 7, 8};
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(bytes);
            }
            // The same bytes are returned so the end of the test can compare them with the
            // uploaded object.
            return bytes;
        }
    }

    @Test
    public void nameIsValidatedAndProfileSavedWithNewAvatar() throws Exception {
        byte[] picture = photo("me.jpg");
        // Both permissions are granted before any step that could ask for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        MainActivity activity = app("editMe");
        tap(activity.findViewById(R.id.menuButton));
        waitUntil(() -> screen(activity) instanceof SettingsFragment);
        tap(view(screen(activity), R.id.rlUserLayout));
        waitUntil(() -> screen(activity) instanceof EditProfileFragment);
        EditProfileFragment edit = (EditProfileFragment) screen(activity);
        View decor = activity.getWindow().getDecorView();
        // After this label is clicked, the name field must be enabled, as the next assertion
        // checks.
        withText(decor, "Edit ").performClick();
        EditText first = view(edit, R.id.firstNameEditText);
        assertTrue(first.isEnabled());

        // digits are refused: the field says why and nothing is sent
        first.setText("J0hn");
        withText(decor, "Done ").performClick();
        assertEquals("Only letters allowed", String.valueOf(first.getError()));
        // Half a second of looper time lets any save that was started by mistake reach the server
        // before its copy is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The account was created with its username as the first name, so that value shows that
        // nothing was saved.
        assertEquals("editMe", user("editMe").getJSONObject("profile0").getString("first_name"));

        // a new avatar from the photo library
        view(edit, R.id.avatarImageView).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.photoLibraryButton).performClick();
        // The picker is an activity of the app, started for a result; it is built from the
        // intent's component and run by hand.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        Class<? extends Activity> type = Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> picker = Robolectric.buildActivity(type, started.intent).setup();
        ListView images = findList(picker.get().getWindow().getDecorView());
        // Row 0 is expected to be the photo planted by photo().
        images.performItemClick(images.getAdapter().getView(0, null, images), 0, 0);
        withText(picker.get().getWindow().getDecorView(), "Done").performClick();
        // The picker's result code and intent are handed to the main activity as an activity
        // result.
        shadowOf(activity).receiveResult(started.intent, shadowOf(picker.get()).getResultCode(), shadowOf(picker.get()).getResultIntent());
        // The picker is torn down only after its result has been copied out.
        picker.pause().stop().destroy();

        first.setText("John");
        ((EditText) view(edit, R.id.cityEditText)).setText("Lisbon");
        withText(decor, "Done ").performClick();
        assertNull(first.getError());
        // Leaving the editor marks the save as finished, so the server is read only after that.
        waitUntil(() -> !(screen(activity) instanceof EditProfileFragment));
        JSONObject profile = user("editMe").getJSONObject("profile0");
        assertEquals("John", profile.getString("first_name"));
        assertEquals("Lisbon", profile.getString("city"));
        String avatar = profile.getString("avatar_link");
        // The avatar key is the user's id, a slash and a .jpg name, so an id of abc gives a key
        // like abc/x.jpg.
        assertTrue(avatar, avatar.startsWith(user("editMe").getString("_id") + "/") && avatar.endsWith(".jpg"));
        // The stored object lives under the bucket prefix plus that key and must hold exactly the
        // planted bytes.
        assertArrayEquals(picture, MediaPeer.object(server, "media-bucket/" + avatar));
    }

    /**
     * Depth first, in child order: returns the first ListView found, or null when there is none.
     */
    static ListView findList(View root) {
        if (root instanceof ListView) return (ListView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
