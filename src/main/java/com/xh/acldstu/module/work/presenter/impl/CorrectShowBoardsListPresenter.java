/*
 * Copies the student-work ID, work ID, topic ID and topic branch number out of the launching
 * Intent once. It passes them to a CorrectShowBoardsListModel, which loads a list of
 * QTExcellentQuestion items. The getters return the same values read from the Intent.
 * getShowBoards issues the model request. Whether it succeeds or fails, the view's refresh is
 * ended and its progress is hidden before the list or the error messages are delivered.
 */
package com.xh.acldstu.module.work.presenter.impl;

import android.content.Intent;
import android.os.Bundle;

import com.xh.acldlib.http.RequestCallback;
import com.xh.acldstu.module.work.model.ICorrectShowBoardsListModel;
import com.xh.acldstu.module.work.model.impl.CorrectShowBoardsListModel;
import com.xh.acldstu.module.work.presenter.ICorrectShowBoardsListPresenter;
import com.xh.acldstu.module.work.ui.ICorrectShowBoardsListView;
import com.xh.questiontype.bean.scenebean.QTExcellentQuestion;
import com.xh.xhcore.common.base.XhBasePresenter;

import java.util.List;

/**
 * description ： 订正题优秀作答列表
 */
public class CorrectShowBoardsListPresenter extends XhBasePresenter<ICorrectShowBoardsListView> implements ICorrectShowBoardsListPresenter {
    private final ICorrectShowBoardsListModel mModel;

    private String mStudentWorkId;
    /**
     * Without an Intent or extras, both strings stay null and mTopicBranchNo stays 0. With extras
     * present but a key absent, the constructor's defaults give "" for the strings and 0 for the
     * branch number.
     */
    private String mWorkId = null;
    private String mTopicId = null;
    private int mTopicBranchNo = 0;

    public CorrectShowBoardsListPresenter(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            mStudentWorkId = bundle.getString("studentWorkId", "");
            mWorkId = bundle.getString("workId", "");
            mTopicId = bundle.getString("topicId", "");
            mTopicBranchNo = bundle.getInt("topicBranchNo", 0);
        }
        // The model receives the values as they stand after the Intent is read. Nothing in this
        // class reassigns them later.
        mModel = new CorrectShowBoardsListModel(mStudentWorkId, mWorkId, mTopicId, mTopicBranchNo);
    }

    @Override
    public String getStudentWorkId() {
        return mStudentWorkId;
    }

    @Override
    public String getWorkId() {
        return mWorkId;
    }

    @Override
    public String getTopicId() {
        return mTopicId;
    }

    @Override
    public int getTopicBranchNo() {
        return mTopicBranchNo;
    }

    @Override
    public void getShowBoards() {
        // Each call starts a new model request. Both callbacks end the pull-to-refresh state and
        // hide progress before delivering results, so the view leaves its loading state on either
        // outcome. When the view is detached, the result is dropped.
        mModel.getData(new RequestCallback<List<QTExcellentQuestion>>() {
            @Override
            protected void onSuccess(List<QTExcellentQuestion> qtExcellentQuestionList) {
                if(mView != null){
                    mView.onRefreshComplete();
                    mView.hideProgress();
                    mView.setData(qtExcellentQuestionList);
                }
            }

            @Override
            protected void onFail(String[] messages) {
                if (mView != null) {
                    mView.onRefreshComplete();
                    mView.hideProgress();
                    mView.requestFailed(messages);
                }
            }
        });
    }
}
