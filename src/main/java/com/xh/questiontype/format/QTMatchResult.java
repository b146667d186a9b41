package com.xh.questiontype.format;

/**
 * Start and end (exclusive) of a match in question text.
 */
public class QTMatchResult {

    private int start;
    private int end;

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }
}
