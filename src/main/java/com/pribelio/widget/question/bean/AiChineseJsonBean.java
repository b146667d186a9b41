/*
 * Holds no logic: each field has a plain getter and setter with no checks. Setters keep the given
 * reference, so a feedback list or result object set here stays shared with the caller.
 */
package com.pribelio.widget.question.bean;

import com.pribelio.widget.question.ai.bean.AiChineseResultDto;
import com.pribelio.widget.question.ai.bean.AiScoreOrcDto;
import java.util.List;

/**
 * The AI correction of one Chinese answer blank (greenDAO table of the Chinese AI results, one row
 * per student work, question and blank index), with the feedback given on it.
 */
public class AiChineseJsonBean {

    private String id;
    private String studentWorkId;
    private String questionId;
    /**
     * Primitive int, so an unset index reads as 0, the same as the first blank.
     */
    private int index;
    private String workId;
    /**
     * Despite its name it is held as a typed result object, not as JSON text.
     */
    private AiChineseResultDto paramsJson;
    /**
     * Primitive long, so a row without a time reads 0 rather than null.
     */
    private long updateTime;
    /**
     * Null until set; the getter hands back the stored list itself, so changes to it show up in
     * this bean.
     */
    private List<FeedBack> feedback;
    private AiScoreOrcDto aiScoreOrc;

    public String getId() {
        return id;
    }

    public void setId(String id) {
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

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getWorkId() {
        return workId;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }

    public AiChineseResultDto getParamsJson() {
        return paramsJson;
    }

    public void setParamsJson(AiChineseResultDto paramsJson) {
        this.paramsJson = paramsJson;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public List<FeedBack> getFeedback() {
        return feedback;
    }

    public void setFeedback(List<FeedBack> feedback) {
        this.feedback = feedback;
    }

    public AiScoreOrcDto getAiScoreOrc() {
        return aiScoreOrc;
    }

    public void setAiScoreOrc(AiScoreOrcDto aiScoreOrc) {
        this.aiScoreOrc = aiScoreOrc;
    }
}
