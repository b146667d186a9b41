/*
 * Activity contract for doing a work or an exam. It loads resources for a student work, shows
 * submit dialogs, lists answered and unanswered questions, and can scroll to the first unfinished
 * topic. It then hands off to exam submission, work submission, proofreading or a proofreading
 * wait, each keyed by a student work id.
 */
package com.xh.acldstu.module.work.ui;

import com.xh.acldstu.bean.SelectQuestionBean;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.questiontype.bean.QTQuestion;
import com.pribelio.component.base.baseview.IBaseActView;

import java.util.ArrayList;
import java.util.List;

public interface IDoWorkView extends IBaseActView {
    String getWorkId();

    void setData(String studentWorkId,List<ResourceBean> data,boolean isFinished);

    /**
     * All seven dialog values arrive as strings, so counts, times and button texts must already be
     * turned into display text by the caller.
     */
    void showDialog(String title, String canUseTimes, String subTime, String allDuration, String submitBtnTec, String repealText,String subFailTip);

    void showAfterSubmitDialog(String title);

    void showSubmitBtn(boolean isShow);

    void showUnDoWorkInfo(ArrayList<SelectQuestionBean> unDoQuestionBeans);

    void showDoWorkInfo(List<SelectQuestionBean> doQuestionBeans);

    void showAskAgainDialog(int times);

    void toSubmitExam(String studentWorkId);

    void toSubmitWork(String studentWorkId);

    void toProofreadWork(String studentWork);

    void toNoProofreadWait(String studentWork);

    void scroll2FirstNoFinishWork(String topicId);

    void saveBigTopicData();

    /**
     * The two flags tell whether the big topic content is an image and whether it is a stem,
     * alongside the question it belongs to.
     */
    void setBigTopicData(String questionName, boolean isImg, boolean isStem, QTQuestion question);

    String getStudentWorkId();

    void onCloseActivity();
}
