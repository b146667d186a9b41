/*
 * Shows one unfinished deep-learning question and saves the student's answer with the time spent
 * on it. initData must run first: it reads the work id, question resource and case-matching flag
 * from the bundle, and the work version from the database. loadData starts timing, fills the
 * header, and builds the question for the doing scene with earlier answers restored. saveData
 * stores the answer with the time elapsed since the last start or save.
 */
package com.xh.acldstu.module.deeplearning.presenter.impl;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.xh.acldlib.exception.TypeException;
import com.xh.acldlib.manager.LogManager;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.module.deeplearning.presenter.IDoDeepWorkFragmentPresenter;
import com.xh.acldstu.module.deeplearning.ui.IDoDeepWorkFragmentView;
import com.xh.acldstu.module.homework.solve.QuestionPoolContentInfo;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.acldstu.module.work.utils.DataUtils;
import com.xh.acldstu.module.work.utils.SceneType;
import com.xh.acldstu.module.work.utils.ViewUtils;
import com.xh.acldstu.utils.CommonUtil;
import com.xh.questiontype.bean.QTQuestion;
import com.xh.xhcore.common.base.XhBasePresenter;

/**
 * 深度学习做题未完成，fragment控制器
 */
public class DoDeepWorkFragmentPresenter extends XhBasePresenter<IDoDeepWorkFragmentView> implements IDoDeepWorkFragmentPresenter {

    /**
     * 0 means timing has not started; set by loadData, startTime() and each successful save.
     */
    private long startTime = 0;
    /**
     * Keeps 1 when the database has no work for this id.
     */
    private int mWorkVersion = 1;
    private boolean isAutoProofreadMatchCase;

    @Nullable
    private String studentWorkId;
    @Override
    @Nullable
    public String getStudentWorkId(){
        return studentWorkId;
    }

    @Nullable
    private ResourceBean mBean;

    @Nullable
    private String topicInfo;

    @Override
    public void initData(@Nullable Bundle bundle) {
        if (bundle != null) {
            studentWorkId = bundle.getString("KEY_STUDENT_WORK_ID");
            mBean = (ResourceBean) bundle.getSerializable("KEY_RESOURCE");
            isAutoProofreadMatchCase = bundle.getBoolean("KEY_AUTO_PROOFREAD_MATCH_CASE", false);
        }
        // Runs even without a bundle, in which case the id queried is null.
        WorkList work = DBUtil.getWorkListService().query(studentWorkId);
        if (work != null) {
            mWorkVersion = work.getWorkVersion();
        }
    }

    @Override
    public void loadData() {
        startTime = System.currentTimeMillis();
        // Without a resource the header is blanked and no question is shown.
        if (mBean == null) {
            hideAllView();
            return;
        }
        // 本地加载 数据/题型
        try {
            //初始化题型控件
            setCommonTopic(mBean);
            QTQuestion question = ViewUtils.getQuestion(SceneType.DOING, mBean, mWorkVersion);
            //回显学生做题遗留数据
            DataUtils.readTopicDataByDoing(question, studentWorkId, isAutoProofreadMatchCase);
            if (mView != null) {
                mView.setData(question);
            }
        } catch (TypeException e) {
            // On an unsupported question type the view never receives data; only the error is
            // shown.
            CommonUtil.showTopicTypeError(mBean);
        }
    }

    private void hideAllView() {
        if (mView == null) {
            return;
        }
        mView.setNum("");
        mView.setTitle("");
        mView.setDraftVisibility(View.GONE);
    }

    /**
     * 处理题目标签信息
     *
     * @param bean {@link ResourceBean}
     */
    private void setCommonTopic(@NonNull ResourceBean bean) {
        if (mView == null) {
            return;
        }
        String number = bean.getmQuestionInfo().getQuestionNumber();
        String title = bean.getmQuestionInfo().getUserTypeName();
        // Cached so getTopicInfo can describe the question later.
        topicInfo = number + " " + title;
        mView.setNum(number);
        mView.setTitle(title);
        mView.setDraftVisibility(View.VISIBLE);
    }

    /**
     * 保存做题中QTQuestion中的数据
     *
     * @param question QTQuestion
     */
    @Override
    public void saveData(@Nullable QTQuestion question) {

        long lengthTime;
        if (startTime <= 0) {// 尚未开始计时
            lengthTime = 0;
        } else {
            lengthTime = System.currentTimeMillis() - startTime;
        }
        // A save 250 ms after the timer started is skipped, which filters rapid page switches. A
        // timer that never started gives 0 and still saves.
        if (lengthTime > 0 && lengthTime < 400) {
            LogManager.Companion.getInstance().write(studentWorkId, "界面切换间隔小于400毫秒,不保存数据");
            return;
        }
        String error = "空";
        try {
            error = DataUtils.saveDoWorkData(question, studentWorkId, lengthTime);
            // The timer restarts only after a save without exception; otherwise the log records
            // the default text.
            startTime = System.currentTimeMillis();
        } catch (TypeException e) {
            e.printStackTrace();
        }
        LogManager.Companion.getInstance().write(studentWorkId, "保存数据：" + error);
    }

    /**
     * 重新开始计时
     */
    @Override
    public void startTime() {
        startTime = System.currentTimeMillis();
    }

    /**
     * 获取题目id
     *
     * @return id
     */
    @Nullable
    @Override
    public String getTopicId() {
        return mBean != null ? mBean.getmQuestionInfo().getQuestionId() : null;
    }

    @Nullable
    @Override
    public String getListeningUrl() {
        if (mBean == null) {
            return null;
        }
        QuestionPoolContentInfo questionInfo = mBean.getmQuestionInfo();
        return questionInfo != null ? questionInfo.getListeningUrl() : null;
    }

    @NonNull
    public String getTopicInfo() {
        // Falls back to fixed text when setCommonTopic never ran, for example because the resource
        // was missing.
        if (TextUtils.isEmpty(topicInfo)) {
            topicInfo = "未知的题目信息";
        }
        return topicInfo;
    }
}
