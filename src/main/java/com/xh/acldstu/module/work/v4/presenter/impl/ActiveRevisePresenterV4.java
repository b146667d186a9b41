/*
 * Loads one topic of a student's work for active revision and hands it to the view. The
 * constructor reads the work, student-work and topic ids from the intent extras and sets global
 * question-type configuration. onLoadData then runs on a background task: it finds the resource
 * whose question id matches the topic, builds a QuestionDataBean from the stored topic detail and
 * handwriting, and posts the result back to the main thread. Each early return and the success
 * path post hideProgress, so the loading indicator shown before the task is cleared.
 */
package com.xh.acldstu.module.work.v4.presenter.impl;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.xh.acldlib.base.Task;
import com.xh.acldstu.module.XhStuApplication;
import com.xh.acldstu.module.homework.solve.QuestionPoolContentInfo;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.acldstu.module.work.bean.TopicV1;
import com.xh.acldstu.module.work.utils.DBUtils;
import com.xh.acldstu.module.work.utils.TopicUtils;
import com.xh.acldstu.module.work.v4.bean.HandwritingBean;
import com.xh.acldstu.module.work.v4.bean.QuestionDataBean;
import com.xh.acldstu.module.work.v4.presenter.IActiveRevisePresenterV4;
import com.xh.acldstu.module.work.v4.ui.IActiveReviseViewV4;
import com.xh.questiontype.QTConfiguration;
import com.xh.xhcore.common.base.XhBasePresenter;

import java.util.List;

public class ActiveRevisePresenterV4 extends XhBasePresenter<IActiveReviseViewV4> implements IActiveRevisePresenterV4 {

    private String mWorkId;
    private String mStudentWorkId;
    private String mTopicId;
    /**
     * Resource matched in onLoadData; assigned on the worker thread and read when binding on the
     * main thread.
     */
    private ResourceBean mBean;

    /**
     * A null intent or missing extras returns early, leaving every id null so onLoadData does
     * nothing, and skips the QTConfiguration calls as well.
     */
    public ActiveRevisePresenterV4(Intent intent) {
        if (intent == null) {
            return;
        }

        Bundle args = intent.getExtras();
        if (args == null) {
            return;
        }

        mWorkId = args.getString("KEY_WORK_ID");
        mStudentWorkId = args.getString("KEY_STUDENT_WORK_ID");
        mTopicId = args.getString("KEY_TOPIC_ID");

        //设置子题解答模式
        QTConfiguration.setMultiSubsectionAnswerType(true);
        //设置作答模式
        QTConfiguration.setInputWriteAnswerMode(3);
    }

    @Override
    public String getStudentWorkId() {
        return mStudentWorkId;
    }

    @Override
    public void onLoadData() {
        // Without a view or either id nothing can be bound, so no progress is shown and no task
        // starts.
        if (mView == null || TextUtils.isEmpty(mStudentWorkId) ||
                TextUtils.isEmpty(mTopicId)) {
            return;
        }

        // 加载中
        mView.showProgress("加载中", true);

        // Lookups run on a background task; each view call is posted to mMainHandler and rechecks
        // mView, which may have detached in the meantime.
        Task.getInstance().executor(() -> {
            List<ResourceBean> resourceBeen = TopicUtils.getResourceBeen(mStudentWorkId, false,
                    null, 9, true);
            if (resourceBeen == null) {
                XhStuApplication.mMainHandler.post(() -> {
                    if (mView != null) {
                        //隐藏加载
                        mView.hideProgress();
                    }
                });
                return;
            }

            // The first resource whose question id equals mTopicId is kept; resources lacking
            // question info are skipped.
            for (ResourceBean bean : resourceBeen) {
                if (bean.getmQuestionInfo() != null
                        && TextUtils.equals(mTopicId, bean.getmQuestionInfo().getQuestionId())) {
                    this.mBean = bean;
                    break;
                }
            }

            if (mBean == null) {
                XhStuApplication.mMainHandler.post(() -> {
                    if (mView != null) {
                        //隐藏加载
                        mView.hideProgress();
                    }
                });
                return;
            }

            QuestionPoolContentInfo info = mBean.getmQuestionInfo();
            if (info == null) {
                XhStuApplication.mMainHandler.post(() -> {
                    if (mView != null) {
                        //隐藏加载
                        mView.hideProgress();
                    }
                });
                return;
            }

            QuestionDataBean questionDataBean = new QuestionDataBean();
            // Without a stored topic detail the bean carries no topic or result data, only the
            // handwriting set below.
            TopicV1 topicData = DBUtils.queryTopicDetail(mStudentWorkId, mTopicId);
            if (topicData != null) {
                questionDataBean.setTopicData(topicData);
                questionDataBean.addAllEmptyData(topicData.getResults(), null);
                questionDataBean.addReviseEmptyData(topicData.getReviseResult());
            }

            List<HandwritingBean> handwritingBean = HandwritingBean.queryHandwriting(mTopicId, mWorkId,
                    mStudentWorkId);
            questionDataBean.setHandwriting(handwritingBean);

            // Read on the worker thread so the posted lambda can capture it as a local for the
            // title.
            String questionTypeName = info.getUserTypeName();

            XhStuApplication.mMainHandler.post(() -> {
                if (mView != null) {
                    //设置标题
                    mView.setTitle(questionTypeName);

                    //设置数据
                    mView.onBindData(mWorkId, mStudentWorkId, mBean, questionDataBean);

                    //隐藏加载
                    mView.hideProgress();
                }
            });
        });
    }

    /**
     * Not declared in the interface; returns the topic id from the intent extras, or null.
     */
    public String getTopicId() {
        return mTopicId;
    }
}
