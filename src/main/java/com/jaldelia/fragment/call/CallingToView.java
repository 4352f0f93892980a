/*
 * A panel for an outgoing call. Outside the layout editor, its terminate button gets a
 * CallingToCancelClickListener and the view registers itself with MyCallStateListener.
 * stopListening is the only place that removes it again. startWaiting schedules a
 * CallingToVisibilityRunnable after 60 seconds. If the call reports it has started while this
 * panel is still visible, the call is hung up. showBusyState turns a busy reason into a message
 * and decides whether the terminate button is shown.
 */
package com.jaldelia.fragment.call;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldelia.R;
import com.jaldelia.core.CommonUtils;
import com.jaldelia.core.MyCallStateListener;
import com.jaldelia.data.user.User;
import com.jaldelia.manager.CallManager;
import com.jaldelia.manager.CallSession;

import java.util.Collections;
import java.util.List;

/**
 * View which tells the user that a call is being made to someone
 */
public class CallingToView extends LinearLayout implements MyCallStateListener.CallStateListener {
    /**
     * Bound to the looper of the constructing thread, and used only for the 60-second timeout.
     */
    private final Handler handler = new Handler();
    private TextView busyTextView;
    private TextView youVideoVisibleTextView;
    private View terminateButton;

    public CallingToView(Context context) {
        super(context);
        initView();
    }

    public CallingToView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CallingToView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.calling_to_view, this);
        busyTextView = findViewById(R.id.busyTextView);
        youVideoVisibleTextView=findViewById(R.id.youVideoIsVisibleTextView);
        terminateButton = findViewById(R.id.terminateCallButton);
        if (!this.isInEditMode()) {

            CallManager callManager = CallManager.getInstance();
            CallingToCancelClickListener clickListener = new CallingToCancelClickListener(this, callManager);
            terminateButton.setOnClickListener(clickListener);

            MyCallStateListener.addListener(this);
        }
    }

    /**
     * Each call posts another timeout runnable. Runnables posted earlier stay queued.
     */
    public void startWaiting() {
        onCleanup();
        scheduleTimeout();
    }

    public void stopListening() {
        MyCallStateListener.removeListener(this);
    }

    private void scheduleTimeout() {
        CallingToVisibilityRunnable pendingRunnable = new CallingToVisibilityRunnable(this);
        handler.postDelayed(pendingRunnable, 60000);

    }

    private void onCleanup() {

    }

    /**
     * Returns the current call's other participants, or an immutable empty list when there is no
     * call.
     */
    public List<User> getUsers() {
        CallManager callManager = CallManager.getInstance();
        CallSession call = callManager.getCurrentCall();

        if (null != call) {
            return call.getOtherParticipants();
        } else {
            return Collections.emptyList();
        }
    }

    @Override
    public void onCallStateChanged(MyCallStateListener.CallState callState) {
        // Only CallStarted is handled. Other states match no case and do nothing.
        switch (callState) {
            case CallStarted:
                if (this.getVisibility() == VISIBLE) {
                    CallManager.getInstance().hangUp(null);
                }
                break;
        }
    }

    public void showBusyState(String reason) {

        busyTextView.setVisibility(VISIBLE);
        // A null or empty reason shows the generic busy text and hides the terminate button.
        // "in_call" shows the on-another-call text and keeps the button visible. Any other reason,
        // for example "declined", falls to the default and behaves like the empty case.
        if (CommonUtils.isNullOrEmpty(reason)) {
            busyTextView.setText(R.string.UserIsBusy);
            terminateButton.setVisibility(INVISIBLE);
        } else {
            switch (reason) {
                case "in_call":
                    busyTextView.setText(R.string.UserIsOnAnotherCall);
                    terminateButton.setVisibility(VISIBLE);
                    break;
                default:
                    busyTextView.setText(R.string.UserIsBusy);
                    terminateButton.setVisibility(INVISIBLE);
                    break;
            }
        }
    }

    /**
     * INVISIBLE keeps the text's space in the layout when it is hidden.
     */
    public void setYouVideoIsVisibleTextViewVisiblity(boolean visible){
        if (visible) {
            youVideoVisibleTextView.setVisibility(VISIBLE);
        } else {
            youVideoVisibleTextView.setVisibility(INVISIBLE);
        }
    }
}
