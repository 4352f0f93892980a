/*
 * Applies a peer's type 12 call state and skips it when sender is recipient. Values up to 1 set
 * contact hold (on for 1); higher values set video visibility (on for 3).
 */
package com.jaldelia.action.call;

import com.jaldelia.action.Action;
import com.jaldelia.manager.CallManager;

public class CallStateAction extends Action {

    int callType;

    @Override
    public void execute() {
        callType = payload.optInt("type");
        if (sender != recipient) {
            if (callType <= 1) {
                CallManager.getInstance().setContactHold(callType == 1, sender);
            } else {
                CallManager.getInstance().setVideoVisible(callType == 3, sender);
            }
        }
    }

}
