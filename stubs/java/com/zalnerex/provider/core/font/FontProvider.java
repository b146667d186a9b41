/*
 * Stand-in for the tablet platform SDK's FontProvider (the platform's font files; no registry
 * serves the SDK): hands back the system typeface of the same family and style. A regular type,
 * or none, gives Typeface.DEFAULT.
 */
package com.zalnerex.provider.core.font;

import android.graphics.Typeface;

public final class FontProvider {
    private FontProvider() {
    }

    public static Typeface getTypeface(FontType type) {
        if (type == null) {
            return Typeface.DEFAULT;
        }
        switch (type) {
            case SANS_BOLD:
            case DIN_BOLD:
                return Typeface.DEFAULT_BOLD;
            case SERIF_REGULAR:
                return Typeface.SERIF;
            case SERIF_BOLD:
                return Typeface.create(Typeface.SERIF, Typeface.BOLD);
            case DIN_BLACK_ITALIC:
                return Typeface.create(Typeface.DEFAULT, Typeface.BOLD_ITALIC);
            case BRUSH_SCRIPT_MT_ITALIC:
                return Typeface.create(Typeface.DEFAULT, Typeface.ITALIC);
            default:
                return Typeface.DEFAULT;
        }
    }
}
