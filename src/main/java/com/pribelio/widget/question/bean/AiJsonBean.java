/*
 * A plain bean with a getter and setter per field and no checks. Unlike the Chinese result it
 * keeps its feedback as six separate int fields instead of a list, and it holds both a typed score
 * recognition object and a separate string next to it.
 */
package com.pribelio.widget.question.bean;

import com.pribelio.widget.question.ai.bean.AiResultDto;
import com.pribelio.widget.question.ai.bean.AiScoreOrcDto;

/**
 * The AI correction of one English answer blank (greenDAO table auto_correct_ai_json_bean, one row per
 * student work, question and blank index), as the AI score service sends it, with the student's and
 * teacher's feedback on it.
 */
public class AiJsonBean {

    private String id;
    private String studentWorkId;
    private String questionId;
    private int index;
    private String workId;
    /**
     * Held as a typed AI result object despite the name.
     */
    private AiResultDto paramsJson;
    private long updateTime;
    /**
     * The three fields from here are the student's feedback; as primitive ints they read 0 when
     * never set, so an unset feedback cannot be told apart from a stored 0.
     */
    private int allFeedback;
    private int checkFeedback;
    private int spellFeedback;
    /**
     * The teh-prefixed fields mirror spellFeedback, checkFeedback and allFeedback, each with the
     * same default of 0.
     */
    private int tehSpellFeedback;
    private int tehCheckFeedback;
    private int tehAllFeedback;
    /**
     * Stored as an int with no meaning checked here; an unset type reads 0.
     */
    private int topicType;
    /**
     * A string kept alongside aiScoreOrc; the two are set on their own, and nothing here keeps
     * them in step.
     */
    private String aiScoreOrcShowExt;
    private AiScoreOrcDto aiScoreOrc;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        // Setters store the given value as is, with no checks; the same holds for every setter
        // below.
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

    public AiResultDto getParamsJson() {
        return paramsJson;
    }

    public void setParamsJson(AiResultDto paramsJson) {
        this.paramsJson = paramsJson;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getAllFeedback() {
        return allFeedback;
    }

    public void setAllFeedback(int allFeedback) {
        this.allFeedback = allFeedback;
    }

    public int getCheckFeedback() {
        return checkFeedback;
    }

    public void setCheckFeedback(int checkFeedback) {
        this.checkFeedback = checkFeedback;
    }

    public int getSpellFeedback() {
        return spellFeedback;
    }

    public void setSpellFeedback(int spellFeedback) {
        this.spellFeedback = spellFeedback;
    }

    public int getTehSpellFeedback() {
        return tehSpellFeedback;
    }

    public void setTehSpellFeedback(int tehSpellFeedback) {
        this.tehSpellFeedback = tehSpellFeedback;
    }

    public int getTehCheckFeedback() {
        return tehCheckFeedback;
    }

    public void setTehCheckFeedback(int tehCheckFeedback) {
        this.tehCheckFeedback = tehCheckFeedback;
    }

    public int getTehAllFeedback() {
        return tehAllFeedback;
    }

    public void setTehAllFeedback(int tehAllFeedback) {
        this.tehAllFeedback = tehAllFeedback;
    }

    public int getTopicType() {
        return topicType;
    }

    public void setTopicType(int topicType) {
        this.topicType = topicType;
    }

    public String getAiScoreOrcShowExt() {
        return aiScoreOrcShowExt;
    }

    public void setAiScoreOrcShowExt(String aiScoreOrcShowExt) {
        this.aiScoreOrcShowExt = aiScoreOrcShowExt;
    }

    public AiScoreOrcDto getAiScoreOrc() {
        return aiScoreOrc;
    }

    public void setAiScoreOrc(AiScoreOrcDto aiScoreOrc) {
        this.aiScoreOrc = aiScoreOrc;
    }
}
