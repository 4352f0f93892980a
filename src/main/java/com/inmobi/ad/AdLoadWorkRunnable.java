/*
 * Runs the container's doAdLoadWork on whatever thread executes this task and checks the status
 * code it returns.
 */
package com.inmobi.ad;

final class AdLoadWorkRunnable implements Runnable {
    final AdContainer adView;

    AdLoadWorkRunnable(AdContainer adContainer) {
        this.adView = adContainer;
    }

    public final void run() {
        int doAdLoadWork = this.adView.doAdLoadWork();
        // Codes -2 through 2 are accepted with no further action. Any other value only builds a
        // message string, so run never throws or reacts to the result.
        switch (doAdLoadWork) {
            case -2:
            case -1:
            case 0:
            case 1:
            case 2:
                break;
            default:
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("Unknown return value (");
                stringBuilder.append(doAdLoadWork);
                stringBuilder.append(") from #doAdLoadWork()");
                break;
        }
    }
}
