/*
 * Holds one list row made of a single student, an optional list of students and the answer entity,
 * all as plain mutable references.
 */
package com.xh.questiontype.correct;

import com.xh.questiontype.bean.QTResultEntity;
import java.util.List;

/**
 * One row of the correct-by-question list: a student (or the students sharing one answer) and the answer.
 */
public class QTCorrectStuResultEntity {

    private QTStuInfo qtStuInfo;
    /**
     * Null after construction, because the constructor sets only the single student; it is filled
     * only when setStuInfoList is called.
     */
    private List<QTStuInfo> stuInfoList;
    private QTResultEntity resultEntity;

    /**
     * No null checks are made, and the student and answer objects are kept by reference.
     */
    public QTCorrectStuResultEntity(QTStuInfo qtStuInfo, QTResultEntity resultEntity) {
        this.qtStuInfo = qtStuInfo;
        this.resultEntity = resultEntity;
    }

    public QTStuInfo getQTStuInfo() {
        return qtStuInfo;
    }

    public void setQTStuInfo(QTStuInfo qtStuInfo) {
        this.qtStuInfo = qtStuInfo;
    }

    public List<QTStuInfo> getStuInfoList() {
        return stuInfoList;
    }

    public void setStuInfoList(List<QTStuInfo> stuInfoList) {
        this.stuInfoList = stuInfoList;
    }

    public QTResultEntity getResultEntity() {
        return resultEntity;
    }

    public void setResultEntity(QTResultEntity resultEntity) {
        this.resultEntity = resultEntity;
    }

}
