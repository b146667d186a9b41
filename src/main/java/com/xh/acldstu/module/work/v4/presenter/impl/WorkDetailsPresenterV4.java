/*
 * Drives a student's work-details screen. It loads the work's details through a model keyed by the
 * student work id from the launching intent, then pushes the header, list and title to the view.
 * It submits the work after absence and archive checks, and maps server failure codes to specific
 * dialogs. It also collects questions into the error book: it uploads a screenshot and related
 * files in one batch, swaps local paths for returned URLs, then posts a collect request. A
 * WorkList row read from the local DB at construction supplies flags and defaults, and getWorkList
 * prefers the model's copy when it has one. A single isRequesting flag is shared by loading and
 * uploading, so a new load or upload is ignored while either is in flight; error-book collection
 * does not consult it.
 */
package com.xh.acldstu.module.work.v4.presenter.impl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldlib.bean.HttpMsgBean;
import com.xh.acldlib.bean.RedoState;
import com.xh.acldlib.http.RequestCallback;
import com.xh.acldlib.utils.GlJsonUtil;
import com.xh.acldlib.utils.ToastHelper;
import com.xh.acldlib.utils.Utils;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.common.file.upload.UploadMultiBatch;
import com.xh.acldstu.module.errorbook.bean.CollectQuestionBean;
import com.xh.acldstu.module.errorbook.model.ICollectErrorBookQuestionModel;
import com.xh.acldstu.module.errorbook.model.impl.CollectErrorBookModel;
import com.xh.acldstu.module.errorbook.utils.ErrorBookDataUtils;
import com.xh.acldstu.module.errorbook.utils.ErrorBookDbUtils;
import com.xh.acldstu.module.errorbook.utils.ErrorTipUtils;
import com.xh.acldstu.module.work.bean.TopicV1;
import com.xh.acldstu.module.work.bean.WorkDetailsResponse;
import com.xh.acldstu.module.work.presenter.impl.BaseWorkPresenter;
import com.xh.acldstu.module.work.utils.DataUtils;
import com.xh.acldstu.module.work.v4.model.IWorkDetailsModelV4;
import com.xh.acldstu.module.work.v4.model.impl.WorkDetailsModelV4;
import com.xh.acldstu.module.work.v4.presenter.IWorkDetailsPresenterV4;
import com.xh.acldstu.module.work.v4.ui.IWorkDetailsViewV4;
import com.xh.acldstu.utils.CommonUtil;
import com.xh.acldstu.utils.DBLocalUtils;
import com.xh.acldstu.utils.ImageUtils;
import com.xh.questiontype.QTConfiguration;
import com.xh.questiontype.bean.QTQuestion;
import com.pribelio.component.base.consts.ErrorCode;
import com.pribelio.component.base.log.LogManager;
import com.pribelio.component.base.utils.LogUtils;
import com.pribelio.widget.question.api.view.ILabel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 作业详情
 */
public class WorkDetailsPresenterV4 extends BaseWorkPresenter<IWorkDetailsViewV4> implements IWorkDetailsPresenterV4 {

    private final IWorkDetailsModelV4 model;
    private final ICollectErrorBookQuestionModel collectModel;
    /**
     * Row queried once at construction and never refreshed; it may be null, and the getters below
     * then fall back to defaults such as -1, 0, 0.0F, false or an empty name.
     */
    private final WorkList mWorkList;
    private String mStudentWorkId;

    private String topicId;

    /**
     * Both ids are read from the intent extras; when the intent or its extras are absent they stay
     * null, and the model and the DB query receive that null id.
     */
    public WorkDetailsPresenterV4(Context c, Intent intent) {
        super(c);

        if (intent != null && intent.getExtras() != null) {
            mStudentWorkId = intent.getExtras().getString("KEY_STUDENT_WORK_ID");
            topicId = intent.getExtras().getString("topic_id");
        }
        this.model = new WorkDetailsModelV4(mStudentWorkId);
        this.collectModel = new CollectErrorBookModel();
        this.mWorkList = DBUtil.getWorkListService().query(mStudentWorkId);
        // These are static setters on QTConfiguration, so they change question-type behaviour for
        // the whole process, not only for this screen.
        QTConfiguration.setMultiSubsectionAnswerType(true);
        QTConfiguration.setOpenHyperTranslate(true);
        QTConfiguration.setInputWriteAnswerMode(3);
    }

