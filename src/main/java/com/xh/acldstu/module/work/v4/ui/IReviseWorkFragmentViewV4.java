/*
 * Contract for one question page in revise mode. The presenter binds question info and answer data
 * under the student work id and related question id, and sets title and number. It also toggles
 * the bad-question menu item, the explanation and a choice-change tip.
 */
package com.xh.acldstu.module.work.v4.ui;

import com.pribelio.component.base.baseview.IBaseActView;
import com.pribelio.widget.question.api.IQuestionData;
import com.pribelio.widget.question.api.IQuestionInfo;

public interface IReviseWorkFragmentViewV4 extends IBaseActView {
    void onBindData(String studentWorkId, String relateQuestionId, IQuestionInfo info, IQuestionData questionData);

    void setTitle(String title);

    void setNum(String num);

    /**
     * 题目菜单栏显示坏题订正
     *
     * @param isShowItem  是否显示菜单
     * @param isUnRevised 是否未订正
     */
    void setBadQuestionAmendVisibility(boolean isShowItem, boolean isUnRevised);

    /**
     * 显示答案解析显示隐藏
     *
     * @param visibility View.VISIBLE View.GONE View.INVISIBLE
     */
    void setExplainVisibility(int visibility);

    /**
     * Shows or hides a tip that the answer type changed; the second flag tells whether it changed
     * to multiple choice.
     */
    void showChangeChoiceAnswerTip(boolean isShow, boolean isChangeToMultiChoice);
}
