/*
 * Controls the proofreading screen for one student work, with the id taken from the intent extras.
 * initData loads the questions to proofread and shows them, or goes straight to submission when
 * there are none. onSubmit asks the model for questions not yet proofread, then either submits the
 * work or shows a dialog that lists their numbers. Only one of these requests can be in flight at
 * a time.
 */
package com.xh.acldstu.module.deeplearning.presenter.impl;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.xh.acldstu.base.RequestCallback;
import com.xh.acldstu.module.deeplearning.model.IProofreadDeepWorkModel;
import com.xh.acldstu.module.deeplearning.model.impl.ProofreadDeepWorkModel;
import com.xh.acldstu.module.deeplearning.presenter.IProofreadDeepWorkPresenter;
import com.xh.acldstu.module.deeplearning.ui.IProofreadDeepWorkView;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.acldstu.utils.CommonUtil;
import com.xh.xhcore.common.base.XhBasePresenter;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 校对深度学习作业
 */
public class ProofreadDeepWorkPresenter extends XhBasePresenter<IProofreadDeepWorkView> implements IProofreadDeepWorkPresenter {
    /**
     * Stays null when the intent or its extras are missing. The model is still built with that
     * value.
     */
    private String mStudentWorkId = null;
    /**
     * Set before each request and cleared in both callbacks, even when the view is gone. While it
     * is true, initData and onSubmit return at once, so repeated calls are dropped.
     */
    private boolean isRequesting = false;
    private IProofreadDeepWorkModel model;

    public ProofreadDeepWorkPresenter(@Nullable Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            mStudentWorkId = intent.getExtras().getString("KEY_STUDENT_WORK_ID");
        }
        model = new ProofreadDeepWorkModel(mStudentWorkId);
    }

    @Override
    public void initData() {
        if (mView == null || model == null || isRequesting) {
            return;
        }
        isRequesting = true;
        model.getData(new RequestCallback<List<ResourceBean>>() {
            @Override
            protected void onSuccess(@Nullable List<ResourceBean> data) {
                if (mView != null) {
                    if (data != null && data.size() > 0) {
                        // The case-matching flag is read from the model only after the data has
                        // arrived.
                        mView.setData(mStudentWorkId, data, model.isAutoProofreadMatchCase());
                    } else {
                        // A null or empty list means there is nothing to proofread, so the screen
                        // moves to submission and closes.
                        mView.toSubmitWork(mStudentWorkId);
                        mView.onCloseActivity();
                    }
                }
                isRequesting = false;
            }

            @Override
            protected void onFail(@NotNull String[] error) {
                if (mView != null) {
                    mView.requestFailed(error);
                }
                isRequesting = false;
            }
        });
    }

    @Override
    public void onSubmit() {
        if (mView == null || model == null || isRequesting) {
            return;
        }
        isRequesting = true;
        model.getNotProofreadTopic(new RequestCallback<List<ResourceBean>>() {
            @Override
            protected void onSuccess(@Nullable List<ResourceBean> data) {
                if (mView != null) {
                    if (data == null || data.size() <= 0) {
                        //提交作业
                        CommonUtil.setCurrentDoWorkType(mStudentWorkId, 13);
                        mView.toSubmitWork(mStudentWorkId);
                        mView.onCloseActivity();
                    } else {
                        // Builds the list of question numbers. For example, questions 2 and 5 give
                        // "第2题,第5题".
                        String num = "";
                        for (ResourceBean bean : data) {
                            if (TextUtils.isEmpty(num)) {
                                num = "第" + bean.getmQuestionInfo().getQuestionNumber() + "题";
                            } else {
                                num = num + ",第" + bean.getmQuestionInfo().getQuestionNumber() + "题";
                            }
                        }
                        // The dialog gets the count, the id of the first unproofread question and
                        // the message.
                        mView.showDialog(data.size(), data.get(0).getmQuestionInfo().getQuestionId(), "未校对的题目为：" + num);
                    }
                }
                isRequesting = false;
            }

            @Override
            protected void onFail(@NotNull String[] error) {
                if (mView != null) {
                    mView.requestFailed(error);
                }
                isRequesting = false;
            }
        });
    }

    @Nullable
    public String getStudentWorkId() {
        return mStudentWorkId;
    }
}
