/*
 * Pairs a student with one answer entity as two mutable references, without any logic between
 * them.
 */
package com.xh.questiontype.correct;

import com.xh.questiontype.bean.QTResultEntity;

/**
 * One answer row of a student in correct-revise-single-question.
 */
public class QTCRSQStuResultEntity {

    private QTStuInfo stuInfo;
    private QTResultEntity resultEntity;

    /**
     * No null checks are made. The same QTResultEntity object is stored, so changes made elsewhere
     * to that object appear in this row.
     */
    public QTCRSQStuResultEntity(QTStuInfo stuInfo, QTResultEntity resultEntity) {
        this.stuInfo = stuInfo;
        this.resultEntity = resultEntity;
    }

    public QTStuInfo getStuInfo() {
        return stuInfo;
    }

    public void setStuInfo(QTStuInfo stuInfo) {
        this.stuInfo = stuInfo;
    }

    public QTResultEntity getResultEntity() {
        return resultEntity;
    }

    public void setResultEntity(QTResultEntity resultEntity) {
        this.resultEntity = resultEntity;
    }

}
