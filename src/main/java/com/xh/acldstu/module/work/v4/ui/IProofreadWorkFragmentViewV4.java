/*
 * Contract for one question page during proofreading: the presenter sets the question with its tag
 * relations and take-photo flag, the title, number and score, and shows or hides the answer.
 */
package com.xh.acldstu.module.work.v4.ui;

import com.xh.acldstu.bean.TagRelationInfoBean;
import com.pribelio.component.base.baseview.IBaseActView;
import com.pribelio.widget.question.api.IQuestionInfo;

import java.util.List;

public interface IProofreadWorkFragmentViewV4 extends IBaseActView {
    void setData(String title, IQuestionInfo info, boolean showTakePhoto, List<TagRelationInfoBean> tags);

    void setTitle(String title);

    void setNum(String num);

    void showScore(String score);

    void showAnswer(boolean isShow);
}
