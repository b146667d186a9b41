/*
 * Drives the revision screen for a whole set of questions. The constructor reads the student work
 * id and the default question id from the intent extras, loads the work record and builds a model
 * for those ids. initData asks the model for the resource beans, allowing one request at a time,
 * and passes them to the view with the work id and the default question id. onLoadBigTopic has the
 * view save its current big-question data before the model loads the requested one.
 */
package com.xh.acldstu.module.work.presenter.impl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.xh.acldlib.exception.TypeException;
import com.xh.acldlib.http.RequestCallback;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.acldstu.module.work.model.IReviseWorkModel;
import com.xh.acldstu.module.work.model.impl.ReviseWorkModel;
import com.xh.acldstu.module.work.presenter.IReviseWorkPresenter;
import com.xh.acldstu.module.work.ui.IReviseWorkView;
import com.xh.acldstu.module.work.utils.DataUtils;
import com.xh.acldstu.utils.CommonUtil;
import com.xh.questiontype.bean.QTQuestion;

import java.util.List;

public class ReviseWorkPresenter extends
        BaseWorkPresenter<IReviseWorkView>
        implements IReviseWorkPresenter {
    private IReviseWorkModel model;
    /**
     * Blocks another initData while a load is pending; cleared in both the success and the failure
     * callback.
     */
    private boolean isRequesting = false;
    private String mStudentWorkId = null;//传入的学生的作业id（非作业id）
    private String mDefaultTopicId = null;//传入的第一个默认显示的问题id
    /**
     * Set by onLoadBigTopic and read by getBigTopicId, its callback and getListenerUrl.
     */
    private String mBigTopicId;//当前大题题目id
    private WorkList mWorkList;
    /**
     * Cached by isAnswerOpen; showLecture reads this cache, so it reflects the last isAnswerOpen
     * call and is false before any call.
     */
    private boolean showAnswer = false;

    public ReviseWorkPresenter(Context context, Intent intent) {
        super(context);
        if (intent != null && intent.getExtras() != null) {
            mStudentWorkId = intent.getExtras().getString("KEY_STUDENT_WORK_ID");
            mDefaultTopicId = intent.getExtras().getString("KEY_DEFAULT_TOPIC_ID");
            // Supplies the playback multiple and the micro-lesson check; stays null when the
            // intent has no extras.
            mWorkList = DBUtil.getWorkListService().query(mStudentWorkId);
        }
        // Created even without extras, in which case both ids passed to the model are null.
        model = new ReviseWorkModel(mStudentWorkId, mDefaultTopicId);
    }

    /**
     * 是否开放了答案
     *
     * @return 是否显示答案
     */
    @Override
    public boolean isAnswerOpen() {
        showAnswer = CommonUtil.isStudentWorkAnswerOpen(mStudentWorkId);
        return showAnswer;
    }

    /**
     * 是否显示微课视频解题入口
     *
     * @return 是否显示
     */
    public boolean showLecture() {
        return showMicroLesson(mWorkList, showAnswer);
    }

    @Override
    public List<String> getOldQuestionIds() {
        return model == null ? null : model.getQuestionIds();
    }

    @Override
    public String getStudentWorkId() {
        return mStudentWorkId;
    }

    @Override
    public String getWorkId() {
        // Resolved through the model on each call rather than from mWorkList.
        if (model == null || TextUtils.isEmpty(mStudentWorkId)) {
            return null;
        }
        WorkList workList = model.getWorkBean(mStudentWorkId);
        return workList == null ? null : workList.getWorkId();
    }

    @Override
    public String getBigTopicId() {
        return mBigTopicId;
    }

    @Override
    public void initData() {
        if (mView == null
                || model == null
                || isRequesting) {
            return;
        }
        isRequesting = true;
        model.getData(new RequestCallback<List<ResourceBean>>() {
            @Override
            protected void onSuccess(List<ResourceBean> data) {
                checkedBadQuestionAmend();
                loadQuestionAmendDatas();
                // The view is checked again because it may be null by the time the callback runs.
                if (mView != null) {
                    mView.setData(model == null ? null : model.getWorkId(), mStudentWorkId, data, mDefaultTopicId);
                    mView.hideProgress();
                }
                isRequesting = false;
            }

            @Override
            protected void onFail(String[] result) {
                if (mView != null) {
                    mView.hideProgress();
                    mView.requestFailed(result);
                }
                isRequesting = false;
            }
        });
    }


    @Override
    public void onLoadBigTopic(String bigTopicId) {
        if (mView == null || model == null) return;
        mBigTopicId = bigTopicId;
        // The view saves the current big question's data before the model loads the new one, while
        // mBigTopicId already holds the new id.
        mView.saveBigTopicData();
        model.loadBigTopic(bigTopicId, new RequestCallback<Object[]>() {
            @Override
            protected void onSuccess(Object[] data) {
                if (mView == null) return;
                // Expects exactly two elements, a String first and a QTQuestion second; anything
                // else sends empty text, both flags false and no question.
                if (data == null || data.length != 2 || !(data[0] instanceof String) || !(data[1] instanceof QTQuestion)) {
                    mView.setBigTopicData("", false, false, null);
                } else {
                    boolean mBtnNoGrowsVisibility = checkQuestionAmendButton(mBigTopicId);
                    // getWorkId asks the model again for the work record here.
                    boolean mBtnGrowsedVisibility = checkOldQuestionButton(mBigTopicId, getWorkId());
                    mView.setBigTopicData(data[0].toString(), mBtnNoGrowsVisibility, mBtnGrowsedVisibility, (QTQuestion) data[1]);
                }
            }
        });
    }

    @Override
    public void saveData(QTQuestion topic) {
        try {
            // Unlike the per-question presenter, there is no minimum-interval check, change event
            // or log here.
            DataUtils.saveReviseWorkData(topic, mStudentWorkId);
        } catch (TypeException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取当前大题的听力地址
     */
    @Override
    public String getListenerUrl() {
        if (model == null) return null;
        // Uses the big question id recorded by the last onLoadBigTopic call.
        ResourceBean parentBean = model.getBigTopicResourceBean(getBigTopicId());//获取到大题信息
        if (parentBean == null || parentBean.getmQuestionInfo() == null) {
            return null;
        } else {
            return parentBean.getmQuestionInfo().getListeningUrl();
        }
    }

    public float getPlayMultiple() {
        // Playback multiple defaults to 1 when no work record was loaded.
        return mWorkList == null ? 1f : mWorkList.getMultiple();
    }
}
