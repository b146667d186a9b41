/*
 * Treats a null collection the same as an empty one.
 */
package com.xh.photoplus.util;

import java.util.Collection;

/**
 * PhotoPlus general helpers.
 */
public class Utils {

    private Utils() {
    }

    public static boolean isListEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }
}