    @Override
    public boolean getShowCollect() {
        final boolean showCollect = mWorkList != null && mWorkList.isShowCollect();
        return showCollect;
    }

    /**
     * Fetches the last tip time, then shows the error-book popup only when getCanShowTip allows it
     * and the time comparison reports over two weeks; whether the stored time equals 0 is passed
     * to the popup as its flag.
     */
    private void initTipTime() {
        ErrorTipUtils.INSTANCE.getPreTipTime(new RequestCallback<Long>() {
            @Override
            protected void onSuccess(Long data) {
                if (!getCanShowTip()) return;
                if (data != null && mView != null) {
                    if (ErrorTipUtils.INSTANCE.isCompareTimeOverTwoWeek(data)) {
                        mView.showErrorBookTipPop(data == 0);
                    }
                }
            }
        });
    }

    public boolean isNiming() {
        // True only when the cached row's unveil value is exactly 1; false when there is no row.
        return mWorkList != null && mWorkList.getUnveil() == 1;
    }

    public int getWorkVersion() {
        // -1 means no cached row was found.
        return mWorkList == null ? -1 : mWorkList.getWorkVersion();
    }

    @Override
    public void initData() {
        getData();
    }

    @Override
    public List<String> getOldQuestionIds() {
        return model != null ? model.getQuestionIds() : null;
    }

    /**
     * Shared guard for getData and onUpload: set just before each request and cleared in both its
     * success and failure callbacks, so while it is true further loads and uploads return without
     * feedback.
     */
    private boolean isRequesting = false;

    private void getData() {
        if (isRequesting) return;
        if (mView != null && model != null) {
            mView.showProgress("加载中");
            isRequesting = true;
            model.getData(new RequestCallback<WorkDetailsResponse>() {
                @Override
                protected void onSuccess(WorkDetailsResponse bean) {
                    isRequesting = false;
                    // These inherited calls run before the view null check, so they still run
                    // after the view has been detached.
                    checkedBadQuestionAmend();
                    loadQuestionAmendDatas();
                    if (mView == null) return;
                    final WorkList work = getWorkList();
                    final boolean isRedo = work != null && work.getRedo() == RedoState.REDO.getRedoState();
                    final boolean isStudentWorkAnswerOpen = CommonUtil.isStudentWorkAnswerOpen(getStudentWorkId());
                    final boolean isShowMicroLesson = showMicroLesson(work, isStudentWorkAnswerOpen);
                    // A null response is treated as a failed load, but the view still gets an
                    // empty header with zero counts and an empty list instead of requestFailed.
                    if (bean == null) {
                        /*---数据请求失败---*/
                        mView.setMpView(null, null, 0, 0, 0, 0, false, isShowMicroLesson);
                        mView.setListData(null, false, isStudentWorkAnswerOpen, isShowMicroLesson, 0, null);
                    } else {
                        /*---数据请求成功---*/
                        String score = CommonUtil.formatScore(bean.getScore(), false, getWorkId());

                        // Absence is ignored for redone work; the stored value later blocks upload
                        // in isCanUpload. Example: absent true and redo state set gives false, so
                        // upload is allowed.
                        isExamAbsent = bean.isExamAbsent() && !isRedo; // 考试缺席
                        mView.setMpView(bean.getNote(), score, getPlayLectureCount(),
                                bean.getVideoCount(), getReviseNum(), bean.getReviseCount()
                                , isExamAbsent, isShowMicroLesson);
                        mView.setListData(bean.getItemEntities(), isExamAbsent, isStudentWorkAnswerOpen,
                                isShowMicroLesson, bean.getSubject(), bean.getCommonLabels());
                    }
                    // Title, progress hiding and the tip check run for both the null and non-null
                    // response.
                    mView.setTitle(model.getTitle());
                    mView.hideProgress();
                    initTipTime();
                }

                @Override
                protected void onProgress(int progress, String message) {
                    // The third argument is 10 here and 11 for upload and error-book progress.
                    if (mView != null) mView.showProgress(message, progress, 10);
                }

                @Override
                protected void onFail(String[] errorMsg) {
                    isRequesting = false;
                    if (mView != null) {
                        mView.hideProgress();
                        mView.requestFailed(errorMsg);
                    }
                }
            });
        }
    }

