/*
 * Declares the callbacks the presenter uses to fill one similar-question page: number, title,
 * question data, score, and the visibility of the draft and change-topic controls.
 */
package com.xh.acldstu.module.similar.ui;

import com.pribelio.component.base.baseview.IBaseActView;
import com.pribelio.widget.question.api.IQuestionInfo;

public interface IDoSimilarQuestionFragmentView extends IBaseActView {
    void setNum(String index);
    void setTitle(String title);
    void setData(String idUrlEncode, IQuestionInfo bean);
    void setDraftVisibility(int visibility);
    void setQuestionScore(String score);

    void showChangeTopicButton(boolean show);
}
