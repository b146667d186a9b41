package com.xh.acldlib.sheet.bean;

/**
 * The options of a choice question; the reply is the concatenation of the option names.
 */
public enum SheetQuestionChoiceItem {
    A, B, C, D, E, F, G, H, I, J, K, L;

    /** Returns null for a character that is no option. */
    public static SheetQuestionChoiceItem convert(char c) {
        for (SheetQuestionChoiceItem item : values()) {
            if (item.name().charAt(0) == Character.toUpperCase(c)) {
                return item;
            }
        }
        return null;
    }
}
