package com.pribelio.widget.question.api;

import java.util.List;

/**
 * The saved data of a question: topic data, answer areas, handwriting and statistics.
 */
public interface IQuestionData {

    ITopicData getTopicData();

    List<IEmptyData> getEmptyData();

    List<IHandwriting> getHandwriting();

    IQuestionStatistics getAllCorrectReviseStatistics();

    List<IQuestionStatistics> getAllCorrectStatistics();
}
