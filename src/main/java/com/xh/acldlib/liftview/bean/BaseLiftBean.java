/*
 * Serializable base model for one entry in a list view. Subclasses answer the per-entry questions
 * (number, title flag, question state, correction, wrong rate, star) through the abstract getters.
 * The base class stores state that callers set directly: score values, optional and workbook
 * flags, average rate and display text.
 */
package com.xh.acldlib.liftview.bean;

import java.io.Serializable;

public abstract class BaseLiftBean implements Serializable {

    private static final long serialVersionUID = -2376364692904148329L;

    public abstract int getNum();

    public abstract boolean isTitle();

    /**
     * 用于显示标题名称
     *
     * @return 显示标题名称
     */
    public abstract String getTitleName();

    public abstract String getStringNum();

    public abstract boolean isSelectCurrent();

    public abstract Integer getQuestionState();

    public abstract boolean isCorrected();

    public abstract String getLiftQuestionId();

    public abstract int getSheetNoContinueNum();

    public abstract boolean isShowWrongRate();

    public abstract double getWrongRate();

    public abstract boolean isShowStar();

    /**
     * Written only by setSheetQuestionNum. The abstract getSheetNoContinueNum is a separate
     * method, and each subclass decides whether it returns this field.
     */
    public int sheetNoContinueNum = 0;

    /**
     * Stays null until setAvgRate is called, and getAvgRate returns the boxed value, so callers
     * must check for null before unboxing it.
     */
    public Double avgRate = null;

    /**
     * 当前展示文本的分数
     */
    private long singletotalGetScore = 0;
    /**
     * 当前题目的总分
     */
    private long singleTotalScore = 0;

    /**
     * 是否是可选
     */
    private boolean optional = false;

    private boolean isWorkBook = false;


    public long getSingleTotalScore() {
        return singleTotalScore;
    }

    public void setSingleTotalScore(long singleTotalScore) {
        this.singleTotalScore = singleTotalScore;
    }

    public boolean isOptional() {
        return optional;
    }

    public void setOptional(boolean optional) {
        this.optional = optional;
    }

    /**
     * The TotalGetScore getter and setter read and write singletotalGetScore, which holds the
     * score of the text currently shown. It is not the question's total, which is
     * singleTotalScore.
     */
    public long getTotalGetScore() {
        return singletotalGetScore;
    }

    public void setTotalGetScore(long singletotalGetScore) {
        this.singletotalGetScore = singletotalGetScore;
    }

    public void setAvgRate(Double avgRate) {
        this.avgRate = avgRate;
    }

    /**
     * Despite its name, this stores into sheetNoContinueNum, and a negative or zero value is kept
     * as given.
     */
    public void setSheetQuestionNum(int sheetNoContinueNum) {
        this.sheetNoContinueNum = sheetNoContinueNum;
    }

    public boolean isWorkBook() {
        return isWorkBook;
    }

    public void setWorkBook(boolean workBook) {
        isWorkBook = workBook;
    }

    public Double getAvgRate() {
        return avgRate;
    }

    private String showText;

    public String getShowText() {
        return showText;
    }

    public void setShowText(String showText) {
        this.showText = showText;
    }
}
