/*
 * Pairs one student with one blank's result for a row of the revise list; both references are
 * final, set once by the constructor and returned as given.
 */
package com.pribelio.widget.question.scene.bean;

import com.xh.questiontype.correct.QTStuInfo;

/**
 * One blank of one student in the correct-revise-by-question list.
 */
public class YzyReviseItemEntity {

    private final QTStuInfo stuInfo;
    private final YzyResultEntity resultEntity;

    public YzyReviseItemEntity(QTStuInfo stuInfo, YzyResultEntity resultEntity) {
        this.stuInfo = stuInfo;
        this.resultEntity = resultEntity;
    }

    public QTStuInfo getStuInfo() {
        return stuInfo;
    }

    public YzyResultEntity getResultEntity() {
        return resultEntity;
    }
}
