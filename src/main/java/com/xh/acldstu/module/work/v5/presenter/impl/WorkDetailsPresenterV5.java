/*
 * Drives the V5 homework detail page for one student work. The constructor reads the student work
 * id from the launch intent, loads the work record from the local database and wires up the
 * question helper's callback. getBeen then fetches the question resources, patches in content
 * fetched for ids listed in the latest old-question map, and hands the result to getData, which
 * pushes list, score and counts to the view. After loading, the presenter tracks unrevised wrong
 * blanks in noReviseErrorMap and played must-watch lectures, and it runs submission, error-book
 * collection and the AI buttons. getData must complete before the revise checks, because it fills
 * allWrongIds, allWrongResultsMap and needAmendResults.
 */
package com.xh.acldstu.module.work.v5.presenter.impl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.xh.acldlib.bean.AttachData;
import com.xh.acldlib.bean.HttpMsgBean;
import com.xh.acldlib.bean.RedoState;
import com.xh.acldlib.bean.UpdatedQuestionBean;
import com.xh.acldlib.http.RequestCallback;
import com.xh.acldlib.liftview.bean.BaseLiftBean;
import com.xh.acldlib.liftview.bean.TitleBean;
import com.xh.acldlib.utils.GlJsonUtil;
import com.xh.acldlib.utils.NumberUtil;
import com.xh.acldlib.utils.ToastHelper;
import com.xh.acldlib.utils.Utils;
import com.xh.acldlib.utils.WorkVersionUtil;
import com.xh.acldstu.bean.ItemEntity;
import com.xh.acldstu.bean.QuestionAnswerBean;
import com.xh.acldstu.bean.QuestionBean;
import com.xh.acldstu.bean.SelectQuestionBean;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.common.CommonModel;
import com.xh.acldstu.common.constants.ConstConfigHelper;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.common.file.upload.UploadMultiBatch;
import com.xh.acldstu.manager.RouteManager;
import com.xh.acldstu.module.XhStuApplication;
import com.xh.acldstu.module.errorbook.bean.CollectQuestionBean;
import com.xh.acldstu.module.errorbook.bean.UploadLabelBean;
import com.xh.acldstu.module.errorbook.model.ICollectErrorBookQuestionModel;
import com.xh.acldstu.module.errorbook.model.impl.CollectErrorBookModel;
import com.xh.acldstu.module.errorbook.utils.ErrorBookDataUtils;
import com.xh.acldstu.module.errorbook.utils.ErrorTipUtils;
import com.xh.acldstu.module.homework.solve.QuestionAnswer;
import com.xh.acldstu.module.homework.solve.QuestionPoolContentInfo;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.acldstu.module.work.bean.Data;
import com.xh.acldstu.module.work.bean.UploadRequest;
import com.xh.acldstu.module.work.bean.WorkDetailsResponse;
import com.xh.acldstu.module.work.presenter.impl.BaseWorkPresenter;
import com.xh.acldstu.module.work.utils.TopicUtils;
import com.xh.acldstu.module.work.v4.bean.ItemData;
import com.xh.acldstu.module.work.v5.model.IWorkDetailsModelV5;
import com.xh.acldstu.module.work.v5.model.impl.WorkDetailsModelV5;
import com.xh.acldstu.module.work.v5.presenter.IWorkDetailsPresenterV5;
import com.xh.acldstu.module.work.v5.ui.IWorkDetailsViewV5;
import com.xh.acldstu.utils.CommonUtil;
import com.xh.acldstu.utils.DBLocalUtils;
import com.xh.acldstu.utils.ImageUtils;
import com.xh.acldstu.utils.LiftUtils;
import com.xh.acldstu.widget.AccessoryPlayer;
import com.xh.questiontype.QTConfiguration;
import com.xh.questiontype.bean.QTQuestion;
import com.xh.questiontype.bean.QTResultEntity;
import com.xh.tagsclassifications.ui.dialog.CacheTagBean;
import com.xh.xhcore.common.statistic.DataCollectionUtil;
import com.xh.xhcore.common.util.JsonUtil;
import com.pribelio.component.base.consts.ErrorCode;
import com.pribelio.component.base.log.LogManager;
import com.pribelio.component.base.utils.LogUtils;
import com.pribelio.widget.question.ai.AiScoreHandleHelper;
import com.pribelio.widget.question.api.IEmptyData;
import com.pribelio.widget.question.api.IHandwriting;
import com.pribelio.widget.question.api.IQuestionAnswer;
import com.pribelio.widget.question.api.IQuestionData;
import com.pribelio.widget.question.api.impl.YzyQtQuestionExtraProviderHelper;
import com.pribelio.widget.question.api.view.ILabel;
import com.pribelio.widget.question.bean.Path;
import com.pribelio.widget.question.db.EmptyDataDaoImpl;
import com.pribelio.widget.question.scene.ReviseItemStateEnum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * mView, requestByJavaSuccess, getQuestionAmendMaps, getLatestOldQuestionIds and the amend loaders
 * are not declared here, so they come from BaseWorkPresenter.
 */
public class WorkDetailsPresenterV5 extends BaseWorkPresenter<IWorkDetailsViewV5> implements IWorkDetailsPresenterV5 {

    /**
     * Read once in the constructor and may be null when the intent carries no id or the database
     * has no row for it, which is why most accessors test it. getWorkList prefers a newer copy
     * from the model and falls back to this one.
     */
    private final WorkList mWorkList;
    private String topicId;
    private String headNote;
    private final IWorkDetailsModelV5 model;
    private String mStudentWorkId;
    private boolean isHaveRemind;
    private boolean isHaveRemindPop;
    private boolean isShowedMapView;

    /**
     * Set by getBeen, checkSubmit and onUpload and cleared in each success and failure path.
     * getBeen and onUpload return early while it is set.
     */
    private boolean isRequesting = false;

    /**
     * The keys are ids sent to getQuestionById, and each value is the questionId of the resource
     * bean whose content they replace. It is refreshed by getBeen and checkSubmit and passed to
     * model.onSubmit. Wrong topics whose id appears among the values are left out of the wrong and
     * unrevised counts.
     */
    private Map<String, String> questionMaps;
    private List<ItemEntity> list = new ArrayList<>();

    /**
     * Count of must-watch lectures already played. getData seeds it from the database, and
     * checkPlayedMustPlay raises it.
     */
    private int haveSeenCount = 0;

    /**
     * Resource list from the last load. checkSubmit scans it to find 1-based positions of replaced
     * questions.
     */
    private List<ResourceBean> been;

    /**
     * Maps question ids to must-watch lecture ids. loadAmendQuestionCwp adds old question ids with
     * oldFakeLectureId as their value.
     */
    private Map<String, String> mustListenCwpIds;

    /**
     * Filled in getData. Its keys are blank keys, which checkHaveNoRevise looks up in the database
     * result, and its values are topic ids, which getAmendIds collects.
     */
    private Map<String, String> needAmendResults = null;
    /**
     * Built lazily from needAmendResults values by getAmendIds and then reused.
     */
    private Set<String> needAmendIds = null;
    private String TAG = WorkDetailsPresenterV5.class.getSimpleName();
    /**
     * Distinct topic ids taken from allWrongResultsMap values in getData. checkRevise and
     * checkTopicEmendState read it, so they need getData to have run.
     */
    private Set<String> allWrongIds = null;
    /**
     * Wrong blanks keyed the way getKey builds keys, as checkRevise looks them up, with the topic
     * id as value.
     */
    private Map<String, String> allWrongResultsMap = null;
    private boolean isExamAbsent;

