/*
 * Drives the revise screen that holds every question of one student work. The constructor reads
 * the student work id and default topic id from the intent, loads the WorkList row, builds the
 * model and sets two QTConfiguration values. initData asks the model for the ResourceBean list,
 * with only one request in flight at a time, and gives it to the view with the default topic id.
 * onLoadBigTopic records the chosen big topic and binds the model's four-part result. showLecture
 * uses the showAnswer value that isAnswerOpen last stored, so isAnswerOpen should be called first.
 */
package com.xh.acldstu.module.work.v4.presenter.impl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldlib.http.RequestCallback;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.acldstu.module.work.presenter.impl.BaseWorkPresenter;
import com.xh.acldstu.module.work.v4.bean.QuestionDataBean;
import com.xh.acldstu.module.work.v4.model.IReviseWorkModelV4;
import com.xh.acldstu.module.work.v4.model.impl.ReviseWorkModelV4;
import com.xh.acldstu.module.work.v4.presenter.IReviseWorkPresenterV4;
import com.xh.acldstu.module.work.v4.ui.IReviseWorkViewV4;
import com.xh.acldstu.utils.CommonUtil;
import com.xh.questiontype.QTConfiguration;

import java.util.List;

public class ReviseWorkPresenterV4 extends BaseWorkPresenter<IReviseWorkViewV4> implements IReviseWorkPresenterV4 {
    private IReviseWorkModelV4 model;
    private String mBigTopicId;
    /**
     * Set before the request and cleared in both callbacks; while true, initData returns at once.
     */
    private boolean isRequesting = false;
    private String mStudentWorkId = null;
    private String mDefaultTopicId = null;

    /**
     * Holds the last result of isAnswerOpen and stays false until it is called.
     */
    private boolean showAnswer = false;

    private WorkList mWorkList;

    public ReviseWorkPresenterV4(Context context, Intent intent) {
        super(context);
        AppMethodBeat.i(1886);
        if (intent != null && intent.getExtras() != null) {
            mStudentWorkId = intent.getExtras().getString("KEY_STUDENT_WORK_ID");
            mDefaultTopicId = intent.getExtras().getString("KEY_DEFAULT_TOPIC_ID");
            mWorkList = DBUtil.getWorkListService().query(mStudentWorkId);
        }
        // The model is built even when the intent had no extras, so both ids may be null.
        model = new ReviseWorkModelV4(mStudentWorkId, mDefaultTopicId);
        // These are static calls on QTConfiguration, made on each construction and not tied to
        // this instance.
        QTConfiguration.setMultiSubsectionAnswerType(true);
        QTConfiguration.setInputWriteAnswerMode(3);
        AppMethodBeat.o(1886);
    }

    @Override
    public boolean isAnswerOpen() {
        AppMethodBeat.i(1887);
        // Recomputed on every call and stored for showLecture to read.
        showAnswer = CommonUtil.isStudentWorkAnswerOpen(mStudentWorkId);
        AppMethodBeat.o(1887);
        return showAnswer;
    }

    public boolean showLecture(){
        AppMethodBeat.i(1891);
        boolean lecture = showMicroLesson(mWorkList,showAnswer);
        AppMethodBeat.o(1891);
        return lecture;
    }

    @Override
    public List<String> getOldQuestionIds() {
        AppMethodBeat.i(1894);
        List<String> questionIds = null;
        if (model != null) {
            questionIds = model.getQuestionIds();
        }
        AppMethodBeat.o(1894);
        return questionIds;
    }

    @Override
    public String getStudentWorkId() {
        return mStudentWorkId;
    }

    @Override
    public String getWorkId() {
        AppMethodBeat.i(1900);
        // Null when there is no model, the student work id is empty, or the model has no WorkList
        // row for it.
        if (model == null || TextUtils.isEmpty(mStudentWorkId)) {
            AppMethodBeat.o(1900);
            return null;
        }
        WorkList work = model.getWorkBean(mStudentWorkId);
        if (work == null) {
            AppMethodBeat.o(1900);
            return null;
        }
        String workId = work.getWorkId();
        AppMethodBeat.o(1900);
        return workId;
    }

