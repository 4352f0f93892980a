/*
 * A status banner that shows offline, connecting or online text with a matching background color
 * and an optional progress spinner. setState drives it. The online state schedules hideRunnable on
 * the handler one second later, and the other two states cancel that pending hide so the banner
 * stays up.
 */
package com.jaldelia.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldelia.R;

public class ConnectionStatusView extends RelativeLayout {

    private TextView statusTextView;
    private ProgressBar progressBar;

    /**
     * A no-argument Handler binds to the looper of the thread that builds the view, so the delayed
     * hide runs on that thread.
     */
    private Handler handler = new Handler();
    private Runnable hideRunnable = new ConnectionStatusHider(this);

    public ConnectionStatusView(Context context) {
        super(context);

        initViews();
    }

    public ConnectionStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    public ConnectionStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.connection_state_view, this);

        statusTextView = (TextView) findViewById(R.id.connectionStateTextView);
        progressBar = (ProgressBar) findViewById(R.id.connectionStateProgressBar);
    }

    @Override
    public boolean isInEditMode() {
        return true;
    }

    public void setState(String state) {
        // Only GONE is undone; an INVISIBLE banner stays invisible.
        if (getVisibility() == View.GONE) {
            setVisibility(View.VISIBLE);
        }

        // An unrecognised state string changes nothing beyond the visibility set above.
        switch (state) {
            case "disconnected":
                statusTextView.setText("You are offline.");
                progressBar.setVisibility(View.GONE);

                setBackgroundColor(Color.parseColor("#bfbfbf"));
                handler.removeCallbacks(hideRunnable);
                break;

            case "connecting":
                statusTextView.setText("Connecting ...");
                progressBar.setVisibility(View.VISIBLE);

                setBackgroundColor(Color.parseColor("#ffff33"));
                handler.removeCallbacks(hideRunnable);
                break;

            case "connected":
                statusTextView.setText("You are online.");
                progressBar.setVisibility(View.GONE);

                setBackgroundColor(Color.parseColor("#79ff4d"));
                // Cancelling first keeps a single pending hide, so repeated online reports restart
                // the one-second delay instead of stacking.
                handler.removeCallbacks(hideRunnable);
                handler.postDelayed(hideRunnable, 1000);
                break;
        }
    }


}
