/*
 * Record for one question entry: its id, difficulty, creation time, user type, a detail-update
 * flag, update batch number and error rate. It only stores values.
 */
package com.xh.acldstu.module.homework.bean;

public class LeftQuestionIdsBean {

    /**
     * A boxed Long that may be null, separate from the String questionId below.
     */
    private Long id;
    private int difficulty;
    private long createTime;
    /**
     * questionUserType is an int here, while BookDetailTempBean keeps it as a String.
     */
    private int questionUserType;

    /**
     * 1 表示有问题 0表示无问题
     */
    private int isQuestionDetailUpdate;

    /**
     * 更新批次
     */
    private Long updateNumber;

    private String questionId;

    /**
     * An int with no range check; any value passed to setErrorRate is kept as is.
     */
    private  int errorRate;

    public int getErrorRate() {
        return errorRate;
    }

    public void setErrorRate(int errorRate) {
        this.errorRate = errorRate;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public Long getUpdateNumber() {
        return updateNumber;
    }

    public void setUpdateNumber(Long updateNumber) {
        this.updateNumber = updateNumber;
    }

    public int getIsQuestionDetailUpdate() {
        return isQuestionDetailUpdate;
    }

    public void setIsQuestionDetailUpdate(int isQuestionDetailUpdate) {
        this.isQuestionDetailUpdate = isQuestionDetailUpdate;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getQuestionUserType() {
        return questionUserType;
    }

    public void setQuestionUserType(int questionUserType) {
        this.questionUserType = questionUserType;
    }

    public int getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(int difficulty) {
        this.difficulty = difficulty;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
