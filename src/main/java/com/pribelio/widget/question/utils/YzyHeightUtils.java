/*
 * Rounds a height up to a whole number of default line heights.
 */
package com.pribelio.widget.question.utils;

import com.pribelio.widget.question.factory.ReviseFactor;

/**
 * 答题区高度处理
 */
public class YzyHeightUtils {
    private static final int LINE_HEIGHT = ReviseFactor.sDefOneLineHeight;//默认一行高度

    public static int getReallyHeight(int height) {
        // Exact multiples stay unchanged, and a height of 0 stays 0.
        return (int) (Math.ceil(height * 1.0 / LINE_HEIGHT) * LINE_HEIGHT);
    }
}
