/*
 * Presenter for a deprecated answer screen. It reads a student work id and a transcript flag from
 * the launching intent, builds the model from them, loads the questions into the view, and submits
 * the answers with progress updates and error handling. A WorkList cached from the local database
 * decides whether the submit button shows and supplies the version and playback multiple, while
 * getWorkList prefers the model's copy when there is one. Loading and submitting share the single
 * isRequesting flag, so a call made while the other is running returns at once. The view can be
 * null, and each callback checks it before use.
 */
package com.xh.acldstu.module.work.v4.presenter.impl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.xh.acldlib.bean.HttpMsgBean;
import com.xh.acldlib.http.RequestCallback;
import com.xh.acldlib.utils.GlJsonUtil;
import com.xh.acldstu.bean.ItemEntity;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.lecture.LectureExistsResponse;
import com.xh.acldstu.module.work.presenter.impl.BaseWorkPresenter;
import com.xh.acldstu.module.work.v4.model.ISubmitWorkModelV4;
import com.xh.acldstu.module.work.v4.model.impl.SubmitWorkModelV4;
import com.xh.acldstu.module.work.v4.presenter.ISubmitWorkPresenterV4;
import com.xh.acldstu.module.work.v4.ui.ISubmitWorkViewV4;
import com.xh.questiontype.QTConfiguration;
import com.pribelio.component.base.consts.ErrorCode;
import com.pribelio.component.base.log.LogManager;

import java.util.List;

/**
 * 功能：答题界面
 */
@Deprecated
public class SubmitWorkPresenterV4 extends BaseWorkPresenter<ISubmitWorkViewV4> implements ISubmitWorkPresenterV4 {


    private ISubmitWorkModelV4 model;
    /**
     * Queried once in the constructor and may be null if no row matches, in which case
     * getWorkVersion returns -1 and getPlayMultiple returns 1.
     */
    private final WorkList mWorkList;
    /**
     * Set before a request starts and cleared in every success and failure callback, even when the
     * view is gone, so a later call is not blocked forever.
     */
    private boolean isRequesting = false;

    /**
     * Stays null when the intent or its extras are missing, and both the model and the database
     * query still receive that null.
     */
    private String mStudentWorkId = null;
    private boolean isFromTranscript = false;//是否是从成绩单进入的提交作业页面


    public SubmitWorkPresenterV4(Context context, Intent intent) {
        super(context);
        if (null != intent && null != intent.getExtras()) {
            mStudentWorkId = intent.getExtras().getString("KEY_STUDENT_WORK_ID");
            isFromTranscript = intent.getExtras().getBoolean("fromTranscript", false);
        }
        // Must come after the extras are read, because the model is built with the id and flag
        // taken from them.
        model = new SubmitWorkModelV4(mStudentWorkId, isFromTranscript);
        //先从数据库中获取
        mWorkList = DBUtil.getWorkListService().query(mStudentWorkId);
        //设置多选题可以多选
        QTConfiguration.setMultiSubsectionAnswerType(true);
        QTConfiguration.setInputWriteAnswerMode(3);
    }

    @Override
    public boolean isFromTranscript() {
        return isFromTranscript;
    }

    public int getWorkVersion() {
        return mWorkList == null ? -1 : mWorkList.getWorkVersion();
    }

    @Override
    public String getStudentWorkId() {
        return mStudentWorkId;
    }

    @Override
    public String getWorkId() {
        WorkList workList = getWorkList();
        if (workList == null) return null;
        return workList.getWorkId();
    }

    @Override
    public WorkList getWorkList() {
        // Falls back to the cached database copy when there is no model or no id, or when the
        // model has no bean for this id.
        if (model == null || TextUtils.isEmpty(mStudentWorkId)) {
            return mWorkList;
        } else {
            WorkList other = model.getWorkBean(mStudentWorkId);
            return other == null ? mWorkList : other;
        }
    }

    @Override
    public void initData() {
        getData();
    }

    @Override
    public List<String> getOldQuestionIds() {

        return model == null ? null : model.getQuestionIds();
    }

