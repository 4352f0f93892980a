/*
 * A panel for an incoming call. Outside the layout editor, it takes the caller from the current
 * call's host, attaches decline and answer listeners, and hides itself when there is no current
 * call. refreshVisibility either hides the panel or schedules a ring timeout of 60 seconds on the
 * view's own Handler.
 */
package com.jaldelia.fragment.call;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jaldelia.R;
import com.jaldelia.data.user.User;
import com.jaldelia.manager.CallManager;

public class CallingMeView extends LinearLayout {
    /**
     * The Handler is bound to the looper of the thread that builds the view, which is the UI
     * thread for inflated views.
     */
    private final Handler handler = new Handler();
    User caller;
    private ImageView answerButton;

    public CallingMeView(Context context) {
        super(context);
        initView();
    }

    public CallingMeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CallingMeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.calling_me_view, this);
        answerButton = findViewById(R.id.answerCallButton);
        // In the layout editor there is no call state, so the caller lookup and listeners are
        // skipped. Outside it, the caller is taken from the current call when one exists.
        if (!this.isInEditMode()) {
            if (CallManager.getInstance().getCurrentCall() != null) {
                caller = CallManager.getInstance().getCurrentCall().getHost();
            }
            View declineButton = findViewById(R.id.terminateCallButton);
            declineButton.setOnClickListener(new CallDeclineClickListener(this));

            answerButton.setOnClickListener(new CallAnswerPermissionListener(this));

            hideIfNoCall();
        }

    }

    /**
     * With no current call, the view is set to GONE. Otherwise a timeout is posted. Each call
     * posts another runnable, and earlier ones are not removed.
     */
    public void refreshVisibility() {
        CallManager callManager = CallManager.getInstance();
        if (callManager.getCurrentCall() == null) {
            this.setVisibility(GONE);
        } else {
            scheduleRingTimeout();
        }
    }

    private void scheduleRingTimeout() {
        // 60000 ms is 60 seconds of ringing before CallingMeVisibilityRunnable runs.
        handler.postDelayed(new CallingMeVisibilityRunnable(this), 60000);
    }

    private void hideIfNoCall() {
        CallManager callManager = CallManager.getInstance();
        if (callManager.getCurrentCall() == null) {
            this.setVisibility(GONE);
        }
    }

    public void setAnswerCallButtonResource(int res) {
        answerButton.setImageResource(res);
    }

    public User getCaller() {
        return caller;
    }

    /**
     * Replaces the caller that initView took from the current call's host.
     */
    public void setCaller(User caller) {
        this.caller = caller;
    }
}
