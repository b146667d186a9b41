/*
 * Contract for one question page while answering. The presenter supplies the question info with a
 * take-photo flag, its number, title and score, and a help popup. It also sets whether the draft
 * button and the bad-question menu item are visible.
 */
package com.xh.acldstu.module.work.v4.ui;

import com.xh.acldstu.bean.LectureBean;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.pribelio.component.base.baseview.IBaseActView;
import com.pribelio.widget.question.api.IQuestionInfo;

import java.util.List;

public interface IDoWorkFragmentViewV4 extends IBaseActView {
    void setData(String topicId, IQuestionInfo info, boolean showTakePhoto);

    void setNum(String topicId, float padding, int id);

    void setTitle(String title);

    /**
     * Shows a help popup built from one resource bean and its list of lectures.
     */
    void showHelpPop(ResourceBean bean, List<LectureBean> datas);

    /**
     * 设置草稿按钮显示状态
     *
     * @param state 草稿按钮可见性
     */
    void setDraftVisibility(int state);

    void setQuestionScore(String score);

    /**
     * 题目菜单栏显示坏题订正
     *
     * @param isShowItem  是否显示菜单
     * @param isUnRevised 是否未订正
     */
    void setBadQuestionAmendVisibility(boolean isShowItem, boolean isUnRevised);
}
