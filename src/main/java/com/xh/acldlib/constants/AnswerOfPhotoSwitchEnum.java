package com.xh.acldlib.constants;

/**
 * An on/off switch of a work (photo answers, overdue hand-in, answer publishing...): 1 open,
 * 2 closed.
 */
public enum AnswerOfPhotoSwitchEnum {
    OPEN(1),
    CLOSE(2);

    private final int value;

    AnswerOfPhotoSwitchEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static boolean containValue(long value) {
        for (AnswerOfPhotoSwitchEnum item : values()) {
            if (item.value == value) {
                return true;
            }
        }
        return false;
    }

    /** Returns null for a value that is no switch value. */
    public static AnswerOfPhotoSwitchEnum valuesOf(int value) {
        for (AnswerOfPhotoSwitchEnum item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }
}
