/*
 * Captures the question's id and system type once, at construction, along with a correctness flag;
 * the two public counters are mutable and start at zero.
 */
package com.pribelio.widget.question.scene.bean;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.questiontype.bean.QTQuestion;
import com.xh.questiontype.bean.QTQuestionContent;

public class YzyCRSQConfig {
    public final String questionId;
    public final int questionSystemType;
    public final boolean isCorrect;

    public int correctNum;
    public int correctNotNum;

    /**
     * Reads through the question's entity and its content, so none of these may be null.
     */
    public YzyCRSQConfig(QTQuestion question, boolean isCorrect) {
        AppMethodBeat.i(91927);
        QTQuestionContent qTQuestionContent = question.getQTQuestionEntity().getQuestionContent();
        this.questionId = qTQuestionContent.getQuestionId();
        this.questionSystemType = qTQuestionContent.getQuestionSystemType();
        this.isCorrect = isCorrect;
        AppMethodBeat.o(91927);
    }
}
