/*
 * Groups a student, one answer entity and a SpannableStringBuilder of section text into a single
 * row. This class has no student list, unlike QTCorrectStuResultEntity, and all three fields are
 * plain mutable references.
 */
package com.xh.questiontype.correct;

import android.text.SpannableStringBuilder;
import com.xh.questiontype.bean.QTResultEntity;

/**
 * A section-question row of the correct-by-question list: the student, the answer and the section text with the breaks marked.
 */
public class QTCorrectStuSectionResultEntity {

    private QTStuInfo qtStuInfo;
    private QTResultEntity resultEntity;
    /**
     * Holds the caller's mutable builder itself, so later changes to its text or spans show up in
     * this row.
     */
    private SpannableStringBuilder sectionBuilder;

    /**
     * All three arguments are stored without null checks or copies; getSectionBuilder returns the
     * same builder that was passed in here.
     */
    public QTCorrectStuSectionResultEntity(QTStuInfo qtStuInfo, QTResultEntity resultEntity, SpannableStringBuilder sectionBuilder) {
        this.qtStuInfo = qtStuInfo;
        this.resultEntity = resultEntity;
        this.sectionBuilder = sectionBuilder;
    }

    public QTStuInfo getQTStuInfo() {
        return qtStuInfo;
    }

    public void setQTStuInfo(QTStuInfo qtStuInfo) {
        this.qtStuInfo = qtStuInfo;
    }

    public QTResultEntity getResultEntity() {
        return resultEntity;
    }

    public void setResultEntity(QTResultEntity resultEntity) {
        this.resultEntity = resultEntity;
    }

    public SpannableStringBuilder getSectionBuilder() {
        return sectionBuilder;
    }

    public void setSectionBuilder(SpannableStringBuilder sectionBuilder) {
        this.sectionBuilder = sectionBuilder;
    }

}
