/*
 * Holds one immutable set of display choices built by the nested Builder. Each setter records one
 * choice and returns the same builder so calls can be chained. build() copies the recorded choices
 * into final fields, and the getters return those fields.
 */
package com.pribelio.component.base.widget.countdown;

import android.graphics.Typeface;

/**
 * What a CountdownView shows, set while it runs: which of days, hours, minutes and seconds, the
 * colours of the numbers and of their suffixes, and the typeface. A colour left unset keeps the
 * view's current one.
 */
public class DynamicConfig {
    private final boolean showDay;
    private final boolean showHour;
    private final boolean showMinute;
    private final boolean showSecond;
    /**
     * Null when the matching Builder setter was never called. The boxed type is what separates
     * that case from every int colour, 0 included.
     */
    private final Integer timeTextColor;
    private final Integer suffixTextColor;
    private final Typeface typeface;

    private DynamicConfig(Builder builder) {
        showDay = builder.showDay;
        showHour = builder.showHour;
        showMinute = builder.showMinute;
        showSecond = builder.showSecond;
        timeTextColor = builder.timeTextColor;
        suffixTextColor = builder.suffixTextColor;
        typeface = builder.typeface;
    }

    public boolean isShowDay() {
        return showDay;
    }

    public boolean isShowHour() {
        return showHour;
    }

    public boolean isShowMinute() {
        return showMinute;
    }

    public boolean isShowSecond() {
        return showSecond;
    }

    public Integer getTimeTextColor() {
        return timeTextColor;
    }

    public Integer getSuffixTextColor() {
        return suffixTextColor;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public static class Builder {
        /**
         * Java zero-initialises these fields. Any unit whose setter is not called therefore builds
         * as hidden (false), and the colours and typeface build as null.
         */
        private boolean showDay;
        private boolean showHour;
        private boolean showMinute;
        private boolean showSecond;
        private Integer timeTextColor;
        private Integer suffixTextColor;
        private Typeface typeface;

        public Builder setShowDay(boolean showDay) {
            this.showDay = showDay;
            return this;
        }

        public Builder setShowHour(boolean showHour) {
            this.showHour = showHour;
            return this;
        }

        public Builder setShowMinute(boolean showMinute) {
            this.showMinute = showMinute;
            return this;
        }

        public Builder setShowSecond(boolean showSecond) {
            this.showSecond = showSecond;
            return this;
        }

        /**
         * The int is boxed on assignment. A later call replaces the earlier colour, and nothing
         * can set it back to null.
         */
        public Builder setTimeTextColor(int color) {
            this.timeTextColor = color;
            return this;
        }

        public Builder setSuffixTextColor(int color) {
            this.suffixTextColor = color;
            return this;
        }

        public Builder setTypeface(Typeface typeface) {
            this.typeface = typeface;
            return this;
        }

        public DynamicConfig build() {
            return new DynamicConfig(this);
        }
    }
}