    private void getData() {
        // Drops the call silently if a load or submit is already running.
        if (isRequesting || mView == null || model == null) {
            return;
        }
        mView.showProgress("加载中", true);
        isRequesting = true;
        model.getData(new RequestCallback<List<ItemEntity>>() {

            @Override
            protected void onSuccess(List<ItemEntity> data) {
                checkedBadQuestionAmend();
                //获取纠错数据
                loadQuestionAmendDatas();
                if (mView != null) {
                    // The submit button is only updated when a cached list exists. It is shown
                    // only when the screen was not opened from the transcript and the archive
                    // check allows submitting. With no cached list, the button keeps its current
                    // state.
                    if (mWorkList != null)
                        mView.showSubmitBtn(isFromTranscript == false && mWorkList.cannotDoWorkSubmitOfArchive() == false);
                    mView.setListData(data);
                    if (model != null)
                        mView.setTitle(model.getTitle());
                    mView.hideProgress();
                }
                isRequesting = false;
            }

            @Override
            protected void onFail(String[] failIntent) {
                if (mView != null) {
                    mView.requestFailed(failIntent);
                    mView.hideProgress();
                }
                isRequesting = false;
            }

        });
    }

    @Override
    public void onUpload() {
        LogManager.Companion.getInstance().write(mStudentWorkId, "V4 开始上交作业");
        // Both the start and the early return are written to the per-work log, so a dropped submit
        // can be traced by work id.
        if (isRequesting || mView == null || model == null) {
            LogManager.Companion.getInstance().write(mStudentWorkId, "V4 上交作业，isRequesting=" + isRequesting + " , mView=null或者model=null，return了");
            return;
        }
        isRequesting = true;
        mView.showProgress("加载中", false);
        model.onSubmit(new RequestCallback<String>() {

            @Override
            protected void onProgress(int value, String desc) {
                if (mView != null) {
                    // Progress is shown as value against a fixed maximum of 11, with the model's
                    // description as the label.
                    mView.showProgress(desc, value, 11);
                }
            }

            @Override
            protected void onSuccess(String data) {
                if (mView != null) {
                    mView.hideProgress();
                    mView.showToast("作业上交成功");
                    // Opens the result page for this work before closing the current screen.
                    mView.toWorkResult(mStudentWorkId);
                    mView.onCloseActivity();
                }
                isRequesting = false;
            }

            @Override
            protected void onFail(int statusCode, String failIntent, String httpMsg, String intentId) {
                if (mView != null) {
                    mView.hideProgress();
                    //存在未校对的题目
                    if (statusCode == -101) {
                        LogManager.Companion.getInstance().write(mStudentWorkId, "V4 显示未校对的弹框提示");
                        mView.showDialogNotProofread(mStudentWorkId);
                    } else {
                        LogManager.Companion.getInstance().write(mStudentWorkId, "V4 上交作业失败,code--->" + statusCode + ",msg---->" + failIntent + ",httpMsg--->" + httpMsg);
                        //其他错误
                        String[] strings;
                        // Any other failure is resolved from the server's JSON body. For example,
                        // a body code of 1206 shows the delete-work tip using the message for
                        // 1209, and 1203 shows the error for 400. Unknown codes, a body that does
                        // not parse, or an empty body all fall back to getFailedContent.
                        if (!TextUtils.isEmpty(httpMsg)) {
                            HttpMsgBean httpBean = GlJsonUtil.getJsonToModel(httpMsg, new TypeToken<HttpMsgBean>() {
                            });
                            if (null != httpBean) {
                                switch (httpBean.getCode()) {
                                    case 1200:
                                    case 1206:
                                    case 1209:
                                    case 1917:
                                        mView.showDelWorkTips(ErrorCode.getValue(1209), true);
                                        break;
                                    case 400:
                                    case 1203:
                                        mView.toShowErrorMsg(true, ErrorCode.getValue(400));
                                        break;
                                    default:
                                        strings = getFailedContent(statusCode, failIntent, httpMsg, intentId);
                                        mView.requestFailed(strings);
                                        break;
                                }
                            } else {
                                strings = getFailedContent(statusCode, failIntent, httpMsg, intentId);
                                mView.requestFailed(strings);
                            }

                        } else {
                            strings = getFailedContent(statusCode, failIntent, httpMsg, intentId);
                            mView.requestFailed(strings);
                        }
                    }
                }
                isRequesting = false;
            }
        });
    }

    @Override
    public List<String> getWorkLectures() {
        // getWorkId can return null when no WorkList is available, and that null is passed
        // straight to the lookup.
        return LectureExistsResponse.getLectureExistsByWorkId(getWorkId());

    }

    @Override
    public boolean isAutoProofreadMatchCase() {
        // Returns false when there is no model, instead of asking it.
        return model != null && model.isAutoProofreadMatchCase();
    }

    public float getPlayMultiple() {
        if (mWorkList == null) return 1f;
        float multiple = mWorkList.getMultiple();
        return multiple;
    }

}