    /**
     * Blank key to topic id for each wrong blank not revised yet. The number of distinct values is
     * the number of unrevised topics. getDefaultWrongReviseNum and updateReviseMap add entries,
     * and only updateReviseMap removes them.
     */
    private Map<String, String> noReviseErrorMap;

    /**
     * Placeholder lecture value for replaced questions. checkPlayedMustPlay drops it from the
     * value set, so such entries never add to the played count.
     */
    private final String oldFakeLectureId = "oldLecture";

    private boolean needOptional = false;
    private boolean isWorkBook = false;

    private boolean isWorkBookOffline = false;
    private boolean isHolidayWork = false;

    /**
     * Per-topic data from the last response, reset to null when the response is null.
     */
    private Map<String, Integer> bigTopicProof = null;
    /**
     * Shared properties sent with every DataCollectionUtil.setBury call here. The helper callback
     * adds and removes the "name" entry.
     */
    private Map<String, Object> properties = new HashMap<>();

    private YzyQtQuestionExtraProviderHelper helper = new YzyQtQuestionExtraProviderHelper();

    /**
     * True only when the work record's unveil value is 1.
     */
    private boolean niming;
    final ICollectErrorBookQuestionModel collectModel;

    /**
     * The work record must be queried before the model is built, since WorkDetailsModelV5 receives
     * it. The three QTConfiguration calls go through the class, not an instance, and run on every
     * construction, even without a work record.
     */
    public WorkDetailsPresenterV5(Context context, Intent intent) {
        super(context);
        noReviseErrorMap = new HashMap<>();
        if (intent != null && intent.getExtras() != null) {
            mStudentWorkId = intent.getExtras().getString("KEY_STUDENT_WORK_ID");
            topicId = intent.getExtras().getString("topic_id");
        }
        mWorkList = DBUtil.getWorkListService().query(mStudentWorkId);

        helper.setContext(context);
        // Dispatches on the argument type. A String hides the accessory player and logs an event.
        // Integer 0 logs another event. A Path plays or hides an accessory. Anything else,
        // including a non-zero Integer or null, falls through and opens the personalized learning
        // report. The callback always returns null.
        helper.setBack(new Function1<Object, Unit>() {
            @Override
            public Unit invoke(Object o) {

                // Without a work record, no callback is handled at all, not even the String or
                // Path events.
                if (mWorkList == null) {
                    return null;
                }
                if (o instanceof String) {
                    AccessoryPlayer.getInstance().hide();
                    properties.put("name", o);
                    DataCollectionUtil.setBury("10414", properties);
                    return null;
                } else if (o instanceof Integer && ((Integer) o) == 0) {
                    properties.remove("name");
                    DataCollectionUtil.setBury("10410", properties);
                    return null;
                } else if (o instanceof Path) {
                    Path path = (Path) o;
                    // An empty path only hides the player. Any other path resets it, binds the
                    // path's context and auto-plays the URL.
                    if ("".equals(path.getPath())) {
                        AccessoryPlayer.getInstance().hide();
                    } else {
                        AccessoryPlayer.getInstance()
                                .reset()
                                .initContext(path.getContext())
                                .setAccessoryUrl(path.getPath())
                                .setAutoPlay()
                                .show();
                    }
                    return null;
                }
                // The answer-open state is read per student work. If it is closed but the work is
                // complete-not-seen, it is stored as open and the report is told it is open.
                boolean mIsIssueAnswerOpen = CommonUtil.isStudentWorkAnswerOpen(mStudentWorkId);

                if (!mIsIssueAnswerOpen) {
                    if (mWorkList.isCompleteNotSeen()) {
                        CommonUtil.setStudentWorkAnswerState(mStudentWorkId, true);
                        mIsIssueAnswerOpen = true;
                    }
                }

                boolean onlyWorkBook = mWorkList.isOnlyWorkBook();
                // For AI-enabled new-version works, the AI state is fetched before navigating, and
                // the report gets isOpenAi combined with that result. The local copy is required
                // because the lambda can only capture effectively final values.
                if (mWorkList.isOpenAi() && WorkVersionUtil.isAiNewWork(mWorkList.getWorkVersion())) {
                    boolean finalMIsIssueAnswerOpen = mIsIssueAnswerOpen;
                    requestByJavaSuccess(AiScoreHandleHelper.getAiState(mStudentWorkId), aBoolean -> {
                        properties.remove("name");
                        DataCollectionUtil.setBury("10411", properties);
                        RouteManager.toPersonalizedLearningReports(
                                context,
                                mWorkList.getWorkId(),
                                mStudentWorkId,
                                mWorkList.getSubject()
                                , finalMIsIssueAnswerOpen,
                                onlyWorkBook,
                                mWorkList.isOpenAi() && aBoolean
                        );
                        return null;
                    });
                } else {
                    // The non-AI path navigates straight away, passing isOpenAi unchanged.
                    properties.remove("name");
                    DataCollectionUtil.setBury("10411", properties);
                    RouteManager.toPersonalizedLearningReports(
                            context,
                            mWorkList.getWorkId(),
                            mStudentWorkId,
                            mWorkList.getSubject(),
                            mIsIssueAnswerOpen,
                            onlyWorkBook,
                            mWorkList.isOpenAi()
                    );
                }
                return null;
            }
        });
        collectModel = new CollectErrorBookModel();
        model = new WorkDetailsModelV5(mStudentWorkId, mWorkList);
        isHaveRemind = ConstConfigHelper.getBooleanValue("show_revise_remind_dialog");

        isHaveRemindPop = ConstConfigHelper.getBooleanValue("is_have_showed_remind_revise_pop");

        isShowedMapView = ConstConfigHelper.getBooleanValue("is_have_showed_mp_view");

        if (mWorkList != null) {
            helper.setWorkName(mWorkList.getName());
            properties.put("work_id", mWorkList.getWorkId());
            properties.put("subject", mWorkList.getSubject());
            // Stores 2 minus getOpenAi, so an openAi of 1 is reported as 1 and 0 as 2.
            properties.put("Ai", 2 - mWorkList.getOpenAi());
            needOptional = mWorkList.needOptional();
            isWorkBook = mWorkList.isOnlyWorkBook();
            isWorkBookOffline = mWorkList.isWorkBookOffline();
            isHolidayWork = mWorkList.isHolidayWork();
            niming = (mWorkList.getUnveil() == 1);
            // The AI button state is requested only for AI-enabled works of the new version, the
            // same test the callback uses.
            if (WorkVersionUtil.isAiNewWork(mWorkList.getWorkVersion()) && mWorkList.isOpenAi()) {
                getAiButtonState();
            }
        }

        QTConfiguration.setMultiSubsectionAnswerType(true);
        QTConfiguration.setOpenHyperTranslate(true);
        QTConfiguration.setInputWriteAnswerMode(3);
    }

    @Override
    public boolean getShowCollect() {
        // False when there is no work record.
        return mWorkList != null && mWorkList.isShowCollect();
    }

    @Override
    public YzyQtQuestionExtraProviderHelper getYzyQtQuestionExtraProviderHelper() {
        return helper;
    }

    public boolean isFilterTitle() {
        return mWorkList != null && TopicUtils.isFilterTitle(mWorkList.getWorkFlag());
    }

    public boolean isNiming() {
        return niming;
    }

