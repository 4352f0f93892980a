/*
 * Drives the app's group screens under Robolectric to create a subgroup with an image, a private
 * group, a channel and its members, then checks each result in the groups the backend stores, read
 * through GroupsApi. Each test first seeds users and groups through the GroupsTestBase helpers and
 * logs in. It then clicks views and overflow-menu items, and polls with waitUntil until the shown
 * fragment or the stored group changes. openChannel and pickMemberToRemove bundle navigation steps
 * that several tests repeat. topBarAction picks a button from a fragment's actionsLayout. picture
 * and uploaded cover the image path: a PNG goes in through the create screen and the stored bytes
 * are read back over HTTP.
 */
package com.jaldelia.groups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.EditText;

import com.jaldelia.R;
import com.jaldelia.activity.MainActivity;
import com.jaldelia.data.chat.ChatManager;
import com.jaldelia.data.group.GroupRepository;
import com.jaldelia.fragment.chat.ChatInfoFragment;
import com.jaldelia.fragment.group.ChannelTabsFragment;
import com.jaldelia.fragment.group.CreatePrivateGroupFragment;
import com.jaldelia.fragment.group.EditGroupFragment;
import com.jaldelia.fragment.group.GroupFragment;
import com.jaldelia.fragment.group.GroupsFragment;
import com.jaldelia.fragment.group.InviteFragment;
import com.jaldelia.fragment.group.PrivateGroupChannelsFragment;
import com.jaldelia.fragment.group.RemoveUsersFragment;
import com.jaldelia.data.user.User;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.imageio.ImageIO;

import backend.GroupsApi;

/** Create a group (with an image), a private group and a channel; edit, remove; invite and remove members. */
@RunWith(RobolectricTestRunner.class)
public class GroupsCreateTest extends GroupsTestBase {
    @Test
    public void createASubgroupWithAnImageThenEditIt() throws Exception {
        // The city is made by a peer, so the logged-in maker only becomes a member through the
        // join click; the membership wait before opening the menu makes sure the join has reached
        // the server before a subgroup is created under it.
        JSONObject city = createGroup(peer("citypeer"), "create_group", "Testville", null);
        MainActivity activity = loggedIn("maker");
        GroupFragment page = GroupsPageTest.openFromSearch(activity, "testville");
        view(page, R.id.joinToGroupButton).performClick();
        String me = userId("maker");
        waitUntil(() -> GroupsPageTest.isMember(city, me));

        GroupsPageTest.menuItem(page, R.id.addSubGroup);
        waitUntil(() -> screen(activity) instanceof CreatePrivateGroupFragment);
        CreatePrivateGroupFragment create = (CreatePrivateGroupFragment) screen(activity);
        ((EditText) view(create, R.id.groupNameEditText)).setText("Testville Gardeners");
        // The file is handed straight to onImageSelected, the same way the image picker would hand
        // it over, so no picker screen is involved.
        create.onImageSelected(picture());
        // Index 0 of actionsLayout is used here as the screen's confirm action; the overflow menu
        // is the last child, as GroupsPageTest.menuItem relies on.
        topBarAction(create, 0).performClick();

        waitUntil(() -> !groups().named("Testville Gardeners").isEmpty());
        // named returns every stored group with that name; taking element 0 relies on the name
        // being unique among the groups this test creates.
        JSONObject made = groups().named("Testville Gardeners").get(0);
        assertEquals("public", made.getString("type"));
        assertEquals(city.getString("_id"), made.getString("parent"));
        JSONObject image = made.getJSONArray("images").getJSONObject(0);
        // uploaded returns -1 for any non-200 answer, so the high-resolution object must exist and
        // hold at least one byte.
        assertTrue(image.toString(), uploaded(image.getString("hi")) > 0);
        // Here >= 0 only requires that the low-resolution object exists; a 200 answer with an
        // empty body still passes, while a missing object gives -1 and fails.
        assertTrue(image.toString(), uploaded(image.getString("low")) >= 0);
        // Created as PUBLIC, the new group's page opens.
        waitUntil(() -> screen(activity) instanceof GroupFragment && screen(activity) != page);

        // The menu is opened on the subgroup's page, the one awaited just above, not on the city's
        // page held in page.
        GroupsPageTest.menuItem(screen(activity), R.id.editGroupOption);
        waitUntil(() -> screen(activity) instanceof EditGroupFragment);
        EditGroupFragment edit = (EditGroupFragment) screen(activity);
        ((EditText) view(edit, R.id.groupNameEditText)).setText("Testville Growers");
        topBarAction(edit, 0).performClick();
        // The wait reads the name from the object named() returned earlier, so it passes only once
        // that object reflects the saved edit.
        waitUntil(() -> "Testville Growers".equals(made.optString("name")));
        // Saving is expected to close the edit screen, so the test ends only after it has left the
        // back stack top.
        waitUntil(() -> !(screen(activity) instanceof EditGroupFragment));
    }

