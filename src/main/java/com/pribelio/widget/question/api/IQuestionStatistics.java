package com.pribelio.widget.question.api;

/**
 * Answer counts of one question across the class.
 */
public interface IQuestionStatistics {

    int getTotalCount();

    int getUnCorrectCount();

    int getRightCount();

    int getErrorCount();

    int getUnReviseCount();

    int getUnCorrectReviseCount();
}
