/*
 * Base for an icon button with a count badge. The constructor inflates the layout, sets the
 * subclass's icon, and then calls the subclass to register for changes and draw the first count.
 */
package com.jaldelia.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldelia.R;

public abstract class BadgeButton extends RelativeLayout {
    private ImageView iconImageView;
    private TextView badgeTextView;

    public BadgeButton(Context context) {
        super(context);

        initBadgeView();
    }
    private void initBadgeView()
    {
        inflate(getContext(), R.layout.badge_button, this);

        iconImageView = findViewById(R.id.imageView);
        badgeTextView = findViewById(R.id.badgeTextView);

        iconImageView.setImageResource(getImageResourceId());

        // These hooks run from the superclass constructor, so subclass fields are not yet
        // initialized when they execute.
        registerListener();
        refreshBadge();
    }

    protected void setBadgeCount(int badgeCount)
    {
        // Zero or a negative count hides the badge, 1 to 9 show that digit, and any larger count
        // such as 12 shows 9+.
        if (badgeCount <= 0)
        {
            badgeTextView.setVisibility(INVISIBLE);
        }
        else
        {
            badgeTextView.setVisibility(VISIBLE);
            if (badgeCount > 9)
                badgeTextView.setText("9+");
            else
                badgeTextView.setText(Integer.toString(badgeCount));
        }
    }

    protected abstract void registerListener();
    protected abstract void refreshBadge();
    protected abstract int getImageResourceId();
}
