package com.xh.acldstu.bean;

import java.util.List;

/**
 * 错题本列表请求体：学科、时间段、题目来源类型、标签，按创建时间分页（每页 size 条，取早于 createTime 的记录）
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
