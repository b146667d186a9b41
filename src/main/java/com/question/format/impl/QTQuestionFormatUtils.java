package com.question.format.impl;

/**
 * String checks used while formatting question content.
 */
public class QTQuestionFormatUtils {

    private QTQuestionFormatUtils() {
    }

    /**
     * True for null, "" and text made of blanks only.
     */
    public static boolean isStrEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }
}
