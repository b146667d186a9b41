/*
 * Serializable response holder carrying the latest works and the latest corrected works, each with
 * a separate count, plus latest exam lists and a server timestamp. It only stores values; it does
 * not derive any count from a list or check one against a list.
 */
package com.xh.acldstu.module.homework.bean;

import com.xh.acldstu.bean.WorkList;

import java.io.Serializable;
import java.util.List;

public class HomeWorksResponeBean implements Serializable {

    /**
     * Fixed serialVersionUID so serialized instances stay compatible; changing it breaks reading
     * data stored earlier.
     */
    private static final long serialVersionUID = 2169593569727794300L;
    /**
     * The count is its own field and is never computed from latestWorkList, so the two can differ
     * (for example a count of 30 alongside a list of 10).
     */
    private int latestWorkCount;
    private List<WorkList> latestWorkList;
    private int latestCorrectedWorkCount;
    private List<WorkList> latestCorrectedWorkList;
    /**
     * serverTime is a raw long; this class does not convert it or fix its unit.
     */
    private long serverTime;
    /**
     * The two exam lists have no matching count fields.
     */
    private List<WorkList> latestExamList;
    private List<WorkList> latestCorrectedExamList;

    public int getLatestWorkCount() {
        return latestWorkCount;
    }

    public void setLatestWorkCount(int latestWorkCount) {
        this.latestWorkCount = latestWorkCount;
    }

    public List<WorkList> getLatestWorkList() {
        return latestWorkList;
    }

    public void setLatestWorkList(List<WorkList> latestWorkList) {
        this.latestWorkList = latestWorkList;
    }

    public int getLatestCorrectedWorkCount() {
        return latestCorrectedWorkCount;
    }

    public void setLatestCorrectedWorkCount(int latestCorrectedWorkCount) {
        this.latestCorrectedWorkCount = latestCorrectedWorkCount;
    }

    public List<WorkList> getLatestCorrectedWorkList() {
        return latestCorrectedWorkList;
    }

    public void setLatestCorrectedWorkList(List<WorkList> latestCorrectedWorkList) {
        this.latestCorrectedWorkList = latestCorrectedWorkList;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public List<WorkList> getLatestExamList() {
        return latestExamList;
    }

    public void setLatestExamList(List<WorkList> latestExamList) {
        this.latestExamList = latestExamList;
    }

    public List<WorkList> getLatestCorrectedExamList() {
        return latestCorrectedExamList;
    }

    public void setLatestCorrectedExamList(List<WorkList> latestCorrectedExamList) {
        this.latestCorrectedExamList = latestCorrectedExamList;
    }
}
