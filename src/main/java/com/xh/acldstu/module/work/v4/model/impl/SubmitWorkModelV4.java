/*
 * Loads a student's assignment as a list of display items and hands it off for submission, all on
 * background tasks. getData looks up the stored work record and its question resources, then
 * either reads straight from the local database or, in transcript mode while online, fetches the
 * student's answers, saves them, and loads handwriting before reading locally. The local read
 * builds the item list, then lecture flags are applied and an updated-question check runs before
 * the list reaches the callback, whatever those two requests return. The fields mWork, workId and
 * questionIdsList are shared between steps, so later steps rely on earlier ones having set them.
 * onSubmit reloads the work record and passes a submit-specific question list to a separate submit
 * model.
 */
package com.xh.acldstu.module.work.v4.model.impl;

import android.text.TextUtils;
import android.util.SparseArray;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldlib.base.Task;
import com.xh.acldlib.bean.UpdatedQuestionBean;
import com.xh.acldlib.http.RequestCallback;
import com.xh.acldlib.utils.Utils;
import com.xh.acldstu.bean.ForHelpStateBean;
import com.xh.acldstu.bean.ItemEntity;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.common.file.FileManager;
import com.xh.acldstu.helper.HandWriteNewLoadStuHelper;
import com.xh.acldstu.module.XhStuApplication;
import com.xh.acldstu.module.homework.solve.QuestionPoolContentInfo;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.acldstu.module.work.bean.ResultV1;
import com.xh.acldstu.module.work.bean.StudentWorkV1;
import com.xh.acldstu.module.work.bean.TopicV1;
import com.xh.acldstu.module.work.model.impl.BadQuestionAmendModel;
import com.xh.acldstu.module.work.utils.DBUtils;
import com.xh.acldstu.module.work.utils.ParseUtils;
import com.xh.acldstu.module.work.utils.TopicUtils;
import com.xh.acldstu.module.work.v4.bean.HandwritingBean;
import com.xh.acldstu.module.work.v4.bean.ItemData;
import com.xh.acldstu.module.work.v4.bean.QuestionDataBean;
import com.xh.acldstu.module.work.v4.model.ISubmitWorkModelV4;
import com.xh.acldstu.utils.CommonUtil;
import com.xh.acldstu.utils.CwpHttpHelper;
import com.pribelio.component.base.LibBaseRequestModel;
import com.pribelio.component.base.dev.DevUtils;
import com.pribelio.component.base.log.LogManager;
import com.pribelio.component.base.utils.LogUtils;
import com.pribelio.http.HttpRequestMethod;
import com.pribelio.http.impl.HttpCallbackImpl;
import com.pribelio.widget.question.api.ApiWidgetQuestion;
import com.pribelio.widget.question.api.IHandwriting;
import com.pribelio.widget.question.utils.FileToHwUtils;
import com.pribelio.widget.question.utils.IUnzipCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class SubmitWorkModelV4 extends LibBaseRequestModel implements ISubmitWorkModelV4 {

    /**
     * Cached work record. Every getWorkBean call overwrites it, including with null, and
     * isSupportOptimizeStrokes, getTitle and getBeen read whatever the latest query left.
     */
    private WorkList mWork;

    /**
     * 从学习记录中进入为true,反之为false
     */
    private final boolean isFromTranscript;

    /**
     * 题目id集合
     */
    private List<String> questionIdsList = null;
    /**
     * Display question list cached by getBeen. It is rebuilt only while null or empty, so once
     * filled, later calls return it even if other topic ids are passed.
     */
    private List<ResourceBean> mBeen;

    /**
     * Submit pipeline from the latest onSubmit; each submit replaces it with a new instance.
     */
    private SubmitDataModelV4 mSubmitDataModelV4 = null;


    /**
     * 作业ID
     */
    private String workId;

    /**
     * 学生作业ID
     */
    private String mStudentWorkId;

    /**
     * Returns false until a work record has been loaded. getNetworkData uses this flag to choose
     * between the new and old handwriting loaders.
     */
    public boolean isSupportOptimizeStrokes() {
        return mWork != null && mWork.isSupportOptimizeStrokes();
    }


    /**
     * 构造
     *
     * @param studentWorkId  学生作业ID
     * @param isFromTranscript 从学习记录中进入为true，反之为false
     */
    public SubmitWorkModelV4(String studentWorkId, boolean isFromTranscript) {
        // The constructor only stores its arguments; nothing is queried until getData or onSubmit
        // runs.
        mStudentWorkId = studentWorkId;
        this.isFromTranscript = isFromTranscript;
    }

    @Override
    public void getData(RequestCallback<List<ItemEntity>> callback) {
        // The whole load runs on the shared executor, so every callback in the chain is invoked
        // off the calling thread.
        Task.getInstance().executor(() -> {
            //给出个提示
            if (TextUtils.isEmpty(mStudentWorkId)) {
                callback.callbackFail("传递过来的作业ID为空");
                return;
            }

            WorkList workBean = getWorkBean(mStudentWorkId);
            // Assigning workId inside the condition is a required side effect: queryBadQuestion
            // later reads this field. When workBean is null, the short-circuit leaves the previous
            // value in place.
            if (workBean == null || TextUtils.isEmpty(workId = workBean.getWorkId())) {
                callback.callbackFail("未查询到作业");
                return;
            }
            // false selects the display list, which is built with the work's disorder setting;
            // onSubmit asks for the separate submit list.
            List<ResourceBean> been = getBeen(mStudentWorkId, workBean.getWorkTopicIds(), false);
            if (been == null || been.size() <= 0) {
                callback.callbackFail("未查询到题目包");
                return;
            }
            if (isFromTranscript) {
                getDataFromTranscript(workBean, been, callback);
            } else {
                getLocalData(been, workBean.getWorkId(), workBean.getStudentWorkId(), callback);
            }
        });
    }


    /**
     * Offline or without a connection, the transcript falls back to data saved by an earlier load.
     * Otherwise the server copy is fetched, stored, and then read back locally.
     */
    private void getDataFromTranscript(WorkList workBean, List<ResourceBean> been, RequestCallback<List<ItemEntity>> callback) {
        //优先从网络下载数据
        if (XhStuApplication.isOffline() || XhStuApplication.networkNotConnected()) {
            getLocalData(been, workBean.getWorkId(), workBean.getStudentWorkId(), callback);
        } else {
            getNetworkData(been, workBean.getWorkId(), callback);
        }
    }



    /**
     * Requests the student's work info for one work id. The parsed body arrives through
     * onSuccessData, and the chosen loader continues the chain from there.
     */
    private void getNetworkData(List<ResourceBean> been, String workId, RequestCallback<List<ItemEntity>> callback) {
        String studentId = XhStuApplication.getXhApplication().getUserIdStr();
        String url = String.format(Locale.CHINA, "/api/v4/pub/s/studentWork/stu/%s/info", studentId);
        getRequest(HttpRequestMethod.GET, url)
                .addParams("workId", workId)
                .addParams("serverTime", 0L)
                .addParams("studentId", studentId)
                .call(new HttpCallbackImpl<String>(false) {
                    @Override
                    public void onSuccessData(String data) {
                        // parse returns null on an empty body, malformed JSON, or an unparseable
                        // studentWorkDto; all three end in the same failure message.
                        StudentWorkV1 studentWork = parse(data);
                        if (studentWork == null) {
                            callback.callbackFail("未加载到作业数据");
                        } else {
                            // mWork was filled by getWorkBean in getData, so this flag reflects
                            // the record loaded for this request.
                            if (isSupportOptimizeStrokes()) {
                                startNewLoadData(been, workId, callback, studentWork);
                            } else {
                                startOldLoadData(been, workId, callback, studentWork);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg, String errJson) {
                        // Server error details are passed through, with a default message for the
                        // caller to fall back on.
                        callback.callbackFail(errorNo, errJson, strMsg, "请求作业信息失败");
                    }

                    @Override
                    public void onSuccess(String data) {
                    }
                });
    }

    /**
     * The set removes duplicates when the full and per-student pack URLs are identical, so one
     * file is not downloaded twice.
     */
    private void startOldLoadData(List<ResourceBean> been, String workId, RequestCallback<List<ItemEntity>> callback, StudentWorkV1 studentWork) {
        Set<String> urls = new HashSet<>();
        urls.add(studentWork.getAllDataPackUrl());
        urls.add(studentWork.getDataPackUrl());
        download(been, studentWork, FileToHwUtils.INSTANCE.getUrls(urls), callback);
    }

    /**
     * The helper is given both the work id and the student work id as course ids. On success, the
     * answers are saved before the local read so that query sees them.
     */
    private void startNewLoadData(List<ResourceBean> been, String workId, RequestCallback<List<ItemEntity>> callback, StudentWorkV1 studentWork) {
        List<String> courseIds = new ArrayList<>();
        courseIds.add(workId);
        courseIds.add(studentWork.getStudentWorkId());
        HandWriteNewLoadStuHelper.start(false, studentWork.getWorkId(), courseIds, new RequestCallback<List<IHandwriting>>() {
            @Override
            protected void onSuccess(List<IHandwriting> result) {
                saveStudentWork(studentWork);
                getLocalData(been, workId, studentWork.getStudentWorkId(), callback);
            }

            @Override
            protected void onFail(int errCode, String errJson, String strMsg, String defaultMsg) {
                callback.callbackFail(errCode, errJson, strMsg, defaultMsg);
            }
        });
    }

    /**
     * Turns the response into a StudentWorkV1 whose topic map merges the answers array with
     * topicResults keyed by student work id. Missing or invalid input yields null, not an
     * exception.
     */
    private StudentWorkV1 parse(String json) {
        if (com.xh.acldlib.utils.text.TextUtils.isEmpty(json)) {
            return null;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObject == null) {
            return null;
        }
        JSONObject studentWorkDto = jsonObject.optJSONObject("studentWorkDto");
        StudentWorkV1 studentWork = ParseUtils.parseStudentWork(studentWorkDto, null);
        if (studentWork == null) {
            return null;
        }
        Map<String, TopicV1> results = ParseUtils.parseResult(
                jsonObject.optJSONArray("topicResults"),
                studentWork.getStudentWorkId()
        );
        studentWork.setTopicMap(
                ParseUtils.parseTopic(
                        studentWorkDto.optJSONArray("answers"),
                        results
                )
        );
        return studentWork;
    }


    /**
     * Downloads the handwriting packs, saves the answers, and converts the packs before reading
     * locally. Without URLs, the save still happens and the chain moves directly to the local
     * read.
     */
    private void download(
            List<ResourceBean> been,
            StudentWorkV1 studentWork,
            List<String> urls,
            RequestCallback<List<ItemEntity>> callback
    ) {
        if (urls != null && urls.size() > 0) {
            long startTime = System.currentTimeMillis();
            // startSync runs the batch on the current executor thread; the success map is later
            // used to resolve each URL to its downloaded file.
            FileManager.downloadMultiBatch(urls)
                    .setOnSuccessListener(resultMap -> {
                        saveStudentWork(studentWork);
                        writeDataPack(
                                been,
                                studentWork.getWorkId(),
                                studentWork.getStudentWorkId(),
                                urls,
                                resultMap,
                                callback
                        );
                    })
                    .setOnProgressListener((taskId, percentage) -> {
                        // Progress comes from elapsed time, not the percentage argument: the bar
                        // starts at 35 and gains one per second, capped at 74. After 10 s it
                        // reports 45; at 40 s the raw value 75 becomes 74.
                        long step = ((System.currentTimeMillis() - startTime) / 1000) + 35;
                        callback.callbackProgress(step >= 75 ? 74 : (int) step, "下载中");
                    })
                    .setOnFailedListener((errCode, errMsg) -> {
                        // Only the download's code and message are available, so the error JSON
                        // and server message are passed as empty strings.
                        callback.callbackFail(errCode, "", "", errMsg);
                    })
                    .startSync();
        } else {
            saveStudentWork(studentWork);
            writeDataPack(
                    been,
                    studentWork.getWorkId(),
                    studentWork.getStudentWorkId(),
                    null,
                    null,
                    callback
            );
        }
    }


    /**
     * Collects every result from each topic (stem result, revise result and each per-item result)
     * into one list, skipping null stem and revise results. It then writes the work, its topics
     * and that list to the database. A null topic map gives an empty result list.
     */
    private void saveStudentWork(StudentWorkV1 studentWork) {
        Map<String, TopicV1> topicMap = studentWork.getTopicMap();
        List<ResultV1> resultList = new ArrayList<>();
        if (topicMap != null) {
            for (Map.Entry<String, TopicV1> topicEntry : topicMap.entrySet()) {
                TopicV1 topic = topicEntry.getValue();
                ResultV1 stemResult = topic.getStemResult();
                if (stemResult != null) {
                    resultList.add(stemResult);
                }
                ResultV1 reviseResult = topic.getReviseResult();
                if (reviseResult != null) {
                    resultList.add(reviseResult);
                }
                SparseArray<ResultV1> results = topic.getResults();
                if (results != null) {
                    // A SparseArray must be walked by index with valueAt; its keys are not needed
                    // here.
                    for (int i = 0, len = results.size(); i < len; i++) {
                        ResultV1 result = results.valueAt(i);
                        resultList.add(result);
                    }
                }
            }
        }
        DBUtils.saveStudentWork(studentWork);
        DBUtil.getTopicV1Service().insertOrUpdate(CommonUtil.covertValue(studentWork.getTopicMap()));
        DBUtil.getResultV1Service().insertOrUpdate(resultList);
    }

    /**
     * 笔迹数据包写入到本地
     */
    private void writeDataPack(
            List<ResourceBean> been,
            String workId,
            String studentWorkId,
            List<String> urls,
            Map<String, String> map,
            RequestCallback<List<ItemEntity>> callback
    ) {
        // Conversion needs both the URL list and the download map. If either is empty, the local
        // read runs right away.
        if (urls != null && urls.size() > 0 && map != null && map.size() > 0) {
            FileToHwUtils.INSTANCE.convert(urls, new IUnzipCallback() {

                @Override
                public boolean needUnzip(String s) {
                    // Every downloaded pack is treated as an archive to unpack.
                    return true;
                }

                @Override
                public String getPathByUrl(String s) {
                    // Maps a pack URL to its local file using the download result; a URL missing
                    // from the map yields null.
                    return map.get(s);
                }

                @Override
                public void onProgress(List<IHandwriting> handwriting) {
                    // Each converted batch is saved as it arrives, so getLocalData can query the
                    // handwriting once conversion completes.
                    HandwritingBean.saveHandwriting(handwriting);

                }

                @Override
                public void onUnzipSuccess(String s) {

                }

                @Override
                public void onComplete(boolean isSuccess) {
                    // Only a fully successful conversion continues to the local read; any failure
                    // ends the chain with a conversion error.
                    if (isSuccess) {
                        getLocalData(been, workId, studentWorkId, callback);
                    } else {
                        callback.callbackFail("笔迹数据包转换失败");
                    }

                }
            });
        } else {
            getLocalData(been, workId, studentWorkId, callback);
        }
    }


    @Override
    public boolean isAutoProofreadMatchCase() {
        // This re-queries the database each time, through getWorkBean, which also replaces mWork.
        // getLocalData calls it once per question.
        if (TextUtils.isEmpty(mStudentWorkId)) {
            return false;
        }

        WorkList workBean = getWorkBean(mStudentWorkId);
        return workBean != null && !ForHelpStateBean.isIgnoreCase(workBean.getTeacherId());
    }

    @Override
    public String getTitle() {
        // Never returns null: an empty string stands in for a missing work or name.
        if (mWork == null) {
            return "";
        }
        String name = mWork.getName();
        if (name == null) {
            return "";
        }
        return name;
    }

    @Override
    public List<String> getQuestionIds() {
        // Null until getLocalData has run; after that it holds the ids from the latest load, which
        // can repeat.
        return questionIdsList;
    }

    @Override
    public WorkList getWorkBean(String studentWorkId) {
        // Results are cached in mWork, which other members read without querying again.
        mWork = DBUtil.getWorkListService().query(studentWorkId);
        return mWork;
    }

    /**
     * Separate cache for the submit list, so submitting never reuses the display list and its
     * disorder setting.
     */
    private List<ResourceBean> mSubmitBean;

    /**
     * isSubmitList chooses which cache to fill and return. Both caches refill only while null or
     * empty, so an empty result is queried again on the next call.
     */
    List<ResourceBean> getBeen(String studentWorkId, List<String> topicIds, boolean isSubmitList) {
        if (isSubmitList) {
            if (mSubmitBean == null || mSubmitBean.size() <= 0) {
                boolean isShowWorkPaperTitle = mWork != null && TopicUtils.isFilterTitle(mWork.getWorkFlag());
                mSubmitBean = TopicUtils.getResourceBeen(studentWorkId, true, topicIds, 5, isShowWorkPaperTitle);
            }
            return mSubmitBean;
        }
        if (mBeen == null || mBeen.size() <= 0) {
            // Makes sure the work record is loaded before its disorder and title flags are read.
            if (mWork == null && !TextUtils.isEmpty(studentWorkId)) {
                mWork = getWorkBean(studentWorkId);
            }
            boolean isOpenDisorder = mWork != null && mWork.isOpenDisorder();
            boolean isShowWorkPaperTitle = mWork != null && TopicUtils.isFilterTitle(mWork.getWorkFlag());
            mBeen = TopicUtils.getResourceBeen(studentWorkId, true, topicIds, 5, isOpenDisorder, isShowWorkPaperTitle);
        }
        return mBeen;
    }

    /**
     * 加载本地数据
     */
    private void getLocalData(
            List<ResourceBean> been,
            String workId,
            String studentWorkId,
            RequestCallback<List<ItemEntity>> callback
    ) {
        // Each bean becomes a title item or a question item. currentQuestionIds, a set of
        // top-level and child-layout ids, drives the lecture lookup. questionIdsList, a list of
        // top-level and child-list ids, drives the updated-question check.
        List<ItemEntity> questionItems = new ArrayList<>();
        //查询当前作业下的所有讲评题目Id
        Set<String> currentQuestionIds = new HashSet<>();
        //题目id集合
        questionIdsList = new ArrayList<>();
        for (int i = 0, len = been.size(); i < len; i++) {
            ResourceBean bean = been.get(i);
            //记录当前题目Id
            QuestionPoolContentInfo questionInfo = bean.getmQuestionInfo();
            // Top-level beans must carry question info; only child entries without it are skipped
            // below.
            String questionId = questionInfo.getQuestionId();
            currentQuestionIds.add(questionId);
            questionIdsList.add(questionId);
            if (bean.isTitle()) {
                // A title row's text is the question number followed directly by the stem content.
                questionItems.add(new ItemEntity(
                        ItemEntity.Type.TYPE_TOPIC_TITLE,
                        bean.getmQuestionInfo().getQuestionNumber() + bean.getmQuestionInfo().getStemContent()));
            } else {
                if (TopicUtils.isChildQuestionLayout(questionInfo.getQuestionLayoutType())
                        && !Utils.isListEmpty(bean.getChildQuestionIds())) {
                    currentQuestionIds.addAll(bean.getChildQuestionIds());
                }
                List<ResourceBean> childList = bean.getChildList();
                if (childList != null) {
                    for (ResourceBean child : childList) {
                        QuestionPoolContentInfo contentInfo = child.getmQuestionInfo();
                        if (contentInfo == null) {
                            continue;
                        }
                        //记录子题目Id
                        questionIdsList.add(contentInfo.getQuestionId());
                    }
                }
                QuestionDataBean initData = new QuestionDataBean();
                // Only transcript mode preloads saved handwriting, the topic detail, and empty
                // placeholders for its results; otherwise items start blank.
                if (isFromTranscript) {
                    initData.setHandwriting(HandwritingBean.queryHandwriting(questionId, workId, studentWorkId));
                    TopicV1 topicDetail = DBUtils.queryTopicDetail(studentWorkId, questionId);
                    if (topicDetail != null) {
                        initData.setTopicData(topicDetail);
                        initData.addAllEmptyData(topicDetail.getResults(), null);
                    }
                }
                ItemData itemData = new ItemData(bean);
                itemData.setInitData(initData);
                // Each bean gets the match-case flag from a fresh work query.
                bean.setMatchCase(isAutoProofreadMatchCase());

                // Correction counts as present if either source reports it. The widget service is
                // keyed by mStudentWorkId, and the handwriting store by the studentWorkId
                // argument.
                boolean isHaveRevise = ApiWidgetQuestion.Companion.getInstance().getStuDataService().
                        isHaveRevise(mStudentWorkId, questionId) || HandwritingBean.isHaveRevise(studentWorkId, questionId);

                //是否需要展示批改按钮
                itemData.setHaveRevise(isHaveRevise);
                // Starts hidden; getCurrentWorkLectures turns it on only for questions with stored
                // lectures.
                itemData.setShowLecture(false);
                questionItems.add(new ItemEntity(ItemEntity.Type.TYPE_TOPIC_QUESTION, itemData));
            }
        }
        getCurrentWorkLectures(currentQuestionIds, questionItems, studentWorkId, callback);
    }


    /**
     * Ends the chain by delivering the items whether the updated-question request succeeds or
     * fails; its result list is not read here. With no ids, no request is made.
     */
    private void queryBadQuestion(List<ItemEntity> questionItems, RequestCallback<List<ItemEntity>> callback) {
        List<String> questionIds = getQuestionIds();
        if (Utils.isListEmpty(questionIds)) {
            callback.callbackSuccess(questionItems);
            return;
        }
        new BadQuestionAmendModel().getUpdatedQuestions(workId, questionIds, new RequestCallback<List<UpdatedQuestionBean>>() {
            @Override
            protected void onSuccess(List<UpdatedQuestionBean> result) {
                callback.callbackSuccess(questionItems);
            }

            @Override
            protected void onFail(int errCode, String errJson, String strMsg, String defaultMsg) {
                callback.callbackSuccess(questionItems);
            }
        });
    }

    /**
     * 获取当前作业的讲评信息
     *
     * @param currentQuestionIds 当前作业下的讲评题目Ids
     * @param questionItems      当前作业的题目集合
     */
    private void getCurrentWorkLectures(Set<String> currentQuestionIds, final List<ItemEntity> questionItems, String studentWorkId, RequestCallback<List<ItemEntity>> callback) {
        // Checks lecture existence for the collected ids. On success, the work is re-read by
        // student work id, and each question item is flagged with its own id plus any child-layout
        // ids: shown only when micro lessons are enabled for the work and Utils.containsIn matches
        // those ids against the stored lecture ids. A missing work leaves every flag false.
        // Success or failure, the chain continues to queryBadQuestion.
        CwpHttpHelper.getLectureExsits(currentQuestionIds, new RequestCallback<String>() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                WorkList workList = DBUtils.querySingleWorkList(studentWorkId);
                if (workList != null) {
                    List<String> existsIds = ParseUtils.getExistsLectureIds(workList.getWorkId());
                    boolean showMicroLesson = ParseUtils.showMicroLesson(workList, false);
                    for (ItemEntity entity : questionItems) {
                        if (entity.type == ItemEntity.Type.TYPE_TOPIC_QUESTION && entity.data instanceof ItemData) {
                            ItemData itemData = (ItemData) entity.data;
                            ResourceBean resourceBean = itemData.getInfo();
                            Set<String> questionIds = new HashSet<>();
                            questionIds.add(resourceBean.getQuestionId());
                            if (TopicUtils.isChildQuestionLayout(resourceBean.getQuestionLayoutType())
                                    && !Utils.isListEmpty(resourceBean.getChildQuestionIds())) {
                                questionIds.addAll(resourceBean.getChildQuestionIds());
                            }
                            boolean containsIn = Utils.containsIn(questionIds, existsIds);
                            itemData.setShowLecture(showMicroLesson && containsIn);
                        }
                    }

                }
                queryBadQuestion(questionItems, callback);

            }

            @Override
            public void callbackFail(String strMsg) {
                super.callbackFail(strMsg);
                queryBadQuestion(questionItems, callback);
            }
        });
    }


    @Override
    public void onSubmit(RequestCallback<String> callback) {
        // Submission also runs on the executor. Each validation failure marks the current do-work
        // type as 14, writes a log entry, and fails the callback.
        Task.getInstance().executor(() -> {
            LogManager.Companion.getInstance().write(mStudentWorkId,"V4 准备上交作业");
            LogUtils.INSTANCE.d(SubmitWorkModelV4.class, "V4 准备上交作业");
            // Progress 1 is reported before any validation, so the caller sees activity even when
            // a check fails right after.
            callback.callbackProgress(1, "");
            //给出个提示
            if (TextUtils.isEmpty(mStudentWorkId)) {
                CommonUtil.setCurrentDoWorkType(mStudentWorkId, 14);
                LogManager.Companion.getInstance().write(mStudentWorkId,"V4 出错了，请联系云帆老师（作业ID为空）");
                callback.callbackFail("出错了，请联系云帆老师（作业ID为空）");
                return;
            }

            WorkList workBean = getWorkBean(mStudentWorkId);
            if (workBean == null || TextUtils.isEmpty(workBean.getWorkId())) {
                CommonUtil.setCurrentDoWorkType(mStudentWorkId, 14);
                LogManager.Companion.getInstance().write(mStudentWorkId,"V4 出错了，请联系云帆老师（缺少作业信息），work = null或者workId为空");
                callback.callbackFail("出错了，请联系云帆老师（缺少作业信息）");
                return;
            }

            ArrayList<String> workTopicIds = workBean.getWorkTopicIds();
            // true asks for the submit list, which has its own cache and ignores the disorder
            // setting.
            List<ResourceBean> been = getBeen(mStudentWorkId, workTopicIds, true);
            if (been == null || been.size() <= 0) {
                CommonUtil.setCurrentDoWorkType(mStudentWorkId, 14);
                LogManager.Companion.getInstance().write(mStudentWorkId,"V4 出错了，请联系云帆老师（缺少题目信息），been = null 或者been.size<=0");
                // Only the missing-questions failure carries an explicit error code.
                callback.callbackFail(10006, "出错了，请联系云帆老师（缺少题目信息）");
                return;
            }
            String userIdStr = XhStuApplication.getXhApplication().getUserIdStr();
            int workMode = workBean.getWorkMode();
            //兼容无校对作业
            if (workMode == 1 && workBean.isProofreadWork()) {
                LogManager.Companion.getInstance().write(mStudentWorkId,"V4 无校对作业 workMode = WorkMode.NO_PROOF_MODE");
                workMode = 99;
            }
            if (!DevUtils.INSTANCE.isDevBatchSubmit()) {
                if (mSubmitDataModelV4 != null) {
                    mSubmitDataModelV4 = null;
                }
                // A new pipeline gets the user id, the adjusted mode, the submit list and the
                // work's optimize-strokes flag, and the same callback receives its progress and
                // result.
                mSubmitDataModelV4 = new SubmitDataModelV4(mStudentWorkId, userIdStr, workMode, been, callback, workBean.getWorkId(), workBean.isSupportOptimizeStrokes());
                mSubmitDataModelV4.start();
            } else {
                // In dev batch-submit mode, a test model gets the same ids, mode, list and
                // callback but no user id or strokes flag.
                new TestSubmitWorkModelV4(workBean.getWorkId(), mStudentWorkId, workMode, been, callback).start();
            }

        });


    }
}
