/*
 * Serializable value pair of a deadline timestamp and a work count. Both fields default to 0, and
 * the setters accept any value without checks.
 */
package com.xh.acldstu.module.work.bean;

import java.io.Serializable;

/**
 * 最近一个截止时间及该时间要交的作业数
 */
public class WorkNearestCountBean implements Serializable {
    /** 截止时间（毫秒） */
    private long timeStamp;
    /** 该截止时间要交的作业数 */
    private int count;

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