    @Test
    public void createAPrivateGroupAndAChannelInviteAndRemoveAMember() throws Exception {
        JSONObject[] friend = peer("clubfriend");
        JSONObject[] me = account("clubber");
        // Each user's id is appended to the other's friends array, which gives the invite screen
        // exactly one friend to list.
        makeFriends(me, friend);
        // This loggedIn overload takes the account's user object instead of a username.
        MainActivity activity = loggedIn(me[0]);
        String friendId = friend[0].getString("_id");
        activity.findViewById(R.id.wallButton).performClick();
        waitUntil(() -> screen(activity) instanceof GroupsFragment);
        GroupsFragment tab = (GroupsFragment) screen(activity);
        // groupsTextView switches the tab to its private list; the add button is awaited because
        // it only becomes visible after that switch.
        view(tab, R.id.groupsTextView).performClick();
        waitUntil(() -> view(tab, R.id.addGroupButton).getVisibility() == View.VISIBLE);
        view(tab, R.id.addGroupButton).performClick();
        waitUntil(() -> screen(activity) instanceof CreatePrivateGroupFragment);
        CreatePrivateGroupFragment create = (CreatePrivateGroupFragment) screen(activity);
        ((EditText) view(create, R.id.groupNameEditText)).setText("Book Club");
        topBarAction(create, 0).performClick();
        waitUntil(() -> !groups().named("Book Club").isEmpty());
        JSONObject club = groups().named("Book Club").get(0);
        // A group created from the private tab's add button is stored with type private, unlike
        // the subgroup in the first test.
        assertEquals("private", club.getString("type"));

        // The new private group shows in the private tab; opening it lists its channels.
        waitUntil(() -> screen(activity) == tab);
        RecyclerView grid = view(tab, R.id.privateGroupsGreedView);
        waitUntil(() -> GroupsTabTest.privateNames(grid).contains("Book Club"));
        grid.getChildAt(GroupsTabTest.privateNames(grid).indexOf("Book Club")).performClick();
        waitUntil(() -> screen(activity) instanceof PrivateGroupChannelsFragment);
        PrivateGroupChannelsFragment channels = (PrivateGroupChannelsFragment) screen(activity);
        // The channels screen's first action opens the same create fragment, but here it creates a
        // channel whose parent is the club.
        topBarAction(channels, 0).performClick();
        waitUntil(() -> screen(activity) instanceof CreatePrivateGroupFragment);
        CreatePrivateGroupFragment createChannel = (CreatePrivateGroupFragment) screen(activity);
        ((EditText) view(createChannel, R.id.groupNameEditText)).setText("Announcements");
        topBarAction(createChannel, 0).performClick();
        waitUntil(() -> !groups().named("Announcements").isEmpty());
        JSONObject channel = groups().named("Announcements").get(0);
        assertEquals("channel", channel.getString("type"));
        assertEquals(club.getString("_id"), channel.getString("parent"));

        // Creating the channel returns to the same channels fragment instance, which later steps
        // keep using.
        waitUntil(() -> screen(activity) == channels);
        GroupsPageTest.menuItem(channels, R.id.inviteUsersToGroup);
        waitUntil(() -> screen(activity) instanceof InviteFragment);
        InviteFragment invite = (InviteFragment) screen(activity);
        ListView invitees = view(invite, R.id.inviteFriendsListView);
        // A count of exactly 1 is the single friend from makeFriends; row 0 is then selected by
        // position with no row view.
        waitUntil(() -> invitees.getAdapter().getCount() == 1);
        invitees.performItemClick(null, 0, 0);
        topBarAction(invite, 0).performClick();
        // Membership is checked on the club, the parent group, not on the channel the invite
        // screen was opened from.
        waitUntil(() -> GroupsPageTest.isMember(club, friendId));

        // Removing asks first: "No" keeps the member, "Yes" removes them.
        pickMemberToRemove(activity, channels, friendId);
        // pickMemberToRemove only brings up the confirmation, so the friend is still a member
        // before any button is pressed.
        assertTrue(GroupsPageTest.isMember(club, friendId));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(GroupsPageTest.isMember(club, friendId));
        // A second pass reopens the remove screen; getLatestDialog then returns this new dialog,
        // not the one dismissed with No.
        pickMemberToRemove(activity, channels, friendId);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> !GroupsPageTest.isMember(club, friendId));
    }

    @Test
    public void theRemoveScreenListsTheGroupsOtherMembersOnce() throws Exception {
        JSONObject[] friend = peer("gofriend");
        JSONObject[] me = account("goplayer");
        // The friend's id goes in through the varargs member list, so the group already has two
        // members on the server before the app loads it.
        createGroup(me, "create_private_group", "Go Club", null, friend[0].getString("_id"));
        MainActivity activity = loggedIn(me[0]);
        activity.findViewById(R.id.wallButton).performClick();
        waitUntil(() -> screen(activity) instanceof GroupsFragment);
        GroupsFragment tab = (GroupsFragment) screen(activity);
        view(tab, R.id.groupsTextView).performClick();
        RecyclerView grid = view(tab, R.id.privateGroupsGreedView);
        waitUntil(() -> GroupsTabTest.privateNames(grid).contains("Go Club"));
        grid.getChildAt(GroupsTabTest.privateNames(grid).indexOf("Go Club")).performClick();
        waitUntil(() -> screen(activity) instanceof PrivateGroupChannelsFragment);

        // The members, not loaded yet, are fetched: the friend shows once, the user not at all.
        GroupsPageTest.menuItem(screen(activity), R.id.removeUsersFromGroup);
        waitUntil(() -> screen(activity) instanceof RemoveUsersFragment);
        ListView members = view(screen(activity), R.id.usersListView);
        waitUntil(() -> members.getAdapter().getCount() > 0);
        // Exactly one row: the friend appears once and the logged-in user not at all; the earlier
        // wait only proves the list has loaded.
        assertEquals(1, members.getAdapter().getCount());
        assertEquals(friend[0].getString("_id"), ((User) members.getAdapter().getItem(0)).getId());
    }

    /** Remove users in the group's menu, pick the user, Done: the confirmation shows. */
    static void pickMemberToRemove(MainActivity activity, PrivateGroupChannelsFragment channels, String userId) {
        // The wait for the channels screen lets callers use this helper straight after another
        // flow has returned there.
        waitUntil(() -> screen(activity) == channels);
        GroupsPageTest.menuItem(channels, R.id.removeUsersFromGroup);
        waitUntil(() -> screen(activity) instanceof RemoveUsersFragment);
        RemoveUsersFragment remove = (RemoveUsersFragment) screen(activity);
        ListView members = view(remove, R.id.usersListView);
        waitUntil(() -> members.getAdapter().getCount() > 0);
        // row stays -1 when no listed user matches, and the assert below then fails; if an id were
        // listed twice, the later index would win.
        int row = -1;
        for (int i = 0; i < members.getAdapter().getCount(); i++) {
            if (userId.equals(((User) members.getAdapter().getItem(i)).getId())) row = i;
        }
        assertTrue(row >= 0);
        members.performItemClick(null, row, 0);
        // Done sends nothing by itself; the wait below looks for a showing AlertDialog so callers
        // can press its buttons right away.
        topBarAction(remove, 0).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aChannelShowsItsChatAndItsCreatorRemovesIt() throws Exception {
        JSONObject[] me = account("chessmaster");
        JSONObject club = createGroup(me, "create_private_group", "Chess Club", null);
        // The channel is made under the club by passing the club's _id as parent_id.
        JSONObject channel = createGroup(me, "create_channel", "Tournaments", club.getString("_id"));
        MainActivity activity = loggedIn(me[0]);

        // The channel's chat tab shows its conversation.
        ChannelTabsFragment room = openChannel(activity, "Chess Club", "Tournaments");
        view(room, R.id.chatsTabTextView).performClick();
        // The chats tab lives in the child fragment tagged "1"; the test waits until that fragment
        // is resumed before it reads the current conversation.
        waitUntil(() -> room.getChildFragmentManager().findFragmentByTag("1") instanceof ChatInfoFragment
                && room.getChildFragmentManager().findFragmentByTag("1").isResumed());
        assertEquals(channel.getString("chat"), ChatManager.getInstance().getCurrentConversation().getId());

        GroupsPageTest.menuItem(room, R.id.deleteGroupOption);
        // stored returns null once the channel is gone from the server, while the next assert
        // shows its parent club was kept.
        waitUntil(() -> groups().stored(channel.optString("_id")) == null);
        assertTrue(groups().stored(club.getString("_id")) != null);
    }

    @Test
    public void aChannelAPeerMakesWhileTheAppRunsOpensWithItsChat() throws Exception {
        JSONObject[] host = peer("blitzhost");
        JSONObject[] me = account("blitzguest");
        // The host is listed as a club member, so the channel the host makes next can include the
        // guest.
        JSONObject club = createGroup(me, "create_private_group", "Blitz Club", null, host[0].getString("_id"));
        MainActivity activity = loggedIn(me[0]);
        // The invite (event 64) arrives before the app knows the club: the club stands as a private group.
        JSONObject channel = createGroup(host, "create_channel", "Bullet", club.getString("_id"), me[0].getString("_id"));
        waitUntil(() -> GroupRepository.getInstance().getGroupList().getPrivateGroups().contains(GroupRepository.getInstance().getGroupStore().get(club.optString("_id"))));

        // The channel's chat, made after the log-in, is fetched and shown.
        openChannel(activity, "Blitz Club", "Bullet");
        // getCurrentConversation can still be null while the chat is being fetched, so it is
        // null-checked before getId is compared.
        waitUntil(() -> ChatManager.getInstance().getCurrentConversation() != null
                && channel.optString("chat").equals(ChatManager.getInstance().getCurrentConversation().getId()));
    }

    /** Groups tab, private groups, the group, then its channel: the channel's screen. */
    static ChannelTabsFragment openChannel(MainActivity activity, String group, String channel) {
        activity.findViewById(R.id.wallButton).performClick();
        // Each step waits for the fragment it expects, because clicks lead to screens that appear
        // only after pending work has run.
        waitUntil(() -> screen(activity) instanceof GroupsFragment);
        GroupsFragment tab = (GroupsFragment) screen(activity);
        view(tab, R.id.groupsTextView).performClick();
        RecyclerView grid = view(tab, R.id.privateGroupsGreedView);
        waitUntil(() -> GroupsTabTest.privateNames(grid).contains(group));
        grid.getChildAt(GroupsTabTest.privateNames(grid).indexOf(group)).performClick();
        waitUntil(() -> screen(activity) instanceof PrivateGroupChannelsFragment);
        // On the channels screen, topGroupsListView lists the group's channels by name; the index
        // of the name gives the position to click.
        ListView channels = view(screen(activity), R.id.topGroupsListView);
        waitUntil(() -> groupNames(channels).contains(channel));
        channels.performItemClick(null, groupNames(channels).indexOf(channel), 0);
        waitUntil(() -> screen(activity) instanceof ChannelTabsFragment);
        return (ChannelTabsFragment) screen(activity);
    }

    static GroupsApi groups() {
        // A new GroupsApi wrapper over server.api() is built on every call; callers read the
        // backend's current state each time.
        return GroupsApi.of(server.api());
    }

    static android.view.View topBarAction(android.support.v4.app.Fragment f, int index) {
        ViewGroup actions = view(f, R.id.actionsLayout);
        // getChildAt returns null for an index outside the layout's children, so a bad index
        // surfaces as a NullPointerException when clicked.
        return actions.getChildAt(index);
    }

    /** A small picture in the app's files, as the image picker would give. */
    static File picture() throws Exception {
        // The nanoTime suffix gives each call its own file name in the app's files directory.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "picked-" + System.nanoTime() + ".png");
        BufferedImage img = new BufferedImage(32, 24, BufferedImage.TYPE_INT_RGB);
        // Pixel values change with x and y, so the 32 by 24 image is not a single flat color when
        // encoded.
        for (int x = 0; x < 32; x++) for (int y = 0; y < 24; y++) img.setRGB(x, y, x * 0x080400 + y * 8);
        ImageIO.write(img, "png", file);
        return file;
    }

    /** The size of the object the app uploaded under that URL (key), or -1. */
    static int uploaded(String key) throws Exception {
        // The key from the group's images entry is appended to the media-bucket path on the
        // server's own base URL.
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/media-bucket/" + key).openConnection();
        // Any status other than 200 returns -1 without reading a body, which is what the >= 0 and
        // > 0 checks in the first test tell apart.
        if (c.getResponseCode() != 200) return -1;
        try (InputStream in = c.getInputStream()) {
            // The whole body is read and only its length is kept; the try-with-resources closes
            // the stream.
            return in.readAllBytes().length;
        }
    }
}
