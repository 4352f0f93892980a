/*
 * Full-screen image viewer with no bottom bar. setMedia must be called before the view is built,
 * because createContentView loads only the high-resolution uri of the ImagePair, with a
 * placeholder meanwhile. With no media the image view stays empty. Its fade transitions make
 * BaseFragment.refreshToolbar show a cancel icon in place of the back arrow.
 */
package com.jaldelia.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jaldelia.R;
import com.jaldelia.core.ImageLoader;
import com.jaldelia.data.ImagePair;

import java.util.ArrayList;
import java.util.List;

public class ImageFragment extends BaseFragment {
    private ImagePair media;
    private ImageView imageView;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.image_fragment, container, false);
        imageView = (ImageView) rootView.findViewById(R.id.imageView);
        if (media != null) {
            Uri uri = media.getHi().getUri();
            ImageLoader.load(getContext(), uri, R.drawable.image_placeholder, imageView);
        }
        return rootView;
    }

    @Override
    public boolean showBottomBar() {
        return false;
    }

    @Override
    public List<Integer> getTransitionAnimations() {
        List<Integer> transitions = new ArrayList<>();
        transitions.add(R.anim.fade_in);
        transitions.add(R.anim.fade_out);
        return transitions;
    }

    public void setMedia(ImagePair media) {
        this.media = media;
    }
}
