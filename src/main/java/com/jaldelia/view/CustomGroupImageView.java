/*
 * A collage of up to four image slots laid out in an upper and a lower row, filled from a list of
 * media sources.
 */
package com.jaldelia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jaldelia.R;
import com.jaldelia.core.ImageLoader;
import com.jaldelia.data.MediaSource;

import java.util.List;

public class CustomGroupImageView extends RelativeLayout {

    private View upperLayout;
    private View lowerLayout;

    private ImageView[] images = new ImageView[4];

    public CustomGroupImageView(Context context) {
        super(context);

        initViews();
    }

    public CustomGroupImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.custom_group_image_view, this);

        upperLayout = findViewById(R.id.upperLayout);
        lowerLayout = findViewById(R.id.lowerLayout);
        images[0] = (ImageView) findViewById(R.id.image0);
        images[1] = (ImageView) findViewById(R.id.image1);
        images[2] = (ImageView) findViewById(R.id.image2);
        images[3] = (ImageView) findViewById(R.id.image3);
    }

    /**
     * Resets all four slots to GONE, then shows one slot per item in list order. The lower row
     * appears only from three items up: with two items it stays hidden and slots 0 and 1 show. The
     * list may hold at most four items, one for each slot in images.
     */
    public void setImages(List<MediaSource> list) {
        for (ImageView image : images) image.setVisibility(GONE);

        if (list.size() < 3) {
            lowerLayout.setVisibility(View.GONE);
        } else {
            lowerLayout.setVisibility(View.VISIBLE);
        }

        for (int i = 0; i < list.size(); i++) {
            MediaSource source = list.get(i);

            ImageLoader.load(getContext(), source.getUri(), source.getType(), images[i], 0);

            images[i].setVisibility(View.VISIBLE);
        }
    }
}
