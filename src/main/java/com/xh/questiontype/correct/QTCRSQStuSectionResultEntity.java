/*
 * Groups a student, one answer entity and a SpannableStringBuilder of section text into a single
 * row. All three are plain references set by the constructor and replaceable through the setters.
 */
package com.xh.questiontype.correct;

import android.text.SpannableStringBuilder;
import com.xh.questiontype.bean.QTResultEntity;

/**
 * A section-question answer row of a student in correct-revise-single-question.
 */
public class QTCRSQStuSectionResultEntity {

    private QTStuInfo stuInfo;
    private QTResultEntity resultEntity;
    /**
     * SpannableStringBuilder is mutable, and this field holds the caller's own instance, so
     * appending to it or changing its spans anywhere changes what this row holds.
     */
    private SpannableStringBuilder sectionBuilder;

    /**
     * The builder is stored as given without a copy, so building its text after construction still
     * affects this row.
     */
    public QTCRSQStuSectionResultEntity(QTStuInfo stuInfo, QTResultEntity resultEntity, SpannableStringBuilder sectionBuilder) {
        this.stuInfo = stuInfo;
        this.resultEntity = resultEntity;
        this.sectionBuilder = sectionBuilder;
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

    public SpannableStringBuilder getSectionBuilder() {
        return sectionBuilder;
    }

    public void setSectionBuilder(SpannableStringBuilder sectionBuilder) {
        this.sectionBuilder = sectionBuilder;
    }

}
