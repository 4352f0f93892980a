/*
 * One Robolectric test shares plain text, one JPEG and then two JPEGs into the running app, using
 * the send intents other apps use. `shareTo` delivers each intent as a new intent, waits for the
 * forward screen and picks the peer's chat by name. Each share must produce one message per item
 * at the peer. The first image's upload on the media server must match the file byte for byte.
 * `image` writes small solid-colour JPEG files into the app's external files directory to act as
 * the shared files.
 */
package com.jaldelia.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import com.jaldelia.R;
import com.jaldelia.activity.MainActivity;
import com.jaldelia.fragment.chat.ChatFragment;
import com.jaldelia.fragment.chat.ForwardFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import backend.ChatPeer;
import backend.MediaPeer;

/** Text and images shared into the app from other apps go to a chat through the forward screen. */
@RunWith(RobolectricTestRunner.class)
public class ChatShareTest extends ChatTestBase {
    @Test
    public void sharedTextAndImagesGoToTheChatPickedOnTheForwardScreen() throws Exception {
        ChatPeer pal = peer("sharepal");
        JSONObject me = user("sharer", pal);
        String chatId = chatWith(pal, me.getString("_id"));
        pal.say(chatId, "send me the pics");
        // Storage permissions are granted so the app can read the shared files.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = loggedIn(me);

        Intent text = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "look at this link");
        shareTo(activity, text, "sharepal");
        // Each shared item adds one entry to pal's list under code 20, so the counts rise 1, 2,
        // then 4.
        waitUntil(() -> pal.received(20).size() == 1);
        assertEquals("look at this link", pal.received(20).get(0).getString("message"));

        File photo = image("beach.jpg", 0x3366CC);
        Intent one = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(photo));
        shareTo(activity, one, "sharepal");
        waitUntil(() -> pal.received(20).size() == 2);
        JSONObject image = pal.received(20).get(1);
        assertEquals(1, image.getInt("type"));
        // The part of the message before the first ';' is the stored object's key under
        // "media-bucket/"; for a message "k;rest" the object read is "media-bucket/k".
        byte[] sent = MediaPeer.object(server, "media-bucket/" + image.getString("message").split(";")[0]);
        assertNotNull(sent);
        // The upload must equal the file's bytes exactly.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), sent);

        ArrayList<Uri> two = new ArrayList<>();
        two.add(Uri.fromFile(image("dunes.jpg", 0xCC9933)));
        two.add(Uri.fromFile(image("sea.jpg", 0x33CC99)));
        Intent several = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*").putParcelableArrayListExtra(Intent.EXTRA_STREAM, two);
        shareTo(activity, several, "sharepal");
        // Sharing two images sends two separate messages, raising the total from 2 to 4.
        waitUntil(() -> pal.received(20).size() == 4);
        assertEquals(1, pal.received(20).get(2).getInt("type"));
        assertEquals(1, pal.received(20).get(3).getInt("type"));
    }

    /** Another app shares into this one; on the forward screen the user picks the chat. */
    static void shareTo(MainActivity activity, Intent share, String chatName) {
        // `newIntent` hands the share to the running activity, as when another app shares into it
        // while it is open.
        controllerOf(activity).newIntent(share);
        waitUntil(() -> screen(activity) instanceof ForwardFragment);
        ListView chats = view(screen(activity), R.id.chatsListView);
        waitUntil(() -> chatNames(chats.getAdapter()).contains(chatName));
        // The chat's position is found by its shown name, because the list order is not assumed.
        chats.performItemClick(null, chatNames(chats.getAdapter()).indexOf(chatName), 0);
        waitUntil(() -> screen(activity) instanceof ChatFragment);
    }

    static File image(String name, int rgb) throws Exception {
        // A 64 by 48 image filled with one RGB colour.
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, 64, 48);
        g.dispose();
        // The file goes in the app's external files directory. `mkdirs` creates the parent if it
        // is missing, since `ImageIO.write` does not create it.
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        file.getParentFile().mkdirs();
        ImageIO.write(image, "jpg", file);
        return file;
    }
}
