/*
 * Presents one question of a revision screen. initData reads the work id, the student work id and
 * the resource bean from the fragment arguments, then reads the work record for the version and
 * the anonymous flag. loadData fills the view with the number and type, sets whether the
 * explanation shows, and builds a question for the revise scene with the student's local answers
 * merged in. saveData writes the edited question back, then posts a change event. initData has to
 * run before loadData, because loadData depends on mBean, mWorkId and mWorkList being set there.
 */
package com.xh.acldstu.module.work.presenter.impl;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.xh.acldlib.exception.TypeException;
import com.xh.acldlib.utils.Utils;
import com.xh.acldlib.utils.WorkVersion;
import com.xh.acldstu.bean.ChoiceAnswerRecordBean;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.eventbus.MessageEvent;
import com.xh.acldstu.module.homework.solve.QuestionAnswer;
import com.xh.acldstu.module.homework.solve.QuestionPoolContentInfo;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.acldstu.module.work.presenter.IReviseWorkFragmentPresenter;
import com.xh.acldstu.module.work.ui.IReviseWorkFragmentView;
import com.xh.acldstu.module.work.utils.DBUtils;
import com.xh.acldstu.module.work.utils.DataUtils;
import com.xh.acldstu.module.work.utils.SceneType;
import com.xh.acldstu.module.work.utils.ViewUtils;
import com.xh.acldstu.utils.CommonUtil;
import com.xh.questiontype.bean.QTQuestion;
import com.xh.questiontype.bean.QTQuestionAnswer;
import com.xh.questiontype.bean.QTQuestionEntity;
import com.pribelio.component.base.log.LogManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ReviseWorkFragmentPresenter extends
        BaseWorkPresenter<IReviseWorkFragmentView>
        implements IReviseWorkFragmentPresenter {
    private ResourceBean mBean;//当前显示出来的资源文件，必须依靠此类来传递必要的参数
    private String mWorkId;
    /**
     * Key for the work record query in initData, the answer-open check, local answer reads, saves
     * and log entries.
     */
    private String mStudentWorkId;
    /**
     * Set when loadData starts and read by saveData to measure time spent on the question; 0 means
     * loadData has not run, which saveData treats as no elapsed time.
     */
    private long startTime = 0;
    private int mWorkVersion = WorkVersion.WORK_3_0;//试卷版本
    private boolean answerOpen = false;//标记整个作业是否有答案
    private boolean showLecture = false;//是否显示微课视频解题入口按钮
    private WorkList mWorkList;
    private boolean niming;//是否匿名批改

    private String topicInfo;//题目Title(题号和题型)

    @Override
    public boolean isAnswerOpen() {
        return answerOpen;
    }

    public boolean isShowLecture() {
        return showLecture;
    }

    public int getmWorkVersion() {
        return mWorkVersion;
    }

    @Override
    public List<String> getOldQuestionIds() {
        // Gives a one-element list holding the current question id, or null when no resource or id
        // is available.
        String currentId = getTopicId();
        if (TextUtils.isEmpty(currentId)) return null;
        List<String> ids = new ArrayList<>();
        ids.add(currentId);
        return ids;
    }

    public ReviseWorkFragmentPresenter(Context context) {
        super(context);
    }

    @Override
    public void initData(Bundle arguments) {
        if (arguments != null) {
            mWorkId = arguments.getString("KEY_WORK_ID");
            mStudentWorkId = arguments.getString("KEY_STUDENT_WORK_ID");
            mBean = (ResourceBean) arguments.getSerializable("KEY_RESOURCE");
            // After clearing, a second initData call on the same bundle finds no keys, so all
            // three fields become null.
            arguments.clear();//处理完业务后清空传递参数
        }
        // Runs even when arguments are null, so the query then gets a null student work id; with
        // no record found, version and anonymous flag keep their current values.
        mWorkList = DBUtil.getWorkListService().query(mStudentWorkId);
        if (mWorkList != null) {
            mWorkVersion = mWorkList.getWorkVersion();
            // Anonymous marking is on only when the unveil value is exactly 1.
            niming = mWorkList.getUnveil() == 1;
        }
    }

    public boolean isNiming() {
        return niming;
    }

    @Override
    public void loadData() {
        // The start time is taken before the early return, so even an empty page arms the 400 ms
        // guard in saveData.
        startTime = System.currentTimeMillis();
        if (mBean == null) {
            //加载空数据，隐藏所有视图
            hideAllView();
            return;
        }
        loadQuestionAmendDatas();
        try {
            setCommonTopic(mBean);

            // answerOpen must be set here, before showMicroLesson and the explanation check use
            // it; it is also applied to the question at the end.
            answerOpen = CommonUtil.isStudentWorkAnswerOpen(mStudentWorkId);
            showLecture = showMicroLesson(mWorkList, answerOpen);
            if (mView != null) {//开放答案且解析内容不为空时显示解析
                mView.setExplainVisibility(answerOpen &&
                        !TextUtils.isEmpty(getExplainContent()) ? View.VISIBLE : View.GONE);
            }

            boolean isModifyChoice = false;//记录是否为选择题且修改了答案
            // Only when a stored choice-answer record exists for this work and question is the
            // record-taking overload used and the answer compared with the original.
            ChoiceAnswerRecordBean choiceAnswerRecordBean = DBUtils.getChoiceAnswerByWorkIdAndTopicId(mWorkId, getTopicId());
            QTQuestion question;
            if (choiceAnswerRecordBean == null) {
                question = ViewUtils.getQuestion(SceneType.REVISE, mBean, mWorkVersion);
            } else {
                question = ViewUtils.getQuestion(SceneType.REVISE, mBean, mWorkVersion, choiceAnswerRecordBean);
                isModifyChoice = judgeIsModifyAnswer(question, mBean);
            }
            //读取学生对该题目的本地作答数据
            DataUtils.readTopicDataByRevise(question, mWorkId, mStudentWorkId);

            question.setShowAnswer(answerOpen);//最后设置是否显示答案
            if (mView != null) {
                mView.setData(question);
                mView.showChangeChoiceAnswerTip(isModifyChoice);//最后再来判断是否显示选择题是否修改了答案标记
            }
        } catch (TypeException e) {
            // On a type error, setData and the changed-choice tip are skipped, and CommonUtil
            // reports the error for this bean.
            CommonUtil.showTopicTypeError(mBean);
        }
    }

    /**
     * 判断是否修改了选择题的答案
     *
     * @param question 修改后的问题
     * @param bean     提供的原始资源
     * @return 返回修改结果 true 为已修改，否则为 false
     */
    private boolean judgeIsModifyAnswer(QTQuestion question, ResourceBean bean) {
        // Reads the original answer contents from the bean and the current ones from the
        // question's answer file list; a missing entity or content leaves the current list empty.
        if (bean != null && question != null) {
            List<String> originAnswers = new ArrayList<>();
            List<String> currentAnswers = new ArrayList<>();
            List<QuestionAnswer> questionAnswers = bean.getmQuestionAnswers();
            //原始Bean中的答案数据
            if (!Utils.isListEmpty(questionAnswers)) {
                for (QuestionAnswer answer : questionAnswers) {
                    originAnswers.add(answer.getAnswerContent());
                }
            }
            QTQuestionEntity entity = question.getQTQuestionEntity_2();
            if (entity != null && entity.getQuestionContent_2() != null) {
                List<QTQuestionAnswer> answers = entity.getQuestionContent_2().getAnswerFileList();
                if (!Utils.isListEmpty(answers)) {
                    for (QTQuestionAnswer answer : answers) {
                        currentAnswers.add(answer.getAnswerContent());
                    }
                }
            }
            // Sorting makes the comparison ignore order: original [B, A] and current [A, B] both
            // join to "A,B" and give false, while [A] against [A, C] gives "A" versus "A,C" and
            // returns true.
            Collections.sort(originAnswers);
            Collections.sort(currentAnswers);
            return !TextUtils.equals(TextUtils.join(",", originAnswers),
                    TextUtils.join(",", currentAnswers));
        }
        // A null bean or null question counts as unchanged.
        return false;
    }

    /**
     * Used when there is no resource: blanks the number and title and hides the explanation,
     * leaving other view parts as they are.
     */
    private void hideAllView() {
        if (mView == null) return;
        mView.setNum("");
        mView.setTitle("");
        mView.setExplainVisibility(View.GONE);
    }

    private void setCommonTopic(ResourceBean mBean) {
        if (mView == null) return;
        String topicNum = mBean.getmQuestionInfo().getQuestionNumber();//题号
        String questionTypeName = mBean.getmQuestionInfo().getUserTypeName();//题目类型
        String questionId = mBean.getmQuestionInfo().getQuestionId();//题目id
        // topicInfo is filled only when a view is attached, since the method returns before this
        // otherwise; getTopicInfo then falls back to its placeholder.
        topicInfo = topicNum + " " + questionTypeName;
        mView.setNum(topicNum);
        mView.setTitle(questionTypeName);
        // Both flags come from base-class checks on this question id and are handed to the view
        // together.
        boolean mBtnNoGrowsVisibility = checkQuestionAmendButton(questionId);
        boolean mBtnGrowsedVisibility = checkOldQuestionButton(questionId, mWorkId);
        mView.setBadQuestionAmendVisibility(mBtnNoGrowsVisibility, mBtnGrowsedVisibility);
    }

    @Override
    public void saveData(QTQuestion topic) {
        long subTime;
        if (startTime <= 0) {
            subTime = 0;
        } else {
            subTime = System.currentTimeMillis() - startTime;
        }

        // Only a positive gap under 400 ms skips the save: leaving a page 250 ms after it loaded
        // saves nothing, while a gap of 0 (loadData never ran) still saves.
        if (subTime > 0 && subTime < 400) {
            LogManager.Companion.getInstance().write(mStudentWorkId, "界面切换间隔小于400毫秒,不保存数据");
            return;
        }

        // This text is logged as is when the save throws a TypeException.
        String result = "空";
        try {
            result = DataUtils.saveReviseWorkData(topic, mStudentWorkId);
        } catch (TypeException e) {
            e.printStackTrace();
        }

        // The change event is posted even when the save threw, as long as a question id exists.
        String currentId = getTopicId();
        if (!TextUtils.isEmpty(currentId)) {
            EventBus.getDefault().post(new MessageEvent(MessageEvent.Type.REVISE_WORK_DATA_CHANGE, currentId));
        }

        LogManager.Companion.getInstance().write(mStudentWorkId, "保存订正数据：" + result);
    }

    @Override
    public String getExplainContent() {
        if (mBean == null) return null;
        QuestionPoolContentInfo info = mBean.getmQuestionInfo();
        if (info == null) return null;
        return info.getExplainContent();
    }

    @Override
    public String getWorkId() {
        return mWorkId;
    }

    @Override
    public String getStudentWorkId() {
        return mStudentWorkId;
    }

    @Override
    public String getTopicId() {
        if (mBean == null) return null;
        QuestionPoolContentInfo info = mBean.getmQuestionInfo();
        return info != null ? info.getQuestionId() : null;
    }

    /**
     * Prefers the bean's source id and falls back to the bean's own question id when the source id
     * is null or empty; getTopicId instead reads the id from the question info.
     */
    public String getOriTopicId() {
        if (mBean == null) {
            return null;
        }
        String sourceId = mBean.getSourceId();
        if (TextUtils.isEmpty(sourceId)) {
            sourceId = mBean.getQuestionId();
        }
        return sourceId;
    }

    @Override
    public String getListeningUrl() {
        if (mBean == null) return null;
        QuestionPoolContentInfo info = mBean.getmQuestionInfo();
        return info != null ? info.getListeningUrl() : null;
    }

    public String getTopicInfo() {
        // An empty value is replaced once and kept, so later calls return the placeholder until
        // setCommonTopic sets it again.
        if (TextUtils.isEmpty(topicInfo)) {
            topicInfo = "未知的题目信息";
        }
        return topicInfo;
    }

    public float getPlayMultiple() {
        // Playback multiple defaults to 1 when no work record was found.
        if (mWorkList == null) return 1f;
        return mWorkList.getMultiple();
    }

    public ResourceBean getmBean() {
        return mBean;
    }
}
