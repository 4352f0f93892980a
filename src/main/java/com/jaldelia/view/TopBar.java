/*
 * A title bar built from the top_bar layout, with a back button, a title, an optional subtitle and
 * a row of action views supplied by the caller. Callers fill it through the setters and register
 * one TopBarListener, through setOnTopBarListener, for back and action requests.
 */
package com.jaldelia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldelia.R;

import java.util.List;

public class TopBar extends LinearLayout {

	private ImageView backButton;
	private TextView titleView, subTitleView;
	private LinearLayout actionsLayout;

    /**
     * Package-private so the click handler classes in this package can read it; it stays null
     * until setOnTopBarListener is called.
     */
    TopBarListener listener;

	public TopBar(Context context) {
		super(context);
		initViews();
	}

	public TopBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public TopBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	private void initViews() {
		inflate(getContext(), R.layout.top_bar, this);
		backButton = (ImageView) findViewById(R.id.backButton);
		titleView = (TextView) findViewById(R.id.titleTextView);
		subTitleView = (TextView) findViewById(R.id.subTitleTextView);
		actionsLayout = (LinearLayout) findViewById(R.id.actionsLayout);

		// The back button gets its own click handler; a tap on the subtitle or the title asks the
		// listener for the bar's action. Each handler holds this bar.
		backButton.setOnClickListener(new TopBarBackClickListener(this));
        subTitleView.setOnClickListener(new TopBarActionClickListener(this));
        titleView.setOnClickListener(new TopBarActionClickListener(this));
	}

    public void rotateBackButton() {
        // Sets an absolute rotation of -90 degrees, so calling it again turns the button no
        // further.
        this.backButton.setRotation(-90);
    }

	public void setBackButtonImage(int resourceId) {
		backButton.setImageResource(resourceId);
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

    public void setSubTitle(String title) {
        // A null title hides the subtitle; any other value, an empty string included, shows it.
        if (title == null) {
            subTitleView.setVisibility(GONE);
            return;
        }
        subTitleView.setVisibility(VISIBLE);
        subTitleView.setText(title);
    }

    public void clearActions() {
        actionsLayout.removeAllViews();
    }

	/**
	 * Replaces the actions instead of appending to them. Each view is added to actionsLayout, so
	 * it must not already have a parent.
	 */
	public void setActions(List<View> actions) {
		clearActions();
		for (View v : actions) {
			actionsLayout.addView(v);
		}
	}

    public void setBackButtonVisibility(boolean visible) {
        if (visible) {
            backButton.setVisibility(VISIBLE);
        } else {
            // Uses INVISIBLE rather than GONE, so the hidden button keeps its space and the title
            // does not shift.
            backButton.setVisibility(View.INVISIBLE);
        }
    }

    public void setOnTopBarListener(TopBarListener listener) {
        this.listener = listener;
    }

    public interface TopBarListener {
        public void onBackClicked();

        public void onActionRequested();
    }

}
