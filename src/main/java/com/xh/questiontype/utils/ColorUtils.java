/*
 * Parses a colour string written in HTML into an Android colour int. It falls back to the stem
 * text colour when the value is empty or cannot be parsed.
 */
package com.xh.questiontype.utils;

import android.graphics.Color;
import android.text.TextUtils;

/**
 * Colours written in question HTML.
 */
public class ColorUtils {

    private ColorUtils() {
    }

    /**
     * Reads "#RGB", "#RRGGBB", "#AARRGGBB", "rgb(r,g,b)" or a colour name; anything else gives
     * the stem text colour.
     */
    public static int getHtmlColor(String value) {
        if (TextUtils.isEmpty(value)) {
            return com.xh.questiontype.constants.QTConstants.QTColor.STEM_CONTENT_COLOR;
        }
        // Trimming and lower-casing let " #FFF " and "RGB(1,2,3)" parse like their plain forms.
        String v = value.trim().toLowerCase();
        try {
            // The short form is expanded digit by digit: "#1a3" becomes "#11aa33".
            if (v.startsWith("#") && v.length() == 4) {
                v = "#" + v.charAt(1) + v.charAt(1) + v.charAt(2) + v.charAt(2) + v.charAt(3) + v.charAt(3);
            }
            if (v.startsWith("rgb")) {
                // Takes the numbers between the parentheses; fewer than three parts or a
                // non-number throws and falls back below.
                String[] parts = v.substring(v.indexOf('(') + 1, v.indexOf(')')).split(",");
                return Color.rgb(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()), Integer.parseInt(parts[2].trim()));
            }
            return Color.parseColor(v);
        } catch (RuntimeException e) {
            return com.xh.questiontype.constants.QTConstants.QTColor.STEM_CONTENT_COLOR;
        }
    }
}
