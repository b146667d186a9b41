/*
 * Plain holder for one question's detail: stem text and its type, answer files, tag and lecture
 * references, listening and drawing URLs, and explanation content. It has no logic, only
 * accessors, so every value is whatever its setter or the filling code stored.
 */
package com.xh.acldstu.module.homework.bean;

import com.xh.acldstu.bean.LectureBean;
import com.xh.acldstu.module.homework.solve.QuestionAnswer;

import java.util.List;

public class BookDetailTempBean {

    /**
     * The question id is kept as a String here.
     */
    private String questionId;
    private String stemContent;
    /**
     * Answer files are held as QuestionAnswer entries; the field stays null until setAnswerFiles
     * is called.
     */
    private List<QuestionAnswer> answerFiles;
    /**
     * Tag codes and lecture ids are each a single String rather than a list.
     */
    private String tagCodes;
    /**
     * questionSystemType is an int but questionUserType is a String, so the two are compared
     * differently.
     */
    private int questionSystemType;
    private String questionUserType;
    private String lectureIds;
    private int orderType;
    private String listeningUrl;
    private String drawingUrl;
    /**
     * stemContentType is an int, while explainContentType below is a String.
     */
    private int stemContentType;


    private String explainContentType;
    private String explainContent;
    /**
     * lectures has a getter but no setter in this class, so it stays null unless it is filled
     * without a setter.
     */
    private List<LectureBean> lectures;



    public List<LectureBean> getLectures() {
        return lectures;
    }

    public List<QuestionAnswer> getAnswerFiles() {
        return answerFiles;
    }

    public void setAnswerFiles(List<QuestionAnswer> answerFiles) {
        this.answerFiles = answerFiles;
    }
    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getTagCodes() {
        return tagCodes;
    }

    public void setTagCodes(String tagCodes) {
        this.tagCodes = tagCodes;
    }

    public int getQuestionSystemType() {
        return questionSystemType;
    }

    public void setQuestionSystemType(int questionSystemType) {
        this.questionSystemType = questionSystemType;
    }

    public String getQuestionUserType() {
        return questionUserType;
    }

    public void setQuestionUserType(String questionUserType) {
        this.questionUserType = questionUserType;
    }

    public String getLectureIds() {
        return lectureIds;
    }

    public void setLectureIds(String lectureIds) {
        this.lectureIds = lectureIds;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public String getListeningUrl() {
        return listeningUrl;
    }

    public void setListeningUrl(String listeningUrl) {
        this.listeningUrl = listeningUrl;
    }

    public String getDrawingUrl() {
        return drawingUrl;
    }

    public void setDrawingUrl(String drawingUrl) {
        this.drawingUrl = drawingUrl;
    }

    public int getStemContentType() {
        return stemContentType;
    }

    public void setStemContentType(int stemContentType) {
        this.stemContentType = stemContentType;
    }

    public String getStemContent() {
        return stemContent;
    }

    public void setStemContent(String stemContent) {
        this.stemContent = stemContent;
    }

    public String getExplainContentType() {
        return explainContentType;
    }

    public void setExplainContentType(String explainContentType) {
        this.explainContentType = explainContentType;
    }

    public String getExplainContent() {
        return explainContent;
    }

    public void setExplainContent(String explainContent) {
        this.explainContent = explainContent;
    }
}
