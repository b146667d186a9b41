/*
 * Serializable response holder like HomeWorksResponeBean, but it adds pinned works with a count
 * and pinned exams, and it has no latest-exam list. Counts are stored separately from the lists
 * and are not checked against their sizes.
 */
package com.xh.acldstu.module.homework.bean;

import com.xh.acldstu.bean.WorkList;

import java.io.Serializable;
import java.util.List;

public class NewHomeWorksResponeBean implements Serializable {

    /**
     * serialVersionUID is 1L, so any later change to this value makes instances stored earlier
     * fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    private int latestWorkCount;
    private List<WorkList> latestWorkList;
    private int latestCorrectedWorkCount;
    private List<WorkList> latestCorrectedWorkList;
    private long serverTime;
    /**
     * Only the corrected-exam list is kept here; there is no latest-exam list field.
     */
    private List<WorkList> latestCorrectedExamList;
    /**
     * topWorkCount is set on its own and is never derived from topWorkList.size().
     */
    private int topWorkCount;
    private List<WorkList> topWorkList;
    /**
     * Pinned exams have a list but no count field.
     */
    private List<WorkList> topExamList;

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

    public List<WorkList> getLatestCorrectedExamList() {
        return latestCorrectedExamList;
    }

    public void setLatestCorrectedExamList(List<WorkList> latestCorrectedExamList) {
        this.latestCorrectedExamList = latestCorrectedExamList;
    }

    public int getTopWorkCount() {
        return topWorkCount;
    }

    public void setTopWorkCount(int topWorkCount) {
        this.topWorkCount = topWorkCount;
    }

    public List<WorkList> getTopWorkList() {
        return topWorkList;
    }

    public void setTopWorkList(List<WorkList> topWorkList) {
        this.topWorkList = topWorkList;
    }

    public List<WorkList> getTopExamList() {
        return topExamList;
    }

    public void setTopExamList(List<WorkList> topExamList) {
        this.topExamList = topExamList;
    }

}
