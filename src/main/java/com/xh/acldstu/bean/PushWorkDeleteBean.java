/*
 * Read-only pair of a work id and the work's new state, with getters only.
 */
package com.xh.acldstu.bean;

/**
 * 推送的作业删除、考试删除或考试结束：作业id与作业的新状态
 */
public class PushWorkDeleteBean {

    private String workId;
    private int state;

    public String getWorkId() {
        return workId;
    }

    public int getState() {
        return state;
    }
}
