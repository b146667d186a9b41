/*
 * Request parameters for the left-hand work list of the wrong-question bank: a subject and an
 * update time.
 */
package com.xh.acldstu.module.homework.bean;

/**
 * 错题库左侧作业列表的请求参数
 */
public class LeftBookListReqBean {

    /**
     * A boxed Long, so it stays null until set; subject is a primitive and reads 0 until set.
     */
    private Long updateTime;

    private int subject;

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public int getSubject() {
        return subject;
    }

    public void setSubject(int subject) {
        this.subject = subject;
    }
}
