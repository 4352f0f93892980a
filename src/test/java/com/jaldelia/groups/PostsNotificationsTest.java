/*
 * Robolectric tests of group notification preferences and of group events that reach a logged-in
 * user while other members act on the server. Each test logs a user in through the base class,
 * then sets up groups, memberships and posts directly on the server through PostsPeer acting as
 * other users. It then drives the screens, or waits for them to react. Server replies and live
 * events arrive asynchronously, so each step waits on a condition with waitUntil rather than
 * asserting at once. Group pages are opened with the static helpers of PostsTest.
 */
package com.jaldelia.groups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Switch;
import android.widget.TextView;

import com.jaldelia.AppTestBase;
import com.jaldelia.R;
import com.jaldelia.activity.MainActivity;
import com.jaldelia.data.NotificationSettings;
import com.jaldelia.data.group.GroupRepository;
import com.jaldelia.data.group.Reply;
import com.jaldelia.fragment.NotificationSettingsFragment;
import com.jaldelia.fragment.chat.ChatsFragment;
import com.jaldelia.fragment.contacts.ContactsFragment;
import com.jaldelia.fragment.group.GroupFragment;
import com.jaldelia.fragment.group.GroupPostFragment;
import com.jaldelia.fragment.notifications.NotificationsFragment;
import com.jaldelia.manager.SessionManager;
import com.jaldelia.view.NotificationBadgeView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import backend.PostsPeer;

/** Group notification preferences and live group events shown as notifications. */
@RunWith(RobolectricTestRunner.class)
public class PostsNotificationsTest extends AppTestBase {
    /**
     * Server-side helper that creates groups, acts as any named user and reads back stored state;
     * it is rebuilt before each test over the base class's server.
     */
    private PostsPeer peer;

    @Before
    public void peer() {
        peer = new PostsPeer(server);
    }

