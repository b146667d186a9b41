/*
 * Exposes only getters. The main scores are primitive longs, while the error, half, none and check
 * scores and the half and error rules are boxed, so callers must expect null for them.
 */
package com.pribelio.widget.question.api;

/**
 * One answer area of a question with its scoring rules.
 */
public interface IQuestionAnswer {

    String getQuestionId();

    int getIndex();

    int getInputType();

    String getAnswerContent();

    int getAnswerContentType();

    long getScore();

    String getOrgQuestionId();

    int getAnswerIndex();

    long getAnswerScore();

    int getKeyboard();

    int getOptionsNum();

    long getRightScore();

    Long getErrorScore();

    Long getHalfScore();

    Long getNoneScore();

    Integer getHalfRules();

    Integer getErrorRules();

    Long getCheckScore();

    boolean hasNewHalfRule();
}
