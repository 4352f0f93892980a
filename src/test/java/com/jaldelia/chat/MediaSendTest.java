/*
 * Drives the chat's media flows end to end against the server and a ContentProvider for the media
 * authority that MediaTestBase registers. The first test picks photos in the gallery activity,
 * captions and sends them, and checks the uploaded bytes against the files on disk. It then moves
 * between the media pager and the all-media grid, checks that an oversized image is refused, and
 * sends a recorded video. The second test stores media on the server and has the peer send an
 * image message; a first tap downloads the image and a second opens the pager. pickPhotos, image
 * and recycler are helpers that these flows share.
 */
package com.jaldelia.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.jaldelia.R;
import com.jaldelia.activity.CustomGalleryActivity;
import com.jaldelia.activity.MainActivity;
import com.jaldelia.data.chat.ChatMessage;
import com.jaldelia.fragment.CaptionFragment;
import com.jaldelia.fragment.chat.AllMediaFragment;
import com.jaldelia.fragment.chat.ChatFragment;
import com.jaldelia.fragment.chat.MediaPagerFragment;
import com.jaldelia.fragment.gallery.AlbumImagesFragment;
import com.jaldelia.fragment.gallery.MediaFolderFragment;
import com.jaldelia.manager.DownloadController;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.RandomAccessFile;
import java.util.List;

import backend.ChatPeer;
import backend.MediaPeer;

