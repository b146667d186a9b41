package com.xh.questiontype.worker.cs;

import com.xh.questiontype.bean.QTQuestion;
import com.xh.questiontype.bean.QTQuestionContent;
import com.xh.questiontype.bean.QTQuestionEntity;

/**
 * What an async correcting request is about: the question and the selected answer index, taken
 * from the question when the request is made.
 */
public class CorrectConfig {

    public final String questionId;
    public final int questionSystemType;
    public final int index;

    public CorrectConfig(QTQuestion question) {
        QTQuestionEntity entity = question.getQTQuestionEntity();
        QTQuestionContent content = entity == null ? null : entity.getQuestionContent();
        this.questionId = content == null ? null : content.getQuestionId();
        this.questionSystemType = content == null ? 0 : content.getQuestionSystemType();
        this.index = entity == null ? 0 : entity.getSelectedIndex();
    }

    public int getIndex() {
        return index;
    }
}
