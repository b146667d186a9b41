/*
 * Per-question contract for proofreading: it shows the question with its number and title, a score
 * as text, and switches whether the answer is visible.
 */
package com.xh.acldstu.module.work.ui;

import com.xh.questiontype.bean.QTQuestion;
import com.pribelio.component.base.baseview.IBaseActView;

public interface IProofreadWorkFragmentView extends IBaseActView {

    void showScore(String score);

    void setNum(String numInfo);

    void setTitle(String title);

    void setData(QTQuestion question);

    void showAnswer(boolean isShow);
}
