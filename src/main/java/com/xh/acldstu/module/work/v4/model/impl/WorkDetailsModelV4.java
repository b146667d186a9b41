/*
 * Loads one student work's details for the question list screen and submits its revisions. getData
 * runs on a background executor and reads the work record from the database. Offline, it goes
 * straight to getLocalData; online, it fetches the work JSON, parses it, saves it, loads the
 * handwriting and then calls getLocalData. getLocalData rebuilds the WorkDetailsResponse from the
 * database and also fills questionIdsList. onSubmit gathers revised empties and labels, builds a
 * JSON body in joinParams and sends it with a PUT; on success it deletes the local data. The
 * cached mWork and its stroke-support flag choose between the new and old path for both loading
 * and submitting.
 */
package com.xh.acldstu.module.work.v4.model.impl;

import android.util.SparseArray;

import com.xh.acldlib.base.Task;
import com.xh.acldlib.http.RequestCallback;
import com.xh.acldlib.utils.Utils;
import com.xh.acldlib.utils.text.TextUtils;
import com.xh.acldstu.bean.ChoiceAnswerRecordBean;
import com.xh.acldstu.bean.ItemEntity;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.common.db.function.LabelImpl;
import com.xh.acldstu.common.file.FileManager;
import com.xh.acldstu.helper.HandWriteNewLoadStuHelper;
import com.xh.acldstu.helper.HandWriteNewSubmitStuHelper;
import com.xh.acldstu.module.XhStuApplication;
import com.xh.acldstu.module.homework.solve.QuestionPoolContentInfo;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.acldstu.module.work.bean.ResultV1;
import com.xh.acldstu.module.work.bean.ShowBoardsBean;
import com.xh.acldstu.module.work.bean.StudentWorkV1;
import com.xh.acldstu.module.work.bean.TopicAllV1;
import com.xh.acldstu.module.work.bean.TopicV1;
import com.xh.acldstu.module.work.bean.WorkDetailsResponse;
import com.xh.acldstu.module.work.model.impl.BadQuestionAmendModel;
import com.xh.acldstu.module.work.utils.DBUtils;
import com.xh.acldstu.module.work.utils.DataUtils;
import com.xh.acldstu.module.work.utils.ParseUtils;
import com.xh.acldstu.module.work.utils.TopicUtils;
import com.xh.acldstu.module.work.v4.bean.HandwritingBean;
import com.xh.acldstu.module.work.v4.bean.ItemData;
import com.xh.acldstu.module.work.v4.bean.QuestionDataBean;
import com.xh.acldstu.module.work.v4.model.IWorkDetailsModelV4;
import com.xh.acldstu.module.work.v4.utils.MpDataUtils;
import com.xh.acldstu.utils.CommonUtil;
import com.xh.acldstu.utils.DBLocalUtils;
import com.xh.xhcore.common.util.JsonUtil;
import com.pribelio.component.base.IDataCallback;
import com.pribelio.component.base.LibBaseRequestModel;
import com.pribelio.component.base.bean.PhotoResultBean;
import com.pribelio.component.base.bean.PhotoResultBeanKt;
import com.pribelio.component.base.log.LogManager;
import com.pribelio.component.base.utils.LogUtils;
import com.pribelio.http.HttpRequestMethod;
import com.pribelio.http.impl.HttpCallbackImpl;
import com.pribelio.widget.question.api.ApiWidgetQuestion;
import com.pribelio.widget.question.api.IBaseDataService;
import com.pribelio.widget.question.api.IEmptyData;
import com.pribelio.widget.question.api.IHandwriting;
import com.pribelio.widget.question.api.IStuDataService;
import com.pribelio.widget.question.api.view.ILabel;
import com.pribelio.widget.question.bean.LabelOrderBean;
import com.pribelio.widget.question.utils.FileToHwUtils;
import com.pribelio.widget.question.utils.IUnzipCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkDetailsModelV4 extends LibBaseRequestModel implements IWorkDetailsModelV4 {

    /**
     * 学生作业ID
     */
    private String mStudentWorkId;
    /**
     * Null until getLocalData runs, so getQuestionIds returns null before the first load. Each
     * load replaces it with a fresh list: parent question ids in resource order, each followed by
     * the ids of its children.
     */
    private List<String> questionIdsList = null;
    /**
     * 作业对象
     */
    private WorkList mWork;
    /**
     * 是否考试对象
     */
    private boolean isExamWork = false;

    private Set<String> needReviseTopicIds = null;

    /**
     * Work id read from the database record in the constructor and left as "" when no record is
     * found. Both the lazy submit helper and the question-amend parsing in parse use this field.
     */
    private String workId = "";

    private HandWriteNewSubmitStuHelper handWriteBeanSubmitHelper = null;

    /**
     * Creates the submit helper on first use from the student work id and work id as they are at
     * that moment. Later calls return the same instance, which sendRequestSubmit also passes to
     * the post-success handler.
     */
    public HandWriteNewSubmitStuHelper getNewSubmitStuHelper() {

        if (handWriteBeanSubmitHelper == null) {
            this.handWriteBeanSubmitHelper = HandWriteNewSubmitStuHelper.create(mStudentWorkId, workId);
        }
        return handWriteBeanSubmitHelper;
    }

    /**
     * An empty id skips the database lookup, so mWork stays null, isExamWork stays false and
     * workId stays "". Later calls then fall into their own empty-id checks.
     */
    public WorkDetailsModelV4(String studentWorkId) {
        this.mStudentWorkId = studentWorkId;
        if (!TextUtils.isEmpty(studentWorkId)) {
            WorkList bean = getWorkBean(mStudentWorkId);
            if (bean != null) {
                isExamWork = bean.isExamWork();
                workId = bean.getWorkId();
            }
        }
    }

    /**
     * Returns the list built by the last getLocalData, or null if no load has finished yet.
     */
    @Override
    public List<String> getQuestionIds() {
        return questionIdsList;
    }


    /**
     * False while mWork is null. This flag chooses between the new and old paths for loading,
     * uploading and deleting.
     */
    public boolean isSupportOptimizeStrokes() {
        return mWork != null && mWork.isSupportOptimizeStrokes();
    }

    /**
     * Does all of its work on the shared task executor, so the callback fires off the calling
     * thread. Each failure branch reports once and stops.
     */
    @Override
    public void getData(RequestCallback<WorkDetailsResponse> callback) {
        Task.getInstance().executor(() -> {
            if (TextUtils.isEmpty(mStudentWorkId)) {
                callback.callbackFail("传递过来的作业ID为空");
                return;
            }
            WorkList workList = getWorkBean(mStudentWorkId);
            if ((workList != null) && (!TextUtils.isEmpty(workList.getWorkId()))) {
                boolean isTitle = TopicUtils.isFilterTitle(workList.getWorkFlag());
                // Builds the question resources for the work's topic ids. Whether title entries
                // are filtered depends on the work flag, and an empty result is reported as
                // missing question data.
                List<ResourceBean> list = TopicUtils.getResourceBeen(mStudentWorkId, true, workList.getWorkTopicIds(), 6, isTitle);
                if (list != null && list.size() > 0) {
                    // Offline mode or no connection reads only what is already stored locally.
                    // Otherwise the work is fetched from the server before the local read.
                    if (XhStuApplication.isOffline() || XhStuApplication.networkNotConnected()) {
                        getLocalData(list, workList.getWorkId(), workList.getStudentWorkId(), callback);
                    } else {
                        getNetworkData(list, workList.getWorkId(), callback);
                    }
                } else {
                    callback.callbackFail(10006, "缺少题目信息");
                }
            } else {
                callback.callbackFail("缺少作业信息");
            }

        });
    }

    @Override
    public String getTitle() {
        if (mWork == null) {
            return "";
        }
        String name = mWork.getName();
        return name == null ? "" : name;
    }

    /**
     * Caches the first record it finds. Once mWork is set, any later call returns that record
     * whatever id is passed in; a null result is not cached, so the query is repeated.
     */
    @Override
    public WorkList getWorkBean(String studentWorkId) {
        if (mWork == null) {
            mWork = DBUtil.getWorkListService().query(studentWorkId);
        }
        return mWork;
    }

    /**
     * Prefers the revise count kept by the question service for the topics that need revising.
     * Only when that count is 0 or less does it fall back to the number of topics the database
     * marks for revision, and 0 when that map is null.
     */
    @Override
    public int getReviseNum() {
        if (TextUtils.isEmpty(mStudentWorkId)) {
            return 0;
        }
        int reviseCount = ApiWidgetQuestion.Companion.getInstance().getStuDataService().getRevisedCount(mStudentWorkId, getNeedReviseTopicIds());
        if (reviseCount > 0) {
            return reviseCount;
        } else {
            Map<String, TopicV1> map = DBUtils.queryTopicMapByRevise(mStudentWorkId);
            return map != null ? map.size() : 0;
        }

    }

    /**
     * Queried fresh from the database on every call, not cached.
     */
    private Set<String> getNeedReviseTopicIds() {

        return DBUtils.queryTopicIdsByRevise(mStudentWorkId);
    }

    /**
     * 获取网络数据
     */
    private void getNetworkData(List<ResourceBean> been, String workId,
                                RequestCallback<WorkDetailsResponse> callback) {
        // The endpoint depends on whether the work is an exam, with the student id placed in the
        // path. For example, student id 123 on a normal work gives
        // /api/v4/pub/s/studentWork/123/info. The serverTime parameter is always sent as 0.
        String studentId = XhStuApplication.getXhApplication().getUserIdStr();
        String path = (isExamWork ? "/api/v4/pub/s/studentExam/%s" : "/api/v4/pub/s/studentWork/%s/info");
        path = String.format(Locale.CHINA, path, studentId);
        long serverTime = 0L;
        getRequest(HttpRequestMethod.GET, path)
                .addParams("workId", workId)
                .addParams("serverTime", serverTime)
                .addParams("studentId", studentId)
                .call(new HttpCallbackImpl<String>(false) {
                    @Override
                    public void onSuccess(String data) {
                    }

                    @Override
                    public void onSuccessData(String data) {
                        // The body is handled here, not in onSuccess. A body that is empty, not
                        // valid JSON or lacking a student work is reported as no work data loaded.
                        StudentWorkV1 studentWorkV1 = parse(data);
                        if (studentWorkV1 == null) {
                            callback.callbackFail("未加载到作业数据");
                        } else {
                            // The stroke-support flag comes from the cached work record, not from
                            // the response just parsed.
                            if (isSupportOptimizeStrokes()) {
                                startNewLoadData(been, workId, studentWorkV1, callback);
                            } else {
                                startOldLoadData(been, workId, studentWorkV1, callback);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg, String extra) {
                        callback.callbackFail(code, extra, msg, "请求作业信息失败");
                    }
                });
    }

    //开始旧版加载数据
    private void startOldLoadData(List<ResourceBean> been, String workId, StudentWorkV1 studentWorkV1,
                                  RequestCallback<WorkDetailsResponse> callback) {
        // Putting both pack URLs into a set collapses them into one entry when they are equal, so
        // the same pack is listed once. Recording the seen state is handed to a separate executor
        // task.
        Set<String> urlSet = new HashSet<>();
        urlSet.add(studentWorkV1.getAllDataPackUrl());
        urlSet.add(studentWorkV1.getDataPackUrl());

        List<String> urls = FileToHwUtils.INSTANCE.getUrls(urlSet);
        download(been, studentWorkV1, urls, callback);
        asyncSetWorkHaveSeenState(mStudentWorkId);
    }

    /**
     * Loads handwriting through the new helper. The work is saved to the database only after that
     * succeeds, because getLocalData reads topics, show boards and student work back from the
     * database.
     */
    private void startNewLoadData(List<ResourceBean> been,
                                  String workId,
                                  StudentWorkV1 studentWorkV1,
                                  RequestCallback<WorkDetailsResponse> callback) {
        // The list holds the work id first and the student work id second, in that order, for the
        // helper.
        List<String> studentIds = new ArrayList<>();
        studentIds.add(workId);
        studentIds.add(studentWorkV1.getStudentWorkId());
        HandWriteNewLoadStuHelper.start(false, studentWorkV1.getWorkId(), studentIds, new RequestCallback<List<IHandwriting>>() {
            @Override
            protected void onSuccess(List<IHandwriting> listData) {
                saveStudentWork(studentWorkV1);
                getLocalData(been, workId, studentWorkV1.getStudentWorkId(), callback);
            }

            @Override
            protected void onFail(int code, String orgData, String data, String message) {
                callback.callbackFail(code, orgData, data, message);
            }
        });
        asyncSetWorkHaveSeenState(mStudentWorkId);
    }

    /**
     * 数据解析
     */
    private StudentWorkV1 parse(String data) {
        // Returns null on empty text, invalid JSON or a missing studentWork object, and
        // getNetworkData treats each of these as no data. Besides building the result, parsing
        // also writes amend data, lecture data, labels and the answer-open state as side effects.
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        JSONObject rootObject = null;
        try {
            rootObject = new JSONObject(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (rootObject == null) {
            return null;
        }

        // 获取基础数据
        JSONObject workObject = rootObject.optJSONObject("work");
        // The work object is parsed first and passed in as the base for the student work, so the
        // student work carries the work-level fields.
        StudentWorkV1 work = ParseUtils.parseWork(workObject, null);
        JSONObject studentWorkObject = rootObject.optJSONObject("studentWork");
        StudentWorkV1 studentWork = ParseUtils.parseStudentWork(studentWorkObject, work);
        if (studentWork == null) {
            return null;
        }
        WorkList workBean = getWorkBean(studentWork.getStudentWorkId());
        // A work that is completed but not yet seen has its answer state switched on before the
        // rest is parsed.
        if (workBean != null && workBean.isCompleteNotSeen()) {
            CommonUtil.setStudentWorkAnswerState(studentWork.getStudentWorkId(), true);
        }
        JSONArray showBoardArray = rootObject.optJSONArray("topicBranchShowBoardSet");
        // 解析附加数据 topicLabels
        Map<String, String> topicLabelListMap = null;
        // Topic labels are optional. When absent, the map stays null and result parsing gets null.
        if (rootObject.has("topicLabels")) {
            JSONArray topicLabelsArray = rootObject.optJSONArray("topicLabels");
            topicLabelListMap = ParseUtils.handleTopicLabel(topicLabelsArray);
        }
        // 解析展板数据
        List<ShowBoardsBean> showBoardsList = ParseUtils.parseShowBoards(
                studentWork.getWorkId(),
                studentWork.getStudentWorkId(),
                showBoardArray);
        studentWork.setShowBoards(showBoardsList);
        // 解析题目信息
        JSONArray topicArray = workObject.optJSONArray("topics");
        Map<String, TopicAllV1> topicAllMap = ParseUtils.parseTopicAll(topicArray, studentWork.getWorkId());
        studentWork.setTopicAllMap(topicAllMap);
        // 解析结果
        JSONArray result = rootObject.optJSONArray("topicResults");
        // Results are keyed by topic and receive the topic label map. They are then merged into
        // the answers parsed below.
        Map<String, TopicV1> resultMap = ParseUtils.parseResult(result, studentWork.getStudentWorkId(),
                topicLabelListMap);

        // 解析作答
        JSONArray answers = studentWorkObject.optJSONArray("answers");
        Map<String, TopicV1> topicMap = ParseUtils.parseTopic(answers, resultMap);
        studentWork.setTopicMap(topicMap);

        // 小题批改信息
        if (topicAllMap != null) {
            // Sub-question correction data is only parsed when the topic map exists and the array
            // is present. It is stored through the amend model using the field workId, not the id
            // parsed from the response.
            JSONArray topicCorrectList = rootObject.optJSONArray("topicCorrectDTOList");
            if (topicCorrectList != null) {
                List<String> topicList = new ArrayList<>(topicAllMap.keySet());
                BadQuestionAmendModel amendModel = new BadQuestionAmendModel();
                amendModel.parseQuestionAmend(workId, topicList, topicCorrectList.toString());
            }
        }

        // Lecture existence and must-watch data are stored against the parsed work id.
        // getLocalData later reads them back through getExistsLectureIds and the must-watch count.
        if (rootObject.has("lectureExists")) {
            ParseUtils.handleLectureExists(rootObject.optString("lectureExists"), studentWork.getWorkId());
        }

        if (rootObject.has("lectureMustWatchList")) {
            ParseUtils.handleMustWatchBean(rootObject.optString("lectureMustWatchList"), studentWork.getWorkId());
        }

        if (rootObject.has("labels")) {
            ParseUtils.handleLabel(rootObject.optJSONObject("labels"));
        }
        return studentWork;
    }

    /**
     * 下载数据包
     */
    private void download(List<ResourceBean> been, StudentWorkV1 studentWork, List<String> urls, RequestCallback<WorkDetailsResponse> callback) {
        // With no URLs, the download is skipped and the work is saved and read back locally
        // straight away, with null URLs and path map.
        if (urls != null && urls.size() > 0) {
            long startTime = System.currentTimeMillis();
            FileManager.downloadMultiBatch(urls)
                    .setOnSuccessListener(map -> {
                        saveStudentWork(studentWork);
                        writeDataPack(been, studentWork.getWorkId(), studentWork.getStudentWorkId(), urls, map, callback);
                    })
                    .setOnProgressListener((o, message) -> {
                        long time = System.currentTimeMillis();
                        long time1 = (time - startTime) / 1000;
                        // Progress starts at 35 and adds one per elapsed second, then is capped
                        // below 75. After 10 s it reports 45, and after 50 s the value 85 is
                        // reported as 74.
                        int progress = (int) (35 + time1);
                        callback.callbackProgress(progress >= 75 ? 74 : progress, "下载中");

                    })
                    .setOnFailedListener((o, message) -> {
                        callback.callbackFail(o, "", "", message);

                    }).startSync();

        } else {
            saveStudentWork(studentWork);
            writeDataPack(been, studentWork.getWorkId(), studentWork.getStudentWorkId(), null, null, callback);
        }
    }

    /**
     * 保存作业到数据库
     */
    private void saveStudentWork(StudentWorkV1 bean) {
        // Collects the stem result, the revise result and every entry of the per-index results of
        // each topic into one list, skipping null stem and revise results. A null topic map leaves
        // the list empty.
        Map<String, TopicAllV1> allV1Map = bean.getTopicAllMap();
        Map<String, TopicV1> v1Map = bean.getTopicMap();
        List<ResultV1> r = new ArrayList<>();
        if (v1Map != null) {
            Iterator<Map.Entry<String, TopicV1>> it = v1Map.entrySet().iterator();
            Map.Entry<String, TopicV1> entry;
            while (it.hasNext()) {
                entry = it.next();
                TopicV1 topic = entry.getValue();
                ResultV1 stemResult = topic.getStemResult();
                if (stemResult != null) {
                    r.add(stemResult);
                }
                ResultV1 reviseResultV1 = topic.getReviseResult();
                if (reviseResultV1 != null) {
                    r.add(reviseResultV1);
                }
                SparseArray<ResultV1> bm = topic.getResults();
                if (bm != null) {
                    int len = bm.size();
                    for (int i = 0; i < len; i++) {
                        ResultV1 value = bm.valueAt(i);
                        r.add(value);
                    }
                }
            }
        }
        // Writes the student work, all topics, topic answers, results and show boards.
        // getLocalData, queryTopicDetail and the show board query read these back.
        DBUtils.saveStudentWork(bean);
        DBUtils.saveTopicAllMap(allV1Map);
        DBUtil.getTopicV1Service().insertOrUpdate(CommonUtil.covertValue(bean.getTopicMap()));
        DBUtil.getResultV1Service().insertOrUpdate(r);

        DBUtils.saveShowBoard(bean.getWorkId(), bean.getStudentWorkId(), bean.getShowBoards());
    }

    /**
     * 写入数据包
     */
    private void writeDataPack(List<ResourceBean> been, String workId, String studentWorkId, List<String> urls, Map<String, String> pathMap, RequestCallback<WorkDetailsResponse> callback) {
        // Conversion runs only when there are URLs and a non-empty path map. Otherwise the method
        // goes straight to the local read.
        if (urls != null && urls.size() > 0 && pathMap != null && pathMap.size() > 0) {
            FileToHwUtils.INSTANCE.convert(urls, new IUnzipCallback() {
                @Override
                public void onUnzipSuccess(String path) {
                }

                @Override
                public boolean needUnzip(String url) {
                    // Every pack URL is unzipped. getPathByUrl returns null for a URL missing from
                    // the download map.
                    return true;
                }

                @Override
                public String getPathByUrl(String url) {
                    return pathMap.get(url);
                }

                @Override
                public void onProgress(List<IHandwriting> handwritingList) {
                    // Handwriting is saved batch by batch as conversion reports it, so it is in
                    // the database before onComplete triggers the local read.
                    HandwritingBean.saveHandwriting(handwritingList);
                }

                @Override
                public void onComplete(boolean success) {
                    if (success) {
                        //笔迹数据包都转换成功，然后再出去数据
                        getLocalData(been, workId, studentWorkId, callback);
                    } else {
                        callback.callbackFail("笔迹数据包转换失败");
                        LogUtils.INSTANCE.e(WorkDetailsModelV4.this.getClass(), "笔迹数据包转换失败 file -> workId:" + workId + "-------studentWorkId:" + studentWorkId + "----url:" + JsonUtil.toJsonString(urls));
                    }

                }
            });

        } else {
            getLocalData(been, workId, studentWorkId, callback);
        }
    }

    /**
     * 获取本地数据
     */
    private void getLocalData(List<ResourceBean> been, String workId, String studentWorkId,
                              RequestCallback<WorkDetailsResponse> callback) {
        // Builds the display list only from data in the database and the given resources, so the
        // online path must save first. Title resources become text entries made of the question
        // number followed by the stem. Every other resource becomes a question entry carrying its
        // handwriting, topic data, lecture flag and revise flag.
        List<ItemEntity> dataList = new ArrayList<>();
        boolean visibleAnswer = CommonUtil.isStudentWorkAnswerOpen(studentWorkId);
        questionIdsList = new ArrayList<>();
        Map<String, ChoiceAnswerRecordBean> choiceAnswerBeanMap = DBUtils.getChoiceAnswerMapByWorkId(workId);
        // 展板数据
        Map<String, ShowBoardsBean> showBoardsBeanMap = DBUtils.queryShowBoardMap(studentWorkId);
        WorkList workList = DBUtils.querySingleWorkList(studentWorkId);
        List<String> lectureIds = ParseUtils.getExistsLectureIds(workId);
        // Whether micro-lessons may be shown depends on the work record and on whether answers are
        // visible; it is combined per question below.
        boolean show = ParseUtils.showMicroLesson(workList, visibleAnswer);
        // 获取/设置题目数据
        for (ResourceBean bean : been) {
            QuestionPoolContentInfo contentInfo = bean.getmQuestionInfo();
            String questionId = contentInfo.getQuestionId();
            questionIdsList.add(questionId);
            if (bean.isTitle()) {
                // The heading text is the question number joined directly to the stem content,
                // with no separator.
                ItemEntity itemEntity = new ItemEntity(ItemEntity.Type.TYPE_TOPIC_TITLE, bean.getmQuestionInfo().getQuestionNumber() + bean.getmQuestionInfo().getStemContent());
                dataList.add(itemEntity);
            } else {
                if (choiceAnswerBeanMap.get(questionId) != null) {
                    // When a choice-answer record exists for the question, the original answers
                    // are kept before the recorded ones are applied to the bean.
                    bean.setOrgQuestionAnswers(bean.getmQuestionAnswers());
                    DataUtils.changeRescoreBeanAnser(choiceAnswerBeanMap.get(questionId).getAnswers(), bean);
                }

                List<ResourceBean> childList = bean.getChildList();
                if (childList != null) {
                    // Child ids are added right after their parent so questionIdsList follows
                    // display order; children without question info are skipped.
                    for (ResourceBean resourceBean : childList) {
                        QuestionPoolContentInfo info = resourceBean.getmQuestionInfo();
                        if (info == null) {
                            continue;
                        }
                        questionIdsList.add(info.getQuestionId());
                    }
                }

                QuestionDataBean questionDataBean = new QuestionDataBean();
                List<HandwritingBean> handwritingBeanList = HandwritingBean.queryHandwriting(questionId, workId, studentWorkId);
                questionDataBean.setHandwriting(handwritingBeanList);
                TopicV1 topic = DBUtils.queryTopicDetail(studentWorkId, questionId);
                if (topic != null) {
                    questionDataBean.setTopicData(topic);
                    // Empty data is filled from the topic's results and the show board map only
                    // when a topic row exists for this question.
                    questionDataBean.addAllEmptyData(topic.getResults(), showBoardsBeanMap);
                }

                ItemData itemData = new ItemData(bean);
                itemData.setWorkId(workId);
                // The answer-visible flag is set on the resource itself, so later readers of the
                // same bean see it too.
                bean.setShowAnswer(visibleAnswer);
                itemData.setInitData(questionDataBean);

                Set<String> questionIds = new HashSet<>();
                questionIds.add(bean.getQuestionId());
                // Child ids count toward the lecture check only for child-question layouts with a
                // non-empty child id list.
                if (TopicUtils.isChildQuestionLayout(contentInfo.getQuestionLayoutType())
                        && !Utils.isListEmpty(bean.getChildQuestionIds())) {
                    questionIds.addAll(bean.getChildQuestionIds());
                }
                // The lecture is shown only if micro-lessons are allowed and at least one id in
                // the set appears in the stored lecture ids. For example, parent q1 with child q2
                // and lecture ids [q2] gives true when show is true.
                boolean finalShow = Utils.containsIn(questionIds, lectureIds);
                finalShow = show && finalShow;

                itemData.setShowLecture(finalShow);
                // A question counts as revised if either the question service or the stored
                // handwriting reports a revision.
                boolean haveRevise = ApiWidgetQuestion.Companion.getInstance().getStuDataService().isHaveRevise(studentWorkId, questionId)
                        || HandwritingBean.isHaveRevise(studentWorkId, questionId);
                itemData.setHaveRevise(haveRevise);
                ItemEntity itemEntity = new ItemEntity(ItemEntity.Type.TYPE_TOPIC_QUESTION, itemData);
                dataList.add(itemEntity);
            }
        }
        // 数据设置其他结果信息
        WorkDetailsResponse data = new WorkDetailsResponse();
        data.setItemEntities(dataList);
        data.setLectures(null);

        data.setNote(MpDataUtils.getMpBySingleCorrect(workId, studentWorkId));

        // 其他信息：订正次数、作业讲评视频次数、作业得分、参与方式
        StudentWorkV1 studentWorkV1 = DBUtils.queryStudentWork(studentWorkId);
        if (studentWorkV1 != null) {
            data.setReviseCount(studentWorkV1.getReviseCount());
            data.setVideoCount(DBLocalUtils.quertCountByMustLecture(workId));
            data.setScore(studentWorkV1.getScore());
            data.setHandInType(studentWorkV1.getHandInType());
        }

        // Common labels and subject come from the work record; without it they are left unset and
        // only a log line is written.
        if (workList != null) {
            data.setCommonLabels(LabelImpl.getLabel().queryLabels(workList.getSubject()));
            data.setSubject(workList.getSubject());
        } else {
            LogUtils.INSTANCE.i(WorkDetailsModelV4.class, "workList 为 null");
        }


        callback.callbackSuccess(data);
    }

    /**
     * The log entry is written before any check, even when the id is empty. The checks then run on
     * the executor in order: empty id, offline mode, then no connection. The first one that fails
     * ends the call.
     */
    @Override
    public void onSubmit(RequestCallback<String> callback) {
        LogManager.Companion.getInstance().write(mStudentWorkId, "V4 正在准备需要上交订正的作业");
        Task.getInstance().executor(() -> {
            if (TextUtils.isEmpty(mStudentWorkId)) {
                callback.callbackFail("传递过来的作业ID为空");
                LogManager.Companion.getInstance().write(mStudentWorkId, "V4 传递过来的作业ID为空");
                return;
            }
            if (XhStuApplication.isOffline()) {
                callback.callbackFail("离线模式不可上交");
                LogManager.Companion.getInstance().write(mStudentWorkId, "V4 离线模式不可上交!");
                return;
            }
            if (XhStuApplication.networkNotConnected()) {
                callback.callbackFail("网络未连接");
                LogManager.Companion.getInstance().write(mStudentWorkId, "V4 网络未连接!");
                return;
            }

            if (isSupportOptimizeStrokes()) {
                startNewUpload(mStudentWorkId, callback);
            } else {
                startOldUpload(mStudentWorkId, callback);
            }

        });
    }

    /**
     * Old path. Collects the empties whose area is 3 and whose revise flag is true, then asks the
     * service for the handwriting file path. A non-empty path is uploaded first and its URL is
     * sent as the data pack. An empty path is still submitted if any subject or topic labels
     * exist, and fails only when there are no labels of either kind.
     */
    private void startOldUpload(String mStudentWorkId, RequestCallback<String> callback) {
        IStuDataService stuDataService = ApiWidgetQuestion.Companion.getInstance().getStuDataService();
        Map<String, IEmptyData> emptyMap = new HashMap<>();
        int needReviseCount = 0;
        Set<String> value = getNeedReviseTopicIds();
        if (value != null) {
            needReviseCount = value.size();
        }
        List<IEmptyData> tempEmptyList = stuDataService.getEmptyData(mStudentWorkId);
        if (tempEmptyList != null) {
            for (IEmptyData data : tempEmptyList) {
                Boolean isExistRevise = data.isExistRevise();
                // A null revise flag counts as false. Entries whose key repeats replace the
                // earlier entry in the map.
                if ((data.getArea() == 3) && (isExistRevise != null && isExistRevise)) {
                    String key = getKeyByEmpty(data.getStudentWorkId(), data.getQuestionId(), data.getEmptyIndex(), data.getArea());
                    emptyMap.put(key, data);
                }
            }
        }
        final int finalNeedCount = needReviseCount;
        String empty = "";
        if (tempEmptyList != null) {
            empty = tempEmptyList.toString();
        }
        LogManager.Companion.getInstance().write(mStudentWorkId, "上交订正时，needCount = " + finalNeedCount + "，needReviseIds---->" + value + ",本地修改过的空为---->" + empty);
        stuDataService.getHandwritingFilePath(mStudentWorkId, new IDataCallback<String>() {
            @Override
            public void onDataSuccess(String data) {
                // Reads the subject from the cached work record, so mWork must be set by this
                // point.
                List<ILabel> labelList = stuDataService.getLabelData(getWorkBean(mStudentWorkId).getSubject());
                Map<String, List<LabelOrderBean>> labelList2 = stuDataService.getTopicLabelData(mStudentWorkId);
                boolean emptyTotalLabel;
                boolean emptyTopicLabelMap;
                if (labelList == null || labelList.isEmpty()) {
                    emptyTotalLabel = true;
                } else {
                    emptyTotalLabel = false;
                }

                if (labelList2 == null || labelList2.isEmpty() || labelList2.values().size() == 0) {
                    emptyTopicLabelMap = true;
                } else {
                    emptyTopicLabelMap = false;
                }
                if (TextUtils.isEmpty(data)) {
                    if (emptyTotalLabel) {
                        if (emptyTopicLabelMap) {
                            // With nothing to send, the failure message depends on whether any
                            // topic is marked for revision: no topics marked means nothing was
                            // changed; some marked means the work must be revised before
                            // submitting.
                            if (finalNeedCount == 0) {
                                callback.callbackFail("未查询到修改的内容");
                                LogManager.Companion.getInstance().write(mStudentWorkId, "V4 未查询到修改的内容");
                            } else {
                                callback.callbackFail("需要订正后才能提交作业");
                                LogManager.Companion.getInstance().write(mStudentWorkId, "V4 未查询到已订正的题目笔迹!");
                            }
                        } else {
                            uploadDataToService("", emptyMap, labelList, labelList2, callback);
                        }
                    } else {
                        // Subject labels exist here, and topic labels are sent only when the map
                        // is non-empty, otherwise null. For example, 2 subject labels and an empty
                        // topic map give uploadDataToService("", empties, labels, null).
                        uploadDataToService("", emptyMap, labelList, emptyTopicLabelMap ? null : labelList2, callback);
                    }

                } else {
                    uploadFile(data, emptyMap, labelList, labelList2, callback);
                }
            }

            @Override
            public void onDataFailure(String message) {
                callback.callbackFail(message);
            }
        });
    }


    /**
     * New path. Same collection of empties and labels as the old path, but the helper uploads the
     * handwriting and forwards its progress. Its isUse result decides, in place of a file path,
     * whether submission can go ahead without labels. The data pack URL sent is always "".
     */
    private void startNewUpload(String mStudentWorkId, RequestCallback<String> callback) {
        IStuDataService stuDataService = ApiWidgetQuestion.Companion.getInstance().getStuDataService();
        Map<String, IEmptyData> emptyMap = new HashMap<>();
        int needReviseCount = 0;
        Set<String> value = getNeedReviseTopicIds();
        if (value != null) {
            needReviseCount = value.size();
        }
        List<IEmptyData> tempEmptyList = stuDataService.getEmptyData(mStudentWorkId);
        if (tempEmptyList != null) {
            for (IEmptyData data : tempEmptyList) {
                Boolean isExistRevise = data.isExistRevise();
                if ((data.getArea() == 3) && (isExistRevise != null && isExistRevise)) {
                    String key = getKeyByEmpty(data.getStudentWorkId(), data.getQuestionId(), data.getEmptyIndex(), data.getArea());
                    emptyMap.put(key, data);
                }
            }
        }
        final int finalNeedCount = needReviseCount;
        getNewSubmitStuHelper().start(new RequestCallback<HandWriteNewSubmitStuHelper.Result>() {
            @Override
            protected void onSuccess(HandWriteNewSubmitStuHelper.Result data) {
                List<ILabel> labelList = stuDataService.getLabelData(getWorkBean(mStudentWorkId).getSubject());
                Map<String, List<LabelOrderBean>> labelList2 = stuDataService.getTopicLabelData(mStudentWorkId);
                boolean emptyTotalLabel;
                boolean emptyTopicLabelMap;
                if (labelList == null || labelList.isEmpty()) {
                    emptyTotalLabel = true;
                } else {
                    emptyTotalLabel = false;
                }

                if (labelList2 == null || labelList2.isEmpty() || labelList2.values().size() == 0) {
                    emptyTopicLabelMap = true;
                } else {
                    emptyTopicLabelMap = false;
                }

                // With nothing from the helper and no labels of either kind, this fails with one
                // of the two messages, depending on the count of topics needing revision.
                if (!data.isUse()) {
                    if (emptyTotalLabel) {
                        if (emptyTopicLabelMap) {
                            if (finalNeedCount == 0) {
                                callback.callbackFail("未查询到修改的内容");
                                LogManager.Companion.getInstance().write(mStudentWorkId, "V5 未查询到修改的内容");
                            } else {
                                callback.callbackFail("需要订正后才能提交作业");
                                LogManager.Companion.getInstance().write(mStudentWorkId, "V5 未查询到已订正的题目笔迹!");
                            }
                        } else {
                            uploadDataToService("", emptyMap, labelList, labelList2, callback);
                        }
                    } else {
                        uploadDataToService("", emptyMap, labelList, emptyTopicLabelMap ? null : labelList2, callback);
                    }

                } else {
                    uploadDataToService("", emptyMap, labelList, labelList2, callback);
                }

            }

            @Override
            protected void onProgress(int progress, String msg) {
                callback.callbackProgress(progress, msg);
            }

            @Override
            protected void onFail(int code, String orgData, String data, String message) {
                callback.callbackFail(code, orgData, data, message);
            }
        });
    }


    /**
     * Joins the four parts with underscores, for example "sw1_q2_0_3", so each empty of a question
     * is stored once in the map.
     */
    private String getKeyByEmpty(String studentWorkId, String questionId, int emptyIndex, int emptyArea) {
        return studentWorkId + "_" + questionId + "_" + emptyIndex + "_" + emptyArea;
    }

    /**
     * 上传文件数据包
     */
    private void uploadFile(String filePath, Map<String, IEmptyData> data, List<ILabel> labelList, Map<String, List<LabelOrderBean>> labelList2, RequestCallback<String> callback) {
        // The file is uploaded without keeping a local record of the upload. The returned URL
        // becomes dataPackUrl, and a failure ends the submission with the upload message.
        FileManager.uploadSingle(filePath)
                .setSaveOfSuccess(false)
                .setOnSuccessListener(s -> {
                    LogManager.Companion.getInstance().write(mStudentWorkId, "V4 上传订正数据文件成功,上传返回值 url = " + s);
                    uploadDataToService(s, data, labelList, labelList2, callback);
                })
                .setOnFailedListener(message -> {
                    LogManager.Companion.getInstance().write(mStudentWorkId, "V4 上传订正数据文件失败, message =" + message);
                    callback.callbackFail(message);
                })
                .setOnProgressListener((o, message) -> callback.callbackProgress(o, message))
                .start();
    }

    /**
     * 上传数据到服务器
     */
    private void uploadDataToService(String url, Map<String, IEmptyData> data, List<ILabel> labelList, Map<String, List<LabelOrderBean>> labelList2, RequestCallback<String> callback) {
        // A JSONException while building the body is logged and reported with its message, and
        // nothing is sent.
        String jsonData;
        try {
            jsonData = joinParams(url, data, labelList, mStudentWorkId, labelList2);
            LogManager.Companion.getInstance().write(mStudentWorkId, "V4 正在上交订正,参数  " + jsonData);
        } catch (JSONException e) {
            String message = e.getMessage();
            LogManager.Companion.getInstance().write(mStudentWorkId, "V4 封装上交订正参数失败，失败信息：  " + message);
            callback.callbackFail(message);
            e.printStackTrace();
            return;
        }
        sendRequestSubmit(jsonData, callback);
    }

    /**
     * 发起上交
     */
    private void sendRequestSubmit(String jsonData, RequestCallback<String> callback) {
        // Reports 86 percent before the request. Exam works use the v5 exam endpoint and other
        // works use the v4 endpoint, both with PUT and the JSON body.
        LogUtils.INSTANCE.d(WorkDetailsModelV4.class, "正在上交订正作业");
        callback.callbackProgress(86, "");
        String path = isExamWork ? "/api/v5/pub/s/studentExams/emend" : "/api/v4/pub/s/studentWorks/emend";
        getRequest(HttpRequestMethod.PUT, path)
                .setParams(jsonData)
                .call(new HttpCallbackImpl<String>() {
                    @Override
                    public void onSuccess(String data) {
                        LogManager.Companion.getInstance().write(mStudentWorkId, "V4 订正作业上交成功");
                        // Local data is deleted only after the server accepts the submission, so a
                        // failed request leaves the revisions in place for a retry.
                        deleteData(mStudentWorkId);
                        HandWriteNewLoadStuHelper.handleHelperSuccessAfter(handWriteBeanSubmitHelper);
                        callback.callbackSuccess("作业上交成功");
                    }

                    @Override
                    public void onFailure(int code, String orgData, String msg) {
                        LogManager.Companion.getInstance().write(mStudentWorkId, "V4 订正作业上交失败  " + "code: " + code + "   message:" + msg);
                        callback.callbackFail(code, msg, orgData, "作业上交失败");
                    }
                });
    }

    /**
     * 拼接参数
     */
    private String joinParams(String uriId, Map<String, IEmptyData> data, List<ILabel> labelList, String msg, Map<String, List<LabelOrderBean>> allTopicLabel) throws JSONException {
        // Each collected empty becomes one topicResults entry with topicNo 0 and showImage as 1 or
        // 0. Margins, scale and photo replies are added only when non-null. subjectLabels stays {}
        // when there are no subject labels. Labels with state 1 go to addLabels, labels with state
        // 2 go to delLabels, and any other state is skipped.
        String studentWorkId = "";
        int visibleMap = 1;
        JSONArray topicResults = new JSONArray();
        JSONObject subjectLabels = new JSONObject();
        JSONArray topicLabels = new JSONArray();
        Iterator<Map.Entry<String, IEmptyData>> it = data.entrySet().iterator();
        Map.Entry<String, IEmptyData> entry;
        while (it.hasNext()) {
            entry = it.next();
            IEmptyData eData = entry.getValue();
            // The id from the last entry wins. With no entries it stays "" and the id passed in as
            // msg is used instead.
            studentWorkId = eData.getStudentWorkId();
            String topicId = eData.getQuestionId();
            Boolean value = eData.isShowImage();
            JSONObject item = new JSONObject();
            item.put("topicId", topicId);
            item.put("topicNo", 0);
            boolean showImage = (value != null && value);
            item.put("showImage", showImage ? visibleMap : 0);
            Integer answerImgLeftMargin = eData.getAnswerImgLeftMargin();
            if (answerImgLeftMargin != null) {
                item.put("answerImgLeftMargin", answerImgLeftMargin);
            }

            Integer answerImgTopMargin = eData.getAnswerImgTopMargin();
            if (answerImgTopMargin != null) {
                item.put("answerImgTopMargin", answerImgTopMargin);
            }

            Float answerImgScale = eData.getAnswerImgScale();
            if (answerImgScale != null) {
                item.put("answerImgScale", answerImgScale);
            }
            List<PhotoResultBean> photoStuReply = eData.getPhotoStuReply();
            if (photoStuReply != null) {
                item.put("photoStuReply", PhotoResultBeanKt.toJSONArrayExt(photoStuReply));
            }
            topicResults.put(item);

        }
        if (!Utils.isListEmpty(labelList)) {
            JSONArray addLabels = new JSONArray();
            JSONArray delLabels = new JSONArray();
            for (ILabel mDate : labelList) {
                JSONObject object = new JSONObject();
                if (mDate.getLabelState() == 1) {
                    object.put("label", mDate.getLabelName());
                    object.put("updateTime", mDate.getUpdateTime());
                    addLabels.put(object);
                }
                if (mDate.getLabelState() == 2) {
                    object.put("label", mDate.getLabelName());
                    object.put("updateTime", mDate.getUpdateTime());
                    delLabels.put(object);
                }
            }
            subjectLabels.put("addLabels", addLabels);
            subjectLabels.put("delLabels", delLabels);
        }
        if (allTopicLabel != null && !allTopicLabel.isEmpty()) {
            Set<String> keySet = allTopicLabel.keySet();
            for (String questionId : keySet) {
                // Every topic key gets an entry with both arrays, even when its label list is
                // empty.
                JSONObject topicLabel = new JSONObject();
                topicLabel.put("topicId", questionId);
                JSONArray topicAddLabels = new JSONArray();
                JSONArray topicDelLabels = new JSONArray();
                List<LabelOrderBean> orderBeanList = allTopicLabel.get(questionId);
                if (!Utils.isListEmpty(orderBeanList)) {
                    for (LabelOrderBean orderBean : orderBeanList) {
                        int labelState = orderBean.getLabelState();
                        String labelName = orderBean.getLabelName();
                        JSONObject labelObj = new JSONObject();
                        if (labelState == 1) {
                            labelObj.put("label", labelName);
                            labelObj.put("updateTime", orderBean.getUpdateTime());
                            topicAddLabels.put(labelObj);
                        }
                        if (labelState == 2) {
                            labelObj.put("label", labelName);
                            labelObj.put("updateTime", orderBean.getUpdateTime());
                            topicDelLabels.put(labelObj);
                        }
                    }
                }
                topicLabel.put("addLabels", topicAddLabels);
                topicLabel.put("delLabels", topicDelLabels);
                topicLabels.put(topicLabel);
            }
        }


        String temStudentWorkId = TextUtils.isEmpty(studentWorkId) ? msg : studentWorkId;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("studentWorkId", temStudentWorkId);
        jsonObject.put("dataPackUrl", uriId);
        jsonObject.put("topicResults", topicResults);
        jsonObject.put("subjectLabels", subjectLabels);
        jsonObject.put("topicLabels", topicLabels);
        return jsonObject.toString();
    }

    /**
     * 删除文件和数据库数据
     *
     * @param studentWorkId 学生作业ID
     */
    private void deleteData(String studentWorkId) {
        // Passes the negated stroke-support flag to the service delete, then clears subject labels
        // and topic labels for this work. The subject lookup relies on the cached work record.
        List<String> ids = new ArrayList<>();
        ids.add(studentWorkId);
        IBaseDataService dataService = ApiWidgetQuestion.Companion.getInstance().getStuDataService();
        dataService.deleteData(ids, null, !isSupportOptimizeStrokes());
        //同步清除当前作业下的标签信息
        if (!TextUtils.isEmpty(mStudentWorkId)) {
            dataService.deleteLabelData(getWorkBean(mStudentWorkId).getSubject());
            dataService.deleteTopicLabelData(mStudentWorkId);
        } else {
            LogUtils.INSTANCE.e("Label", "清除数据时学生作业id为null");
        }
    }

    /**
     * 记录当前学生作业的状态为已读的
     *
     * @param studentWorkId 学生作业ID
     */
    private void asyncSetWorkHaveSeenState(String studentWorkId) {
        // Runs on the task executor so the caller does not wait for the database write.
        Task.getInstance().executor(() -> {
            CommonUtil.setCurrentWorkHaveSeen(studentWorkId);
        });
    }
}
