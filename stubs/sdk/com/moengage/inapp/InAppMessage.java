// Stand-in for the MoEngage SDK's InAppMessage: campaign rules and content, parcelled with
// InAppMessageCreator.
package com.moengage.inapp;

import android.os.Parcel;
import android.os.Parcelable;

public class InAppMessage implements Parcelable {

    public enum InAppType {
        GENERAL, SMART
    }

    public static class Rules {
        public String campaignId;
        public InAppType inAppType = InAppType.GENERAL;
        /** Seconds after which the message dismisses itself; 0 for never. */
        public long autoDismiss;
        public long lastShown;
        public int dismissAnimation;
        public int exitAnimation;
    }

    public final Rules rules = new Rules();
    public String content;

    public static final Parcelable.Creator CREATOR = new InAppMessageCreator();

    public InAppMessage() {
    }

    InAppMessage(Parcel in) {
        rules.campaignId = in.readString();
        rules.inAppType = InAppType.valueOf(in.readString());
        rules.autoDismiss = in.readLong();
        rules.lastShown = in.readLong();
        rules.dismissAnimation = in.readInt();
        rules.exitAnimation = in.readInt();
        content = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(rules.campaignId);
        dest.writeString(rules.inAppType.name());
        dest.writeLong(rules.autoDismiss);
        dest.writeLong(rules.lastShown);
        dest.writeInt(rules.dismissAnimation);
        dest.writeInt(rules.exitAnimation);
        dest.writeString(content);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
