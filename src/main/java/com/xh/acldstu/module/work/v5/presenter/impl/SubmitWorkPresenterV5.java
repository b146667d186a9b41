/*
 * Presents the v5 submit screen for one student's homework and drives its load, recheck and upload
 * flow. The constructor reads the student work id from the Intent and loads the cached WorkList
 * from the database. initData then calls getData, and the chain runs getData, optionally
 * checkNewQuestions, then getCheckData to fill the view. check compares the latest question-id
 * mapping with the one saved at load time: if nothing new appeared it calls onUpload, and
 * otherwise it patches the changed questions and reloads. The shared isRequesting flag lets only
 * one request chain run at a time, and every success or failure path resets it.
 */
package com.xh.acldstu.module.work.v5.presenter.impl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldlib.bean.HttpMsgBean;
import com.xh.acldlib.http.RequestCallback;
import com.xh.acldlib.utils.GlJsonUtil;
import com.xh.acldstu.bean.QuestionAnswerBean;
import com.xh.acldstu.bean.QuestionBean;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.common.CommonModel;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.lecture.LectureExistsResponse;
import com.xh.acldstu.manager.WorkListItemClickManager;
import com.xh.acldstu.module.XhStuApplication;
import com.xh.acldstu.module.homework.solve.QuestionAnswer;
import com.xh.acldstu.module.homework.solve.QuestionPoolContentInfo;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.acldstu.module.work.bean.SubmitResponse;
import com.xh.acldstu.module.work.presenter.impl.BaseWorkPresenter;
import com.xh.acldstu.module.work.v5.model.ISubmitWorkModelV5;
import com.xh.acldstu.module.work.v5.model.impl.SubmitWorkModelV5;
import com.xh.acldstu.module.work.v5.presenter.ISubmitWorkPresenterV5;
import com.xh.acldstu.module.work.v5.ui.ISubmitWorkViewV5;
import com.xh.questiontype.QTConfiguration;
import com.pribelio.component.base.consts.ErrorCode;
import com.pribelio.component.base.log.LogManager;
import com.pribelio.widget.question.api.IQuestionAnswer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * @描述: 新版本的提交作业派Presenter
 */
public class SubmitWorkPresenterV5 extends BaseWorkPresenter<ISubmitWorkViewV5> implements ISubmitWorkPresenterV5 {

    /**
     * Built once from the student work id and transcript flag; it serves the resource list, check
     * data, title, question ids and the submit call.
     */
    private final ISubmitWorkModelV5 model;
    /**
     * Resource list from the last successful load, stored by getCheckData; check searches it and
     * onUpload submits it, so both assume a load has finished first.
     */
    private List<ResourceBean> been;
    /**
     * Set before each request chain and cleared in every terminal callback; getData and onUpload
     * return early while it is true.
     */
    private boolean isRequesting = false;

    /**
     * Both stay at their defaults when the Intent or its extras are null, so the model and
     * database lookup then receive a null id.
     */
    private String mStudentWorkId = null;
    private boolean isFromTranscript = false;

    /**
     * Question-id mapping saved at load time; check treats any key missing from it as a newly
     * changed question. Keys are ids fetched from the server, and values are ids matched against
     * the resource list.
     */
    private Map<String, String> questionMaps;

    /**
     * Taken from the cached WorkList and passed to the view in initData; they stay false when no
     * WorkList is found.
     */
    private boolean needOptional = false;
    private boolean isWorkBookWork = false;

    /**
     * The QTConfiguration setters at the end change static settings, so they affect every question
     * view created after this presenter.
     */
    public SubmitWorkPresenterV5(Context context, Intent intent) {
        super(context);
        if (intent != null && intent.getExtras() != null) {
            mStudentWorkId = intent.getExtras().getString("KEY_STUDENT_WORK_ID");
            isFromTranscript = intent.getExtras().getBoolean("fromTranscript", false);
        }
        model = new SubmitWorkModelV5(mStudentWorkId, isFromTranscript);

        // Database snapshot read once; getWorkList prefers a fresher bean from the model and falls
        // back to this one.
        mWorkList = DBUtil.getWorkListService().query(mStudentWorkId);
        if (mWorkList != null) {
            needOptional = mWorkList.needOptional();
            isWorkBookWork = mWorkList.isOnlyWorkBook();
        }

        // 实验性功能,子选输入开关
        QTConfiguration.setMultiSubsectionAnswerType(true);
        // 实验性功能，配置完型填空多格子输入方式
        QTConfiguration.setInputWriteAnswerMode(3);
    }