    private void initTipTime() {
        // The tip needs four things: getCanShowTip, a non-null stored time, an attached view and a
        // time at least two weeks old by ErrorTipUtils. The pop is told whether the stored time is
        // exactly 0.
        ErrorTipUtils.INSTANCE.getPreTipTime(new RequestCallback<Long>() {

            @Override
            protected void onSuccess(Long aLong) {
                if (getCanShowTip()) {
                    if (aLong != null && mView != null) {
                        if (ErrorTipUtils.INSTANCE.isCompareTimeOverTwoWeek(aLong)) {
                            mView.showErrorBookTipPop(aLong == 0);
                        }
                    }
                }
            }
        });
    }

    public int getWorkVersion() {
        // Returns -1 when there is no work record.
        return mWorkList == null ? -1 : mWorkList.getWorkVersion();
    }

    @Override
    public void initData() {
        // Only starts getBeen, so it shares getBeen's early returns.
        getBeen();
    }

    @Override
    public List<String> getOldQuestionIds() {
        IWorkDetailsModelV5 model = this.model;
        // Returns null only when the model is null. The model is built in the constructor, so in
        // practice it is always set.
        return model != null ? model.getQuestionIds() : null;
    }

    public Map<String, Integer> getBigTopicProof() {
        return bigTopicProof;
    }

    public void getAttachMents() {
        // A successful but empty response shows nothing. A failure shows a short toast and leaves
        // the view as it was.
        CommonModel.getAttachMents(getWorkId(), new RequestCallback<String>() {
            @Override
            protected void onSuccess(String host) {
                super.onSuccess(host);
                if (mView != null) {
                    if (!TextUtils.isEmpty(host)) {
                        List<AttachData> attachDatas = JsonUtil.parseToList(host, new TypeToken<List<AttachData>>() {
                        }.getType());
                        mView.showAttachMents(attachDatas);
                    }
                }
            }

            @Override
            protected void onFail(String[] error) {
                super.onFail(error);
                ToastHelper.showShort("获取附件列表失败");
            }
        });
    }

    /**
     * First step of the load chain: model.getBeen, then checkNewQuestions when needed, then
     * getData. It returns without showing progress when a request is running, the view is detached
     * or the model is missing.
     */
    private void getBeen() {
        if (isRequesting || mView == null || model == null) {
            return;
        }
        mView.showProgress("加载中");
        isRequesting = true;
        model.getBeen(new RequestCallback<List<ResourceBean>>() {
            @Override
            protected void onSuccess(List<ResourceBean> resourceBeans) {
                // The amend data is reloaded before the latest old-question map is read.
                // checkSubmit uses the same order.
                checkedBadQuestionAmend();
                loadQuestionAmendDatas();
                // On the first load mustListenCwpIds is still null, so this call changes nothing.
                // getData calls it again after filling that map.
                loadAmendQuestionCwp();
                questionMaps = getLatestOldQuestionIds(getWorkId());

                // A non-empty map means contents are patched first. checkNewQuestions then sets
                // `been` and calls getData, so getData always sees the patched beans.
                if (!questionMaps.isEmpty()) {
                    checkNewQuestions(questionMaps, resourceBeans, null);
                } else {
                    been = resourceBeans;
                    getData();
                }
            }

            @Override
            protected void onFail(String[] results) {
                // Only the failure path clears isRequesting here. On success it stays set until
                // getData or checkNewQuestions finishes.
                isRequesting = false;
                if (mView != null) {
                    mView.hideProgress();
                    mView.requestFailed(results);
                }
            }
        });
    }

