/*
 * Contract for the V5 work-details screen, seen from the view side. Most calls push state into the
 * view: the question list with its display flags, scores, answer-card counts, revise and eye-care
 * counts, dialogs, attachments and screenshot data. getWorkId and getDataList run the other way
 * and let the caller read the current work id and the full item list back. getDataList gives the
 * screenshot path the items alongside the maps passed to shot.
 */
package com.xh.acldstu.module.work.v5.ui;

import android.view.View;

import com.xh.acldlib.bean.AttachData;
import com.xh.acldlib.bean.UpdatedQuestionBean;
import com.xh.acldlib.liftview.bean.BaseLiftBean;
import com.xh.acldstu.bean.ItemEntity;
import com.xh.acldstu.bean.WorkList;
import com.xh.questiontype.bean.QTQuestion;
import com.pribelio.component.base.baseview.IBaseActView;
import com.pribelio.widget.question.api.view.ILabel;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public interface IWorkDetailsViewV5 extends IBaseActView {

    void setTitle(String title);

    /**
     * Each boolean switches one display aspect on its own. The revise count, labels and update map
     * come in the same call, so changing any one flag means sending the whole list again.
     */
    void setListData(List<ItemEntity> data, boolean showCheck, boolean showScore, boolean showAnalysis,
                     boolean showExplain, int reviseFinishCount, List<ILabel> labels,
                     boolean showQuizRecord_entrance,
                     Map<String, UpdatedQuestionBean> updateMap);

    /**
     * The score is passed as a String, so any formatting happens before the call. isCwp and cwpId
     * travel together with it.
     */
    void setCardTotalScore(String score_student, boolean showScore, boolean isCwp, String cwpId);

    /**
     * 设置学生得分
     * @param score_student
     * @param showScore
     * @param isWorkBookOffline
     * @param cardId
     */
    void setStuScore(String score_student, boolean showScore, boolean isWorkBookOffline, String cardId);

    void onCloseActivity();

    /**
     * This forwards a menu tap together with the work id and question ids, so the view can act
     * without asking back for them.
     */
    void menuClick(View view, String workId, List<String> questions, boolean isSubject, boolean isDoing, boolean isClick);

    void showButton(boolean showButton);

    void showDialog();

    String getWorkId();

    void setMpView(String id, boolean isWorkBookOffline, boolean isSysTemPaper);

    void showReviseRemindDialog();

    void showSubmitBtn(boolean isShow);

    /**
     * 更新视力保护次数
     */
    void updateCwpCount(int count);

    /**
     * The WorkList travels with the four counts, and showCardInfo decides whether the card is
     * shown at all.
     */
    void setCardInfo(WorkList info, int doingCount, int doingSubCount, int correctCount, int errorCount, boolean showCardInfo);

    /**
     * 截图分享
     *
     * @param typeQsMap
     * @param questionTypeMap
     * @param answerMap
     * @param scoreMap
     * @param labelMap
     */
    void shot(Map<Integer, String> typeQsMap,
              Map<String, String> questionTypeMap,
              Map<String, QTQuestion> answerMap,
              Map<String, Integer> scoreMap,
              LinkedHashMap<String, List<ILabel>> labelMap
    );


    void updateShotStatus(boolean isAutoDo);

    /**
     * 获取全部数据，用于半选部分截图
     *
     * @return
     */
    List<ItemEntity> getDataList();

    void updateReviseCount(int count);


    void showAmendPosition(String pos);

    void showDelWorkTips(String msg, boolean isClose);

    void showNoReviseDialog(List<BaseLiftBean> list);

    void toShowErrorMsg(boolean isForbidden, String msg);

    /**
     * 显示附件
     *
     * @param attachDataList
     */
    void showAttachMents(List<AttachData> attachDataList);

    void showErrorBookTipPop(boolean isAuto);
}
