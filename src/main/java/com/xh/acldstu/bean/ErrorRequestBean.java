package com.xh.acldstu.bean;

import java.util.List;

/**
 * Body of the wrong-question list request: the student, the subject, the page (size records
 * created before createTime) and the filters saved for the subject (time range, question user
 * types, labels as tags).
 */
public class ErrorRequestBean {

    private long userId;
    private int subject;
    private long createTime;
    private int size;
    private long startTime;
    private long endTime;
    private List<Integer> questionUserTypes;
    private List<Integer> tags;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getSubject() {
        return subject;
    }

    public void setSubject(int subject) {
        this.subject = subject;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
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

    public List<Integer> getQuestionUserTypes() {
        return questionUserTypes;
    }

    public void setQuestionUserTypes(List<Integer> questionUserTypes) {
        this.questionUserTypes = questionUserTypes;
    }

    public List<Integer> getTags() {
        return tags;
    }

    public void setTags(List<Integer> tags) {
        this.tags = tags;
    }
}