/** Images from the gallery with captions and a recorded video are uploaded and sent. */
@RunWith(RobolectricTestRunner.class)
public class MediaSendTest extends MediaTestBase {
    @Test
    public void sendsTwoImagesWithCaptionsAndAVideo() throws Exception {
        ChatPeer bob = new ChatPeer(server, "mediabob");
        MainActivity activity = app("mediauser", bob);
        String me = userId("mediauser");
        // Storage-read and camera permissions are granted before the gallery and the video
        // recorder are used.
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        String beach = photo("IMG_20261216_101500.jpg", "Camera", 0x3366CC);
        // insert() in the base class gives each shot a DATE_TAKEN one second later than the one
        // before, so dunes is newer than beach and comes first in the album.
        String dunes = photo("IMG_20261216_101530.jpg", "Camera", 0xCC9933);
        ChatFragment chat = openChat(activity);
        String chatId = chatWith(bob, me);

        // The gallery: the Camera album (newest first: dunes, beach), both photos chosen, then Add.
        AlbumImagesFragment album = pickPhotos(activity, chat, 2);
        assertEquals("2 items selected", album.itemSizeText.getText().toString());
        album.addText.performClick();
        waitUntil(() -> screen(activity) instanceof CaptionFragment && screen(activity).getView() != null);

        // A caption for each photo of the grid, then send.
        CaptionFragment caption = (CaptionFragment) screen(activity);
        EditText captionText = caption.getView().findViewById(R.id.editText);
        GridView grid = caption.getView().findViewById(R.id.gridview);
        captionText.setText("Yellow dunes");
        // The first caption is typed while the first grid item (dunes) is current; the click on
        // item 1 makes beach current, so the second caption belongs to it.
        grid.performItemClick(null, 1, 1);
        captionText.setText("Blue beach");
        withText(activity.getWindow().getDecorView(), "SEND").performClick();
        waitUntil(() -> sent(chatId, ChatMessage.MessageType.Image).size() == 2);

        List<JSONObject> images = sent(chatId, ChatMessage.MessageType.Image);
        String[][] expected = {{dunes, "Yellow dunes"}, {beach, "Blue beach"}};
        for (int i = 0; i < 2; i++) {
            // An image message body is "media;thumbnail;caption". Both keys resolve through
            // uploaded(), which prefixes "media-bucket/", and for these small photos both must
            // equal the original file bytes.
            String[] parts = images.get(i).getString("message").split(";");
            assertEquals(expected[i][1], parts[2]);
            assertArrayEquals(read(expected[i][0]), uploaded(parts[0]));
            assertArrayEquals(read(expected[i][0]), uploaded(parts[1]));
        }
        // Only the local Image messages are checked; the peer's "hi" text is skipped.
        for (ChatMessage m : chat.getConversation().getMessages()) {
            if (m.getType() == ChatMessage.MessageType.Image) assertEquals(100, m.getAttempts());
        }

        // A tap on the first image shows the chat's media in the pager, at that image.
        chat = (ChatFragment) screen(activity);
        ListView messages = chat.getView().findViewById(R.id.messagesListView);
        int first = -1;
        // Scans from the last row down and overwrites first on each match, so it ends at the
        // lowest-index image row; with rows [hi, image, image] it ends at 1.
        for (int i = messages.getAdapter().getCount() - 1; i >= 0; i--) {
            Object item = messages.getAdapter().getItem(i);
            if (item instanceof ChatMessage && ((ChatMessage) item).getType() == ChatMessage.MessageType.Image) first = i;
        }
        messages.performItemClick(null, first, first);
        waitUntil(() -> screen(activity) instanceof MediaPagerFragment && screen(activity).getView() != null);
        ViewPager pager = screen(activity).getView().findViewById(R.id.mediaViewPager);
        // Two media items, the two images just sent, with the pager opened at the tapped one.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        // All media: a tap on the second item goes back to the pager at that item.
        ViewGroup actions = screen(activity).getView().findViewById(R.id.actionsLayout);
        // The first child of the actions bar opens the all-media grid.
        actions.getChildAt(0).performClick();
        waitUntil(() -> screen(activity) instanceof AllMediaFragment && screen(activity).getView() != null);
        GridView all = screen(activity).getView().findViewById(R.id.gridView);
        all.performItemClick(null, 1, 1);
        waitUntil(() -> screen(activity) instanceof MediaPagerFragment);
        // Asserts on the pager view found earlier, so this passes only if that same view is shown
        // again, now at item 1.
        assertEquals(1, pager.getCurrentItem());
        // The activity's description is also the failure message; it must contain the "2 / 2"
        // position counter.
        assertTrue(describe(activity), describe(activity).contains("2 / 2"));
        activity.onBackPressed();
        waitUntil(() -> screen(activity) instanceof ChatFragment && screen(activity).getView() != null);

        // An image over 20 MB is refused, and the empty caption screen closes by itself.
        String huge = photo("IMG_20261216_101600.jpg", "Camera", 0x808080);
        try (RandomAccessFile f = new RandomAccessFile(huge, "rw")) {
            // Pads the JPEG to 21 MiB (22,020,096 bytes), above the 20 MB limit named in the
            // expected dialog text.
            f.setLength(21 * 1024 * 1024);
        }
        chat = (ChatFragment) screen(activity);
        // The huge photo was taken last, so as the newest it is the single photo picked at
        // position 0.
        pickPhotos(activity, chat, 1).addText.performClick();
        waitUntil(() -> "Image is larger than 20MB".equals(dialogMessage()) && screen(activity) instanceof ChatFragment);

        // The camera records a video into the media store; it is sent with a caption.
        chat = (ChatFragment) screen(activity);
        chat.getView().findViewById(R.id.rel_VideoChooser).performClick();
        // Captures the recorder intent the chat started, so a result can be delivered for it
        // below.
        Intent recorder = shadowOf(activity).getNextStartedActivity();
        byte[] clip = "recorded video bytes".getBytes();
        // The video row and file are written before the result arrives, so they are already in the
        // media store when the app handles it.
        video("VID_20261216_102000.mp4", "Camera", clip);
        // The result carries an empty Intent with RESULT_OK.
        shadowOf(activity).receiveResult(recorder, Activity.RESULT_OK, new Intent());
        waitUntil(() -> screen(activity) instanceof CaptionFragment && screen(activity).getView() != null);
        ((TextView) screen(activity).getView().findViewById(R.id.editText)).setText("Waves");
        withText(activity.getWindow().getDecorView(), "SEND").performClick();
        waitUntil(() -> sent(chatId, ChatMessage.MessageType.Video).size() == 1);
        String[] parts = sent(chatId, ChatMessage.MessageType.Video).get(0).getString("message").split(";");
        assertEquals("Waves", parts[2]);
        assertArrayEquals(clip, uploaded(parts[0]));
        // Three messages: the two images and the video sent above.
        assertEquals(3, bob.received(20).size());
    }

