/*
 * Holds one answer area's class-wide counts as plain ints, read and written through accessors.
 * Every count starts at 0, and no method validates a count or derives one count from another.
 */
package com.xh.questiontype.bean;

/**
 * Answer counts of one answer area over a class.
 */
public class QTStatisticsEntity {

    /**
     * Stored as given; nothing checks that the right, wrong, blank and other counts add up to this
     * total.
     */
    private int totalAnswerCount;
    private int rightAnswerCount;
    private int wrongAnswerCount;
    private int blankCount;
    /**
     * Stored apart from wrongAnswerCount and totalAnswerCount; the setter does not adjust any
     * other count.
     */
    private int unCorrectCount;
    private int noReviseCount;
    private int noCorrectReviseCount;

    public int getTotalAnswerCount() {
        return totalAnswerCount;
    }

    public void setTotalAnswerCount(int totalAnswerCount) {
        this.totalAnswerCount = totalAnswerCount;
    }

    public int getRightAnswerCount() {
        return rightAnswerCount;
    }

    public void setRightAnswerCount(int rightAnswerCount) {
        this.rightAnswerCount = rightAnswerCount;
    }

    public int getWrongAnswerCount() {
        return wrongAnswerCount;
    }

    public void setWrongAnswerCount(int wrongAnswerCount) {
        this.wrongAnswerCount = wrongAnswerCount;
    }

    public int getBlankCount() {
        return blankCount;
    }

    public int getUnCorrectCount() {
        return unCorrectCount;
    }

    public void setUnCorrectCount(int unCorrectCount) {
        this.unCorrectCount = unCorrectCount;
    }

    public int getNoReviseCount() {
        return noReviseCount;
    }

    public void setNoReviseCount(int noReviseCount) {
        this.noReviseCount = noReviseCount;
    }

    public int getNoCorrectReviseCount() {
        return noCorrectReviseCount;
    }

    public void setNoCorrectReviseCount(int noCorrectReviseCount) {
        this.noCorrectReviseCount = noCorrectReviseCount;
    }
}
