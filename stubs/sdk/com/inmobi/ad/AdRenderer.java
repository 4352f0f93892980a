// Stand-in for the InMobi SDK's AdRenderer: renders no ad view; keeps its load callbacks.
package com.inmobi.ad;

import android.view.View;

public class AdRenderer extends AdContext {
    AdLoadCallbacks callbacks;
    final AdMarkupValidator markup;

    AdRenderer(AdContext.Builder builder, AdMarkupValidator markup) {
        super(builder.context);
        this.markup = markup;
    }

    void setCallbacks(AdLoadCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public View getViewabilityView() {
        return null;
    }

    static class Factory {
        static AdRenderer create(AdContext parent, AdContext.Builder builder, AdMarkupValidator markup,
                                 Object renderConfig, String requestId, Object adSettings, AdDataModel dataModel) {
            return new AdRenderer(builder, markup);
        }
    }
}
