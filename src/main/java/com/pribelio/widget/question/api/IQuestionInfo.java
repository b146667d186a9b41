package com.pribelio.widget.question.api;

import java.util.List;

/**
 * A question handed to the question views: its stem, answers, number and score settings.
 */
public interface IQuestionInfo {

    String getQuestionId();

    IQuestionStem getStem();

    List<IQuestionAnswer> getAnswers();

    boolean isMatchCase();

    String getNumber();

    String getOriQuestionNumber();

    String getUserType();

    long getScore();

    Boolean isShowAnswer();

    String getCatalogId();

    int getSubjectId();

    boolean isOptional();

    boolean isShowSimilarQuestion();

    String getSourceId();

    String getOtherFieldStr();
}