    /**
     * Final and assigned only in the constructor, so it may be null for the whole lifetime of the
     * presenter.
     */
    private final WorkList mWorkList;

    @Override
    public boolean isFromTranscript() {
        return isFromTranscript;
    }

    /**
     * Returns -1 when no WorkList was cached, so callers can tell that case apart from a real
     * version.
     */
    public int getWorkVersion() {
        if (mWorkList == null) return -1;
        return mWorkList.getWorkVersion();
    }

    @Override
    public String getStudentWorkId() {
        return mStudentWorkId;
    }

    @Override
    public String getWorkId() {
        WorkList workList = getWorkList();
        return workList == null ? null : workList.getWorkId();
    }

    @Override
    public WorkList getWorkList() {
        // With no id the model is not asked at all, and a null model result also falls back, so
        // this returns null only when the cached copy is null too.
        if (TextUtils.isEmpty(mStudentWorkId)) return mWorkList;
        WorkList workBean = model.getWorkBean(mStudentWorkId);
        if (workBean == null) return mWorkList;
        return workBean;
    }

    /**
     * Passes the optional flags to the view before loading, so the list is built with the right
     * mode.
     */
    @Override
    public void initData() {
        if (mView != null) {
            mView.setNeedOptional(needOptional, isWorkBookWork);
        }
        getData();
    }

    @Override
    public List<String> getOldQuestionIds() {
        return this.model.getQuestionIds();
    }

    /**
     * Returns without a callback when a chain is already running or no view is attached, so
     * repeated calls do nothing.
     */
    private void getData() {
        if (isRequesting || mView == null) {
            return;
        }
        mView.showProgress("加载中", true);
        isRequesting = true;
        model.getData(new RequestCallback<List<ResourceBean>>() {
            @Override
            protected void onSuccess(List<ResourceBean> result) {
                // The inherited amendment helpers run before the mapping is read, so
                // getLatestOldQuestionIds sees the refreshed amendment state.
                checkedBadQuestionAmend();
                loadQuestionAmendDatas();
                questionMaps = getLatestOldQuestionIds(getWorkId());
                // An empty mapping skips the per-question fetch and goes straight to the check
                // data; otherwise the resources are patched first.
                if (!questionMaps.isEmpty()) {
                    checkNewQuestions(questionMaps, result, null);
                } else {
                    getCheckData(result);
                }
            }

            @Override
            protected void onFail(String[] error) {
                if (mView != null) {
                    mView.requestFailed(error);
                    mView.hideProgress();
                }
                isRequesting = false;
            }
        });
    }

    /**
     * Last step of every load chain: it stores the resources, fetches check data and clears
     * isRequesting on either outcome.
     */
    private void getCheckData(List<ResourceBean> been) {
        this.been = been;
        model.getCheckData(been, new RequestCallback<SubmitResponse>() {
            @Override
            protected void onSuccess(SubmitResponse submitResponse) {
                if (mView != null) {
                    if (mWorkList != null) {
                        // Shown only outside transcript mode and when the archived work still
                        // allows submission; with no cached WorkList the button is left as it is.
                        mView.showSubmitBtn(!isFromTranscript && !mWorkList.cannotDoWorkSubmitOfArchive());
                    }
                    if (submitResponse != null) {
                        mView.setListData(submitResponse.getItemEntities());
                    }
                    mView.setTitle(model.getTitle());
                    mView.hideProgress();
                }
                isRequesting = false;
            }

            @Override
            protected void onFail(String[] error) {
                if (mView != null) {
                    mView.requestFailed(error);
                    mView.hideProgress();
                }
                isRequesting = false;
            }
        });
    }

