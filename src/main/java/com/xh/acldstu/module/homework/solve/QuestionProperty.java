/*
 * Holds per-question metadata, keyed by catalog id and question id: difficulty, error rate,
 * question type, the latest child-question update time and a deletion flag. It is filled either
 * through the all-arguments constructor or through the no-argument constructor followed by
 * setters. No value is checked or derived, so every getter returns exactly what was last stored.
 */
package com.xh.acldstu.module.homework.solve;

import java.io.Serializable;

public  class  QuestionProperty implements Serializable {
    /**
     * Fixed so that serialized instances can still be read back after the class is recompiled, as
     * long as the fields stay compatible.
     */
    private static final long serialVersionUID = -8937923597148054547L;
    /**
     * Catalog the question belongs to; stored as given, with no default.
     */
    private String catalogId;
    /** 习题id */
    private String questionId;
    /** 难度 */
    private int difficulty ;
    /** 错误率 */
    private int errorRate ;

    /** 题型 */
    private int questionUserType ;
    /*** 最新修改的子题时间,用于标识更新 */
    private long childrenUpdateTime ;

    /*** 删除子题的标识 */
    private int deleteType;


    /**
     * Copies every argument as is, with no checks, so null ids or negative numbers are kept
     * unchanged.
     */
    public QuestionProperty(String catalogId, String questionId, int difficulty, int errorRate, int questionUserType, long childrenUpdateTime, int deleteType) {
        this.catalogId = catalogId;
        this.questionId = questionId;
        this.difficulty = difficulty;
        this.errorRate = errorRate;
        this.questionUserType = questionUserType;
        this.childrenUpdateTime = childrenUpdateTime;
        this.deleteType = deleteType;
    }

    /**
     * Leaves both ids null and every numeric field at zero until the setters are called.
     */
    public QuestionProperty() {
    }


    public String getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public int getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(int difficulty) {
        this.difficulty = difficulty;
    }

    public int getErrorRate() {
        return errorRate;
    }

    public void setErrorRate(int errorRate) {
        this.errorRate = errorRate;
    }

    public int getQuestionUserType() {
        return questionUserType;
    }

    public void setQuestionUserType(int questionUserType) {
        this.questionUserType = questionUserType;
    }

    public long getChildrenUpdateTime() {
        return childrenUpdateTime;
    }

    public void setChildrenUpdateTime(long childrenUpdateTime) {
        this.childrenUpdateTime = childrenUpdateTime;
    }

    public int getDeleteType() {
        return deleteType;
    }

    public void setDeleteType(int deleteType) {
        this.deleteType = deleteType;
    }
}
