package com.xh.questiontype.constants;

import android.graphics.Color;

/**
 * Colours the question views draw with.
 */
public class QTConstants {

    private QTConstants() {
    }

    /**
     * Pen colours of handwriting and correction strokes.
     */
    public static class PenColor {
        public static final int RED = Color.parseColor("#FF3B30");
        public static final int BLUE = Color.parseColor("#1E6FFF");
        public static final int VIOLET = Color.parseColor("#8E44D8");
    }

    /**
     * Text colours of the question content.
     */
    public static class QTColor {
        public static final int GRAY = Color.parseColor("#999999");
        public static final int STEM_CONTENT_COLOR = Color.parseColor("#333333");
    }
}