    //检查新题目
    private void checkNewQuestions(Map<String, String> questionMaps, final List<ResourceBean> been,
                                   final String position) {
        //题目ID到资源的映射
        final Map<String, ResourceBean> results = new HashMap<>();
        // Indexes resources by question id; if two share an id, the later one wins and only it
        // gets patched.
        for (ResourceBean bean : been) {
            results.put(bean.getQuestionId(), bean);
        }
        List<String> getMaps = new ArrayList<>();
        for (String key : questionMaps.keySet()) {
            getMaps.add(key);
        }
        final Map<String, String> maps = questionMaps;

        // Fetches the questions named by the mapping keys; the answer is matched back to resources
        // through the mapping values.
        CommonModel.getQuestionById(XhStuApplication.getXhApplication().getTeacherId(), getMaps, new RequestCallback<List<QuestionBean>>() {

            @Override
            protected void onSuccess(List<QuestionBean> result) {
                super.onSuccess(result);
                for (QuestionBean questionBean : result) {
                    // The fetched id is a key, its value names the resource to patch; e.g. the
                    // entry K1 maps to Q7, so the resource with id Q7 gets K1's content and
                    // sourceId Q7.
                    String newQuestionId = maps.get(questionBean.getQuestionId());
                    ResourceBean newBean = results.get(newQuestionId);
                    if (newBean != null) {
                        QuestionPoolContentInfo questionInfo = newBean.getmQuestionInfo();
                        // 重新赋值数据
                        newBean.setSourceId(newQuestionId);
                        // The question info takes the fetched id, while the resource's own
                        // getQuestionId lookup used above is left as it is.
                        questionInfo.setQuestionId(questionBean.getQuestionId());
                        questionInfo.setDrawingUrl(questionBean.getAnswerUrl());
                        questionInfo.setDifficulty(questionBean.getDifficulty());
                        questionInfo.setErrorRate(questionBean.getErrorRate());
                        questionInfo.setExplainContent(questionBean.getExplainContent());
                        // Content type is 1 when the fetched question flags an image URL, else 2;
                        // the stem uses the same rule.
                        questionInfo.setExplainContentType(questionBean.getIsImageUrlByExplain() ? 1 : 2);
                        questionInfo.setStemContentType(questionBean.getIsImageUrlByStem() ? 1 : 2);
                        questionInfo.setListeningUrl(questionBean.getListeningUrl());
                        questionInfo.setParentQuestionId(questionBean.getParentId());
                        questionInfo.setStemContent(questionBean.getStemContent());
                        questionInfo.setQuestionSystemType(questionBean.getSystemType());
                        questionInfo.setQuestionUserType(questionBean.getUserType());
                        List<QuestionAnswerBean> answerBeans = questionBean.getAnswers();
                        List<IQuestionAnswer> answers = newBean.getAnswers();
                        // Walks the fetched answers by index; existing answers beyond their count
                        // are kept unchanged.
                        int length = answerBeans.size();
                        for (int i = 0; i < length; ++i) {
                            QuestionAnswerBean answerBean = answerBeans.get(i);
                            QuestionAnswer answer;
                            // Existing answers are reused and keep their score, and extra ones are
                            // appended with the fetched score; reused entries are cast to
                            // QuestionAnswer, so the list must hold that type.
                            if (answers.size() > i) {
                                answer = (QuestionAnswer) answers.get(i);
                            } else {
                                answer = new QuestionAnswer();
                                answer.setScore(answerBean.getScore());
                                answers.add(answer);
                            }
                            answer.setQuestionId(answerBean.getQuestionId());
                            answer.setAnswerContent(answerBean.getContent());
                            answer.setAnswerContentType(answerBean.getAnswerContentReallyType());
                            answer.setIndex(answerBean.getPosition());
                            answer.setInputType(answerBean.getInputType());
                            answer.setOptionNum(answerBean.getOptionNum());
                            answer.setCalcRulesJson(answerBean.getCalcRulesJson());
                            answer.setOrgCalcRulesJson(answerBean.getOrgCalcRulesJson());
                            answer.setKeyboardType(answerBean.getKeyboardType());
                        }
                    }
                }
                // Reloads the view from the patched resources and clears isRequesting there; the
                // amend positions are shown right after that request starts.
                getCheckData(been);
                if (position != null && mView != null) {
                    mView.showAmendPosition(position);
                }
            }

            @Override
            protected void onFail(String[] error) {
                super.onFail(error);
                if (mView != null) {
                    mView.requestFailed(error);
                    mView.hideProgress();
                }
                // Failure ends the chain here, because getCheckData is never reached.
                isRequesting = false;
            }
        });
    }

