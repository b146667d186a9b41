/*
 * Drives the homework details screen and its correction upload. The constructor reads the student
 * work id and topic id from the launching intent, builds the details model and loads the stored
 * work record once. getData fetches details and fills the view's header and question list, then
 * may show the error-book tip. onUpload submits the corrections and maps server error codes to
 * dialogs. newAddToErrorBook reads topic files, uploads a screenshot and related images, then
 * posts a collect request. getData and onUpload share isRequesting, so only one of them runs at a
 * time.
 */
package com.xh.acldstu.module.work.presenter.impl;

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
import com.xh.acldstu.module.work.model.IWorkDetailsModel;
import com.xh.acldstu.module.work.model.impl.WorkDetailsModel;
import com.xh.acldstu.module.work.presenter.IWorkDetailsPresenter;
import com.xh.acldstu.module.work.ui.IWorkDetailsView;
import com.xh.acldstu.module.work.utils.DataUtils;
import com.xh.acldstu.utils.CommonUtil;
import com.xh.acldstu.utils.DBLocalUtils;
import com.xh.acldstu.utils.ImageUtils;
import com.xh.questiontype.QTConfiguration;
import com.xh.questiontype.bean.QTQuestion;
import com.pribelio.component.base.consts.ErrorCode;
import com.pribelio.component.base.log.LogManager;
import com.pribelio.component.base.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WorkDetailsPresenter extends BaseWorkPresenter<IWorkDetailsView> implements IWorkDetailsPresenter {

    private String mStudentWorkId;
    private String topicId;
    private IWorkDetailsModel model;
    private ICollectErrorBookQuestionModel collectModel;
    /**
     * Set just before a details load or an upload starts, and cleared in each success and failure
     * callback of both. newAddToErrorBook does not check it.
     */
    private boolean isRequesting = false;
    /**
     * Snapshot of the stored work record taken in the constructor. When it is null, the getters
     * below fall back to defaults: false, -1, 0 or an empty name.
     */
    private final WorkList mWorkList;

    public WorkDetailsPresenter(Context context, Intent intent) {
        super(context);
        // Without an intent or extras both ids stay null, and the model is still built with a null
        // student work id.
        if (intent != null && intent.getExtras() != null) {
            mStudentWorkId = intent.getExtras().getString("KEY_STUDENT_WORK_ID");
            topicId = intent.getExtras().getString("topic_id");
        }
        model = new WorkDetailsModel(mStudentWorkId);
        collectModel = new CollectErrorBookModel();
        mWorkList = DBUtil.getWorkListService().query(mStudentWorkId);
        // Sets a static, process-wide question-type setting as soon as the presenter is created.
        QTConfiguration.setInputWriteAnswerMode(3);
    }

    @Override
    public boolean getShowCollect() {
        return mWorkList != null && mWorkList.isShowCollect();
    }

    /**
     * Fetches the previous tip time asynchronously. The pop-up appears only when getCanShowTip
     * holds, the time is non-null, the view is still attached and the time check passes. The flag
     * passed to the view is true when the stored time is zero.
     */
    private void initTipTime() {
        ErrorTipUtils.INSTANCE.getPreTipTime(new RequestCallback<Long>() {
            @Override
            protected void onSuccess(Long time) {
                if (getCanShowTip()) {
                    if (time != null && mView != null && ErrorTipUtils.INSTANCE.isCompareTimeOverTwoWeek(time)) {
                        mView.showErrorBookTipPop(time == 0);

                    }
                }
            }
        });
    }

    public boolean isNiming() {
        // Only an unveil value of exactly 1 counts; any other value returns false.
        return mWorkList != null && mWorkList.getUnveil() == 1;
    }

    public int getWorkVersion() {
        // -1 marks that no work record was found.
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

    private void getData() {
        // Returns silently while a load or upload is still running, or when there is no view or
        // model to use.
        if (isRequesting || mView == null || model == null) return;

        mView.showProgress("加载中");
        isRequesting = true;
        model.getData(new RequestCallback<WorkDetailsResponse>() {
            @Override
            protected void onSuccess(WorkDetailsResponse response) {
                // The flag is cleared before the view check, so later loads are allowed even if
                // the view has detached meanwhile.
                isRequesting = false;
                // Both amend steps run before the view check, so they run even when no view is
                // attached.
                checkedBadQuestionAmend();
                loadQuestionAmendDatas();
                if (mView != null) {

                    boolean isQuestionOpenAnswer = CommonUtil.isStudentWorkAnswerOpen(getStudentWorkId());
                    boolean showMicroLesson = showMicroLesson(getWorkList(), isQuestionOpenAnswer);

                    WorkList workBean = getWorkList();
                    // A record with the REDO state marks a redo attempt. A missing record counts
                    // as not a redo.
                    boolean isRedo = workBean != null && workBean.getRedo() == RedoState.REDO.getRedoState();
                    // A null response still resets the header and list, with empty values and zero
                    // counts.
                    if (response == null) {
                        mView.setMpView(null, null, 0, 0, 0, 0, false, showMicroLesson);
                        mView.setListData(null, false, isQuestionOpenAnswer, showMicroLesson);
                    } else {
                        String score = CommonUtil.formatScore(response.getScore(), false, getWorkId());
                        // Absence is ignored on a redo. For example, isExamAbsent true with redo
                        // state REDO gives isAbsent false.
                        boolean isAbsent = response.isExamAbsent() && !isRedo;
                        mView.setMpView(response.getNote(), score, getPlayLectureCount(), response.getVideoCount(), getReviseNum(), response.getReviseCount(), isAbsent, showMicroLesson);
                        mView.setListData(response.getItemEntities(), isAbsent, isQuestionOpenAnswer, showMicroLesson);
                    }

                    if (model != null) {
                        mView.setTitle(model.getTitle());
                    }
                    mView.hideProgress();

                    // The error-book tip is only considered after a successful load while the view
                    // is attached.
                    initTipTime();
                }
            }

            @Override
            protected void onProgress(int progress, String msg) {
                if (mView != null) {
                    mView.showProgress(msg, progress, 10);
                }
            }

            @Override
            protected void onFail(String[] args) {
                // Failure clears the flag before touching the view, so the user can retry the
                // load.
                isRequesting = false;
                if (mView != null) {
                    mView.hideProgress();
                    mView.requestFailed(args);
                }
            }
        });
    }

    @Override
    public void onUpload() {
        // Uses the same guard flag as getData, so an upload cannot start while details are still
        // loading.
        if (isRequesting || mView == null || model == null) return;

        mView.showProgress("上传中", false);
        isRequesting = true;
        model.onSubmit(new RequestCallback<String>() {
            @Override
            protected void onSuccess(String msg) {
                if (mView != null) {
                    mView.showToast(msg);
                    mView.hideProgress();
                    // On success the screen closes itself after showing the server message.
                    mView.onCloseActivity();
                }
                isRequesting = false;
            }

            @Override
            protected void onProgress(int progress, String msg) {
                if (mView != null) {
                    mView.showProgress(msg, progress, 11);
                }
            }

            @Override
            protected void onFail(int code, String msg, String httpMsg, String errMsg) {
                if (mView != null) {
                    mView.hideProgress();
                    LogManager.Companion.getInstance().write(mStudentWorkId, "上传订正作业失败,code--->" + code + ",msg---->" + msg + ",httpMsg--->" + httpMsg);
                    boolean isNormal = true;
                    if (!TextUtils.isEmpty(httpMsg)) {
                        HttpMsgBean bean = GlJsonUtil.getJsonToModel(httpMsg, new TypeToken<HttpMsgBean>() {
                        });

                        if (bean != null) {
                            switch (bean.getCode()) {
                                case 400:
                                case 1203:
                                    isNormal = false;
                                    mView.toShowErrorMsg(true, ErrorCode.getValue(400));
                                    break;
                                case 1200:
                                case 1206:
                                case 1209:
                                case 1917:
                                    isNormal = false;
                                    mView.showDelWorkTips(ErrorCode.getValue(1209), true);
                                    break;
                            }
                        }
                    }

                    if (isNormal) {
                        String[] failedContent = getFailedContent(code, msg, httpMsg, errMsg);
                        mView.requestFailed(failedContent);
                    }
                }
                // Cleared whether or not a view was attached, so a later upload is never blocked.
                isRequesting = false;
            }
        });
    }

    @Override
    public String getStudentWorkId() {
        return mStudentWorkId;
    }

    @Override
    public String getWorkId() {
        // Goes through getWorkList, so the model's copy of the record is preferred over the
        // constructor snapshot.
        WorkList workBean = getWorkList();
        if (workBean == null) return null;
        return workBean.getWorkId();
    }

    @Override
    public int getPlayLectureCount() {
        // The long count from the local database is narrowed to int.
        return (int) DBLocalUtils.queryCountByMustSeenLecture(getWorkId());
    }

    @Override
    public int getReviseNum() {
        return model == null ? 0 : model.getReviseNum();
    }

    public String getTopicId() {
        return topicId;
    }

    public float getPlayMultiple() {
        return mWorkList == null ? 0.00f : mWorkList.getMultiple();
    }


    /**
     * Prefers the model's record for the current id. It falls back to the constructor snapshot
     * when there is no model, the id is empty, or the model returns null.
     */
    public WorkList getWorkList() {
        if (model == null || TextUtils.isEmpty(mStudentWorkId)) return mWorkList;
        WorkList bean = model.getWorkBean(mStudentWorkId);
        return bean == null ? mWorkList : bean;
    }

    public int getSubjectId() {
        WorkList workList = getWorkList();
        if (workList != null) {
            return workList.getSubject();
        }
        return 0;
    }

    /**
     * The keys of childrenMap are the topic ids, joined with commas. For example, keys "a" and "b"
     * give "a,b", in the map's key order. Only the screenshot at path is deleted on an early exit
     * or after a successful upload; the file is kept if the upload fails.
     */
    public void newAddToErrorBook(Map<String, String> childrenMap, String path, Map<String, QTQuestion> qMap, int fromScore, int podNum, Map<String, Integer> topicIndexMap, List<String> categories) {
        List<String> topicIds = new ArrayList<>(childrenMap.keySet());
        String topicIdsStr = TextUtils.join(",", topicIds);
        List<TopicV1> allTopics = ErrorBookDbUtils.getTopics(mStudentWorkId, topicIds);
        // With no matching topics the screenshot is discarded and the shot state is reset, so the
        // user can capture again.
        if (Utils.isListEmpty(allTopics)) {
            LogManager.Companion.getInstance().writeException("addToErrorBook get allTopics is null");
            ImageUtils.Companion.deleteFile(path);
            if (mView != null)
                mView.updateShotStatus(false);
            return;
        }
        long startTime = System.currentTimeMillis();
        LogUtils.INSTANCE.d(WorkDetailsPresenter.class,"starTime---->"+startTime);
        // Loads the contents of each topic's correct and revise files into string fields before
        // the request bean is built. Empty paths are skipped.
        for (TopicV1 topicV1 : allTopics) {
            if (topicV1 != null) {
                String v1Path = topicV1.getPath();
                String v1RevisePath = topicV1.getRevisePath();
                if (!TextUtils.isEmpty(v1Path)) {
                    String correctPath = DataUtils.readString(v1Path);
                    topicV1.setCorrectPathStr(correctPath);
                }
                if (!TextUtils.isEmpty(v1RevisePath)) {
                    String revisePath = DataUtils.readString(v1RevisePath);
                    topicV1.setRevisePathStr(revisePath);
                }
            }
        }
        // Logs how long the file reads took.
        long endTime = System.currentTimeMillis();
        LogUtils.INSTANCE.d(WorkDetailsPresenter.class,"minusTime---->"+(endTime-startTime));
        Map<String, String> qtAnswerPicMap = ErrorBookDataUtils.INSTANCE.getErrorQtQuestionMap(qMap);
        if (collectModel != null) {
            String workId = getWorkId();
            String studentWorkId = getStudentWorkId();
            // These values come from the constructor snapshot, not from getWorkList, with 0,
            // empty-string and 0.00f defaults when it is null.
            Integer subjectId;
            if (mWorkList != null) {
                subjectId = mWorkList.getSubject();
            } else {
                subjectId = 0;
            }
            long workTeacherId;
            if (mWorkList == null) {
                workTeacherId = 0;
            } else {
                workTeacherId = mWorkList.getTeacherId();
            }
            String workName;
            if (mWorkList == null) {
                workName = "";
            } else {
                workName = mWorkList.getName();
            }
            float playSpeed;
            if (mWorkList == null) {
                playSpeed = 0.00f;
            } else {
                playSpeed = mWorkList.getPlaySpeed();
            }
            CollectQuestionBean bean = collectModel.initCollectRequestBean(childrenMap, allTopics, qtAnswerPicMap, path,
                    workId, studentWorkId, subjectId, workTeacherId, workName, fromScore,
                    podNum, topicIdsStr, topicIndexMap,playSpeed,null);
            // The screenshot path goes first. The bean's children, proofs and corrected values
            // follow and are used as upload keys, to be swapped later for the returned URLs.
            List<String> uploadList = new ArrayList<>();
            uploadList.add(path);
            // Bean creation failed, so a toast is shown, the screenshot is deleted and the shot
            // state is reset before returning.
            if (bean == null) {
                ToastHelper.showShort("初始化错题本数据失败");
                ImageUtils.Companion.deleteFile(path);
                if (mView != null)
                    mView.updateShotStatus(false);
                return;
            }
            uploadList.add(bean.getChildren());
            uploadList.add(bean.getProofs());
            uploadList.add(bean.getCorrectedUrl());

            if (!Utils.isListEmpty(uploadList)) {
                // uploadedUrls maps each uploaded local value to its result. The screenshot is
                // deleted once the upload succeeds, before the collect request is sent.
                UploadMultiBatch.upload(uploadList).setOnSuccessListener(uploadedUrls -> {
                    if (collectModel != null) {
                        ImageUtils.Companion.deleteFile(path);
                        // The local keys are read into variables before the setters below
                        // overwrite those same fields with uploaded URLs.
                        String bigQImg = bean.getChildren();
                        String proofs = bean.getProofs();
                        String correctedUrl = bean.getCorrectedUrl();

                        bean.setPictureUrl(uploadedUrls.get(path));
                        bean.setChildren(uploadedUrls.get(bigQImg));
                        bean.setProofs(uploadedUrls.get(proofs));
                        bean.setCorrectedUrl(uploadedUrls.get(correctedUrl));
                        bean.setCategoryIdList(categories);
                        // Sends the bean, now holding uploaded URLs and the chosen category ids,
                        // to the error book.
                        collectModel.collectToErrorBookModel(bean, new RequestCallback<String>() {
                            @Override
                            protected void onSuccess(String msg) {
                                if (mView != null) {
                                    mView.updateShotStatus(false);
                                    mView.hideProgress();
                                    ToastHelper.showShort("已采集至错题本");
                                }
                            }

                            @Override
                            protected void onFail(String[] args, String s) {
                                if (mView != null) {
                                    mView.updateShotStatus(false);
                                    mView.hideProgress();

                                }
                                if (TextUtils.isEmpty(s))
                                    ToastHelper.showShort("添加至错题本失败");
                                else
                                    ToastHelper.showShort(s);
                            }
                        });
                    }
                }).setOnProgressListener((percent, msg) -> {
                    if (mView != null) {
                        mView.showProgress(msg, percent, 11);
                    }
                }).setOnFailedListener((code, msg) -> {
                    // Resets the shot state and hides progress, so a failed upload lets the user
                    // try again.
                    if (mView != null) {
                        mView.updateShotStatus(false);
                        mView.hideProgress();
                        mView.requestFailed(msg);
                    }
                }).startAsync();
            }
        }
    }

    @Override
    public boolean getCanShowTip() {
        if (mWorkList == null) return false;
        // Only do-work types above 18 allow the tip. For example, 19 gives true and 18 gives
        // false.
        return mWorkList.getDoWorkType() > 18;
    }

}
