/*
 * Robolectric tests of the life of a group post through the UI: creating it with a picture, liking
 * it, listing its likers, and adding, liking, editing and deleting a comment, then editing and
 * deleting the post. The server side is read and driven through PostsPeer, whose returned JSON
 * objects are polled in the waits to see server state change. The static helpers are shared with
 * PostsNotificationsTest. openGroup shows a group page, topBarAction finds a top-bar view,
 * commentMenu fires a row's long-press menu item, and confirm presses a dialog's positive button.
 */
package com.jaldelia.groups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.jaldelia.AppTestBase;
import com.jaldelia.R;
import com.jaldelia.activity.MainActivity;
import com.jaldelia.data.group.Group;
import com.jaldelia.data.group.GroupRepository;
import com.jaldelia.data.group.Reply;
import com.jaldelia.fragment.group.CreatePostFragment;
import com.jaldelia.fragment.group.EditPostFragment;
import com.jaldelia.fragment.group.GroupFragment;
import com.jaldelia.fragment.group.GroupPostFragment;
import com.jaldelia.fragment.group.PostLikersFragment;
import com.jaldelia.view.ComposeMessageView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.FileOutputStream;

import backend.PostsPeer;

/** Group posts (create with an image, like, likers) and their comments. */
@RunWith(RobolectricTestRunner.class)
public class PostsTest extends AppTestBase {
    /**
     * Rebuilt before each test over the base class's server.
     */
    private PostsPeer peer;

    @Before
    public void peer() {
        peer = new PostsPeer(server);
    }

    /** Opens the group's page, as a group row does. */
    static GroupFragment openGroup(MainActivity activity, String groupId) {
        // getOrCreate returns the store's Group for this id and creates an entry if there is none;
        // onChange binds it to the page before it is shown.
        Group group = GroupRepository.getInstance().getGroupStore().getOrCreate(groupId);
        GroupFragment page = new GroupFragment();
        page.onChange(group);
        activity.showFragment(page, true);
        // Returns only once the page is on screen, synced and laid out, so callers can look up its
        // views at once.
        waitUntil(() -> screen(activity) == page && page.refresh().isSynced() && page.getView() != null);
        return page;
    }

    /** The index-th view the screen put in its top bar. */
    static View topBarAction(Fragment screen, int index) {
        // Needs the screen's view to exist; getChildAt gives null for an index past the last
        // child.
        return ((ViewGroup) screen.getView().findViewById(R.id.actionsLayout)).getChildAt(index);
    }

