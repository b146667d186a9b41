/*
 * Paging record for one work type and subject. It keeps the inclusive update-time window of the
 * loaded list, how many items are shown, and how many are unfinished. The class only stores these
 * values; the code that moves the window lies outside it.
 */
package com.xh.acldstu.module.homework.bean;

public class HomeworkPaginate {

    /**
     * A boxed Long, so the id can be null, unlike the primitive fields, which default to 0.
     */
    private Long id;

    /**
     * 作业类型
     */
    private int workType;

    /**
     * 学科
     */
    private int subjectId;

    /**
     * 当前创建时间列表最大时间(包含)
     */
    private long maxUpdateTime;
    /**
     * 当前创建时间列表最小时间(包含)
     */
    private long minUpdateTime;

    /**
     * 列表展示条数
     */
    private long homeworkNum;

    /**
     * 未完成作业数量
     */
    private long undoCount;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getWorkType() {
        return workType;
    }

    public void setWorkType(int workType) {
        this.workType = workType;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public long getMaxUpdateTime() {
        return maxUpdateTime;
    }

    public void setMaxUpdateTime(long maxUpdateTime) {
        this.maxUpdateTime = maxUpdateTime;
    }

    public long getMinUpdateTime() {
        return minUpdateTime;
    }

    public void setMinUpdateTime(long minUpdateTime) {
        this.minUpdateTime = minUpdateTime;
    }

    public long getHomeworkNum() {
        return homeworkNum;
    }

    public void setHomeworkNum(long homeworkNum) {
        this.homeworkNum = homeworkNum;
    }

    /**
     * The text output leaves out id and undoCount.
     */
    @Override
    public String toString() {
        return "HomeworkPaginate{" +
                "workType=" + workType +
                ", subjectId=" + subjectId +
                ", maxUpdateTime=" + maxUpdateTime +
                ", minUpdateTime=" + minUpdateTime +
                ", homeworkNum=" + homeworkNum +
                '}';
    }

    public long getUndoCount() {
        return undoCount;
    }

    public void setUndoCount(long undoCount) {
        this.undoCount = undoCount;
    }
}
