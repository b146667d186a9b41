/*
 * Pairs a student with that student's revise answer as two references set by the constructor and
 * replaceable later through the setters.
 */
package com.xh.questiontype.correct;

import com.xh.questiontype.bean.QTResultEntity;

/**
 * The revise answer row of a student in correct-revise-single-question.
 */
public class QTCRSQReviseEntity {

    private QTStuInfo stuInfo;
    private QTResultEntity reviseData;

    /**
     * Neither argument is checked for null, and the given objects are kept as they are, so later
     * edits to the QTResultEntity show up in this row.
     */
    public QTCRSQReviseEntity(QTStuInfo stuInfo, QTResultEntity reviseData) {
        this.stuInfo = stuInfo;
        this.reviseData = reviseData;
    }

    public QTStuInfo getStuInfo() {
        return stuInfo;
    }

    public void setStuInfo(QTStuInfo stuInfo) {
        this.stuInfo = stuInfo;
    }

    public QTResultEntity getReviseData() {
        return reviseData;
    }

    public void setReviseData(QTResultEntity reviseData) {
        this.reviseData = reviseData;
    }

}
