package com.jaldelia;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.reflect.Field;

/**
 * Replaces one of the platform's default typefaces (Typeface.MONOSPACE, SERIF, SANS_SERIF ...)
 * with a font from the app's assets, so views using that family show the app font.
 */
public final class FontOverride {

    private FontOverride() {
    }

    /**
     * @param typefaceField name of the static Typeface field to replace, e.g. "SERIF"
     * @param asset         path of the font file under assets, e.g. "fonts/roboto_medium.ttf"
     */
    public static void setDefaultFont(Context context, String typefaceField, String asset)
            throws NoSuchFieldException, IllegalAccessException {
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), asset);
        Field field = Typeface.class.getDeclaredField(typefaceField);
        field.setAccessible(true);
        field.set(null, typeface);
    }
}