    /**
     * Indexes the beans by questionId, where a duplicate id keeps the last bean, then fetches the
     * questions for the map's keys with the teacher id. Each returned question is written into the
     * bean its key maps to. With positions null the patched list goes to getData. Otherwise the
     * comma-joined positions go to the view.
     */
    private void checkNewQuestions(Map<String, String> maps, List<ResourceBean> result, String positions) {
        Map<String, ResourceBean> results = new HashMap<>();
        for (ResourceBean resourceBean : result) {
            results.put(resourceBean.getQuestionId(), resourceBean);
        }
        List<String> oldIds = new ArrayList<>();
        for (String key : maps.keySet()) {
            oldIds.add(key);
        }
        CommonModel.getQuestionById(
                XhStuApplication.getXhApplication().getTeacherId(),
                oldIds,
                new RequestCallback<List<QuestionBean>>() {
                    @Override
                    protected void onSuccess(List<QuestionBean> questionBeans) {
                        super.onSuccess(questionBeans);
                        for (QuestionBean newBean : questionBeans) {
                            String key = maps.get(newBean.getQuestionId());
                            ResourceBean bean = results.get(key);
                            if (bean != null) {
                                QuestionPoolContentInfo poolContentInfo = bean.getmQuestionInfo();
                                // The bean keeps the replaced id as its source id, while its
                                // question info takes the fetched question's id and content.
                                bean.setSourceId(key);
                                poolContentInfo.setQuestionId(newBean.getQuestionId());
                                poolContentInfo.setDrawingUrl(newBean.getAnswerUrl());
                                poolContentInfo.setDifficulty(newBean.getDifficulty());
                                poolContentInfo.setErrorRate(newBean.getErrorRate());
                                poolContentInfo.setExplainContent(newBean.getExplainContent());
                                // Content type 1 marks image-URL content, and 2 is used otherwise.
                                poolContentInfo.setExplainContentType(newBean.getIsImageUrlByExplain() ? 1 : 2);
                                poolContentInfo.setStemContentType(newBean.getIsImageUrlByStem() ? 1 : 2);
                                poolContentInfo.setListeningUrl(newBean.getListeningUrl());
                                poolContentInfo.setParentQuestionId(newBean.getParentId());
                                poolContentInfo.setStemContent(newBean.getStemContent());
                                poolContentInfo.setQuestionSystemType(newBean.getSystemType());
                                poolContentInfo.setQuestionUserType(newBean.getUserType());
                                List<QuestionAnswerBean> answerBeans = newBean.getAnswers();
                                List<IQuestionAnswer> answers = bean.getAnswers();
                                QuestionAnswerBean answerBean;
                                QuestionAnswer answer;
                                // Existing answers are overwritten by index, and missing ones are
                                // appended with the fetched score. For example, a bean with 2
                                // answers and a fetched question with 3 gets its first two
                                // rewritten and a third added. Extra existing answers beyond the
                                // fetched count are left untouched.
                                for (int i = 0, len = answerBeans.size(); i < len; i++) {
                                    answerBean = answerBeans.get(i);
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
                        // A null positions value means the call came from getBeen. A non-null
                        // value comes from checkSubmit.
                        if (positions == null) {
                            been = result;
                            getData();
                        } else {
                            mView.showAmendPosition(positions);
                        }

                    }

                    @Override
                    protected void onFail(String[] results) {
                        super.onFail(results);
                        if (mView != null) {
                            mView.hideProgress();
                            mView.requestFailed(results);
                        }
                        // Clears the flag for both callers, so a failed patch also ends the load
                        // or submit attempt.
                        isRequesting = false;
                    }
                });
    }

    /**
     * Runs before submitting. It reloads bad-question and amend data, finds questions replaced
     * since the last load and, if any exist, refreshes their content and shows their positions
     * instead of uploading. Unlike getBeen, it does not check isRequesting before starting.
     */
    public void checkSubmit() {
        isRequesting = true;
        model.queryBadQuestion(new RequestCallback<String>() {

            @Override
            public void onSuccess(String host) {
                checkedBadQuestionAmend();
                loadQuestionAmendDatas();
                Map<String, String> latestQuestionMaps = getLatestOldQuestionIds(getWorkId());
                Set<String> olds;
                List<Integer> positionList = new ArrayList<>();
                Map<String, String> mMaps = new HashMap<>();
                olds = latestQuestionMaps.keySet();
                int position;
                // Only keys missing from the current questionMaps, meaning replacements that are
                // new since the last load, are checked.
                for (String old : olds) {
                    if (!questionMaps.containsKey(old)) {
                        position = 0;
                        boolean found = false;
                        for (ResourceBean bean : been) {
                            // The position is 1-based. If `been` holds ids [a, b, c] and the new
                            // key maps to c, the position is 3 and been.get(2) supplies the id.
                            position++;
                            if (bean.getQuestionId().equals(latestQuestionMaps.get(old))) {
                                found = true;
                                break;
                            }
                        }
                        // A key whose mapped id is not in `been` is skipped, but it still enters
                        // questionMaps below.
                        if (!found) {
                            continue;
                        }
                        mMaps.put(old, been.get(position - 1).getQuestionId());
                        positionList.add(position);
                    }
                }
                // questionMaps is replaced before any upload, so onSubmit receives the latest map.
                questionMaps = latestQuestionMaps;
                isRequesting = false;
                // With no new replacements the flow goes on to the unrevised check. It uploads
                // only when no unrevised topics remain, and otherwise lists them in a dialog.
                if (positionList.isEmpty()) {
                    List<BaseLiftBean> needNoRevise = checkHaveNoRevise();
                    if (Utils.isListEmpty(needNoRevise)) {
                        onUpload();
                    } else {
                        if (mView != null) {
                            mView.showNoReviseDialog(needNoRevise);
                        }
                    }
                } else {
                    // Sorts ascending, so positions collected as [5, 2] become "2,5" for
                    // showAmendPosition.
                    Collections.sort(positionList, new Comparator<Integer>() {
                        @Override
                        public int compare(Integer first, Integer second) {
                            return first.compareTo(second);
                        }
                    });
                    StringBuilder builder = new StringBuilder();
                    for (int positionInt : positionList) {
                        if (builder.length() > 0) {
                            builder.append(",");
                        }
                        builder.append(positionInt);
                    }
                    checkNewQuestions(mMaps, been, builder.toString());
                }
            }

            @Override
            public void onFail(String[] results) {
                if (mView != null) {
                    mView.requestFailed(results);
                }
                isRequesting = false;
            }
        });
    }

    private void getData() {
        // Builds the detail response from `been`. Progress is reported with 10 as the third view
        // argument, while onUpload uses 11.
        model.getData(been, helper, new RequestCallback<WorkDetailsResponse>() {
            @Override
            protected void onProgress(int numberProgress, String percentage) {
                if (mView != null) {
                    mView.showProgress(percentage, numberProgress, 10);
                }
            }

            @Override
            protected void onFail(String[] results) {
                isRequesting = false;
                if (mView != null) {
                    mView.hideProgress();
                    mView.requestFailed(results);
                }
            }

            @Override
            protected void onSuccess(WorkDetailsResponse bean) {
                // mustListenCwpIds must be filled before loadAmendQuestionCwp, so old ids of
                // replaced questions get the placeholder lecture value.
                mustListenCwpIds = getMustPlayLectureIds();
                loadAmendQuestionCwp();
                isRequesting = false;
                if (mView != null) {
                    // The answer counts as finished only when answerState is 1. Redo is read from
                    // getWorkList, which may be newer than mWorkList.
                    boolean isAnswerFinished = mWorkList.getAnswerState() == 1;
                    boolean isShowBoard = mWorkList.isShowBoard();
                    WorkList workList = getWorkList();
                    boolean isRedo = workList != null && workList.getRedo() == RedoState.REDO.getRedoState();
                    boolean showMicroLesson = showMicroLesson(workList, isAnswerFinished);
                    // A null response clears the map view and the list but still sets the title
                    // and hides progress below.
                    if (bean == null) {
                        bigTopicProof = null;
                        mView.setMpView(null, false, isShowedMapView);
                        mView.setListData(null, false, isAnswerFinished, isShowBoard, showMicroLesson, 0, null, isHaveRemindPop, getQuestionAmendMaps());
                    } else {
                        // These three fields are set here, before getDefaultWrongReviseNum,
                        // checkRevise and checkTopicEmendState read them.
                        allWrongResultsMap = getAllWrongIds();
                        needAmendResults = model.getNeedEmendAnswerResults(mStudentWorkId);
                        allWrongIds = new HashSet<>(allWrongResultsMap.values());
                        headNote = bean.getNote();
                        // Holiday works use formatOnlyScore. Other works use formatScore with the
                        // work id.
                        String score = isHolidayWork ? CommonUtil.formatOnlyScore(bean.getScore()) : CommonUtil.formatScore(bean.getScore(), false, getWorkId());
                        // A redo work is never shown as exam-absent, even if the response says
                        // absent.
                        isExamAbsent = bean.isExamAbsent() && !isRedo;
                        haveSeenCount = getPlayLectureCount();
                        // Replaced wrong topics are not counted. For example, with 5 wrong topic
                        // ids of which 2 appear among questionMaps values, wrongCount is 3.
                        int wrongCount = allWrongIds.size();
                        for (String wrongId : allWrongIds) {
                            if (questionMaps.containsValue(wrongId)) {
                                wrongCount--;
                            }
                        }
                        int correctTopicCount = 0;
                        // Stays 0 unless studentCorrect is 1, so the revise figures on the card
                        // are 0 otherwise.
                        if (workList.getStudentCorrect() == 1) {
                            correctTopicCount = wrongCount;
                        }
                        mView.setMpView(bean.getNote(), isExamAbsent, isShowedMapView);

                        list = bean.getItemEntities();

                        bigTopicProof = bean.getBigTopicProof();
                        // Returns the number of distinct unrevised wrong topics, built from the
                        // handwriting map in the response.
                        int haveReviseCount = getDefaultWrongReviseNum(bean.getHaveReviseResultMap());
                        mView.setListData(list, isExamAbsent, isAnswerFinished, isShowBoard, showMicroLesson, bean.getSubject(), bean.getCommonLabels(), isHaveRemindPop, getQuestionAmendMaps());
                        // Falls back to "100" when there is no work record.
                        String title = workList == null ? "100" : workList.getStrTotalScore();
                        boolean showScoreGrade = bean.showScoreGrade();
                        String grade = bean.getLevel();
                        String correctRate = bean.getCorrectRate();
                        mView.setCardTotalScore(title, isExamAbsent, showScoreGrade, correctRate);
                        // Passes revised and total counts. With 3 wrong topics and 1 unrevised, it
                        // sends 2 and 3.
                        mView.setCardInfo(workList, haveSeenCount,
                                bean.getVideoCount(),
                                correctTopicCount - haveReviseCount,
                                correctTopicCount, showMicroLesson);
                        mView.setStuScore(score, isExamAbsent, showScoreGrade, grade);
                        // The remind dialog appears only if the config flag has not been set and
                        // the model reports reset questions for this student work.
                        if (!isHaveRemind && model.getHaveResetQuestion(mStudentWorkId)) {
                            mView.showReviseRemindDialog();
                        }
                    }
                    if (model != null) {
                        mView.setTitle(model.getTitle());
                    }
                    mView.hideProgress();
                    // The error-book tip is checked only after a successful load with a view
                    // attached.
                    initTipTime();
                }
            }
        });
    }

    /**
     * For each amended question whose new id is must-watch, the old id is added with
     * oldFakeLectureId. getCwpIds then covers the old id too, while the played count ignores it.
     */
    private void loadAmendQuestionCwp() {
        Map<String, UpdatedQuestionBean> amendMaps = getQuestionAmendMaps();
        if (mustListenCwpIds != null && !mustListenCwpIds.isEmpty()) {
            if (amendMaps != null) {
                Iterator<String> iterator = amendMaps.keySet().iterator();
                String key;
                while (iterator.hasNext()) {
                    key = iterator.next();
                    String value = amendMaps.get(key).getNewQuestionId();
                    if (mustListenCwpIds.containsKey(value)) {
                        mustListenCwpIds.put(key, oldFakeLectureId);
                    }
                }
            }
        }
    }

    /**
     * For each wrong blank whose topic was not replaced, it decides whether the blank is unrevised
     * and records it in noReviseErrorMap. It then returns the number of distinct unrevised topic
     * ids. For example, keys "s_t1_0_1" and "s_t1_1_1" both unrevised give a count of 1. The map
     * is not cleared first.
     */
    private int getDefaultWrongReviseNum(Map<String, IHandwriting> handwritingMap) {
        IWorkDetailsModelV5 model = this.model;
        if (model != null && allWrongResultsMap != null) {
            Map<String, IEmptyData> reviseDataMap = model.getEmptyReviseData(mStudentWorkId);
            Set<String> wrongIds = allWrongResultsMap.keySet();
            String wrongId;
            for (String wrongKey : wrongIds) {
                wrongId = allWrongResultsMap.get(wrongKey);
                // Topics that appear as replacement targets in questionMaps are skipped.
                if (!questionMaps.containsValue(wrongId)) {
                    boolean handContent;
                    if (handwritingMap != null) {
                        IHandwriting handwritingBean = handwritingMap.get(wrongKey);
                        if (handwritingBean != null) {
                            // Handwriting counts only when its content is non-empty.
                            handContent = !TextUtils.isEmpty(handwritingBean.getContent());
                            IEmptyData reviseData = reviseDataMap.get(wrongKey);
                            if (reviseData != null) {
                                Boolean hasRevise = reviseData.isExistRevise();
                                // A null isExistRevise is treated the same as false, meaning not
                                // revised.
                                if (hasRevise == null || !hasRevise) {
                                    noReviseErrorMap.put(wrongKey, wrongId);
                                }
                            } else if (!handContent) {
                                noReviseErrorMap.put(wrongKey, wrongId);
                            } else {
                                // When there is handwriting but no revise record, the blank is
                                // unrevised only if it is in needAmendResults.
                                if (needAmendResults.containsKey(wrongKey)) {
                                    noReviseErrorMap.put(wrongKey, wrongId);
                                }
                            }
                        } else {
                            // A wrong blank with no handwriting entry relies on its revise record
                            // alone. If that record is missing too, the blank is unrevised.
                            IEmptyData reviseData = reviseDataMap.get(wrongKey);
                            if (reviseData != null) {
                                Boolean hasRevise = reviseData.isExistRevise();
                                if (hasRevise == null || !hasRevise) {
                                    noReviseErrorMap.put(wrongKey, wrongId);
                                }
                            } else {
                                noReviseErrorMap.put(wrongKey, wrongId);
                            }
                        }
                    } else if (reviseDataMap != null) {
                        IEmptyData reviseData = reviseDataMap.get(wrongKey);
                        if (reviseData != null) {
                            Boolean hasRevise = reviseData.isExistRevise();
                            if (hasRevise == null || !hasRevise) {
                                noReviseErrorMap.put(wrongKey, wrongId);
                            }
                        } else {
                            noReviseErrorMap.put(wrongKey, wrongId);
                        }
                    }

                }

            }
        }
        // Counts distinct topic ids, so several unrevised blanks of one topic count once.
        int noReviseErrorCount = new HashSet<>(noReviseErrorMap.values()).size();
        return noReviseErrorCount;
    }

    private boolean isCanUpload() {
        // The exam-absent check runs first, so an absent and archived work shows only the absent
        // toast.
        if (isExamAbsent) {
            ToastHelper.showShort("该份作业为缺考状态，不能上传作业");
            return false;
        }
        if (isHavePigeonhole()) {
            ToastHelper.showShort("作业已归档，不能上传作业");
            return false;
        }
        return true;
    }

    private boolean isHavePigeonhole() {
        // A missing work record is treated like an archived one, so upload is refused.
        return mWorkList == null || mWorkList.cannotDoWorkSubmitOfArchive();
    }

    @Override
    public void onUpload() {
        // Returns quietly while a request runs or without a view or model. isCanUpload then shows
        // a toast when upload is refused.
        if (isRequesting || mView == null || model == null) {
            return;
        }
        if (!isCanUpload()) {
            return;
        }

        mView.showProgress("上传中", false);
        isRequesting = true;
        // Submits with the latest questionMaps, which checkSubmit refreshes before calling here.
        model.onSubmit(questionMaps, new RequestCallback<String>() {
            @Override
            protected void onSuccess(String msg) {
                if (mView != null) {
                    mView.showToast(msg);
                    mView.hideProgress();
                    // On success the page closes after the toast.
                    mView.onCloseActivity();
                }
                isRequesting = false;
            }

            @Override
            protected void onProgress(int numberProgress, String percentage) {
                if (mView != null) {
                    mView.showProgress(percentage, numberProgress, 11);
                }
            }

            @Override
            protected void onFail(int code, String msg, String netMsg, String err) {
                if (mView != null) {
                    mView.hideProgress();
                    LogManager.Companion.getInstance().write(mStudentWorkId, "V5 上传订正作业失败,code--->"
                            + code + ",msg---->" + msg + ",httpMsg--->" + netMsg);
                    boolean closeCurrentPage = true;
                    // The HTTP body is parsed for a code. Codes 400 and 1203 show the error text
                    // registered for 400. Codes 1200, 1206, 1209 and 1917 show the delete tip with
                    // the text for 1209. All of these keep the page and skip requestFailed.
                    if (!TextUtils.isEmpty(netMsg)) {
                        HttpMsgBean bean = GlJsonUtil.getJsonToModel(netMsg, new TypeToken<HttpMsgBean>() {
                        });
                        if (bean != null) {
                            switch (bean.getCode()) {
                                case 400:
                                    mView.toShowErrorMsg(true, ErrorCode.getValue(400));
                                    closeCurrentPage = false;
                                    break;
                                case 1200:
                                case 1206:
                                case 1209:
                                case 1917:
                                    mView.showDelWorkTips(ErrorCode.getValue(1209), true);
                                    closeCurrentPage = false;
                                    break;
                                case 1203:
                                    mView.toShowErrorMsg(true, ErrorCode.getValue(400));
                                    closeCurrentPage = false;
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                    // An unparseable body, an empty body or any other code falls through to
                    // requestFailed with getFailedContent.
                    if (closeCurrentPage) {
                        String[] results = getFailedContent(code, msg, netMsg, err);
                        mView.requestFailed(results);
                    }
                }
                // Cleared even when the view is gone, so a later upload can start.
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
        // Uses getWorkList, so it may reflect a newer record from the model. It returns null when
        // neither record exists.
        WorkList workList = getWorkList();
        if (workList == null) {
            return null;
        }
        return workList.getWorkId();
    }

    @Override
    public int getPlayLectureCount() {
        // The count comes from the local database by work id and is narrowed to int.
        return (int) DBLocalUtils.queryCountByMustSeenLecture(getWorkId());
    }

    @Override
    public int getReviseNum() {
        // needAmendResults is null until getData succeeds, and it is passed on as is.
        return model == null ? 0 : model.getReviseNum(needAmendResults);
    }

    public int getHaveReviseCount() {
        return model == null ? 0 : model.getHaveReviseTopicNum(mStudentWorkId);
    }

    @Override
    public Map<String, String> getAllWrongIds() {
        if (allWrongResultsMap != null) {
            return allWrongResultsMap;
        }
        return model == null ? new HashMap<String, String>() : model.getAllWrongCount(mStudentWorkId);
    }

    public String getTopicId() {
        return topicId;
    }

    public float getPlayMultiple() {

        return mWorkList.getMultiple();
    }

    public boolean isNeedOptional() {
        return needOptional;
    }

    public boolean isWorkBook() {
        return isWorkBook;
    }

    public boolean isWorkBookOffline() {
        return isWorkBookOffline;
    }

    public boolean isPublishAnswer() {
        return mWorkList != null && mWorkList.isOpenPublishAnswer();
    }

    public boolean isUnCorrect() {
        return mWorkList != null && mWorkList.isWaiteCorrect();
    }

    public boolean isPublishAnswerAndUnCorrect() {
        return mWorkList != null && mWorkList.isPublishAnswerAndUnCorrect();
    }

    public WorkList getWorkList() {
        // The model's copy wins whenever the id is non-empty and the model finds one.
        if (model != null && !TextUtils.isEmpty(mStudentWorkId)) {
            WorkList workList = model.getWorkBean(mStudentWorkId);
            if (workList == null) {
                return mWorkList;
            }
            return workList;
        }
        return mWorkList;
    }

    public int getSubjectId() {
        WorkList workList = getWorkList();
        if (workList != null) {
            return workList.getSubject();
        }
        return 0;
    }

    /**
     * Collects questions into the error book in three steps: build the collect bean, upload all
     * local files in one batch, then save the bean with uploaded URLs. When remakes are present, a
     * second upload records them. Each end path resets the shot status and hides progress when a
     * view is attached.
     */
    public void newAddToErrorBook(Map<String, String> stemMap,
                                  String picturePath,
                                  Map<String, QTQuestion> qtQuestionMap,
                                  int playMultiple,
                                  int playType,
                                  Map<String, Integer> favoriteInfoMap,
                                  LinkedHashMap<String, List<ILabel>> errorTipData,
                                  CacheTagBean cacheBean,
                                  boolean isAutoAddLabel,
                                  Map<String, String> remakesMap) {
        // The stem keys joined by commas, in map iteration order, for example "q1,q2".
        String questionId = TextUtils.join(",", new ArrayList<>(stemMap.keySet()));
        Map<String, String> answerMap = ErrorBookDataUtils.INSTANCE.getErrorQtQuestionMap(qtQuestionMap);
        if (collectModel != null) {
            int subjectId = mWorkList == null ? 0 : mWorkList.getSubject();
            // A positive subject id from the tag cache overrides the work's subject.
            if (cacheBean != null && cacheBean.getSubjectId() > 0) {
                subjectId = cacheBean.getSubjectId();
            }
            CollectQuestionBean collectQuestionBean = collectModel
                    .initCollectRequestBeanV5(
                            stemMap,
                            answerMap,
                            picturePath,
                            getWorkId(),
                            getStudentWorkId(),
                            subjectId,
                            mWorkList == null ? 0L : mWorkList.getTeacherId(),
                            mWorkList == null ? "" : mWorkList.getName(),
                            playMultiple,
                            playType,
                            questionId,
                            favoriteInfoMap,
                            mWorkList == null ? 0f : mWorkList.getPlaySpeed(),
                            errorTipData
                    );

            // The picture comes first, then remake paths, then the bean's children and proofs
            // strings. The same strings later serve as keys into the uploaded-URL map.
            List<String> paths = new ArrayList<>();
            paths.add(picturePath);
            if (!remakesMap.isEmpty()) {
                paths.addAll(remakesMap.values());
            }

            // Without a collect bean nothing is uploaded.
            if (collectQuestionBean == null) {
                if (mView != null) {
                    mView.hideProgress();
                }
                ToastHelper.showShort("初始化错题本数据失败");
                return;
            }
            paths.add(collectQuestionBean.getChildren());
            paths.add(collectQuestionBean.getProofs());

            if (!Utils.isListEmpty(paths)) {
                // The subject id is turned into a string once for the remake Data entries.
                String sub = subjectId + "";
                UploadMultiBatch.upload(paths).setOnSuccessListener(pathsMap -> {
                    if (collectModel != null) {
                        String pictureKey = picturePath;
                        String childrenKey = collectQuestionBean.getChildren();
                        String proofsKey = collectQuestionBean.getProofs();
                        // The local picture is deleted once the batch upload succeeds, before the
                        // bean is saved.
                        ImageUtils.Companion.deleteFile(pictureKey);

                        // Each local path is swapped for its uploaded URL by looking it up in
                        // pathsMap.
                        collectQuestionBean.setPictureUrl(pathsMap.get(pictureKey));
                        collectQuestionBean.setChildren(pathsMap.get(childrenKey));
                        collectQuestionBean.setProofs(pathsMap.get(proofsKey));
                        collectQuestionBean.setCorrectedUrl("https://fs.example/CA103001/CloudWork20201028/0b326d14659d4214b4dfa37b602200cd.json");
                        collectQuestionBean.setCollectionVersion(2);
                        if (cacheBean != null) {
                            List<UploadLabelBean> labels = new ArrayList<>();
                            // Each wrong reason becomes a label stamped with the current time. The
                            // category list holds only the cache's sort id.
                            for (String wrongReason : cacheBean.getWrongReasonList()) {
                                labels.add(new UploadLabelBean(wrongReason, System.currentTimeMillis()));
                            }
                            collectQuestionBean.setTopicLabels(labels);
                            List<String> quoteList = new ArrayList<>();
                            quoteList.add(cacheBean.getSortId());
                            collectQuestionBean.setCategoryIdList(quoteList);
                            collectQuestionBean.setMasteryId(cacheBean.getMastery());
                            // Stores 1 when the cache adds the question to review and 0 otherwise.
                            collectQuestionBean.setRepeatLearnJoin(cacheBean.isAddReview() ? 1 : 0);
                        }
                        collectQuestionBean.setMis(isAutoAddLabel);
                        collectModel.collectToErrorBookModel(collectQuestionBean, new RequestCallback<String>() {
                            @Override
                            protected void onSuccess(String s) {
                                // Remakes are recorded only after the collect succeeds. Remakes
                                // whose file got no uploaded URL are left out of the request.
                                if (!remakesMap.isEmpty()) {
                                    Set<String> keys = remakesMap.keySet();
                                    List<Data> datas = new ArrayList<>();
                                    for (String key : keys) {
                                        if (pathsMap.get(remakesMap.get(key)) != null) {
                                            datas.add(new Data(pathsMap.get(remakesMap.get(key)), key, XhStuApplication.getXHUserId(), sub));
                                        }
                                    }

                                    UploadRequest request = new UploadRequest(datas, XhStuApplication.getXhApplication().getUserId_2());

                                    collectModel.upload(request, new RequestCallback<String>() {
                                        @Override
                                        protected void onSuccess(String response) {
                                            super.onSuccess(response);
                                            if (mView != null) {
                                                mView.updateShotStatus(false);
                                                mView.hideProgress();
                                                ToastHelper.showShort("已采集至错题本");
                                            }
                                        }

                                        @Override
                                        protected void onFail(String[] errors) {
                                            super.onFail(errors);
                                            if (mView != null) {
                                                mView.updateShotStatus(false);
                                                mView.hideProgress();
                                            }
                                            ToastHelper.showShort("添加至错题本失败");
                                        }
                                    });
                                } else {
                                    if (mView != null) {
                                        mView.updateShotStatus(false);
                                        mView.hideProgress();
                                        ToastHelper.showShort("已采集至错题本");
                                    }
                                }
                            }

                            @Override
                            protected void onFail(String[] errors, String msg) {
                                if (mView != null) {
                                    mView.updateShotStatus(false);
                                    mView.hideProgress();
                                }
                                // Shows the server message when present, and the generic failure
                                // toast otherwise.
                                if (TextUtils.isEmpty(msg)) {
                                    ToastHelper.showShort("添加至错题本失败");
                                } else {
                                    ToastHelper.showShort(msg);
                                }
                            }
                        });
                    }
                }).setOnProgressListener((progress, message) -> {
                    if (mView != null) {
                        mView.showProgress(message, progress, 11);
                    }
                }).setOnFailedListener((code, result) -> {
                    // A batch upload failure goes to requestFailed and never reaches the collect
                    // call.
                    if (mView != null) {
                        mView.updateShotStatus(false);
                        mView.hideProgress();
                        mView.requestFailed(result);
                    }
                }).startAsync();
            }
        }
    }

    @Override
    public boolean getCanShowTip() {
        // The tip is allowed only for a doWorkType above 18, and never without a work record.
        if (mWorkList == null) {
            return false;
        }
        return mWorkList.getDoWorkType() > 18;
    }

    @Override
    public String getHeadNote() {
        return headNote;
    }

    @Override
    public List<BaseLiftBean> initLiftData(List<ItemEntity> filteredList) {
        List<BaseLiftBean> liftBeanList = new ArrayList<>();
        if (Utils.isListEmpty(filteredList)) {
            return liftBeanList;
        }
        int bigTopicIndex = 1;
        int smallTopicIndex = 1;
        String questionId;
        int codeIndex;
        boolean isOptional;
        int questionState;
        SelectQuestionBean bean;
        for (ItemEntity entity : list) {
            Object object = entity.data;
            if (object instanceof ItemData) {
                ItemData itemData = (ItemData) object;
                IQuestionData iQuestionData = itemData.getInitData();
                ResourceBean resourceBean = itemData.getInfo();
                boolean haveChildren = TopicUtils.isReadOrListening(resourceBean.getSystemType());
                // A reading or listening root with layout type 1 and no parent uses up a big
                // number but is not emitted. Its children then use that number minus one.
                if (resourceBean.getQuestionLayoutType() == 1
                        && !TopicUtils.haveParentId(resourceBean.getParentId())
                        && haveChildren) {
                    bigTopicIndex++;
                    smallTopicIndex = 1;
                    continue;
                }
                questionId = itemData.getInfo().getQuestionId();
                codeIndex = NumberUtil.toInt(itemData.getInfo().getNumber());
                isOptional = needOptional && itemData.getInfo().isOptional();
                // State 3 is used when the exam was missed or any blank is wrong, and 4 otherwise.
                if (isExamAbsent || !isDoRight(iQuestionData)) {
                    questionState = 3;
                } else {
                    questionState = 4;
                }
                if (TopicUtils.haveParentId(itemData.getInfo().getParentId())) {
                    // If the reading root held big number 3, bigTopicIndex is now 4, so the
                    // children are labelled "3.1", "3.2" and the next stand-alone question is
                    // labelled "4".
                    bean = new SelectQuestionBean(questionId, codeIndex, (bigTopicIndex - 1) + "." + smallTopicIndex, questionState, false, isOptional);
                    smallTopicIndex++;
                } else {
                    bean = new SelectQuestionBean(questionId, codeIndex, bigTopicIndex + "", questionState, false, isOptional);
                    bigTopicIndex++;
                    smallTopicIndex = 1;
                }
                bean.setWorkBook(isWorkBook);
                // Counters advance even for entries the filter drops.
                if (filteredList.contains(entity)) {
                    liftBeanList.add(bean);
                }
            } else if (object instanceof String) {
                if (filteredList.contains(entity)) {
                    liftBeanList.add(new TitleBean((String) object, 0));
                }
            }
        }
        if (isFilterTitle()) {
            deleteMoreTitle(liftBeanList);
        }
        return liftBeanList;
    }

    /**
     * Removes a title that is followed directly by another title, and a title at the end of the list.
     */
    private void deleteMoreTitle(List<BaseLiftBean> liftBeanList) {
        if (Utils.isListEmpty(liftBeanList)) {
            return;
        }
        BaseLiftBean bean;
        // Indexes are collected first and removed from the end, so earlier indexes stay valid. For
        // example, [T, T, Q, T] loses indexes 0 and 3 and becomes [T, Q].
        Set<Integer> indexList = new HashSet<>();
        boolean haveExtraTitle;
        for (int i = 0, len = liftBeanList.size(); i < len; i++) {
            bean = liftBeanList.get(i);
            if (i + 1 < liftBeanList.size()) {
                haveExtraTitle = liftBeanList.get(i + 1).isTitle();
            } else {
                haveExtraTitle = false;
            }
            if ((bean.isTitle() && haveExtraTitle)
                    || (bean.isTitle() && i == liftBeanList.size() - 1)) {
                indexList.add(i);
            }
        }
        for (int i = liftBeanList.size() - 1; i >= 0; i--) {
            if (indexList.contains(i)) {
                liftBeanList.remove(i);
            }
        }
    }

    /**
     * Returns false for missing data and true when there are no blanks. Any single failing blank
     * makes the whole question wrong.
     */
    private boolean isDoRight(IQuestionData iQuestionData) {
        if (iQuestionData == null) {
            return false;
        }
        List<IEmptyData> emptyDatas = iQuestionData.getEmptyData();
        if (Utils.isListEmpty(emptyDatas)) {
            return true;
        }
        for (IEmptyData emptyData : emptyDatas) {
            if (emptyData != null) {
                Integer tchProofValue = emptyData.getTchProof();
                Integer stuProofValue = emptyData.getStuProof();
                // A teacher proof of 2 or 3 fails the blank. A teacher proof of 0 or null defers
                // to the student proof, where null, 2 or 3 fail. Any other teacher value, such as
                // 1, passes the blank whatever the student proof is.
                if (tchProofValue != null && (tchProofValue == 2 || tchProofValue == 3)) {
                    return false;
                } else if (tchProofValue != null && tchProofValue == 0) {
                    if (stuProofValue == null || stuProofValue == 2 || stuProofValue == 3) {
                        return false;
                    }
                } else if (tchProofValue == null) {
                    if (stuProofValue == null || stuProofValue == 2 || stuProofValue == 3) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    @Override
    public List<BaseLiftBean> checkHaveNoRevise() {
        long start = System.currentTimeMillis();
        if (mView != null) {
            Set<String> noReviseIds = new HashSet<>();
            Map<String, Boolean> result = EmptyDataDaoImpl.queryChangeReviseQuestion(mStudentWorkId);
            // Without amend data it returns null before the view list is read, which lets
            // checkSubmit go straight to upload.
            if (needAmendResults == null || needAmendResults.isEmpty()) {
                return null;
            }
            List<ItemEntity> datas = mView.getDataList();
            List<ItemEntity> mDatas = new ArrayList<>();
            if (!Utils.isListEmpty(datas)) {
                mDatas.addAll(datas);
            }
            if (result == null || result.isEmpty()) {
                // With no stored revise results, every topic that needs amending is listed.
                return LiftUtils.getLiftData(true, mDatas, new HashSet<>(needAmendResults.values()), needOptional, isWorkBook);
            } else {
                Iterator<String> keys = needAmendResults.keySet().iterator();
                while (keys.hasNext()) {
                    String questionId = keys.next();
                    String topicId = needAmendResults.get(questionId);
                    Boolean isReVised = result.get(questionId);
                    // A missing or false stored flag marks the blank's topic as unrevised. Several
                    // blanks of one topic add a single id.
                    if (isReVised == null || !isReVised) {
                        LogUtils.INSTANCE.d("WorkDetailsPre", "isRevised---->" + isReVised);
                        noReviseIds.add(topicId);
                    }
                }
                if (noReviseIds.isEmpty()) {
                    return null;
                } else {
                    return LiftUtils.getLiftData(true, mDatas, noReviseIds, needOptional, isWorkBook);
                }
            }
        }
        return null;
    }

    @Override
    public Map<String, String> getMustPlayLectureIds() {
        IWorkDetailsModelV5 model = this.model;
        // Returns null only when the model is null. getData calls it to fill mustListenCwpIds.
        return model != null ? model.getMustWatchLectureIds(getWorkId()) : null;
    }

    @Override
    public void checkPlayedMustPlay(String cwpId) {
        boolean isHaveSeen = false;
        if (mustListenCwpIds != null) {
            Set<String> cwpIds = new HashSet<>(mustListenCwpIds.values());
            cwpIds.remove(oldFakeLectureId);
            if (cwpIds.contains(cwpId)) {
                if (haveSeenCount < cwpIds.size()) {
                    haveSeenCount++;
                    isHaveSeen = true;
                }
            }
        }
        if (mView != null && isHaveSeen) {
            mView.updateCwpCount(haveSeenCount);
        }
    }

    @Override
    public Set<String> getCwpIds() {
        // Reads mustListenCwpIds directly, so it depends on getData having filled it. The keys
        // include old ids added by loadAmendQuestionCwp.
        return mustListenCwpIds.keySet();
    }

    @Override
    public Set<String> getAmendIds() {
        // The set is built once from the first non-null needAmendResults and kept after that. It
        // stays null until getData has set needAmendResults.
        if (needAmendResults != null) {
            if (needAmendIds == null) {
                needAmendIds = new HashSet<>(needAmendResults.values());
            }
            return needAmendIds;
        }
        return null;
    }

    @Override
    public List<ItemEntity> getDatas() {
        return list;
    }

    @Override
    public void checkRevise(String questionId, String topicId, int type, int proof, boolean isRevise, QTResultEntity qtResultEntity) {
        needAmendIds = getAmendIds();
        String key = getKey(questionId, topicId, type, proof);
        if (allWrongIds.contains(topicId) && allWrongResultsMap.containsKey(key)) {
            updateReviseMap(isRevise, key, topicId);
        }
        if (mView != null) {
            int reviseCount = allWrongIds.size();
            int noReviseCount = new HashSet<>(noReviseErrorMap.values()).size();
            reviseCount = reviseCount - noReviseCount;
            mView.updateReviseCount(reviseCount);
        }
        model.modifyState(questionId, topicId, type, proof, qtResultEntity);
    }

    /**
     * A revision saved on ReviseWorkActivityV4 (the note card's revise) is counted as the in-place
     * one: each saved blank of the topic goes through checkRevise with its existRevise.
     */
    public void checkSavedRevise(String topicId) {
        // The first key part passed on is the revise record's student work id, and no result
        // entity is given.
        for (IEmptyData data : model.getEmptyReviseData(mStudentWorkId).values()) {
            if (TextUtils.equals(topicId, data.getQuestionId())) {
                checkRevise(data.getStudentWorkId(), topicId, data.getEmptyIndex(), data.getArea(), Boolean.TRUE.equals(data.isExistRevise()), null);
            }
        }
    }

    private void updateReviseMap(boolean isRevise, String key, String topicId) {
        // A revised blank leaves the map. An unrevised one is added again with its topic id.
        if (isRevise) {
            noReviseErrorMap.remove(key);
        } else {
            noReviseErrorMap.put(key, topicId);
        }
    }

    @Override
    public ReviseItemStateEnum checkTopicEmendState(String topicId) {
        needAmendIds = getAmendIds();
        if (needAmendIds != null) {
            if (needAmendIds.contains(topicId) || allWrongIds.contains(topicId)) {
                if (isQuestionRevised(topicId)) {
                    return ReviseItemStateEnum.REVISED;
                } else {
                    return ReviseItemStateEnum.UN_REVISE;
                }
            } else {
                return ReviseItemStateEnum.UN_NEED_REVISE;
            }
        } else {
            if (allWrongIds.size() > 0) {
                if (allWrongIds.contains(topicId)) {
                    if (isQuestionRevised(topicId)) {
                        return ReviseItemStateEnum.REVISED;
                    } else {
                        return ReviseItemStateEnum.UN_REVISE;
                    }
                } else {
                    return ReviseItemStateEnum.UN_NEED_REVISE;
                }

            } else {
                return ReviseItemStateEnum.UN_NEED_REVISE;
            }
        }
    }

    public String getQuestionContent(String topicId) {
        // Scans only topic-type entries holding ItemData and returns the drawing URL of the first
        // whose id matches. It returns null when the list is empty or nothing matches.
        int len = list.size();
        if (len <= 0) {
            return null;
        }
        for (int i = 0; i < len; i++) {
            ItemEntity entity = list.get(i);
            if (entity.type == ItemEntity.Type.TYPE_TOPIC_QUESTION && entity.data instanceof ItemData) {
                ItemData itemData = (ItemData) entity.data;
                if (TextUtils.equals(topicId, itemData.getInfo().getQuestionId())) {
                    return itemData.getInfo().getmQuestionInfo().getDrawingUrl();
                }
            }
        }
        return null;
    }

    private boolean isQuestionRevised(String topicId) {
        // A topic counts as revised once no unrevised blank maps to it, which also holds for
        // topics that were never tracked.
        boolean isReviseFinished = !new HashSet<>(noReviseErrorMap.values()).contains(topicId);
        return isReviseFinished;
    }

    private String getKey(String questionId, String topicId, int type, int proof) {
        // Joins the parts with underscores, so ("sw1", "t9", 2, 0) gives "sw1_t9_2_0". This must
        // match the keys of allWrongResultsMap for checkRevise to find a blank.
        return questionId + "_" + topicId + "_" + type + "_" + proof;
    }

    public void getAiButtonState() {
        // Shows or hides the AI button from the fetched state, but only while a view is attached.
        requestByJavaSuccess(AiScoreHandleHelper.getAiButtonState(mStudentWorkId), new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean state) {
                if (mView != null) {
                    mView.showButton(state);
                }
                return null;
            }
        });
    }

    /**
     * Shows an empty progress message, uploads for AI scoring, and on success hides the AI button
     * and shows the dialog.
     */
    public void uploadAi() {
        if (mView != null) {
            mView.showProgress("");
        }
        requestByJavaSuccess(AiScoreHandleHelper.uploadAi(mStudentWorkId, mWorkList.getWorkId()),
                result -> {
                    if (mView != null) {
                        mView.hideProgress();
                        mView.showButton(false);
                        mView.showDialog();
                    }
                    return null;
                });
    }
}
