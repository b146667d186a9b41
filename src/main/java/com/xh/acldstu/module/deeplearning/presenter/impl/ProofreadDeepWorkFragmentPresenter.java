/*
 * Drives one proofreading question page. initData reads the student work id, the resource bean and
 * the case-matching flag from the bundle, and takes the work version from the local work list.
 * loadData builds the question for the proofreading scene, fills in the answers already saved and
 * hands it to the view. saveData stores the answers unless the page was left too soon. A countdown
 * limits how long answers are shown: startCountDown loads the remaining time and shows the
 * answers, and stopCountDown saves the remaining time and hides them. The isStopCountDown flag
 * lets a start go through only after a stop, and a stop only after a start.
 */
package com.xh.acldstu.module.deeplearning.presenter.impl;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.xh.acldlib.exception.TypeException;
import com.xh.acldlib.manager.LogManager;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.module.deeplearning.presenter.IProofreadDeepWorkFragmentPresenter;
import com.xh.acldstu.module.deeplearning.ui.IProofreadDeepWorkFragmentView;
import com.xh.acldstu.module.homework.solve.QuestionPoolContentInfo;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.acldstu.module.work.utils.DataUtils;
import com.xh.acldstu.module.work.utils.SceneType;
import com.xh.acldstu.module.work.utils.ViewUtils;
import com.xh.acldstu.utils.CommonUtil;
import com.xh.countdownlib.view.CountdownView;
import com.xh.questiontype.bean.QTQuestion;
import com.xh.xhcore.common.base.XhBasePresenter;

public class ProofreadDeepWorkFragmentPresenter extends XhBasePresenter<IProofreadDeepWorkFragmentView> implements IProofreadDeepWorkFragmentPresenter {
    @Nullable
    private ResourceBean mBean;
    @Nullable
    private String studentWorkId;
    /**
     * Set by loadData and used by saveData to measure how long the page was shown. A value of 0
     * means loadData never ran, and then the answers are always saved.
     */
    private long startTime = 0L;
    /**
     * True means no countdown is running. It starts true so the first startCountDown is accepted.
     */
    private boolean isStopCountDown = true;
    private boolean isAutoProofreadMatchCase = false;
    /**
     * Stays 1 when the work list has no row for this work.
     */
    private int mWorkVersion = 1;

    @Override
    public void initData(@Nullable Bundle bundle) {
        if (bundle != null) {
            studentWorkId = bundle.getString("KEY_STUDENT_WORK_ID");
            mBean = (ResourceBean) bundle.getSerializable("KEY_RESOURCE");
            isAutoProofreadMatchCase = bundle.getBoolean("KEY_AUTO_PROOFREAD_MATCH_CASE", false);
            bundle.clear();
        }
        WorkList bean = DBUtil.getWorkListService().query(studentWorkId);
        if (bean != null) {
            mWorkVersion = bean.getWorkVersion();
        }
    }

    @Override
    public void loadData() {
        // Timing starts before the null check, so even an empty page measures the time it was
        // shown.
        startTime = System.currentTimeMillis();
        if (mBean == null) {
            // Without a resource, the number and title are cleared and no question is built.
            hideAllView();
            return;
        }
        try {
            // The number and title are set before the question is built, so they stay on screen
            // even if building it throws TypeException.
            setCommonTopic(mBean);
            QTQuestion question = ViewUtils.getQuestion(SceneType.PROOFREAD, mBean, mWorkVersion);
            // Saved answers are filled into the question, using the case-matching flag, before the
            // view receives it.
            DataUtils.readTopicDataByDoing(question, studentWorkId, isAutoProofreadMatchCase);
            if (mView != null) {
                mView.setData(question);
            }
        } catch (TypeException e) {
            CommonUtil.showTopicTypeError(mBean);
        }
    }

    private void hideAllView() {
        if (mView == null) {
            return;
        }
        mView.setNum("");
        mView.setTitle("");
    }

