/*
 * toFloat and toInt trim and parse text, falling back to a default for empty or unparsable input.
 * cachedToInt and cachedToFloat wrap them with a default of 0 and keep each result per string in
 * one of two concurrent maps. keepDecimalPoint rounds through BigDecimal.
 */
package com.pelnotor.xh_handwriting.utils;

import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 笔画文本与数值的转换. Values that repeat a lot in stroke text (draw types, colours, pressures)
 * are parsed once and then read from a cache.
 */
public class HandWritingCacheUtils {

    /**
     * Once a map reaches this size, new strings are still parsed but no longer stored; entries are
     * never removed.
     */
    private static final int MAX_CACHE_SIZE = 4096;
    private static final ConcurrentHashMap<String, Integer> sIntCache = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<String, Float> sFloatCache = new ConcurrentHashMap<>();

    private HandWritingCacheUtils() {
    }

    public static float toFloat(String value) {
        return toFloat(value, 0f);
    }

    /**
     * Empty or unparsable text gives defValue.
     */
    public static float toFloat(String value, float defValue) {
        if (TextUtils.isEmpty(value)) {
            return defValue;
        }
        try {
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static int toInt(String value, int defValue) {
        if (TextUtils.isEmpty(value)) {
            return defValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            // "12.0" style values are read through float.
            float f = toFloat(value, Float.NaN);
            // E.g. "12.7" parses to 12.7f and is cast down to 12, and "-3.9" gives -3, since the
            // cast drops the fraction toward zero; "abc" gives defValue.
            return Float.isNaN(f) ? defValue : (int) f;
        }
    }

    public static int cachedToInt(String value) {
        if (value == null) {
            return 0;
        }
        // Keys are the exact strings, so "5" and " 5" are parsed and stored apart though both give
        // 5.
        Integer cached = sIntCache.get(value);
        if (cached != null) {
            return cached;
        }
        // Unparsable text is stored as 0 too, so it is not parsed again.
        int result = toInt(value, 0);
        if (sIntCache.size() < MAX_CACHE_SIZE) {
            sIntCache.put(value, result);
        }
        return result;
    }

    public static float cachedToFloat(String value) {
        if (value == null) {
            return 0f;
        }
        Float cached = sFloatCache.get(value);
        if (cached != null) {
            return cached;
        }
        float result = toFloat(value, 0f);
        if (sFloatCache.size() < MAX_CACHE_SIZE) {
            sFloatCache.put(value, result);
        }
        return result;
    }

    /**
     * Rounds half up to the given number of decimals, e.g. (1.256f, 2) gives 1.26f.
     */
    public static float keepDecimalPoint(float value, int decimals) {
        // BigDecimal cannot take "NaN" or "Infinity" text, so those values pass through unchanged.
        if (Float.isNaN(value) || Float.isInfinite(value)) {
            return value;
        }
        // Float.toString gives the shortest decimal for the float, so 1.255f rounds as 1.255 to
        // 1.26, not from its slightly smaller binary value.
        return new java.math.BigDecimal(Float.toString(value))
                .setScale(decimals, java.math.RoundingMode.HALF_UP).floatValue();
    }

    public static double keepDecimalPoint(double value, int decimals) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        return new java.math.BigDecimal(Double.toString(value))
                .setScale(decimals, java.math.RoundingMode.HALF_UP).doubleValue();
    }

    public static float keepDecimalPoint1(float value) {
        return keepDecimalPoint(value, 1);
    }
}
