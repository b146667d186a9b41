/*
 * Pairs a student with that student's answers in a SparseArray keyed by int, plus an allRight
 * flag. All three values are plain mutable fields with no logic connecting them.
 */
package com.xh.questiontype.correct;

import android.util.SparseArray;
import com.xh.questiontype.bean.QTResultEntity;

/**
 * Header row of one student in correct-revise-single-question: the student and the answers keyed by answer index.
 */
public class QTCRSQStuInfoEntity {

    private QTStuInfo stuInfo;
    private SparseArray<QTResultEntity> stuResultDataSparse;
    /**
     * Defaults to false and is not computed from stuResultDataSparse; it changes only through
     * setAllRight, so the caller must keep it in step with the answers.
     */
    private boolean allRight;

    /**
     * Sets only the student and the answers, so allRight stays false. The SparseArray reference is
     * kept as given rather than copied.
     */
    public QTCRSQStuInfoEntity(QTStuInfo stuInfo, SparseArray<QTResultEntity> stuResultDataSparse) {
        this.stuInfo = stuInfo;
        this.stuResultDataSparse = stuResultDataSparse;
    }

    public QTStuInfo getStuInfo() {
        return stuInfo;
    }

    public void setStuInfo(QTStuInfo stuInfo) {
        this.stuInfo = stuInfo;
    }

    public SparseArray<QTResultEntity> getStuResultDataSparse() {
        return stuResultDataSparse;
    }

    public void setStuResultDataSparse(SparseArray<QTResultEntity> stuResultDataSparse) {
        this.stuResultDataSparse = stuResultDataSparse;
    }

    public boolean isAllRight() {
        return allRight;
    }

    public void setAllRight(boolean allRight) {
        this.allRight = allRight;
    }

}