    @Test
    public void downloadsAndShowsAReceivedImage() throws Exception {
        ChatPeer ann = new ChatPeer(server, "mediaann");
        String photoPath = photo("IMG_20261216_120000.jpg", "Camera", 0x885522);
        byte[] jpeg = read(photoPath);
        // Ann's client uploaded her photo and sends its (public) urls with a caption.
        MediaPeer.put(server, "media-bucket/ann/sunset.jpg", jpeg);
        MediaPeer.put(server, "media-bucket/ann/thmb_sunset.jpg", jpeg);
        MainActivity activity = app("mediaviewer", ann);
        String chatId = chatWith(ann, userId("mediaviewer"));
        // Type "1" and a body in the same "media;thumbnail;caption" form the app sends.
        ann.call("send_chat_message", new JSONObject().put("chat_id", chatId).put("type", "1").put("ts", String.valueOf(System.currentTimeMillis()))
                .put("chat_body", "https://s3.amazonaws.com/media-bucket/ann/sunset.jpg;https://s3.amazonaws.com/media-bucket/ann/thmb_sunset.jpg;Sunset"));
        ChatFragment chat = openChat(activity);
        ListView messages = chat.getView().findViewById(R.id.messagesListView);
        waitUntil(() -> image(messages) >= 0);
        int row = image(messages);
        ChatMessage message = (ChatMessage) messages.getAdapter().getItem(row);
        // The third part of the body, the caption, becomes the message's attachment.
        assertEquals("Sunset", message.getAttachment());

        // The first tap downloads the photo; the next shows it in the pager.
        messages.performItemClick(null, row, row);
        // The first tap starts a download; the test waits until DownloadController maps the
        // message's media URLs to a local file, whose bytes must equal the original.
        waitUntil(() -> DownloadController.getInstance().getFileUri(message.getMediaUrls()) != null);
        assertArrayEquals(jpeg, read(DownloadController.getInstance().getFileUri(message.getMediaUrls()).getPath()));
        messages.performItemClick(null, row, row);
        waitUntil(() -> screen(activity) instanceof MediaPagerFragment && screen(activity).getView() != null);
        ViewPager pager = screen(activity).getView().findViewById(R.id.mediaViewPager);
        // One item, because this chat holds only the one image.
        assertEquals(1, pager.getAdapter().getCount());
    }

    /** In the gallery from the chat: the first album, its newest photos chosen (Add is left to the caller). */
    static AlbumImagesFragment pickPhotos(MainActivity activity, ChatFragment chat, int count) {
        // The chat starts the gallery by intent; Robolectric does not start it, so the test builds
        // CustomGalleryActivity from that intent.
        chat.getView().findViewById(R.id.rel_GalleryChooser).performClick();
        Intent galleryIntent = shadowOf(activity).getNextStartedActivity();
        CustomGalleryActivity gallery = Robolectric.buildActivity(CustomGalleryActivity.class, galleryIntent).setup().get();
        RecyclerView albums = recycler(fragment(gallery, MediaFolderFragment.class));
        waitUntil(() -> albums.findViewHolderForAdapterPosition(0) != null);
        // Opens the first album of the folder list.
        albums.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageView1).performClick();
        waitUntil(() -> fragment(gallery, AlbumImagesFragment.class) != null);
        RecyclerView photos = recycler(fragment(gallery, AlbumImagesFragment.class));
        // Waits until the row for the last photo to pick is bound, so every click below finds a
        // view holder.
        waitUntil(() -> photos.findViewHolderForAdapterPosition(count - 1) != null);
        // Clicks the first count photos, which are the newest by DATE_TAKEN.
        for (int i = 0; i < count; i++) photos.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.imageView1).performClick();
        // Looks the album fragment up again so the caller gets the one holding the selection.
        return fragment(gallery, AlbumImagesFragment.class);
    }

    /** The row of the (last) image message in the chat, or -1. */
    static int image(ListView messages) {
        int row = -1;
        // A null adapter is treated as no rows, so this returns -1 until the list is set up.
        for (int i = 0; messages.getAdapter() != null && i < messages.getAdapter().getCount(); i++) {
            Object item = messages.getAdapter().getItem(i);
            if (item instanceof ChatMessage && ((ChatMessage) item).getType() == ChatMessage.MessageType.Image) row = i;
        }
        return row;
    }

    static RecyclerView recycler(Fragment f) {
        // Both gallery fragments keep their list under R.id.recycler_view.
        return f.getView().findViewById(R.id.recycler_view);
    }
}
