package com.pribelio.widget.question.api;

import com.pribelio.widget.question.api.view.ILabel;

import java.util.List;

/**
 * Per-question data of a student's work: time used, revise state, help flag, labels and answer
 * images.
 */
public interface ITopicData {

    String getStudentWorkId();

    String getQuestionId();

    long getUseTime();

    int getReviseState();

    boolean isHelped();

    List<ILabel> getStuLabelData();

    List<String> getAnswerUrlList();
}
