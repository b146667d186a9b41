/*
 * Holds one question's state as plain mutable fields behind getters and setters, with no logic
 * between them. Per-area answers and per-area statistics sit in two SparseArrays keyed by int,
 * while the stem answer, the revise answer and the revise statistics each have a single entity of
 * their own. Getters return the stored references, not copies, so a caller that changes a returned
 * SparseArray or list changes this entity as well.
 */
package com.xh.questiontype.bean;

import android.util.SparseArray;

import java.util.List;

/**
 * One question's data: its content, the stem answer, the answers per blank (keyed by answer
 * index), the revise answer and the statistics. Field names are the JSON names.
 */
public class QTQuestionEntity {

    private QTQuestionContent questionContent;
    private QTResultEntity stemData;
    /**
     * Null until setResultDataSparse is called; a key with no entry gives null from
     * SparseArray.get, so a blank with no answer yet reads as null rather than as an empty entity.
     */
    private SparseArray<QTResultEntity> resultDataSparse;
    private QTResultEntity reviseData;
    /**
     * Per-area class counts, kept apart from reviseStatisticsData, which holds the counts for the
     * revise answer alone.
     */
    private SparseArray<QTStatisticsEntity> mStatisticsDataSparse;
    private QTStatisticsEntity reviseStatisticsData;
    private List<QTStuAnswerEntity> stuAnswerDataList;
    /**
     * Starts at 0, so the first index counts as selected until setSelectedIndex says otherwise;
     * nothing here checks it against the size of either SparseArray.
     */
    private int selectedIndex;

    public QTQuestionContent getQuestionContent() {
        return questionContent;
    }

    /**
     * Returns the same field as getQuestionContent; both readers always agree.
     */
    public QTQuestionContent getQuestionContent_2() {
        return questionContent;
    }

    public void setQuestionContent(QTQuestionContent questionContent) {
        this.questionContent = questionContent;
    }

    public QTResultEntity getStemData() {
        return stemData;
    }

    public void setStemData(QTResultEntity stemData) {
        this.stemData = stemData;
    }

    public SparseArray<QTResultEntity> getResultDataSparse() {
        return resultDataSparse;
    }

    public void setResultDataSparse(SparseArray<QTResultEntity> resultDataSparse) {
        this.resultDataSparse = resultDataSparse;
    }

    public QTResultEntity getReviseData() {
        return reviseData;
    }

    public void setReviseData(QTResultEntity reviseData) {
        this.reviseData = reviseData;
    }

    public SparseArray<QTStatisticsEntity> getStatisticsDataSparse() {
        return mStatisticsDataSparse;
    }

    /**
     * Returns the same field as getStatisticsDataSparse, and setStatisticsDataSparse is the one
     * writer both of them see.
     */
    public SparseArray<QTStatisticsEntity> getmStatisticsDataSparse() {
        return mStatisticsDataSparse;
    }

    public void setStatisticsDataSparse(SparseArray<QTStatisticsEntity> statisticsDataSparse) {
        this.mStatisticsDataSparse = statisticsDataSparse;
    }

    public QTStatisticsEntity getReviseStatisticsData() {
        return reviseStatisticsData;
    }

    public void setReviseStatisticsData(QTStatisticsEntity reviseStatisticsData) {
        this.reviseStatisticsData = reviseStatisticsData;
    }

    public List<QTStuAnswerEntity> getStuAnswerDataList() {
        return stuAnswerDataList;
    }

    public void setStuAnswerDataList(List<QTStuAnswerEntity> stuAnswerDataList) {
        this.stuAnswerDataList = stuAnswerDataList;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}