    /**
     * Writes a small single-coloured JPEG to a new temporary file, used in place of a picked
     * image.
     */
    static File picture() throws Exception {
        // 64 by 48 pixels, ARGB_8888, filled with one colour by eraseColor.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(30, 120, 200));
        File file = File.createTempFile("picked", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 90; try-with-resources closes the stream before the file is returned, so the
            // image is complete on disk.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    @Test
    public void postWithImageIsLikedUnlikedAndListsItsLikers() throws Exception {
        MainActivity activity = loggedIn("poster");
        String groupId = peer.newGroup("poster", "Hikers", "public");
        GroupFragment page = openGroup(activity, groupId);

        // Index 0 of the group page's top bar opens the post composer.
        topBarAction(page, 0).performClick();
        waitUntil(() -> screen(activity) instanceof CreatePostFragment);
        CreatePostFragment compose = (CreatePostFragment) screen(activity);
        ((EditText) compose.getView().findViewById(R.id.titleEditText)).setText("Summit");
        ((EditText) compose.getView().findViewById(R.id.descriptionEditText)).setText("We made it to the top");
        // The picture is handed to the fragment directly instead of going through a picker.
        compose.onImageSelected(picture());
        // Index 0 of the composer's top bar sends the post.
        topBarAction(compose, 0).performClick();

        waitUntil(() -> screen(activity) == page && peer.posts(groupId).size() == 1);
        JSONObject sent = peer.posts(groupId).get(0);
        assertEquals("Summit", sent.getString("title"));
        assertEquals("We made it to the top", sent.getString("description"));
        // The stored post's image names two files, hi and low, and each must have been uploaded.
        assertTrue(sent.toString(), peer.uploaded(sent.getJSONObject("image").getString("hi")));
        assertTrue(sent.toString(), peer.uploaded(sent.getJSONObject("image").getString("low")));
        ListView posts = page.getView().findViewById(R.id.postsListView);
        // Two rows for one post, with the post at position 1, so the click below targets 1.
        waitUntil(() -> posts.getAdapter().getCount() == 2);
        System.out.println(describe(activity));

        // The post's row opens the post; its heart likes and unlikes it.
        shadowOf(posts).performItemClick(1);
        waitUntil(() -> screen(activity) instanceof GroupPostFragment && ((GroupPostFragment) screen(activity)).getView() != null);
        GroupPostFragment view = (GroupPostFragment) screen(activity);
        ListView rows = view.getView().findViewById(R.id.groupPostListView);
        waitUntil(() -> view.refresh().isSynced());
        // A header view is built once from the adapter at position 0 and the same instance is
        // tapped three times.
        View header = rows.getAdapter().getView(0, null, rows);
        header.findViewById(R.id.likesTextView).performClick();
        // sent is the server's own JSON for the post, so its likes array goes 1, 0, 1 across like,
        // unlike, like; each wait also needs the text clickable again before the next tap.
        waitUntil(() -> sent.optJSONArray("likes").length() == 1 && header.findViewById(R.id.likesTextView).isClickable());
        header.findViewById(R.id.likesTextView).performClick();
        waitUntil(() -> sent.optJSONArray("likes").length() == 0 && header.findViewById(R.id.likesTextView).isClickable());
        header.findViewById(R.id.likesTextView).performClick();
        waitUntil(() -> sent.optJSONArray("likes").length() == 1 && header.findViewById(R.id.likesTextView).isClickable());

        // The likes count opens the likers.
        header.findViewById(R.id.likesCountTextView).performClick();
        waitUntil(() -> screen(activity) instanceof PostLikersFragment && screen(activity).getView() != null);
        ListView likers = screen(activity).getView().findViewById(R.id.participantsListView);
        // After the final like there is one liker, the poster, whose name the screen text must
        // contain.
        waitUntil(() -> likers.getAdapter().getCount() == 1);
        assertTrue(describe(activity), describe(activity).contains("poster"));
    }

    /** A long press on a comment row, then the item of its menu. */
    static void commentMenu(ListView rows, int position, int item) {
        // Calls the long-click listener directly, passing the position as both position and id,
        // with a freshly built row view.
        rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getAdapter().getView(position, null, rows), position, position);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Fires the item through the shadow's listener; findItem gives null for an id the menu
        // lacks.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
    }

    /**
     * Presses the positive button of the most recent dialog, so it must be called right after the
     * action that opened the dialog.
     */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void commentIsAddedLikedEditedAndDeletedThenThePostIsEditedAndDeleted() throws Exception {
        MainActivity activity = loggedIn("writer");
        String groupId = peer.newGroup("writer", "Readers", "public");
        String postId = ((JSONObject) peer.call("writer", "group_post", new JSONObject().put("group_id", groupId)
                .put("title", "Books").put("description", "What are you reading?"))).getString("group_post_id");
        GroupFragment page = openGroup(activity, groupId);
        ListView posts = page.getView().findViewById(R.id.postsListView);
        waitUntil(() -> posts.getAdapter().getCount() == 2);
        shadowOf(posts).performItemClick(1);
        waitUntil(() -> screen(activity) instanceof GroupPostFragment && ((GroupPostFragment) screen(activity)).refresh().isSynced());
        GroupPostFragment view = (GroupPostFragment) screen(activity);
        ListView rows = view.getView().findViewById(R.id.groupPostListView);

        ComposeMessageView compose = view.getView().findViewById(R.id.composeCommentView);
        compose.setText("Dune, again");
        compose.findViewById(R.id.composeSendButton).performClick();
        // The server's live JSON for the post, whose comments array is polled below.
        JSONObject post = peer.post(postId);
        waitUntil(() -> post.optJSONArray("comments").length() == 1 && rows.getAdapter().getCount() == 2);
        JSONObject comment = peer.comment(post.optJSONArray("comments").optString(0));
        assertEquals("Dune, again", comment.getString("description"));
        // The app's reply carries the server comment's _id.
        assertEquals(comment.getString("_id"), ((Reply) rows.getAdapter().getItem(1)).getId());

        // The comment's like button likes it, a second tap unlikes it.
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.likeUnlikeTextView).performClick();
        waitUntil(() -> comment.optJSONArray("likes").length() == 1 && ((Reply) rows.getAdapter().getItem(1)).getLikeCount() == 1);
        // After a like the same button reads "Unlike".
        assertEquals("Unlike", ((TextView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.likeUnlikeTextView)).getText().toString());
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.likeUnlikeTextView).performClick();
        waitUntil(() -> comment.optJSONArray("likes").length() == 0 && ((Reply) rows.getAdapter().getItem(1)).getLikeCount() == 0);

        // The comment menu uses the editPostButton item, which opens EditPostFragment filled with
        // the comment's text.
        commentMenu(rows, 1, R.id.editPostButton);
        waitUntil(() -> screen(activity) instanceof EditPostFragment && screen(activity).getView() != null);
        EditPostFragment edit = (EditPostFragment) screen(activity);
        EditText text = edit.getView().findViewById(R.id.descriptionEditText);
        assertEquals("Dune, again", text.getText().toString());
        text.setText("Dune, for the third time");
        topBarAction(edit, 0).performClick();
        // Requires the same post screen instance back, the server's edited flag and the reply
        // marked edited.
        waitUntil(() -> screen(activity) == view && comment.optBoolean("edited") && ((Reply) rows.getAdapter().getItem(1)).isEdited());
        assertEquals("Dune, for the third time", comment.getString("description"));
        assertEquals("Dune, for the third time", ((Reply) rows.getAdapter().getItem(1)).getBody());

        commentMenu(rows, 1, R.id.deletePostButton);
        confirm();
        waitUntil(() -> post.optJSONArray("comments").length() == 0 && rows.getAdapter().getCount() == 1);
        // peer.comment gives null once the comment is gone from the server.
        assertEquals(null, peer.comment(comment.getString("_id")));

        // The post's own menu edits it, then deletes it and goes back to the group.
        topBarAction(view, 0).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.editPostButton));
        // screen != edit makes sure this is a new editor, not the earlier comment editor instance.
        waitUntil(() -> screen(activity) instanceof EditPostFragment && screen(activity) != edit && screen(activity).getView() != null);
        EditPostFragment editPost = (EditPostFragment) screen(activity);
        ((EditText) editPost.getView().findViewById(R.id.titleEditText)).setText("Books of 2026");
        topBarAction(editPost, 0).performClick();
        waitUntil(() -> screen(activity) == view && "Books of 2026".equals(view.refresh().getTitle()));
        assertEquals("Books of 2026", post.getString("title"));
        // Only the title was changed, so the description must remain as first posted.
        assertEquals("What are you reading?", post.getString("description"));

        topBarAction(view, 0).performClick();
        menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.deletePostButton));
        confirm();
        waitUntil(() -> screen(activity) == page && peer.posts(groupId).isEmpty());
        // Only the non-post row of the group list is left.
        assertEquals(1, posts.getAdapter().getCount());
    }
}
