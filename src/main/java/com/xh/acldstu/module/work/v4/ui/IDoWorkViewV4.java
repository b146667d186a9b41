/*
 * Contract for the answer-sheet screen of a work or exam. The presenter feeds it the work name,
 * the ResourceBean pages and a rotation flag, then per-big-topic question info. It also drives
 * navigation to the submit, proofread, wait and exam-submitted screens, shows dialogs, and scrolls
 * to unfinished or amended questions. getWorkId and getStudentWorkId let the presenter read the
 * ids back from the view.
 */
package com.xh.acldstu.module.work.v4.ui;

import com.xh.acldstu.bean.SelectQuestionBean;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.pribelio.component.base.baseview.IBaseActView;
import com.pribelio.widget.question.api.IQuestionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * V4新版本答卷页面
 */
public interface IDoWorkViewV4 extends IBaseActView {

    void setData(String examinationName, List<ResourceBean> list, boolean canRotate);

    String getWorkId();

    void toSubmitWork(String workId);

    /**
     * Delivers the question info for the big topic named by chiefQuestionId, with a flag marking
     * whether it is the current big topic.
     */
    void setBigTopicData(String examinationName,
                         String chiefQuestionId, boolean isCurrentBigTopic, boolean canRotate, IQuestionInfo info);

    /**
     * 未作答的作业信息
     *
     * @param doQuestionBeans {@link SelectQuestionBean}
     */
    void showUnDoWorkInfo(ArrayList<SelectQuestionBean> doQuestionBeans, List<ResourceBean> canJumpList);

    /**
     * 作业情况
     *
     * @param models 作业情况
     */
    void showDoWorkInfo(List<SelectQuestionBean> models, List<ResourceBean> names);

    /**
     * 跳转作业校对页面
     *
     * @param workId workId
     */
    void toProofreadWork(String workId);

    /**
     * 跳转未校对等待页面
     *
     * @param workId workId
     */
    void toNoProofreadWait(String workId);

    /**
     * Shows a dialog built from a title, content and two button labels, plus the cls, strModule
     * and topicId strings.
     */
    void showDialog(String title, String content, String cancel, String confirm, String cls, String strModule, String topicId);

    /**
     * Scrolls to the first topic that still needs an answer, identified by its id.
     */
    void scroll2FirstNoFinishWork(String needAnswerTopicId);

    /**
     * 定位到修改的题目
     */
    void showAmendPosition(String questionId);

    void showSubmitBtn(boolean flag);

    void onCloseActivity();

    /**
     * 考试提交成功页面跳转
     */
    void toSubmitExam(String workId);

    /**
     * 考试提交成功后的提示信息
     */
    void showAfterSubmitDialog(String content);

    /**
     * 考试剩余时间提醒弹框
     */
    void showAskAgainDialog(int timeType);

    String getStudentWorkId();
}
