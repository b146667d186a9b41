package com.pribelio.widget.question.api.view;

/**
 * A label a student puts on a question.
 */
public interface ILabel {

    String getQuestionId();

    String getLabelName();

    long getUpdateTime();

    int getLabelType();

    int getLabelState();

    int getSubjectId();

    boolean isCanDelete();

    boolean isServerHave();

    String getKey();
}
