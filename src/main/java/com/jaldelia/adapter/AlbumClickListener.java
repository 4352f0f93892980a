/*
 * Opens one album's images when its cover is tapped. An AlbumImagesFragment receives the album
 * name under the "AlbumName" argument and is added to fragmentContainer through the hosting
 * fragment's manager.
 */
package com.jaldelia.adapter;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.jaldelia.R;
import com.jaldelia.fragment.gallery.AlbumImagesFragment;

class AlbumClickListener implements View.OnClickListener {
    final AlbumAdapter adapter;
    final String albumName;

    AlbumClickListener(AlbumAdapter adapter, String albumName) {
        this.adapter = adapter;
        this.albumName = albumName;
    }

    @Override
    public void onClick(View v) {
        AlbumImagesFragment imagesFrag = new AlbumImagesFragment();
        Bundle args = new Bundle();
        args.putString("AlbumName", albumName);
        imagesFrag.setArguments(args);
        FragmentTransaction transaction = adapter.fragment.getFragmentManager().beginTransaction();
        // Adding rather than replacing keeps the album list underneath, and the back stack entry
        // lets Back remove the images fragment.
        transaction.add(R.id.fragmentContainer, imagesFrag).addToBackStack("FragmentAlbums");
        transaction.commit();
    }
}
