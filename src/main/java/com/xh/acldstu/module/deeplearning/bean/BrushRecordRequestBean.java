/*
 * Request body for brush records of one subject, filtered either by a startTime to endTime range
 * or by a list of studentWorkIds. It only holds the values and does no checks between them.
 */
package com.xh.acldstu.module.deeplearning.bean;

import java.util.List;

/**
 * 刷题记录请求参数：按时间段或按作业id集合查询某学科的刷题记录
 */
public class BrushRecordRequestBean {
    private int subject;
    private long startTime;
    private long endTime;
    private List<String> studentWorkIds;

    public int getSubject() {
        return subject;
    }

    public void setSubject(int subject) {
        this.subject = subject;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public List<String> getStudentWorkIds() {
        return studentWorkIds;
    }

    public void setStudentWorkIds(List<String> studentWorkIds) {
        this.studentWorkIds = studentWorkIds;
    }
}
