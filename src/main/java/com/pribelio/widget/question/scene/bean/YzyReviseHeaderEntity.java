package com.pribelio.widget.question.scene.bean;

import android.util.SparseArray;

import com.xh.questiontype.correct.QTStuInfo;

/**
 * The header row of one student in the correct-revise-by-question list: the student and the
 * results of all the student's blanks.
 */
public class YzyReviseHeaderEntity {

    private final int systemType;
    private final QTStuInfo stuInfo;
    private final SparseArray<YzyResultEntity> reviseResults;

    public YzyReviseHeaderEntity(int systemType, QTStuInfo stuInfo, SparseArray<YzyResultEntity> reviseResults) {
        this.systemType = systemType;
        this.stuInfo = stuInfo;
        this.reviseResults = reviseResults;
    }

    public int getSystemType() {
        return systemType;
    }

    public QTStuInfo getStuInfo() {
        return stuInfo;
    }

    public SparseArray<YzyResultEntity> getReviseResults() {
        return reviseResults;
    }
}