    private void setCommonTopic(@NonNull ResourceBean mbean) {
        if (mView == null) {
            return;
        }
        mView.setNum(mbean.getmQuestionInfo().getQuestionNumber());
        mView.setTitle(mbean.getmQuestionInfo().getUserTypeName());
    }


    @Override
    public void saveData(@Nullable QTQuestion question) {
        long time;
        // The elapsed time is measured from loadData. For example, a save 250 ms after load is
        // skipped, a save 400 ms after load is stored, and a save without any load counts as 0 ms
        // and is stored.
        if (startTime <= 0) {
            time = 0;
        } else {
            time = System.currentTimeMillis() - startTime;
        }
        if (time > 0 && time < 400) {//界面切换间隔小于0.4s不保存作答
            LogManager.Companion.getInstance().write(studentWorkId, "界面切换间隔小于400毫秒,不保存数据");
            return;
        }
        try {
            DataUtils.saveProofreadData(question, studentWorkId);
        } catch (TypeException e) {
            e.printStackTrace();
            LogManager.Companion.getInstance().write(studentWorkId, "题型无法处理,不保存数据");
            if (mBean != null) {
                CommonUtil.showTopicTypeError(mBean);
            }
        }
    }


    @Override
    public void startCountDown(final CountdownView countdownView) {
        // Does nothing if there is no resource or no countdown view, or if a countdown is already
        // running.
        if (mBean == null || countdownView == null || !isStopCountDown) {
            return;
        }
        // The flag is cleared before the posted task runs, so a second start in the meantime is
        // rejected.
        isStopCountDown = false;
        // When the countdown finishes on its own, it goes through stopCountDown with isHand true,
        // so the remaining time is saved.
        countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                stopCountDown(cv, true);
            }
        });
        // The stored time is read, and the countdown started, later, in a task posted to the
        // view's UI thread.
        countdownView.post(new Runnable() {
            @Override
            public void run() {
                long time = CommonUtil.getProofreadTime(studentWorkId,
                        mBean.getmQuestionInfo().getQuestionId(),
                        mBean.getmQuestionInfo().getQuestionSystemType(),
                        mBean.getmQuestionAnswers().size());
                // Less than one second left counts as expired. For example, 800 ms stops at once,
                // which saves the time and hides the answers. 5000 ms starts the countdown and
                // shows the answers.
                if (time < 1000) {
                    stopCountDown(countdownView, true);
                } else {
                    countdownView.start(time);
                    if (mView != null) {
                        mView.showAnswer(true);
                    }
                }
            }
        });
    }

    @Override
    public void stopCountDown(CountdownView countdownView, boolean isHand) {
        // Acts only while a countdown is running, which mirrors the guard in startCountDown.
        if (mBean == null || countdownView == null || isStopCountDown) {
            return;
        }
        isStopCountDown = true;
        long time = countdownView.getRemainTime();
        // Saves the time for every manual or listener stop. A non-manual stop with 0 ms left saves
        // nothing.
        if (isHand || time != 0) {
            CommonUtil.setProofreadTime(studentWorkId, mBean.getmQuestionInfo().getQuestionId(), time);
        }
        countdownView.stop();
        countdownView.allShowZero();
        // The listener is removed so that the stopped view can't trigger another onEnd.
        countdownView.setOnCountdownEndListener(null);
        if (mView != null) {
            mView.showAnswer(false);
        }
    }

    @Nullable
    @Override
    public String getStudentWorkId() {
        return studentWorkId;
    }

    @Nullable
    @Override
    public String getTopicId() {
        // Returns null when either the resource or its question info is missing. getListeningUrl
        // follows the same rule.
        if (mBean == null) {
            return null;
        }
        QuestionPoolContentInfo info = mBean.getmQuestionInfo();
        if (info != null) {
            return info.getQuestionId();
        } else {
            return null;
        }
    }

    @Nullable
    @Override
    public String getListeningUrl() {
        if (mBean == null) {
            return null;
        }
        QuestionPoolContentInfo info = mBean.getmQuestionInfo();
        if (info != null) {
            return info.getListeningUrl();
        } else {
            return null;
        }
    }
}
