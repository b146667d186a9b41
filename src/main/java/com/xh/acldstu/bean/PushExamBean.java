/*
 * Holds one pushed exam notice as read-only data: every field has a getter but no setter or
 * constructor argument. The class is Serializable, so a whole instance can be passed on through
 * Java serialization.
 */
package com.xh.acldstu.bean;

import java.io.Serializable;

/**
 * 推送的考试通知：考试作业的基本信息，通知点开后据此弹出考试提示
 */
public class PushExamBean implements Serializable {

    private String workId;
    private String studentWorkId;
    private String name;
    private int state;
    private int subject;
    /**
     * startTime and endTime are longs, unlike the int counts and codes around them; this class
     * does not fix their unit.
     */
    private long startTime;
    private long endTime;
    private int topicNum;
    private int totalScore;
    private int limitTime;

    public String getWorkId() {
        return workId;
    }

    public String getStudentWorkId() {
        return studentWorkId;
    }

    public String getName() {
        return name;
    }

    public int getState() {
        return state;
    }

    public int getSubject() {
        return subject;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getTopicNum() {
        return topicNum;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public int getLimitTime() {
        return limitTime;
    }
}
