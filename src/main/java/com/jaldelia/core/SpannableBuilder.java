/*
 * Builds styled text by storing, per style, the text length when startStyle is called, then
 * spanning from there to the current end on endStyle. Calls go start, append, end; build hands
 * back the builder itself.
 */
package com.jaldelia.core;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;

import java.util.EnumMap;
import java.util.Map;

/**
 * Builds styled text: the text appended between startStyle(s) and endStyle(s) gets style s.
 */
public class SpannableBuilder {

    public enum Style {
        BOLD(Typeface.BOLD), ITALIC(Typeface.ITALIC);

        final int typeface;

        Style(int typeface) {
            this.typeface = typeface;
        }
    }

    private final SpannableStringBuilder text = new SpannableStringBuilder();
    private final Map<Style, Integer> starts = new EnumMap<Style, Integer>(Style.class);

    public SpannableBuilder startStyle(Style style) {
        // Only one open start per style: calling this twice before endStyle moves the start to the
        // later position.
        starts.put(style, text.length());
        return this;
    }

    public SpannableBuilder endStyle(Style style) {
        Integer start = starts.remove(style);
        // No span without a matching start or with nothing appended since: a start at 5 with the
        // text still 5 long adds none.
        if (start != null && start < text.length()) {
            // Exclusive at both ends, so text appended later does not join the span.
            text.setSpan(new StyleSpan(style.typeface), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    /** Appends the text; null appends nothing. */
    public SpannableBuilder append(CharSequence part) {
        if (part != null) {
            text.append(part);
        }
        return this;
    }

    public CharSequence build() {
        // Returns the live builder, so later appends change text already returned.
        return text;
    }
}
