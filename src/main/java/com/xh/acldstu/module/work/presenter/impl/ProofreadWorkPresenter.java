/*
 * Runs the proofreading work screen. The constructor reads the student work id from the intent,
 * caches its work-list record and creates the model. initData loads the questions and onSubmit
 * checks for questions not yet proofread. Both share isRequesting, so only one of these requests
 * runs at a time, and each success or failure callback clears it. When nothing is left to
 * proofread, the view is told to submit the work and close the screen.
 */
package com.xh.acldstu.module.work.presenter.impl;

import android.content.Intent;
import android.text.TextUtils;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldlib.http.RequestCallback;
import com.xh.acldlib.utils.Utils;
import com.xh.acldstu.bean.SelectQuestionBean;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.acldstu.module.work.model.IProofreadWorkModel;
import com.xh.acldstu.module.work.model.impl.ProofreadWorkModel;
import com.xh.acldstu.module.work.presenter.IProofreadWorkPresenter;
import com.xh.acldstu.module.work.ui.IProofreadWorkView;
import com.xh.acldstu.module.work.utils.TopicUtils;
import com.xh.acldstu.utils.CommonUtil;
import com.xh.questiontype.QTConfiguration;
import com.xh.xhcore.common.base.XhBasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 校对作业，主页面
 */
public class ProofreadWorkPresenter extends XhBasePresenter<IProofreadWorkView> implements IProofreadWorkPresenter {

    /**
     * Set before a model request; while it is set, initData and onSubmit return early.
     */
    private boolean                   isRequesting   = false;
    private String                      mStudentWorkId = null;
    private IProofreadWorkModel         model;
    /**
     * Looked up once here, only for a non-empty id; while null, the getters return their
     * fallbacks.
     */
    private WorkList mWorkList = null;

    public ProofreadWorkPresenter(Intent intent){
        if (intent != null && intent.getExtras() != null) {
            mStudentWorkId = intent.getExtras().getString("KEY_STUDENT_WORK_ID");
            if(!TextUtils.isEmpty(mStudentWorkId))
                mWorkList = DBUtil.getWorkListService().query(mStudentWorkId);
        }
        // Created even when the id is null.
        model = new ProofreadWorkModel(mStudentWorkId);
        //设置输入书写答案的方式
        QTConfiguration.setInputWriteAnswerMode(3);
    }

    public String getWorkId() {
        if( model == null || TextUtils.isEmpty(mStudentWorkId))
            return null;
        // Unlike the other getters, this asks the model for the record on each call instead of
        // using mWorkList.
        WorkList workList = model.getWorkBean(mStudentWorkId);
        if(workList == null)
            return null;
        return workList.getWorkId();
    }

    @Override
    public String getContentUrl() {
        // Empty string when no record was found.
        return mWorkList == null ? "" : mWorkList.getContentUrl();
    }

    public boolean isFilterTitle(){
        return mWorkList != null && TopicUtils.isFilterTitle(mWorkList.getWorkFlag());
    }

    public int getWorkVersion() {
        // -1 stands for no record.
        return mWorkList == null ? -1 : mWorkList.getWorkVersion();
    }

    @Override
    public void initData() {

        if(mView == null || model == null || isRequesting)
            return;
        isRequesting = true;
        //加载数据
        model.getData(new RequestCallback<List<ResourceBean>>() {
            @Override
            public void onSuccess(List<ResourceBean> list) {
                if(mView != null){
                    // A null list and an empty list both lead straight to submission.
                    if(list != null && list.size() > 0) {
                        mView.setData(mStudentWorkId, list,model.isAutoProofreadMatchCase());
                    } else {
                        //没有要校对的题目，直接提交
                        mView.toSubmitWork(mStudentWorkId);
                        mView.onCloseActivity();
                    }
                }
                isRequesting = false;
            }

            @Override
            public void onFail(String[] msg) {
                if(mView != null)
                    mView.requestFailed(msg);
                isRequesting = false;
            }
        });
    }

    @Override
    public void onSubmit() {
        if(mView == null || model == null || isRequesting)
            return;
        isRequesting = true;

        model.getNotProofreadTopic(new RequestCallback<List<ResourceBean>>() {
            @Override
            public void onSuccess(List<ResourceBean> list) {
                if (mView != null) {
                    if (list != null && list.size() > 0) {
                        // Example: unproofread questions numbered 3 and 7 give "第3题,第7题".
                        String errorMsg = "";
                        for (ResourceBean item : list) {
                            if (TextUtils.isEmpty(errorMsg)) {
                                errorMsg = errorMsg + "第" + item.getmQuestionInfo().getQuestionNumber() + "题";
                            } else {
                                errorMsg = errorMsg + ",第" + item.getmQuestionInfo().getQuestionNumber() + "题";
                            }
                        }
                        // Passes the count, the id of the first unproofread question and the
                        // joined message.
                        mView.showDialog(list.size(), list.get(0).getmQuestionInfo().getQuestionId(), "未校对的题目为：" + errorMsg);
                    } else {
                        //没有未校对的题直接提交
                        CommonUtil.setCurrentDoWorkType(mStudentWorkId, 13);
                        mView.toSubmitWork(mStudentWorkId);
                        mView.onCloseActivity();
                    }
                }
                isRequesting = false;
            }

            @Override
            public void onFail(String[] msg) {
                if (mView != null)
                    mView.requestFailed(msg);
                isRequesting = false;
            }
        });
    }

    public String getStudentWorkId() {
        return mStudentWorkId;
    }

    /**
     * Has no isRequesting guard and no failure handler; a failed request leaves the view
     * unchanged.
     */
    public void initNotProofreadTopic() {
        model.initNotProofreadTopic(new RequestCallback<ArrayList<SelectQuestionBean>>(){
            @Override
            protected void onSuccess(ArrayList<SelectQuestionBean> list) {
                // A null or empty list ends here, with neither a dialog nor a submission.
                if(Utils.isListEmpty(list))
                    return;

                //未完成的题目个数
                int unFinishCount = 0;
                for(SelectQuestionBean bean : list){
                    // Only finish state 2 counts as done: states 2, 1 and 0 give a count of 2.
                    if(bean.getFinishState() != 2)
                        unFinishCount ++;
                }

                if(mView != null){
                    if(unFinishCount == 0){
                        CommonUtil.setCurrentDoWorkType(mStudentWorkId,13);
                        mView.toSubmitWork(mStudentWorkId);
                        mView.onCloseActivity();
                    }else{
                        mView.showNotProofreadDialog(unFinishCount,list);
                    }
                }
            }
        });
    }
}
