package com.pribelio.widget.question.api;

import java.util.Set;

/**
 * The stem of a question: its ids, content and layout as the question views read them.
 */
public interface IQuestionStem {

    String getQuestionId();

    String getParentId();

    Set<String> getChildQuestionIds();

    String getSonQuestionIds();

    String getStemContent();

    int getStemContentType();

    String getDrawingUrl();

    String getListeningUrl();

    String getExplainContent();

    int getExplainContentType();

    int getSystemType();

    int getQuestionUserType();

    int getQuestionLayoutType();

    int getSubjectId();

    String getOtherFieldStr();
}
