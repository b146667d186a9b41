/*
 * Reads the identifiers of one student's work topic from the launching Intent, builds a model from
 * them, and passes that model's fetched list of QTExcellentQuestion items to the attached view.
 * The constructor must run first because the model is created there from those fields and never
 * rebuilt. getShowBoards then asks the model for data, and either callback ends the refresh, hides
 * progress and hands over the list or the error array.
 */
package com.xh.acldstu.module.work.v4.presenter.impl;

import android.content.Intent;
import android.os.Bundle;

import com.xh.acldlib.http.RequestCallback;
import com.xh.acldstu.module.work.v4.model.ICorrectShowBoardsListModelV4;
import com.xh.acldstu.module.work.v4.model.impl.CorrectShowBoardsListModelV4;
import com.xh.acldstu.module.work.v4.presenter.ICorrectShowBoardsListPresenterV4;
import com.xh.acldstu.module.work.v4.ui.ICorrectShowBoardsListViewV4;
import com.xh.questiontype.bean.scenebean.QTExcellentQuestion;
import com.xh.xhcore.common.base.XhBasePresenter;

import java.util.List;

public class CorrectShowBoardsListPresenterV4 extends XhBasePresenter<ICorrectShowBoardsListViewV4> implements ICorrectShowBoardsListPresenterV4 {

    private final ICorrectShowBoardsListModelV4 mModel;
    private String mStudentWorkId;
    private String mWorkId = null;
    private String mTopicId = null;
    private int mTopicBranchNo = 0;
    private boolean niming = false;

    /**
     * When the intent or its extras are null, every string field stays null, the branch number
     * stays 0 and niming stays false, and the model is still built from those values. When extras
     * exist, a missing string key becomes "" rather than null.
     */
    public CorrectShowBoardsListPresenterV4(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            mStudentWorkId = bundle.getString("studentWorkId", "");
            mWorkId = bundle.getString("workId", "");
            mTopicId = bundle.getString("topicId", "");
            mTopicBranchNo = bundle.getInt("topicBranchNo", 0);
            niming = bundle.getBoolean("is_niming", false);
        }
        mModel = new CorrectShowBoardsListModelV4(mStudentWorkId, mWorkId, mTopicId, mTopicBranchNo);
    }

    @Override
    public String getStudentWorkId() {
        return mStudentWorkId;
    }

    public boolean isNiming() {
        return niming;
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

    /**
     * Both callbacks skip the view when none is attached at callback time. Refresh and progress
     * are cleared before the result is delivered, so the indicators stop on success and on failure
     * alike.
     */
    @Override
    public void getShowBoards() {
        mModel.getData(new RequestCallback<List<QTExcellentQuestion>>() {

            @Override
            protected void onSuccess(List<QTExcellentQuestion> data) {
                if (mView != null) {
                    mView.onRefreshComplete();
                    mView.hideProgress();
                    mView.setData(data);
                }
            }

            @Override
            protected void onFail(String[] error) {
                if (mView != null) {
                    mView.onRefreshComplete();
                    mView.hideProgress();
                    mView.requestFailed(error);
                }
            }
        });
    }

}
