package com.xh.acldlib.sheet;

/**
 * Whether a completion question shows the number of its blanks.
 */
public enum ShowBlankNum {
    NOT_SHOW_BLANK(0),
    SHOW_BLANK_NUM(1);

    private final int showType;

    ShowBlankNum(int showType) {
        this.showType = showType;
    }

    public int getShowType() {
        return showType;
    }
}
