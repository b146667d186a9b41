/*
 * Loads one question of a student's work for active revision and saves the revised answers. The
 * constructor reads the student work id and topic id from the intent extras and takes the work
 * version from the stored WorkList, keeping WORK_3_0 when none is found. onLoadData builds the
 * question on a Task executor thread, picks the resource whose question id equals the topic id,
 * and posts title, data and progress changes back through the main handler. onSave writes the
 * answer on the caller's thread, then broadcasts an ACTIVE_REVISE_DATA_CHANGE event carrying the
 * topic id and logs the save result.
 */
package com.xh.acldstu.module.work.presenter.impl;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.xh.acldlib.base.Task;
import com.xh.acldlib.exception.TypeException;
import com.xh.acldlib.utils.WorkVersion;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.eventbus.MessageEvent;
import com.xh.acldstu.module.XhStuApplication;
import com.xh.acldstu.module.homework.solve.QuestionPoolContentInfo;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.acldstu.module.work.presenter.IActiveRevisePresenter;
import com.xh.acldstu.module.work.ui.IActiveReviseView;
import com.xh.acldstu.module.work.utils.DataUtils;
import com.xh.acldstu.module.work.utils.TopicUtils;
import com.xh.acldstu.module.work.utils.SceneType;
import com.xh.acldstu.module.work.utils.ViewUtils;
import com.xh.questiontype.bean.QTQuestion;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.pribelio.component.base.log.LogManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ActiveRevisePresenter extends XhBasePresenter<IActiveReviseView> implements
        IActiveRevisePresenter {

    /**
     * Fallback version, overwritten in the constructor when a stored WorkList exists for the
     * student work id.
     */
    private int mWorkVersion = WorkVersion.WORK_3_0;
    private String mStudentWorkId;
    /**
     * Assigned on the executor thread by onLoadData to the first resource whose question id
     * matches mTopicId.
     */
    private ResourceBean mBean;
    private String mTopicId;

    /**
     * A null intent or missing extras leaves both ids null, so onLoadData later returns without
     * doing anything.
     */
    public ActiveRevisePresenter(Intent intent) {
        if (intent == null) {
            return;
        }

        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }

        mStudentWorkId = bundle.getString("KEY_STUDENT_WORK_ID");
        mTopicId = bundle.getString("KEY_TOPIC_ID");


        WorkList workList = DBUtil.getWorkListService().query(mStudentWorkId);
        if (workList != null) {
            mWorkVersion = workList.getWorkVersion();
        }
    }

    @Override
    public String getStudentWorkId() {
        return mStudentWorkId;
    }

    @Override
    public void onLoadData() {
        // Without a view or either id there is nothing to show, so the method returns before any
        // progress dialog is opened.
        if (mView == null || TextUtils.isEmpty(mStudentWorkId) || TextUtils.isEmpty(mTopicId)) {
            return;
        }
        LogManager.Companion.getInstance().write(mStudentWorkId, "学生进入主动订正界面，题目Id：" + mTopicId);
        mView.showProgress("加载中", true);
        // Lookup and question building run off the main thread; each handled exit path below posts
        // hideProgress to the main handler, so the dialog opened above is closed, and every posted
        // runnable rechecks mView because the view can detach while the task runs.
        Task.getInstance().executor(new Runnable() {
            @Override
            public void run() {
                List<ResourceBean> resourceBeen = TopicUtils.getResourceBeen(mStudentWorkId
                        , false, null, 9, true);
                if (resourceBeen == null) {
                    XhStuApplication.mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mView != null) {
                                mView.hideProgress();
                            }
                        }
                    });
                    return;
                }

                // The first match wins: if two resources carried the same question id, only the
                // earlier one in the list would be shown.
                for (ResourceBean bean : resourceBeen) {
                    if (bean.getmQuestionInfo() != null
                            && TextUtils.equals(mTopicId, bean.getmQuestionInfo().getQuestionId())) {
                        mBean = bean;
                        break;
                    }
                }

                if (mBean == null) {
                    XhStuApplication.mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mView != null) {
                                mView.hideProgress();
                            }
                        }
                    });
                    return;
                }

                QuestionPoolContentInfo info = mBean.getmQuestionInfo();
                if (info == null) {
                    XhStuApplication.mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mView != null) {
                                mView.hideProgress();
                            }
                        }
                    });
                    return;
                }

                try {
                    // Builds the question for the REVISE scene with the stored work version, then
                    // fills it with previously saved active-revise answers before it is handed to
                    // the view.
                    final QTQuestion question = ViewUtils.getQuestion(SceneType.REVISE
                            , mBean, mWorkVersion);
                    DataUtils.readTopicDataByActiveRevise(question, mStudentWorkId);
                    // Title and question are captured as finals so that the main-thread runnable
                    // can read them.
                    final String title = info.getUserTypeName();
                    XhStuApplication.mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mView != null) {
                                mView.setTitle(title);
                                mView.setData(question);
                                mView.hideProgress();
                            }
                        }
                    });
                } catch (TypeException e) {
                    e.printStackTrace();
                    XhStuApplication.mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mView != null) {
                                mView.hideProgress();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Not part of IActiveRevisePresenter; returns the topic id read from the intent, which may be
     * null.
     */
    public String getTopicId() {
        return mTopicId;
    }

    @Override
    public void onSave(QTQuestion question) {
        String result;
        try {
            result = DataUtils.saveActiveReviseData(question, mStudentWorkId);
        } catch (TypeException e) {
            e.printStackTrace();
            result = "空";
        }
        // The event is sent only when a topic id is known, so listeners always receive a non-empty
        // id.
        if (!TextUtils.isEmpty(mTopicId)) {
            EventBus.getDefault().post(new MessageEvent(MessageEvent.Type.ACTIVE_REVISE_DATA_CHANGE,
                    mTopicId));
        }
        LogManager.Companion.getInstance().write(mStudentWorkId, "保存主动订正数据：" + result);
    }
}
