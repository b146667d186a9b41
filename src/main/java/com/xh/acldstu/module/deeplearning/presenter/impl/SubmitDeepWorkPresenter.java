/*
 * Drives the screen where a student reviews and hands in a deep-learning work. It reads the
 * student work id from the launching Intent, builds a model for that id and sends results to an
 * ISubmitDeepWorkView. initData loads the item list and decides whether the upload button is
 * shown. onUpload submits through the model and reports progress; on success it posts a subject
 * refresh event and moves the view to the transcript. Both calls share one isRequesting flag, so a
 * load and an upload never run at the same time.
 */
package com.xh.acldstu.module.deeplearning.presenter.impl;

import android.content.Intent;
import android.text.TextUtils;

import com.xh.acldstu.R;
import com.xh.acldstu.base.RequestCallback;
import com.xh.acldstu.bean.ItemEntity;
import com.xh.acldstu.bean.LectureBean;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.eventbus.RefreshDeepSubjectEvent;
import com.xh.acldstu.module.XhStuApplication;
import com.xh.acldstu.module.deeplearning.bean.BrushTopicBean;
import com.xh.acldstu.module.deeplearning.model.ISubmitDeepWorkModel;
import com.xh.acldstu.module.deeplearning.model.impl.SubmitDeepWorkModel;
import com.xh.acldstu.module.deeplearning.presenter.ISubmitDeepWorkPresenter;
import com.xh.acldstu.module.deeplearning.ui.ISubmitDeepWorkView;
import com.xh.xhcore.common.base.XhBasePresenter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SubmitDeepWorkPresenter extends XhBasePresenter<ISubmitDeepWorkView> implements ISubmitDeepWorkPresenter {

    @Nullable
    private ISubmitDeepWorkModel model;

    /**
     * Set before each model request and cleared only inside the callbacks, so a getData or
     * onUpload call made while a request is pending returns without doing anything.
     */
    private boolean isRequesting = false;//是否正在请求数据

    private String mStudentWorkId = null;

    /**
     * A missing Intent or missing extras leaves mStudentWorkId null, but the model is still
     * created with that null id.
     */
    public SubmitDeepWorkPresenter(@Nullable Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            mStudentWorkId = intent.getExtras().getString("KEY_STUDENT_WORK_ID");
        }
        this.model = new SubmitDeepWorkModel(mStudentWorkId);
    }

    @Override
    public String getStudentWorkId() {
        return mStudentWorkId;
    }

    @Nullable
    @Override
    public String getWorkId() {
        // Returns null when the id is null or empty, when there is no model, or when the model has
        // no WorkList for the id.
        if (model == null || TextUtils.isEmpty(mStudentWorkId)) {
            return null;
        }
        WorkList workList = model.getWorkBean(mStudentWorkId);
        if (workList == null) {
            return null;
        }
        return workList.getWorkId();
    }

    @Override
    public void initData() {
        getData();
    }

    private void getData() {
        if (isRequesting || mView == null || model == null) {
            return;
        }
        isRequesting = true;
        WorkList work = model.getWorkBean(mStudentWorkId);
        // With no WorkList for the id, showUpload is not called at all, but the title and the list
        // request still go ahead.
        if (work != null) {
            int doWorkType = work.getDoWorkType();
            // upload is only offered for work types 13 and 14
            boolean showUpload = doWorkType == 13
                    || doWorkType == 14;
            mView.showUpload(showUpload);
        }
        mView.setTitle(XhStuApplication.getXhApplication().getString(R.string.problem_situation));
        model.getData(new RequestCallback<List<ItemEntity>>() {
            @Override
            protected void onSuccess(@Nullable List<ItemEntity> itemEntities) {
                if (mView != null) {
                    mView.setListData(itemEntities);
                }
                isRequesting = false;
            }

            @Override
            protected void onFail(@NotNull String[] errorStr) {
                if (mView != null) {
                    mView.requestFailed(errorStr);
                }
                isRequesting = false;
            }
        });
    }

    @Override
    public void onUpload() {
        if (isRequesting || mView == null || model == null) {
            return;
        }
        isRequesting = true;
        mView.showProgress("上传中");
        model.onSubmit(new RequestCallback<BrushTopicBean>() {
            @Override
            protected void onSuccess(@Nullable BrushTopicBean bean) {
                if (mView != null) {
                    mView.hideProgress();
                    mView.showToast("上交成功");
                    // The refresh event is posted only when the result bean is present. The view
                    // is closed and sent to the transcript either way, with a possibly null bean
                    // and the model's work flag as the source.
                    if (bean != null) {
                        EventBus.getDefault().post(new RefreshDeepSubjectEvent(
                                bean.getSubject()));
                    }
                    mView.onCloseActivity();
                    mView.toTranscript(bean, mStudentWorkId, model.getWorkFlag());
                }
                isRequesting = false;
            }

            @Override
            protected void onProgress(int p, @NotNull String s) {
                if (mView != null) {
                    mView.showProgress(s, p, 11);
                }
            }

            @Override
            protected void onFail(@NotNull String[] errorStr) {
                if (mView != null) {
                    // An error array whose first entry is "-101" opens the not-proofread dialog
                    // for this work instead of the generic failure. An empty array falls through
                    // to requestFailed.
                    if (errorStr.length > 0 && "-101".equals(errorStr[0])) {
                        mView.showDialogNotProofread(mStudentWorkId);
                    } else {
                        mView.requestFailed(errorStr);
                    }
                    mView.hideProgress();
                }
                isRequesting = false;
            }
        });
    }

    @Override
    public List<LectureBean> getWorkLectures() {
        return model != null ? model.getLectures() : null;
    }

    @Override
    public boolean isAutoProofreadMatchCase() {
        return model != null && model.isAutoProofreadMatchCase();
    }
}
