/*
 * Per-question contract for revising work: it shows the question with its number and title. It
 * switches the explanation and the bad-question amend area, and shows a tip about changing a
 * choice answer.
 */
package com.xh.acldstu.module.work.ui;

import com.xh.questiontype.bean.QTQuestion;
import com.pribelio.component.base.baseview.IBaseActView;

public interface IReviseWorkFragmentView extends IBaseActView {
    void setExplainVisibility(int visibility);

    void setNum(String name);

    void setTitle(String name);

    void setData(QTQuestion question);

    void setBadQuestionAmendVisibility(boolean isVisible,boolean showAnswer);

    void showChangeChoiceAnswerTip(boolean isShow);
}