    /**
     * Written only by a successful load, so it stays false until data arrives and an earlier
     * upload is not blocked by absence.
     */
    private boolean isExamAbsent;

    /**
     * Absence is checked before archive state, and each refusal shows its own toast.
     */
    private boolean isCanUpload() {
        if (isExamAbsent) {
            ToastHelper.showShort("该份作业为缺考状态，不能上传作业");
            return false;
        } else if (isHavePigeonhole()) {
            /*---有归档---*/
            ToastHelper.showShort("作业已归档，不能上传作业");
            return false;
        }
        return true;
    }

    /**
     * 是否有归档
     */
    private boolean isHavePigeonhole() {
        // A missing cached row counts as archived, so upload is refused when the work row was not
        // found locally.
        return mWorkList == null || mWorkList.cannotDoWorkSubmitOfArchive();
    }

    @Override
    public void onUpload() {
        if (isRequesting) return;
        if (mView != null) {
            if (model != null) {
                if (!isCanUpload()) return;
                // The extra false argument is passed with the upload progress, unlike the loading
                // call in getData.
                mView.showProgress("上传中", false);
                isRequesting = true;
                model.onSubmit(new RequestCallback<String>() {
                    @Override
                    protected void onSuccess(String data) {
                        if (mView != null) {
                            // On success the server's message is shown as a toast, then the
                            // activity is closed.
                            mView.showToast(data);
                            mView.hideProgress();
                            mView.onCloseActivity();
                        }
                        isRequesting = false;
                    }

                    @Override
                    protected void onProgress(int progress, String message) {
                        if (mView != null) mView.showProgress(message, progress, 11);
                    }

                    @Override
                    protected void onFail(int code, String msg, String httpMsg, String tip) {
                        // Logging and dialogs happen only while the view is attached; the flag
                        // below is cleared either way.
                        if (mView != null) {
                            mView.hideProgress();
                            LogManager.Companion.getInstance().write(mStudentWorkId, "V4 上传订正作业失败,code--->" + code + ",msg---->" + msg + ",httpMsg--->" + httpMsg + ",tip--->" + tip);
                            boolean isShowCommonTip = true;
                            // httpMsg is parsed as JSON into HttpMsgBean; an empty or unparseable
                            // body, or an unlisted code, falls through to the generic failure
                            // message.
                            if (!TextUtils.isEmpty(httpMsg)) {
                                HttpMsgBean data = GlJsonUtil.getJsonToModel(httpMsg, new TypeToken<HttpMsgBean>() {
                                });
                                if (data != null) {
                                    int httpCode = data.getCode();
                                    // Codes 400 and 1203 both show the text for 400; codes 1200,
                                    // 1206, 1209 and 1917 all show the delete-work tip with the
                                    // text for 1209.
                                    switch (httpCode) {
                                        case 400:
                                        case 1203:
                                            mView.toShowErrorMsg(true, ErrorCode.getValue(400));
                                            isShowCommonTip = false;
                                            break;
                                        case 1200:
                                        case 1206:
                                        case 1209:
                                        case 1917:
                                            mView.showDelWorkTips(ErrorCode.getValue(1209), true);
                                            isShowCommonTip = false;
                                            break;
                                    }
                                }
                            }

                            if (isShowCommonTip) {
                                String[] showMsg = getFailedContent(code, msg, httpMsg, tip);
                                mView.requestFailed(showMsg);
                            }
                        }
                        isRequesting = false;
                    }
                });
            }
        }
    }