    /**
     * Sets isRequesting itself and does not check it first; it re-queries bad questions and works
     * out which mapping keys are new since the last load.
     */
    public void check() {
        isRequesting = true;
        model.queryBadQuestion(new RequestCallback<String>() {
            @Override
            public void onSuccess(String response) {
                checkedBadQuestionAmend();
                loadQuestionAmendDatas();
                Map<String, String> maps = getLatestOldQuestionIds(getWorkId());
                List<Integer> positions = new ArrayList<>();
                Set<String> set = maps.keySet();
                Map<String, String> newMaps = new HashMap<>();
                int position = -1;
                // Only keys absent from the saved mapping count, so questions already patched
                // earlier are not reported again.
                for (String questionId : set) {
                    int j = 0;
                    if (!questionMaps.containsKey(questionId)) {
                        for (ResourceBean bean : been) {
                            // j is counted before the match test, so it is the 1-based position of
                            // the matching resource; e.g. a match on the second resource gives j =
                            // 2.
                            j++;
                            if (bean.getQuestionId().equals(maps.get(questionId))) {
                                break;
                            }
                        }
                        // With no match the loop ends with j equal to the list size, so this reads
                        // the last resource, and the equality test below then rejects it unless it
                        // really matches.
                        ResourceBean bean = been.get(j - 1);
                        if (bean.getQuestionId().equals(maps.get(questionId))) {
                            newMaps.put(questionId, bean.getQuestionId());
                            if (-1 == position) {
                                position = been.indexOf(bean);
                            }
                            // Collects 1-based positions for display, e.g. matches at the fifth
                            // and second resources end up as "2,5" after sorting.
                            positions.add(j);
                        }
                    }
                }
                // The new mapping is saved before branching, so a later check compares against it.
                questionMaps = maps;
                // isRequesting must be cleared first, because onUpload returns early while it is
                // true.
                if (positions.isEmpty()) {
                    isRequesting = false;
                    // 如果题目没换，正常向下走逻辑
                    onUpload();
                } else {
                    Collections.sort(positions, new Comparator<Integer>() {
                        @Override
                        public int compare(Integer o1, Integer o2) {
                            return o1.compareTo(o2);
                        }
                    });
                    StringBuilder builder = new StringBuilder();
                    for (int i : positions) {
                        if (builder.length() > 0) {
                            builder.append(",");
                        }
                        builder.append(i);
                    }
                    // Patches only the changed questions, reloads, and shows their positions; the
                    // upload is not started on this path.
                    checkNewQuestions(newMaps, been, builder.toString());
                }
            }

            @Override
            public void onFail(String[] error) {
                if (mView != null) {
                    mView.requestFailed(error);
                }
                isRequesting = false;
            }
        });
    }

