package com.jaldelia.chat;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldelia.AppTestBase;
import com.jaldelia.R;
import com.jaldelia.activity.MainActivity;
import com.jaldelia.data.chat.ChatMessage;
import com.jaldelia.fragment.chat.ChatFragment;
import com.jaldelia.fragment.chat.ChatsFragment;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import backend.ChatPeer;
import backend.MediaPeer;

/**
 * Media in a chat with a friend who acts through the server. The device's media store holds what
 * its camera and recorder made (rows inserted through the ContentResolver, files written where the
 * store puts them), and the app's permissions are granted as the user would.
 */
abstract class MediaTestBase extends AppTestBase {
    @org.junit.Before
    public void deviceMediaStore() {
        org.robolectric.Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
    }

    /**
     * Logs the app in as a new user who is friends with the peer and has a chat with it, where the
     * peer said hi; shows the contacts tab.
     */
    static MainActivity app(String username, ChatPeer friend) throws Exception {
        JSONObject me = server.api().createUser(username, "secret", "acc-" + username);
        ChatPeer.befriend(me, friend.user);
        friend.say(chatWith(friend, me.getString("_id")), "hi");
        return loggedIn(me);
    }

    static String userId(String username) throws Exception {
        return server.api().findUser(username).getString("_id");
    }

    /** The peer's chat with the user (get_chat_by_users_ids); its id. */
    static String chatWith(ChatPeer peer, String userId) throws Exception {
        return peer.call("get_chat_by_users_ids", new JSONObject().put("users_ids", userId)).getJSONObject("chat").getString("_id");
    }

    static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** The app opens its chat with the peer from the chats tab. */
    static ChatFragment openChat(MainActivity activity) throws Exception {
        activity.findViewById(R.id.chatsButton).performClick();
        waitUntil(() -> screen(activity) instanceof ChatsFragment);
        ListView list = screen(activity).getView().findViewById(R.id.chatsListView);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // The list ignores taps within a second of the last (on the uptime clock, here just started).
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        waitUntil(() -> screen(activity) instanceof ChatFragment && screen(activity).getView() != null);
        return (ChatFragment) screen(activity);
    }

    /** A photo the camera took into the album: a media store row and its JPEG file; its path. */
    static String photo(String name, String album, int rgb) throws Exception {
        String path = insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, name, album);
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, 64, 48);
        g.dispose();
        ImageIO.write(image, "jpg", new File(path));
        return path;
    }

    /** A video the camera recorded into the album: its row and file (bytes as given); its path. */
    static String video(String name, String album, byte[] bytes) throws Exception {
        String path = insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, name, album);
        write(new File(path), bytes);
        return path;
    }

    /** Each shot is taken a second after the one before. */
    private static int shot;

    private static String insert(Uri table, String name, String album) {
        ContentValues v = new ContentValues();
        v.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        v.put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/" + album + "/");
        v.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, album);
        v.put(MediaStore.MediaColumns.BUCKET_ID, album.hashCode());
        v.put(MediaStore.MediaColumns.DATE_TAKEN, System.currentTimeMillis() + 1000 * shot++);
        Uri row = RuntimeEnvironment.getApplication().getContentResolver().insert(table, v);
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(row, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            c.moveToFirst();
            File file = new File(c.getString(0));
            file.getParentFile().mkdirs();
            return file.getAbsolutePath();
        }
    }

    static void write(File file, byte[] bytes) throws Exception {
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
    }

    static byte[] read(String path) throws Exception {
        return java.nio.file.Files.readAllBytes(new File(path).toPath());
    }

    /** The uploaded bytes of a media url the app sent (the object key). */
    static byte[] uploaded(String url) {
        return MediaPeer.object(server, "media-bucket/" + url);
    }

    /** The server's messages of the chat of this type (ChatMessage.MessageType), oldest first. */
    static List<JSONObject> sent(String chatId, ChatMessage.MessageType type) {
        List<JSONObject> out = new ArrayList<>();
        try {
            for (JSONObject m : ChatPeer.messages(server, chatId)) if (m.optInt("type") == type.ordinal()) out.add(m);
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
        return out;
    }

    /** The shown view with exactly this text (e.g. a top-bar button). */
    static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    static <T extends Fragment> T fragment(android.support.v4.app.FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }
}
