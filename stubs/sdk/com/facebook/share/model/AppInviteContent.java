// Stand-in for the Facebook SDK's AppInviteContent (builder a_2: a(url) = setApplinkUrl,
// b(url) = setPreviewImageUrl, a() = build).
package com.facebook.share.model;

public final class AppInviteContent {
    private final String applinkUrl;
    /**
     * Stored but never read in this stub, unlike the SDK class, which also returns it from
     * getPreviewImageUrl.
     */
    private final String previewImageUrl;

    AppInviteContent(a_2 builder) {
        this.applinkUrl = builder.applinkUrl;
        this.previewImageUrl = builder.previewImageUrl;
    }

    public String getApplinkUrl() {
        return applinkUrl;
    }

    public static class a_2 {
        String applinkUrl;
        String previewImageUrl;

        public a_2 a(String applinkUrl) {
            this.applinkUrl = applinkUrl;
            return this;
        }

        public a_2 b(String previewImageUrl) {
            this.previewImageUrl = previewImageUrl;
            return this;
        }

        public AppInviteContent a() {
            return new AppInviteContent(this);
        }
    }
}