    /**
     * Saving from the settings screen must write post and comment as true and message as false,
     * both to the server's stored preferences and to the session's per-group copy.
     */
    @Test
    public void groupNotificationSettingsAreSavedOnTheServerAndInTheSession() throws Exception {
        MainActivity activity = loggedIn("tuner");
        String groupId = peer.newGroup("tuner", "Runners", "public");
        GroupFragment page = PostsTest.openGroup(activity, groupId);

        // Index 1 of the group page's top bar opens its menu; index 0 is the new-post action used
        // in PostsTest.
        PostsTest.topBarAction(page, 1).performClick();
        // The menu item is fired through the shadow's click listener rather than by tapping a
        // rendered menu.
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(menu.getMenu().findItem(R.id.notificationsSettingsOption).isVisible());
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.notificationsSettingsOption));
        // Both conditions are needed, because findViewById on a fragment whose view is not yet
        // created would throw.
        waitUntil(() -> screen(activity) instanceof NotificationSettingsFragment && screen(activity).getView() != null);
        NotificationSettingsFragment settings = (NotificationSettingsFragment) screen(activity);
        Switch posts = settings.getView().findViewById(R.id.newPostCommentSwitch);
        Switch comments = settings.getView().findViewById(R.id.commentLikeNotificationSwift);
        // A new group starts with post notifications off for this member.
        assertFalse(posts.isChecked());
        posts.setChecked(true);
        comments.setChecked(true);
        // Index 0 of the settings top bar saves and leaves; the wait below expects the very same
        // group page instance back on screen.
        PostsTest.topBarAction(settings, 0).performClick();

        waitUntil(() -> screen(activity) == page);
        JSONObject saved = peer.prefs("tuner", groupId);
        // The message switch was never touched, so it must stay false; the stored JSON is the
        // failure message so a wrong field shows up.
        assertTrue(saved.toString(), saved.getBoolean("post") && saved.getBoolean("comment") && !saved.getBoolean("message"));
        NotificationSettings session = SessionManager.getInstance().getGroupPrefs().get(groupId);
        assertTrue(session.isPost() && session.isComment() && !session.isMessage());
    }

    /**
     * The reader belongs to two groups but asks for post notifications from one only, so of two
     * posts exactly one must become a notification.
     */
    @Test
    public void aPostByAnotherMemberArrivesAsAnEventAndShowsAsANotification() throws Exception {
        MainActivity first = loggedIn("reader");
        String cooks = peer.newGroup("chef", "Cooks", "public");
        String quiet = peer.newGroup("chef", "Quiet", "public");
        peer.join(cooks, "reader");
        peer.join(quiet, "reader");
        // The reader wants post notifications of Cooks only; the app reads them at its next log-in.
        peer.call("reader", "update_group_preferences", new JSONObject().put("preferences", new JSONArray()
                .put(new JSONObject().put("group_id", cooks).put("post", true).put("comment", false).put("message", false))));
        // A fresh activity is launched, and the wait below also holds until the session's group
        // preferences contain Cooks, so the posts are sent only once those preferences are in
        // place.
        closeActivities();
        MainActivity activity = launch().get();
        waitUntil(() -> screen(activity) instanceof ContactsFragment && SessionManager.getInstance().getGroupPrefs().containsKey(cooks));

        // The chats tab's top bar shows the notifications badge.
        screen(activity).getView().findViewById(R.id.chatsButton).performClick();
        waitUntil(() -> screen(activity) instanceof ChatsFragment && screen(activity).getView() != null);
        ViewGroup actions = screen(activity).getView().findViewById(R.id.actionsLayout);
        // The badge is the first child of the chats screen's top-bar actions.
        NotificationBadgeView badge = (NotificationBadgeView) actions.getChildAt(0);
        TextView count = badge.findViewById(R.id.badgeTextView);
        // Before any post the count text is not visible; checking "not VISIBLE" accepts either
        // GONE or INVISIBLE.
        assertTrue(count.getVisibility() != View.VISIBLE);

        // Posted to Quiet first: that group has no post preference, so it must not add to the
        // badge, which must end at 1 and not 2.
        peer.call("chef", "group_post", new JSONObject().put("group_id", quiet).put("title", "Hush").put("description", "nothing to see"));
        peer.call("chef", "group_post", new JSONObject().put("group_id", cooks).put("title", "Soup").put("description", "Lentil soup tonight"));
        waitUntil(() -> count.getVisibility() == View.VISIBLE);
        assertEquals("1", count.getText().toString());

        badge.performClick();
        waitUntil(() -> screen(activity) instanceof NotificationsFragment && screen(activity).getView() != null);
        ListView list = screen(activity).getView().findViewById(R.id.listView);
        // An adapter count of exactly 1 shows that the Quiet post made no list entry.
        waitUntil(() -> list.getAdapter().getCount() == 1 && describe(activity).contains("Posted to Cooks"));
        assertTrue(describe(activity), describe(activity).contains("Lentil soup"));

        // The notification opens the post.
        shadowOf(list).performItemClick(0);
        // isSynced waits for the post's data from the server, so the title read next is the real
        // one.
        waitUntil(() -> screen(activity) instanceof GroupPostFragment && ((GroupPostFragment) screen(activity)).refresh().isSynced());
        assertEquals("Soup", ((GroupPostFragment) screen(activity)).refresh().getTitle());
    }

    /**
     * One open post receives a new comment, its edit and its deletion, then a post edit and
     * finally the post's deletion, all made by another member.
     */
    @Test
    public void anotherMembersCommentsAndChangesArriveLiveOnTheOpenPost() throws Exception {
        MainActivity activity = loggedIn("watcher");
        String groupId = peer.newGroup("host", "Gardeners", "public");
        peer.join(groupId, "watcher");
        // call returns a plain Object, so it is cast to read the new post's id.
        String postId = ((JSONObject) peer.call("host", "group_post", new JSONObject().put("group_id", groupId)
                .put("title", "Tomatoes").put("description", "Planted today"))).getString("group_post_id");
        GroupFragment page = PostsTest.openGroup(activity, groupId);
        ListView posts = page.getView().findViewById(R.id.postsListView);
        // The list holds one row more than there are posts: with one post the count is 2 and the
        // post sits at position 1; after the deletion at the end it is 1 again.
        waitUntil(() -> posts.getAdapter().getCount() == 2);
        shadowOf(posts).performItemClick(1);
        waitUntil(() -> screen(activity) instanceof GroupPostFragment && ((GroupPostFragment) screen(activity)).refresh().isSynced());
        GroupPostFragment view = (GroupPostFragment) screen(activity);
        ListView rows = view.getView().findViewById(R.id.groupPostListView);
        // The post's first comment page has come in: one still on its way could list the comment too,
        // which the live event then no longer counts.
        waitUntil(() -> pendingRequests() == 0);

        String commentId = ((JSONObject) peer.call("host", "group_post_comment", new JSONObject().put("group_post_id", postId)
                .put("description", "Water them daily"))).getString("group_post_comment_id");
        // Row 0 is the post itself, so the first comment appears as row 1; both the row count and
        // the post's comment count must move together.
        waitUntil(() -> rows.getAdapter().getCount() == 2 && view.refresh().getCommentCount() == 1);
        assertEquals("Water them daily", ((Reply) rows.getAdapter().getItem(1)).getBody());

        peer.call("host", "edit_group_post_comment", new JSONObject().put("group_post_comment_id", commentId).put("description", "Water them twice a day"));
        // The edited flag is awaited before the body is compared, so the assertion reads the
        // updated reply.
        waitUntil(() -> ((Reply) rows.getAdapter().getItem(1)).isEdited());
        assertEquals("Water them twice a day", ((Reply) rows.getAdapter().getItem(1)).getBody());

        peer.call("host", "delete_group_post_comment", new JSONObject().put("group_post_comment_id", commentId));
        // Back to the post row alone and a comment count of zero.
        waitUntil(() -> rows.getAdapter().getCount() == 1 && view.refresh().getCommentCount() == 0);

        peer.call("host", "edit_group_post", new JSONObject().put("group_post_id", postId).put("title", "Tomatoes and basil").put("description", "Planted today"));
        // The literal comes first, so a title that is still null gives false instead of throwing.
        waitUntil(() -> "Tomatoes and basil".equals(view.refresh().getTitle()));

        // The post removed by its author: the open post says so and goes back to the group.
        peer.call("host", "delete_group_post", new JSONObject().put("group_post_id", postId));
        // Deletion must clear both the group page's row and the repository's post store entry.
        waitUntil(() -> posts.getAdapter().getCount() == 1 && GroupRepository.getInstance().getPostStore().get(postId) == null);
        // The open post leaves, and the same group page instance must be on screen again.
        waitUntil(() -> screen(activity) == page);
    }
}
