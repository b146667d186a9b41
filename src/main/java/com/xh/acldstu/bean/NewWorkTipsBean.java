/*
 * Holds the data for one new-work tip: its NewWorkType, a message, a timestamp and three counts.
 * Values can be set through the full constructor or through the no-argument constructor plus
 * setters. Nothing here links the counts or checks them, so count, newWorkCount and needAmendCount
 * are independent and stay at 0 when not set.
 */
package com.xh.acldstu.bean;

public class NewWorkTipsBean {
    private int count;
    private String tipMsg;
    private NewWorkType newWorkType;
    private long timeStamp;
    private int needAmendCount;
    private int newWorkCount;

    public NewWorkTipsBean() {
    }

    /**
     * The parameter order differs from the field order. If newWorkCount and needAmendCount are
     * passed swapped, the call still compiles but stores the two counts in each other's fields.
     */
    public NewWorkTipsBean(NewWorkType newWorkType, int count, String tipMsg, long timeStamp, int newWorkCount, int needAmendCount) {
        this.newWorkType = newWorkType;
        this.count = count;
        this.tipMsg = tipMsg;
        this.timeStamp = timeStamp;
        this.newWorkCount = newWorkCount;
        this.needAmendCount = needAmendCount;
    }

    public int getNewWorkCount() {
        return newWorkCount;
    }

    public void setNewWorkCount(int newWorkCount) {
        this.newWorkCount = newWorkCount;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getTipMsg() {
        return tipMsg;
    }

    public void setTipMsg(String tipMsg) {
        this.tipMsg = tipMsg;
    }

    public NewWorkType getNewWorkType() {
        return newWorkType;
    }

    public void setNewWorkType(NewWorkType newWorkType) {
        this.newWorkType = newWorkType;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public int getNeedAmendCount() {
        return needAmendCount;
    }

    public void setNeedAmendCount(int needAmendCount) {
        this.needAmendCount = needAmendCount;
    }

    /**
     * Each kind carries a fixed Chinese label, returned by getValue, which is separate from the
     * constant's identifier.
     */
    public enum NewWorkType {
        NEW_WORK("新作业"),
        NEW_CORREECT_WORK("新批作业"),
        OVERTIME_WORK("逾期作业"),
        NEED_AMEND_WOREK("待订正作业"),
        TIME_STAMP_WORK("未上交作业数");

        String value;

        NewWorkType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
