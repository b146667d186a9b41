package com.xh.acldstu.bean;

/**
 * 新作业弹窗中的一条作业：科目、作业名、题目数和截止时间
 */
public class NewWorkHintBean {

    private int subjectId;
    private String name;
    private int topicNum;
    private long uptoTime;

    public int getSubjectId() {
        return subjectId;
    }

    public String getName() {
        return name;
    }

    public int getTopicNum() {
        return topicNum;
    }

    public long getUptoTime() {
        return uptoTime;
    }
}