    /**
     * Logs, then submits the stored resources with progress shown in the view; success and failure
     * both reset isRequesting.
     */
    @Override
    public void onUpload() {
        LogManager.Companion.getInstance().write(mStudentWorkId,"V5 \u5f00\u59cb\u4e0a\u4ea4\u4f5c\u4e1a");
        // Any chain still running, or a detached view, stops the upload before anything is shown.
        if (isRequesting || mView == null) {
            LogManager.Companion.getInstance().write(mStudentWorkId,"V5 \u4e0a\u4ea4\u4f5c\u4e1a\uff0cisRequesting="+isRequesting+" , mView=null\u6216\u8005model=null\uff0creturn\u4e86");
            return;
        }
        isRequesting = true;
        mView.showProgress("加载中", false);
        model.onSubmit(been, new RequestCallback<String>() {
            @Override
            protected void onProgress(int process, String progress) {
                if (mView != null) {
                    // Forwards both the numeric and the text progress; the third argument is
                    // passed as given.
                    mView.showProgress(progress, process, 11);
                }
            }

            @Override
            protected void onSuccess(String response) {
                if (mView != null) {
                    mView.hideProgress();
                    mView.showToast("作业上交成功");
                    // Auto-corrected, non-AI work is handed to WorkListItemClickManager, and its
                    // callback chooses between the review screen and the result screen; all other
                    // work goes straight to the result and the activity closes.
                    if (mWorkList != null && mWorkList.isCorrectionAuto() && !mWorkList.isOpenAi()) {
                        WorkListItemClickManager.setCurHomeWork(mWorkList);
                        WorkListItemClickManager.handleCurHomeWork(new Function1<WorkList, Unit>() {
                            @Override
                            public Unit invoke(WorkList workList) {
                                if (mView != null) {
                                    mView.hideProgress();
                                    if (workList.canSeeWorkDetail()) {
                                        mView.toReview(workList);
                                    } else {
                                        mView.toWorkResult(mStudentWorkId);
                                        mView.onCloseActivity();
                                    }
                                }
                                return null;
                            }
                        });
                    }else {
                        mView.toWorkResult(mStudentWorkId);
                        mView.onCloseActivity();
                    }
                }
                isRequesting = false;
            }

            @Override
            protected void onFail(int errorCode, String msg, String erroHttpMsg, String url) {
                if (mView != null) {
                    mView.hideProgress();
                    // errorCode -101 opens the not-proofread dialog for this work instead of
                    // showing an error.
                    if (errorCode == -101) {
                        LogManager.Companion.getInstance().write(mStudentWorkId,"V5 \u663e\u793a\u672a\u6821\u5bf9\u7684\u5f39\u6846\u63d0\u793a");
                        mView.showDialogNotProofread(mStudentWorkId);
                    } else {
                        LogManager.Companion.getInstance().write(mStudentWorkId,"V5 \u4e0a\u4ea4\u4f5c\u4e1a\u5931\u8d25,code--->"+errorCode+",msg---->"+msg+",httpMsg--->"+erroHttpMsg);
                        if (!TextUtils.isEmpty(erroHttpMsg)) {
                            // The raw HTTP message is parsed as JSON into HttpMsgBean; if parsing
                            // yields null, the generic failure path runs.
                            HttpMsgBean httpMsgBean = GlJsonUtil.getJsonToModel(erroHttpMsg, new TypeToken<HttpMsgBean>() {
                            });
                            if (httpMsgBean != null) {
                                // An exact match on this message text takes priority over the code
                                // switch and shows the dedicated dialog.
                                if ("上交失败，老师已关闭逾期上交".equals(msg)) {
                                    getFailedContent(errorCode, msg, erroHttpMsg, url);
                                    mView.showDialog();
                                } else {

                                    // Codes 400 and 1203 both show the text for 400; codes 1200,
                                    // 1206, 1209 and 1917 all show the delete-work tip for 1209.
                                    switch (httpMsgBean.getCode()) {
                                        case 400:
                                            mView.toShowErrorMsg(true, ErrorCode.getValue(400));
                                            break;
                                        case 1203:
                                            mView.toShowErrorMsg(true, ErrorCode.getValue(400));
                                            break;
                                        case 1206:
                                        case 1209:
                                        case 1917:
                                            mView.showDelWorkTips(ErrorCode.getValue(1209),true);
                                            break;
                                        case 1200:
                                            mView.showDelWorkTips(ErrorCode.getValue(1209),true);
                                            break;
                                        default:
                                            // Any other code falls back to the generic failure
                                            // content built by the inherited getFailedContent.
                                            String[] error = getFailedContent(errorCode, msg, erroHttpMsg, url);
                                            mView.requestFailed(error);
                                            break;
                                    }
                                }
                            } else {
                                String[] error = getFailedContent(errorCode, msg, erroHttpMsg, url);
                                mView.requestFailed(error);
                            }
                        } else {
                            // An empty HTTP message skips parsing and reports the generic failure.
                            String[] error = getFailedContent(errorCode, msg, erroHttpMsg, url);
                            mView.requestFailed(error);
                        }
                    }
                }
                // Reset even when the view is gone, so a later upload is not blocked.
                isRequesting = false;
            }
        },null);
    }

    @Override
    public List<String> getWorkLectures() {
        return LectureExistsResponse.getLectureExistsByWorkId(getWorkId());
    }

    @Override
    public boolean isAutoProofreadMatchCase() {
        return this.model.isAutoProofreadMatchCase();
    }

    /**
     * Reads the playback multiple straight from the cached WorkList, without the null check that
     * getWorkVersion has.
     */
    public float getPlayMultiple(){
        return this.mWorkList.getMultiple();
    }
}
