package com.pribelio.widget.question.scene.bean;

import android.util.SparseArray;

import com.xh.questiontype.correct.QTStuInfo;
import com.pribelio.widget.question.api.view.ILabel;

import java.util.List;

/**
 * One student's revise of a question as the correct-revise-by-question list loads it: the
 * student, the results of the blanks and the labels.
 */
public class YzyCorrectReviseEntity {

    private final QTStuInfo stuInfo;
    private final SparseArray<YzyResultEntity> stuResultDataSparse;
    private final List<ILabel> labels;

    public YzyCorrectReviseEntity(QTStuInfo stuInfo, SparseArray<YzyResultEntity> stuResultDataSparse, List<ILabel> labels) {
        this.stuInfo = stuInfo;
        this.stuResultDataSparse = stuResultDataSparse;
        this.labels = labels;
    }

    public QTStuInfo getStuInfo() {
        return stuInfo;
    }

    public SparseArray<YzyResultEntity> getStuResultDataSparse() {
        return stuResultDataSparse;
    }

    public List<ILabel> getLabels() {
        return labels;
    }
}
