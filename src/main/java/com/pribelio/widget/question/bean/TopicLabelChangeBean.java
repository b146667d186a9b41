/*
 * A plain bean with getters and setters only. The labels live as one string, so readers must parse
 * labelStr back into the label list, and writers must serialize the whole list again on each
 * change.
 */
package com.pribelio.widget.question.bean;

/**
 * The labels a student put on a question, as the JSON of LabelOrderBean in labelStr (greenDAO table).
 */
public class TopicLabelChangeBean {

    /**
     * Boxed Long, so a row can exist with no key yet (null), unlike modifyTime.
     */
    private Long id;
    private String studentWorkId;
    private String questionId;
    /**
     * Primitive long, so an unset time reads 0.
     */
    private long modifyTime;
    /**
     * Null when never set; nothing here checks that it holds valid JSON.
     */
    private String labelStr;

    public TopicLabelChangeBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getStudentWorkId() {
        return studentWorkId;
    }

    public void setStudentWorkId(String studentWorkId) {
        this.studentWorkId = studentWorkId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getLabelStr() {
        return labelStr;
    }

    public void setLabelStr(String labelStr) {
        this.labelStr = labelStr;
    }
}
