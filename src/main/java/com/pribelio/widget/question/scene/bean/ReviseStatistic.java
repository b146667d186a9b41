package com.pribelio.widget.question.scene.bean;

/**
 * Counts of a question's students who have not revised yet and who have revised.
 */
public class ReviseStatistic {
    private int notReviseNum;
    private int reviseNum;

    public ReviseStatistic(int notReviseNum, int reviseNum) {
        this.notReviseNum = notReviseNum;
        this.reviseNum = reviseNum;
    }

    public int getNotReviseNum() {
        return notReviseNum;
    }

    public int getReviseNum() {
        return reviseNum;
    }
}
