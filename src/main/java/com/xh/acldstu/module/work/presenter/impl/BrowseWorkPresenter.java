/*
 * Reads the student-work ID from the launching Intent's extras and builds a BrowseWorkModel keyed
 * by it. initData then fetches the work's item list through the model's asynchronous callback. On
 * success it runs the inherited amend check and amend-data loading, then hands the items and the
 * model's title to the view. On failure it passes the error messages to the view. A single
 * isRequesting flag allows only one fetch at a time.
 */
package com.xh.acldstu.module.work.presenter.impl;

import android.content.Context;
import android.content.Intent;

import com.xh.acldlib.http.RequestCallback;
import com.xh.acldstu.bean.ItemEntity;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.module.work.model.IBrowseWorkModel;
import com.xh.acldstu.module.work.model.impl.BrowseWorkModel;
import com.xh.acldstu.module.work.presenter.IBrowseWorkPresenter;
import com.xh.acldstu.module.work.ui.IBrowseWorkView;

import java.util.List;

/**
 * description ： 作业详情页
 */
public class BrowseWorkPresenter extends BaseWorkPresenter<IBrowseWorkView>
        implements IBrowseWorkPresenter {

    private final IBrowseWorkModel model;
    /**
     * 代表自己的作业的ID
     */
    private String mStudentWorkId;

    /**
     * Set just before model.getData and cleared in both onSuccess and onFail. Any getData call
     * made while it is true returns without requesting.
     */
    private boolean isRequesting = false;

    public BrowseWorkPresenter(Context context, Intent intent) {
        super(context);
        if (intent != null
                && intent.getExtras() != null) {
            mStudentWorkId = intent.getExtras().getString("KEY_STUDENT_WORK_ID");
        }
        // mStudentWorkId is still null here when the Intent or its extras are missing, and the
        // model is built with that null.
        model = new BrowseWorkModel(mStudentWorkId);
    }

    @Override
    public String getStudentWorkId() {
        return mStudentWorkId;
    }

    @Override
    public String getWorkId() {
        // Stays null whenever model.getWorkBean returns no bean for mStudentWorkId.
        String workId = null;
        WorkList workBean = null;
        if (model != null) {
            workBean = model.getWorkBean(mStudentWorkId);
        }
        if (workBean != null) {
            workId = workBean.getWorkId();
        }
        return workId;
    }

    @Override
    public void initData() {
        getData();
    }

    @Override
    public List<String> getOldQuestionIds() {
        return model != null ? model.getQuestionIds() : null;
    }

    private void getData() {
        if (isRequesting
                || mView == null
                || model == null) {
            return;
        }
        isRequesting = true;
        model.getData(new RequestCallback<List<ItemEntity>>() {
            @Override
            protected void onSuccess(List<ItemEntity> itemEntities) {
                // These two inherited steps run even when the view is detached; only the view
                // updates below are guarded by the null check.
                checkedBadQuestionAmend();
                loadQuestionAmendDatas();
                if (mView != null) {
                    mView.setListData(itemEntities);
                    mView.setTitle(model.getTitle());
                }
                isRequesting = false;
            }

            @Override
            protected void onFail(String[] messages) {
                if (mView != null) {
                    mView.requestFailed(messages);
                }
                isRequesting = false;
            }
        });
    }
}
