/*
 * On a thumbnail click, adds AlbumVideosFragment to fragmentContainer with the album name under
 * the "AlbumName" argument key. The step goes on the back stack as "FragmentAlbums", so pressing
 * back pops it and leaves the album list underneath.
 */
package com.jaldelia.adapter;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.jaldelia.R;
import com.jaldelia.fragment.gallery.AlbumVideosFragment;

class VideoAlbumClickListener implements View.OnClickListener {
    final VideoAlbumAdapter adapter;
    final String albumName;

    VideoAlbumClickListener(VideoAlbumAdapter adapter, String albumName) {
        this.adapter = adapter;
        this.albumName = albumName;
    }

    @Override
    public void onClick(View v)
    {
        AlbumVideosFragment fragment_albumVideos = new AlbumVideosFragment();
        Bundle b1 = new Bundle();
        b1.putString("AlbumName", albumName);

        fragment_albumVideos.setArguments(b1);

        FragmentTransaction ft = adapter.fragment.getFragmentManager().beginTransaction();
        ft.add(R.id.fragmentContainer, fragment_albumVideos).addToBackStack("FragmentAlbums");
        ft.commit();

    }
}