    @Override
    public String getBigTopicId() {
        return mBigTopicId;
    }

    @Override
    public void initData() {
        AppMethodBeat.i(1901);
        // Skips the call when the view or model is missing or a request is already running, so
        // callbacks never overlap.
        if (mView == null || model == null || isRequesting) {
            AppMethodBeat.o(1901);
            return;
        }
        isRequesting = true;
        model.getData(new RequestCallback<List<ResourceBean>>() {
            @Override
            protected void onSuccess(List<ResourceBean> list) {
                AppMethodBeat.i(1804);
                checkedBadQuestionAmend();
                loadQuestionAmendDatas();
                if (mView != null) {
                    // The default topic id lets the view pick the page it opens on.
                    mView.setData(model == null ? null : model.getWorkId(), mStudentWorkId, list, mDefaultTopicId);
                    mView.hideProgress();
                }
                isRequesting = false;
                AppMethodBeat.o(1804);
            }

            @Override
            protected void onFail(String[] error) {
                AppMethodBeat.i(1806);
                if (mView != null) {
                    mView.hideProgress();
                    mView.requestFailed(error);
                }
                isRequesting = false;
                AppMethodBeat.o(1806);
            }
        });
        AppMethodBeat.o(1901);
    }

    @Override
    public void onLoadBigTopic(final String bigTopicId) {
        AppMethodBeat.i(1912);
        if (mView == null || model == null) {
            AppMethodBeat.o(1912);
            return;
        }
        // Stored before loading, so the callback and getListenerUrl use it. The callback reads the
        // field rather than the parameter, so it sees whichever id was set last.
        mBigTopicId = bigTopicId;
        model.loadBigTopic(bigTopicId, new RequestCallback<Object[]>() {
            @Override
            protected void onSuccess(Object[] objects) {
                AppMethodBeat.i(1799);
                if (mView != null) {
                    // Binds only an array of exactly four items: two strings, a ResourceBean and a
                    // QuestionDataBean. Any other shape, including null, binds nulls, an empty
                    // string and false flags instead.
                    if (objects != null && objects.length == 4 && objects[0] instanceof String
                            && objects[1] instanceof String && objects[2] instanceof ResourceBean
                            && objects[3] instanceof QuestionDataBean) {
                        boolean checked = checkQuestionAmendButton(mBigTopicId);
                        boolean oldChecked = checkOldQuestionButton(mBigTopicId, getWorkId());
                        mView.setBigTopicData(objects[0].toString(), mStudentWorkId, objects[1].toString(), checked,
                                oldChecked, (ResourceBean) objects[2], (QuestionDataBean) objects[3]);
                    } else {
                        mView.setBigTopicData(null, null,
                                "", false, false, null, null);
                    }
                }
                AppMethodBeat.o(1799);
            }
        });
        AppMethodBeat.o(1912);
    }

    @Override
    public String getListenerUrl() {
        AppMethodBeat.i(1914);
        if (model == null) {
            AppMethodBeat.o(1914);
            return null;
        }
        // Uses the big topic most recently passed to onLoadBigTopic; null when none was loaded or
        // the bean has no question info.
        ResourceBean bean = model.getBigTopicResourceBean(getBigTopicId());
        if (bean == null || bean.getmQuestionInfo() == null) {
            AppMethodBeat.o(1914);
            return null;
        }
        String listenerUrl = bean.getmQuestionInfo().getListeningUrl();
        AppMethodBeat.o(1914);
        return listenerUrl;
    }

    public float getPlayMultiple(){
        AppMethodBeat.i(1917);
        // Defaults to 1f when the constructor found no WorkList row.
        float multiple = mWorkList == null ? 1f : mWorkList.getMultiple();
        AppMethodBeat.o(1917);
        return multiple;
    }
}