    @Override
    public String getStudentWorkId() {
        return mStudentWorkId;
    }

    @Override
    public String getWorkId() {
        // Goes through getWorkList, so the model's copy of the row is preferred over the
        // constructor's snapshot.
        WorkList work = getWorkList();
        if (work == null) {
            return null;
        }
        return work.getWorkId();
    }

    @Override
    public int getPlayLectureCount() {
        // Count of must-seen lecture records in the local DB for this work id, narrowed from long
        // to int.
        int playNum = (int) DBLocalUtils.queryCountByMustSeenLecture(getWorkId());
        return playNum;
    }

    @Override
    public int getReviseNum() {
        return model == null ? 0 : model.getReviseNum();
    }

    public String getTopicId() {
        return topicId;
    }

    public float getPlayMultiple() {
        return mWorkList == null ? 0.0F : mWorkList.getMultiple();
    }

    /**
     * Uses the model's row when the model exists and the id is non-empty and the model returns a
     * row; otherwise falls back to the snapshot, which may itself be null.
     */
    public WorkList getWorkList() {
        if (model == null || TextUtils.isEmpty(mStudentWorkId)) {
            return mWorkList;
        } else {
            final WorkList workBean = model.getWorkBean(mStudentWorkId);
            return workBean == null ? mWorkList : workBean;
        }
    }

    public int getSubjectId() {
        WorkList workList = getWorkList();
        return workList != null ? workList.getSubject() : 0;
    }

