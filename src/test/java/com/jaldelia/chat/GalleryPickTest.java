/*
 * One Robolectric test picks media from the device gallery and sends it into a chat. It sets up
 * three photos in two albums and one video, then taps the chat's gallery button and builds the
 * `CustomGalleryActivity` from the intent the app started. It reads the image and video album rows
 * as "name (count)". It chooses one photo, goes to the caption screen, reopens the album from
 * there with the first choice still selected and adds a second photo. It then sends and compares
 * each uploaded object with the file's bytes, in the order they were chosen. A video is then
 * chosen the same way and sent.
 */
package com.jaldelia.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.TextView;

import com.jaldelia.R;
import com.jaldelia.activity.CustomGalleryActivity;
import com.jaldelia.activity.MainActivity;
import com.jaldelia.data.chat.ChatMessage;
import com.jaldelia.fragment.CaptionFragment;
import com.jaldelia.fragment.chat.ChatFragment;
import com.jaldelia.fragment.gallery.AlbumImagesFragment;
import com.jaldelia.fragment.gallery.AlbumVideosFragment;
import com.jaldelia.fragment.gallery.MediaFolderFragment;
import com.jaldelia.fragment.gallery.MediaFolderSelectionFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.ChatPeer;

/**
 * The device gallery lists image and video albums with their counts; images are chosen from
 * an album, more are added from the caption screen, and a video is chosen from a video album.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryPickTest extends MediaTestBase {
    @Test
    public void picksImagesAndAVideoFromTheDeviceGallery() throws Exception {
        // The Camera album gets one photo and Trip gets two; the paths returned for the Trip
        // photos and the clip are compared with the uploads later.
        photo("IMG_1.jpg", "Camera", 0x112233);
        String harbour = photo("IMG_2.jpg", "Trip", 0x336699);
        String tower = photo("IMG_3.jpg", "Trip", 0x993366);
        String clip = video("VID_1.mp4", "Clips", "video".getBytes());
        ChatPeer bob = new ChatPeer(server, "gallerybob");
        MainActivity activity = app("galleryuser", bob);
        String chatId = chatWith(bob, userId("galleryuser"));
        grant(Manifest.permission.READ_EXTERNAL_STORAGE);
        ChatFragment chat = openChat(activity);

        chat.getView().findViewById(R.id.rel_GalleryChooser).performClick();
        // The gallery tap only starts an activity, so the test builds it itself from the intent
        // Robolectric recorded.
        CustomGalleryActivity gallery = Robolectric.buildActivity(CustomGalleryActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        RecyclerView imageAlbums = recycler(fragment(gallery, MediaFolderFragment.class));
        RecyclerView videoAlbums = recycler(fragment(gallery, MediaFolderSelectionFragment.class));
        // `albums` reads each row's holder, so both lists must be laid out first: row 1 of the
        // image albums and row 0 of the video albums.
        waitUntil(() -> imageAlbums.findViewHolderForAdapterPosition(1) != null && videoAlbums.findViewHolderForAdapterPosition(0) != null);
        // Albums are listed as "name (count)": Camera holds 1 photo and Trip holds 2.
        assertEquals(List.of("Camera (1)", "Trip (2)"), albums(imageAlbums));
        assertEquals(List.of("Clips (1)"), albums(videoAlbums));

        // The Trip album, newest first: the tower is chosen.
        open(imageAlbums, "Trip");
        AlbumImagesFragment album = fragment(gallery, AlbumImagesFragment.class);
        RecyclerView photos = recycler(album);
        waitUntil(() -> photos.findViewHolderForAdapterPosition(1) != null);
        // Trip lists newest first, so position 0 is the tower (the photo added last).
        photos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageView1).performClick();
        assertEquals("1 item selected", album.itemSizeText.getText().toString());
        album.addText.performClick();
        waitUntil(() -> screen(activity) instanceof CaptionFragment && screen(activity).getView() != null);

        // The caption screen's add cell reopens the album with the choice kept; the harbour is added.
        CaptionFragment caption = (CaptionFragment) screen(activity);
        GridView grid = caption.getView().findViewById(R.id.gridview);
        // Two cells: the chosen tower and the add cell after it.
        assertEquals(2, grid.getAdapter().getCount());
        // Position 1 is the add cell, which starts the gallery again.
        grid.performItemClick(null, 1, 1);
        CustomGalleryActivity more = Robolectric.buildActivity(CustomGalleryActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        waitUntil(() -> fragment(more, AlbumImagesFragment.class) != null && fragment(more, AlbumImagesFragment.class).getView() != null);
        AlbumImagesFragment again = fragment(more, AlbumImagesFragment.class);
        // The reopened album already counts the tower as selected.
        assertEquals("1 item selected", again.itemSizeText.getText().toString());
        RecyclerView photos2 = recycler(again);
        waitUntil(() -> photos2.findViewHolderForAdapterPosition(1) != null);
        // Position 1 in the reopened album is the harbour.
        photos2.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imageView1).performClick();
        again.addText.performClick();
        // Three cells: the two chosen photos and the add cell.
        waitUntil(() -> grid.getAdapter().getCount() == 3);
        withText(activity.getWindow().getDecorView(), "SEND").performClick();
        waitUntil(() -> sent(chatId, ChatMessage.MessageType.Image).size() == 2);
        // Messages go out in the order chosen, the tower first and then the harbour; each upload
        // is matched by the key before ';'.
        assertArrayEquals(read(tower), uploaded(sent(chatId, ChatMessage.MessageType.Image).get(0).getString("message").split(";")[0]));
        assertArrayEquals(read(harbour), uploaded(sent(chatId, ChatMessage.MessageType.Image).get(1).getString("message").split(";")[0]));

        // A video album's video goes to the caption screen as a video.
        chat = (ChatFragment) screen(activity);
        chat.getView().findViewById(R.id.rel_GalleryChooser).performClick();
        CustomGalleryActivity videos = Robolectric.buildActivity(CustomGalleryActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        RecyclerView videoAlbums2 = recycler(fragment(videos, MediaFolderSelectionFragment.class));
        waitUntil(() -> videoAlbums2.findViewHolderForAdapterPosition(0) != null);
        open(videoAlbums2, "Clips");
        RecyclerView clips = recycler(fragment(videos, AlbumVideosFragment.class));
        waitUntil(() -> clips.findViewHolderForAdapterPosition(0) != null);
        // Tapping a video opens the caption screen directly; there is no selection count or add
        // step.
        clips.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageView1).performClick();
        waitUntil(() -> screen(activity) instanceof CaptionFragment && screen(activity).getView() != null);
        withText(activity.getWindow().getDecorView(), "SEND").performClick();
        waitUntil(() -> sent(chatId, ChatMessage.MessageType.Video).size() == 1);
        assertArrayEquals(read(clip), uploaded(sent(chatId, ChatMessage.MessageType.Video).get(0).getString("message").split(";")[0]));
    }

    static RecyclerView recycler(Fragment f) {
        return f.getView().findViewById(R.id.recycler_view);
    }

    /** "Name (count)" of each album shown. */
    static List<String> albums(RecyclerView list) {
        // `findViewHolderForAdapterPosition` is null for rows not laid out, so callers wait until
        // every row is bound.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            android.view.View row = list.findViewHolderForAdapterPosition(i).itemView;
            out.add(((TextView) row.findViewById(R.id.txt_albumName)).getText() + " " + ((TextView) row.findViewById(R.id.txt_albumCount)).getText());
        }
        return out;
    }

    /**
     * Every row whose name matches gets its image clicked. Idling the main looper afterwards runs
     * the screen change the click queues.
     */
    static void open(RecyclerView albums, String name) {
        for (int i = 0; i < albums.getAdapter().getItemCount(); i++) {
            android.view.View row = albums.findViewHolderForAdapterPosition(i).itemView;
            if (((TextView) row.findViewById(R.id.txt_albumName)).getText().toString().equals(name)) row.findViewById(R.id.imageView1).performClick();
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
