package com.pribelio.widget.question.scene.bean;

import com.xh.questiontype.bean.QTResultEntity;
import com.xh.questiontype.correct.QTCorrectStuResultEntity;
import com.xh.questiontype.correct.QTStuInfo;

/**
 * A row of the correct-by-question list that also knows the student's work and user id (for the
 * AI correction), and whether the row may be put on the board.
 */
public class QTCorrectStuResultEntityWithStuWorkId extends QTCorrectStuResultEntity {

    private final String studentWorkId;
    private final long userId;
    private final boolean hideExhibition;

    public QTCorrectStuResultEntityWithStuWorkId(QTStuInfo qtStuInfo, QTResultEntity resultEntity,
                                                 String studentWorkId, long userId, boolean hideExhibition) {
        super(qtStuInfo, resultEntity);
        this.studentWorkId = studentWorkId;
        this.userId = userId;
        this.hideExhibition = hideExhibition;
    }

    public String getStudentWorkId() {
        return studentWorkId;
    }

    public long getUserId() {
        return userId;
    }

    public boolean isHideExhibition() {
        return hideExhibition;
    }
}