    /**
     * The keys of shotMap are the question ids being collected. Each early-exit and failure path
     * hides progress, and all but the null-bean path also reset the view's shot status.
     */
    public void newAddToErrorBook(Map<String, String> shotMap, String shotPath, Map<String, QTQuestion> questions, int correcteStatus, int correcteType, Map<String, Integer> correctes, LinkedHashMap<String, List<ILabel>> typeMap, List<String> list_category) {
        ArrayList<String> keys = new ArrayList<>(shotMap.keySet());
        // Example: keys q1 and q2 give "q1,q2", in shotMap's iteration order.
        final String questionIds = TextUtils.join(",", keys);
        final List<TopicV1> allTopics = ErrorBookDbUtils.getTopics(mStudentWorkId, keys);
        // No stored topics: the screenshot file is deleted and the view reset before returning.
        if (Utils.isListEmpty(allTopics)) {
            LogManager.Companion.getInstance().writeException("V4 addToErrorBook get allTopics is null");
            ImageUtils.Companion.deleteFile(shotPath);

            if (mView != null) {
                mView.updateShotStatus(false);
                mView.hideProgress();
            }

            return;
        }

        long st = System.currentTimeMillis();
        LogUtils.INSTANCE.d(WorkDetailsPresenterV4.class, "starTime---->" + st);

        // Null topics are skipped; each non-empty path is read from file into a string on the
        // calling thread, and the elapsed time is logged.
        for (TopicV1 topic : allTopics) {
            if (topic == null) continue;

            final String topicPath = topic.getPath();
            final String revisePath = topic.getRevisePath();

            if (!TextUtils.isEmpty(topicPath)) {
                topic.setCorrectPathStr(DataUtils.readString(topicPath));
            }
            if (!TextUtils.isEmpty(revisePath)) {
                topic.setRevisePathStr(DataUtils.readString(revisePath));
            }
        }

        long et = System.currentTimeMillis();
        LogUtils.INSTANCE.d(WorkDetailsPresenterV4.class, "minusTime---->" + (et - st));

        final Map<String, String> qtQuestionMap = ErrorBookDataUtils.INSTANCE.getErrorQtQuestionMap(questions);
        if (collectModel != null) {
            // Subject, teacher, name and play speed come straight from the snapshot with 0, 0L, ""
            // and 0.0F defaults, while the work id goes through getWorkList.
            final CollectQuestionBean bean = collectModel.initCollectRequestBean(
                    shotMap, allTopics, qtQuestionMap, shotPath, getWorkId(), getStudentWorkId(),
                    mWorkList == null ? 0 : mWorkList.getSubject(),
                    mWorkList == null ? 0L : mWorkList.getTeacherId(),
                    mWorkList == null ? "" : mWorkList.getName(),
                    correcteStatus, correcteType, questionIds, correctes,
                    mWorkList == null ? 0.0F : mWorkList.getPlaySpeed(),
                    typeMap);
            List<String> list = new ArrayList<>();
            list.add(shotPath);
            // This path only hides progress and shows a toast; the shot status is not reset here
            // and the screenshot is not deleted.
            if (bean == null) {
                if (mView != null) mView.hideProgress();
                ToastHelper.showShort("初始化错题本数据失败");
                return;
            }
            // The bean's children, proofs and corrected-url values are uploaded as paths in the
            // same batch as the screenshot.
            list.add(bean.getChildren());
            list.add(bean.getProofs());
            list.add(bean.getCorrectedUrl());
            if (Utils.isListEmpty(list)) {
                return;
            }
            UploadMultiBatch.upload(list)
                    .setOnSuccessListener(map -> {
                        if (collectModel != null) {
                            // The local screenshot is deleted as soon as the batch upload
                            // succeeds, before the collect request is sent.
                            ImageUtils.Companion.deleteFile(shotPath);

                            // The local paths are saved before the setters overwrite them, because
                            // the result map is keyed by those local paths. Example: children
                            // "/a/c.png" becomes map.get("/a/c.png").
                            final String child = bean.getChildren();
                            final String proofs = bean.getProofs();
                            final String correctedUrl = bean.getCorrectedUrl();

                            bean.setPictureUrl(map.get(shotPath));
                            bean.setChildren(map.get(child));
                            bean.setProofs(map.get(proofs));
                            bean.setCorrectedUrl(map.get(correctedUrl));
                            // The collect request is marked as version 1 and carries the chosen
                            // category ids.
                            bean.setCollectionVersion(1);
                            bean.setCategoryIdList(list_category);
                            collectModel.collectToErrorBookModel(bean, new RequestCallback<String>() {
                                @Override
                                protected void onSuccess(String data) {
                                    if (mView != null) {
                                        mView.updateShotStatus(false);
                                        mView.hideProgress();
                                        ToastHelper.showShort("已采集至错题本");
                                    }
                                }

                                @Override
                                protected void onFail(String[] errorMsg, String errorCode) {
                                    if (mView != null) {
                                        mView.updateShotStatus(false);
                                        mView.hideProgress();
                                    }

                                    // The server's error code text is shown when present;
                                    // otherwise a generic failure toast.
                                    if (TextUtils.isEmpty(errorCode)) {
                                        ToastHelper.showShort("添加至错题本失败");
                                    } else {
                                        ToastHelper.showShort(errorCode);
                                    }
                                }
                            });
                        }
                    })
                    .setOnProgressListener((progress, message) -> {
                        if (mView != null) mView.showProgress(message, progress, 11);
                    })
                    .setOnFailedListener((errorCode, errorMsg) -> {
                        // On upload failure the view is reset and shown the message; the
                        // screenshot is kept.
                        if (mView != null) {
                            mView.updateShotStatus(false);
                            mView.hideProgress();
                            mView.requestFailed(errorMsg);
                        }
                    })
                    .startAsync();
        }
    }

    @Override
    public boolean getCanShowTip() {
        if (mWorkList == null) {
            return false;
        }
        // Tips are allowed only when the cached row exists and its do-work type is greater than
        // 18.
        return mWorkList.getDoWorkType() > 18;
    }
}
