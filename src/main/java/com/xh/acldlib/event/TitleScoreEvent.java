/*
 * Carries one score setting for a group of answer-sheet questions: their ids, the score and the
 * question type, plus a check score, multi-blank flag and half-right and wrong-answer rules from
 * the full constructor. It holds mutable state with getters and setters and no logic of its own.
 */
package com.xh.acldlib.event;

import com.xh.acldlib.sheet.bean.SheetQuestionType;

import java.util.List;

public class TitleScoreEvent {

    /**
     * 标题id
     */
    private List<String> questionIds;
    /**
     * 标题类型  true为多空 false为选择
     */
    private boolean haveMulti;
    /**
     * 标题分值  按空平分
     */
    private long score;
    /**
     * 题目类型
     */
    private SheetQuestionType questionType;

    /**
     * 验分时候的标准分
     */
    private long checkScore = -1;

    /**
     * 半对分
     */
    private Integer halfRules;
    /**
     * 错误扣分
     */
    private Integer errorRules;

    /**
     * Argument order is score, checkScore, then haveMulti, which differs from the field order;
     * swapping the two longs still compiles.
     */
    public TitleScoreEvent(List<String> questionIds, long score, long checkScore, boolean haveMulti, SheetQuestionType questionType, Integer halfRules, Integer errorRules) {
        this.questionIds = questionIds;
        this.haveMulti = haveMulti;
        this.score = score;
        // Replaces the field's -1 default with the caller's value.
        this.checkScore = checkScore;
        this.questionType = questionType;
        this.halfRules = halfRules;
        this.errorRules = errorRules;
    }

    /**
     * Leaves haveMulti false, checkScore at -1, and halfRules and errorRules null.
     */
    public TitleScoreEvent(List<String> questionIds, long score, SheetQuestionType questionType) {
        this.questionIds = questionIds;
        this.score = score;
        this.questionType = questionType;
    }

    public List<String> getQuestionIds() {
        return questionIds;
    }

    public void setQuestionIds(List<String> questionIds) {
        this.questionIds = questionIds;
    }

    public boolean isHaveMulti() {
        return haveMulti;
    }

    public void setHaveMulti(boolean haveMulti) {
        this.haveMulti = haveMulti;
    }

    public long getScore() {
        return score;
    }

    public void setScore(long score) {
        this.score = score;
    }

    public SheetQuestionType getQuestionType() {
        return questionType;
    }

    public void setQuestionType(SheetQuestionType questionType) {
        this.questionType = questionType;
    }

    public long getCheckScore() {
        return checkScore;
    }

    public void setCheckScore(long checkScore) {
        this.checkScore = checkScore;
    }

    /**
     * Null after the short constructor; unboxing it to int then throws NullPointerException.
     */
    public Integer getHalfRules() {
        return halfRules;
    }

    public void setHalfRules(Integer halfRules) {
        this.halfRules = halfRules;
    }

    /**
     * Like halfRules, this is null unless the full constructor or the setter supplied it.
     */
    public Integer getErrorRules() {
        return errorRules;
    }

    public void setErrorRules(Integer errorRules) {
        this.errorRules = errorRules;
    }
}
