/*
 * Extends the shared question type with display state and per-student data. AbstractRead.read
 * fills answerUrlList from the merged topic data when given a question of this type. The booleans
 * start false and reviseItemState starts 0, so a fresh question is collapsed with no board or tips
 * shown.
 */
package com.pribelio.widget.question.bean;

import com.xh.questiontype.bean.QTQuestion;
import com.pribelio.widget.question.api.YzyQtQuestionExtraProvider;

import java.util.List;

/**
 * The question widget's question: a QTQuestion with the student's work, the revise label state,
 * the answer images of the topic and the provider of AI extras.
 */
public class YzyQtQuestion extends QTQuestion {

    private String studentWorkId;
    /**
     * Starts false; only the setter changes it.
     */
    private boolean isShowSimilarQuestion;
    private boolean isExpand;
    /**
     * Starts false, so the board is hidden until setShowBorad(true).
     */
    private boolean isShowBorad;
    private boolean isShowRevisePopTips;
    /**
     * Primitive int, so an unset revise state reads 0.
     */
    private int reviseItemState;
    /**
     * Set by AbstractRead.read from the topic data even when that is null, so a question whose
     * topic has no images ends up with null here, not an empty list.
     */
    private List<String> answerUrlList;
    /**
     * Transient, so Java serialization and Gson skip it; after such a round trip it is null and
     * must be set again.
     */
    private transient YzyQtQuestionExtraProvider yzyQtQuestionExtraProvider;

    public String getStudentWorkId() {
        return studentWorkId;
    }

    public void setStudentWorkId(String studentWorkId) {
        this.studentWorkId = studentWorkId;
    }

    public boolean isShowSimilarQuestion() {
        return isShowSimilarQuestion;
    }

    public void setShowSimilarQuestion(boolean showSimilarQuestion) {
        isShowSimilarQuestion = showSimilarQuestion;
    }

    public boolean isExpand() {
        return isExpand;
    }

    /**
     * Reads the same field as isExpand; both names give the same value.
     */
    public boolean getExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public boolean isShowRevisePopTips() {
        return isShowRevisePopTips;
    }

    public void setShowRevisePopTips(boolean showRevisePopTips) {
        isShowRevisePopTips = showRevisePopTips;
    }

    public boolean isShowBorad() {
        return isShowBorad;
    }

    public void setShowBorad(boolean showBorad) {
        isShowBorad = showBorad;
    }

    public int getReviseItemState() {
        return reviseItemState;
    }

    public void setReviseItemState(int reviseItemState) {
        this.reviseItemState = reviseItemState;
    }

    public List<String> getAnswerUrlList() {
        return answerUrlList;
    }

    public void setAnswerUrlList(List<String> answerUrlList) {
        this.answerUrlList = answerUrlList;
    }

    public YzyQtQuestionExtraProvider getYzyQtQuestionExtraProvider() {
        return yzyQtQuestionExtraProvider;
    }

    public void setYzyQtQuestionExtraProvider(YzyQtQuestionExtraProvider provider) {
        this.yzyQtQuestionExtraProvider = provider;
    }
}
