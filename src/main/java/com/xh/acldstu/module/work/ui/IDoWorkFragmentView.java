/*
 * Per-question contract used while doing work: it shows one question with its number, title and
 * score text. It also switches the draft area and the bad-question amend area on or off, and opens
 * a help popup built from a resource and lecture beans.
 */
package com.xh.acldstu.module.work.ui;

import com.xh.acldstu.bean.LectureBean;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.questiontype.bean.QTQuestion;
import com.pribelio.component.base.baseview.IBaseActView;

import java.util.List;

public interface IDoWorkFragmentView extends IBaseActView {
    void setDraftVisibility(int visible);

    void setQuestionScore(String scoreInfo);

    void setNum(String numInfo);

    void setTitle(String title);

    void setData(QTQuestion question);

    void setBadQuestionAmendVisibility(boolean visible,boolean showAnswer);

    void showHelpPop(ResourceBean bean, List<LectureBean> lectureBean);
}
