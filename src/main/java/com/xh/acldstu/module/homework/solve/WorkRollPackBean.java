/*
 * Bundles the data of one work roll: its lecture list, question content, question properties and
 * answers, plus a version number. Every list is stored and returned by reference, with no copying.
 * None is created by default, so each list getter returns null until its setter has been called.
 */
package com.xh.acldstu.module.homework.solve;

import com.xh.acldstu.bean.LectureBean;

import java.io.Serializable;
import java.util.List;

public class WorkRollPackBean implements Serializable {

    /**
     * Fixed so that serialized bundles can be read back as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 6755501665827950641L;

    private List<LectureBean> lectureInfoList;
    private List<QuestionPoolContentInfo> questionPoolContentInfos;
    private List<QuestionProperty> questionProperties;
    private List<QuestionAnswer> questionAnswers;
    /**
     * Starts at 0 when the setter has never been called.
     */
    private int workRollVersion = 0;

    public List<LectureBean> getLectureInfoList() {
        return lectureInfoList;
    }

    public void setLectureInfoList(List<LectureBean> lectureInfoList) {
        this.lectureInfoList = lectureInfoList;
    }

    public List<QuestionPoolContentInfo> getQuestionPoolContentInfos() {
        return questionPoolContentInfos;
    }

    public void setQuestionPoolContentInfos(List<QuestionPoolContentInfo> questionPoolContentInfos) {
        this.questionPoolContentInfos = questionPoolContentInfos;
    }

    public List<QuestionProperty> getQuestionProperties() {
        return questionProperties;
    }

    public void setQuestionProperties(List<QuestionProperty> questionProperties) {
        this.questionProperties = questionProperties;
    }

    public List<QuestionAnswer> getQuestionAnswers() {
        return questionAnswers;
    }

    public void setQuestionAnswers(List<QuestionAnswer> questionAnswers) {
        this.questionAnswers = questionAnswers;
    }

    public int getWorkRollVersion() {
        return workRollVersion;
    }

    public void setWorkRollVersion(int workRollVersion) {
        this.workRollVersion = workRollVersion;
    }
}
