/*
 * Loads one student's homework for display and submits the student's corrections. The work record,
 * the question list and the question ids are cached in fields that both paths share. getBeen
 * builds the question list from the local database. getData then fills it either from the server
 * or, when offline, straight from the database. The server route parses the reply, persists it and
 * fetches handwriting packs before reading back locally, and both routes end in getLocalData,
 * which assembles the display items. onSubmit gathers revised blanks, labels and handwriting,
 * uploads the handwriting by the pack-file path or the stroke-helper path, and PUTs a JSON body
 * built by joinParams; getResourceBean and queryBadQuestion read fields that only getBeen fills,
 * so it has to run first.
 */
package com.xh.acldstu.module.work.v5.model.impl;

import android.util.SparseArray;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldlib.base.Task;
import com.xh.acldlib.bean.UpdatedQuestionBean;
import com.xh.acldlib.http.RequestCallback;
import com.xh.acldlib.utils.Utils;
import com.xh.acldlib.utils.text.TextUtils;
import com.xh.acldstu.bean.ChoiceAnswerRecordBean;
import com.xh.acldstu.bean.ItemEntity;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.common.db.function.LabelImpl;
import com.xh.acldstu.common.file.FileManager;
import com.xh.acldstu.greendao.HandwritingBeanDao;
import com.xh.acldstu.greendao.MustWatchBeanDao;
import com.xh.acldstu.greendao.ResultV1Dao;
import com.xh.acldstu.helper.HandWriteNewLoadStuHelper;
import com.xh.acldstu.helper.HandWriteNewSubmitStuHelper;
import com.xh.acldstu.module.XhStuApplication;
import com.xh.acldstu.module.homework.solve.QuestionPoolContentInfo;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.acldstu.module.work.bean.MustWatchBean;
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
import com.xh.acldstu.module.work.utils.WorkTopicExpandUtil;
import com.xh.acldstu.module.work.v4.bean.HandwritingBean;
import com.xh.acldstu.module.work.v4.bean.ItemData;
import com.xh.acldstu.module.work.v4.bean.QuestionDataBean;
import com.xh.acldstu.module.work.v4.utils.MergeUtils;
import com.xh.acldstu.module.work.v4.utils.MpDataUtils;
import com.xh.acldstu.module.work.v5.model.IWorkDetailsModelV5;
import com.xh.acldstu.utils.CommonUtil;
import com.xh.acldstu.utils.DBLocalUtils;
import com.xh.questiontype.bean.QTResultEntity;
import com.pribelio.component.base.IDataCallback;
import com.pribelio.component.base.LibBaseRequestModel;
import com.pribelio.component.base.bean.PhotoResultBean;
import com.pribelio.component.base.bean.PhotoResultBeanKt;
import com.pribelio.component.base.log.LogManager;
import com.pribelio.component.base.utils.LogUtils;
import com.pribelio.http.HttpRequestMethod;
import com.pribelio.http.impl.HttpCallbackImpl;
import com.pribelio.widget.question.ai.AiScoreHandleHelper;
import com.pribelio.widget.question.api.ApiWidgetQuestion;
import com.pribelio.widget.question.api.IBaseDataService;
import com.pribelio.widget.question.api.IEmptyData;
import com.pribelio.widget.question.api.IHandwriting;
import com.pribelio.widget.question.api.IQuestionAnswer;
import com.pribelio.widget.question.api.IStuDataService;
import com.pribelio.widget.question.api.impl.YzyQtQuestionExtraProviderHelper;
import com.pribelio.widget.question.api.view.ILabel;
import com.pribelio.widget.question.bean.EmptyDataBean;
import com.pribelio.widget.question.bean.LabelOrderBean;
import com.pribelio.widget.question.db.EmptyDataDaoImpl;
import com.pribelio.widget.question.greendao.EmptyDataBeanDao;
import com.pribelio.widget.question.utils.FileToHwUtils;
import com.pribelio.widget.question.utils.IUnzipCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：学生作业数据处理相关
 */

public class WorkDetailsModelV5 extends LibBaseRequestModel implements IWorkDetailsModelV5 {
    /**
     * Stays empty unless the constructor receives a non-empty id; getBeen, getData, onSubmit and
     * getReviseNum check it and stop early when it is empty.
     */
    private String mStudentWorkId = "";
    /**
     * Loaded lazily from the database by getWorkBean and reused afterwards. The constructor's work
     * argument is not stored here, so isSupportOptimizeStrokes and getTitle see nothing until
     * getWorkBean has run.
     */
    private WorkList mWork;
    /**
     * Null until getBeens runs. It then holds every top-level id, title rows included, plus the
     * ids of children of non-title rows, and queryBadQuestion reads it.
     */
    private List<String> questionIdsList = null;
    /**
     * Top-level question list cached by getBeens. getResourceBean searches it, so the answer
     * matching in getResultEmendState and getNeedEmendAnswerResults only finds questions after
     * getBeen has run.
     */
    private List<ResourceBean> been = null;
    /**
     * Selects the exam endpoints over the homework endpoints, both when loading and when
     * submitting.
     */
    private boolean isExamWork = false;
    /**
     * Work id copied from the constructor's work argument; used for AI data, the update query,
     * amend parsing and the submit helper.
     */
    private String workId = "";
    //是否展示AI点评
    private boolean showAi = false;

    /**
     * Fields are filled only for a non-empty student work id. An empty id leaves every flag false
     * and workId empty, so later calls fail on their id check.
     */
    public WorkDetailsModelV5(String studentWorkId, WorkList work) {
        if (!TextUtils.isEmpty(studentWorkId)) {
            //设置学生作业id
            this.mStudentWorkId = studentWorkId;
            if (work != null) {
                isExamWork = work.isExamWork();
                workId = work.getWorkId();
                showAi = work.isShowAi();
            }
        }
    }

    /**
     * Returns the shared list itself, which is null before getBeens has run.
     */
    @Override
    public List<String> getQuestionIds() {
        return questionIdsList;
    }

    /**
     * False until getWorkBean has loaded mWork. The flag chooses between the stroke-helper paths
     * and the data-pack paths for both loading and submitting.
     */
    public boolean isSupportOptimizeStrokes() {
        return mWork != null && mWork.isSupportOptimizeStrokes();
    }

    /**
     * Runs synchronously on the caller's thread up to the update query. It validates the id and
     * the work record, builds the question list, and then reports the list only from inside the
     * update query's callback. An empty list fails with code 10006, unlike the other two failures.
     */
    @Override
    public void getBeen(RequestCallback<List<ResourceBean>> callback) {
        if (TextUtils.isEmpty(mStudentWorkId)) {
            callback.callbackFail("传递过来的作业ID为空");
            return;
        }
        // 获取作业信息
        WorkList work = getWorkBean(mStudentWorkId);
        if (work == null || TextUtils.isEmpty(work.getWorkId())) {
            callback.callbackFail("缺少作业信息");
            return;
        }
        List<ResourceBean> been = getBeens(work);
        // getBeens has already stored this same list in the been field, so getResourceBean can see
        // it.
        if (been == null || been.size() <= 0) {
            callback.callbackFail(10006, "缺少题目信息");
            return;
        }
        // Success is reported from inside the update check. queryBadQuestion reports success on
        // every branch, so the list is always delivered once this point is reached.
        queryBadQuestion(new RequestCallback<String>() {
            @Override
            public void onSuccess(String data) {
                callback.callbackSuccess(been);
            }
        });
    }

    /**
     * Runs on the Task executor, so the callback fires off the caller's thread. It re-checks the
     * id and the work record because the caller may pass a list it kept from earlier. Online, it
     * may bind AI scoring data, loaded synchronously before the request, and then fetches from the
     * server. Offline or disconnected, it reads the database directly with a null revise map, so
     * the response's haveReviseResultMap is null rather than empty.
     */
    @Override
    public void getData(List<ResourceBean> been, YzyQtQuestionExtraProviderHelper extraProvider, RequestCallback<WorkDetailsResponse> callback) {
        Task.getInstance().executor(() -> {
            if (TextUtils.isEmpty(mStudentWorkId)) {
                callback.callbackFail("传递过来的作业ID为空");
                return;
            }
            // 获取作业信息
            WorkList work = getWorkBean(mStudentWorkId);
            if (work == null || TextUtils.isEmpty(work.getWorkId())) {
                callback.callbackFail("缺少作业信息");
                return;
            }
            // The list passed in is checked and used here, not the been field.
            if (been == null || been.size() <= 0) {
                callback.callbackFail(10006, "缺少题目信息");
                return;
            }
            // 有网且未进入离线模式
            if (!XhStuApplication.isOffline() && !XhStuApplication.networkNotConnected()) {
                // 作业是否显示了AI点评
                if (showAi) {
                    // 先判断是否是语文作业,若是单独进行处理
                    WorkList workList = getWorkBean(mStudentWorkId);
                    // getWorkBean returns the cached mWork, the same record as work above; subject
                    // code 1 selects the separate AI data loader.
                    if (workList != null && 1 == workList.getSubject()) {
                        extraProvider.bindAiChineseScoreData(AiScoreHandleHelper.loadChineseDataByStuSync(workId, mStudentWorkId), true);
                    } else {
                        extraProvider.bindAiScoreData(AiScoreHandleHelper.loadDataByStuSync(workId, mStudentWorkId), true);
                    }
                }

                // 网络数据
                getNetworkData(been, work.getWorkId(), callback);
                // Without this return the local read would also run; the network path calls
                // getLocalData itself after saving.
                return;
            }
            // 本地数据
            getLocalData(been, work.getWorkId(), work.getStudentWorkId(), null, callback);
        });
    }

    /**
     * Asks the server which questions changed, reusing the ids gathered by getBeens. The list
     * given to onSuccess is not used here. Success with an empty string is reported on success, on
     * failure and for an empty id list, so this check can never block loading.
     */
    @Override
    public void queryBadQuestion(RequestCallback<String> callback) {
        List<String> questionIdsList = getQuestionIds();
        if (Utils.isListEmpty(questionIdsList)) {
            callback.callbackSuccess("");
            return;
        }
        // 获取题目更新状态
        new BadQuestionAmendModel().getUpdatedQuestions(workId, questionIdsList, new RequestCallback<List<UpdatedQuestionBean>>() {
            @Override
            protected void onSuccess(List<UpdatedQuestionBean> response) {
                callback.callbackSuccess("");
            }


            @Override
            protected void onFail(int errorCode, String displayMessage, String message, String hint) {
                callback.callbackSuccess("");
            }
        });
    }

    /**
     * Builds the ResourceBean list for the work's topic ids, with the expand-first flag taken from
     * the work flag. It stores the list in the been field and rebuilds questionIdsList from it.
     * When the list comes back empty, questionIdsList keeps its previous value, which is null on
     * the first call.
     */
    private List<ResourceBean> getBeens(WorkList work) {
        boolean isExpandFirst = TopicUtils.isFilterTitle(work.getWorkFlag());
        been = TopicUtils.getResourceBeen(mStudentWorkId, true, work
                .getWorkTopicIds(), 6, isExpandFirst);
        // 初始化题目id集合
        if (!Utils.isListEmpty(been)) {
            questionIdsList = new ArrayList<>();
            for (ResourceBean resourceBean : been) {
                // Top-level ids are added for title rows too, so every top-level entry must carry
                // question info here.
                String questionId = resourceBean.getmQuestionInfo().getQuestionId();
                questionIdsList.add(questionId);
                // Children are collected only under non-title rows, and children without question
                // info are skipped.
                if (!resourceBean.isTitle()) {
                    List<ResourceBean> childList = resourceBean.getChildList();
                    if (Utils.isListEmpty(childList)) {
                        continue;
                    }
                    for (ResourceBean childBean : childList) {
                        QuestionPoolContentInfo contentInfo = childBean.getmQuestionInfo();
                        if (contentInfo == null) {
                            continue;
                        }
                        questionIdsList.add(contentInfo.getQuestionId());
                    }
                }
            }
        }
        return been;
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
     * Queries the database once and caches the result. Later calls return the cached record
     * whatever id is passed; a null result is queried again on the next call.
     */
    @Override
    public WorkList getWorkBean(String studentId) {
        if (mWork == null) {
            mWork = DBUtil.getWorkListService().query(studentId);
        }
        return mWork;
    }

    /**
     * Counts revised questions through getRevisedCountV5. When that gives zero, it falls back to
     * the size of the map from queryTopicMapByRevise. Example: if two questions needed revision
     * and none were revised, the first count is 0, so the result is that map's size.
     */
    @Override
    public int getReviseNum(Map<String, String> allWrongCount) {
        // 获取订正题数量
        if (TextUtils.isEmpty(mStudentWorkId)) {
            return 0;
        }
        int revisedCountV5 = getRevisedCountV5(mStudentWorkId, getNeedReviseTopicIds(), allWrongCount);
        if (revisedCountV5 <= 0) {
            Map<String, TopicV1> topicMap = DBUtils.queryTopicMapByRevise(mStudentWorkId);
            return topicMap == null ? 0 : topicMap.size();
        }
        return revisedCountV5;
    }

    @Override
    public int getHaveReviseTopicNum(String workId) {
        return DBUtils.queryHaveRevisedTopicNum(workId);
    }

    @Override
    public Map<String, String> getAllWrongCount(String mStudentWorkId) {
        return DBUtils.queryAllWrongIds(mStudentWorkId);
    }

    /**
     * Ids of topics the database marks for revision; an empty set makes getRevisedCountV5 return
     * 0.
     */
    private Set<String> getNeedReviseTopicIds() {
        return DBUtils.queryTopicIdsByRevise(mStudentWorkId);
    }

    /**
     * <p>@Description: 获取订正题数量.</p>
     *
     * @param studentWorkId     学生作业id
     * @param needReviseIdSet   确定需要重做的题
     * @param needEmendAnswerResults 最新的结果数量对比
     * @return int
     */
    public int getRevisedCountV5(String studentWorkId, Set<String> needReviseIdSet, Map<String, String> needEmendAnswerResults) {
        // Returns 0 without reading the map when the id is empty or nothing needs revision; past
        // this check the map must be non-null.
        if (android.text.TextUtils.isEmpty(studentWorkId) || needReviseIdSet == null || needReviseIdSet.isEmpty()) {
            return 0;
        }
        // 已订正数量 = 总数量 - 剩余需要订正数量,只有两者都存在,都需要使用原始数据
        Map<String, String> reviseMap = new HashMap<>(needEmendAnswerResults);
        Set<String> originResultValue = new HashSet<>(needEmendAnswerResults.values());
        // 已订正
        EmptyDataDaoImpl emptyDao = new EmptyDataDaoImpl();
        // Looks up the area-2 blanks of the questions needing revision that carry a revision. Each
        // blank's key, built with getKey, is removed from the copy, so only unrevised blanks
        // remain.
        List<EmptyDataBean> emptyDataBeans = emptyDao.builder().where(EmptyDataBeanDao.Properties.StudentWorkId.eq(studentWorkId),
                EmptyDataBeanDao.Properties.QuestionId.in(needReviseIdSet),
                EmptyDataBeanDao.Properties.Area.eq(2),
                EmptyDataBeanDao.Properties.ExistRevise.eq(true)).list();
        if (!Utils.isListEmpty(emptyDataBeans)) {
            for (EmptyDataBean bean : emptyDataBeans) {
                String str = getKey(bean.getStudentWorkId(), bean.getQuestionId(), bean.getEmptyIndex(), bean.getArea());
                reviseMap.remove(str);
            }
        }
        // Counts questions, not blanks, by comparing distinct question ids. Example: {k1:q1,
        // k2:q1, k3:q2} gives 2 questions; if k1 and k2 are revised, {k3:q2} remains with 1, so 2
        // - 1 = 1. If only k1 were revised, q1 and q2 both remain and the result is 0.
        int temp = originResultValue.size() - new HashSet<>(reviseMap.values()).size();
        return Math.max(temp, 0);
    }

    /**
     * <p>@Description: 网络请求获取作业信息.</p>
     *
     * @param been       题目集合
     * @param workId     作业id
     * @param callback 请求回调
     */
    private void getNetworkData(List<ResourceBean> been, String workId, RequestCallback<WorkDetailsResponse> callback) {
        String studentId = XhStuApplication.getXhApplication().getUserIdStr();
        // Exam and homework use different endpoints, and both take the current user id in the
        // path. Example: user id 123 on homework formats to /api/v4/pub/s/studentWork/123/info.
        String url = isExamWork ? "/api/v4/pub/s/studentExam/%s" : "/api/v4/pub/s/studentWork/%s/info";
        url = String.format(Locale.CHINA, url, studentId);
        getRequest(HttpRequestMethod.GET, url)
                .addParams("workId", workId)
                .addParams("serverTime", 0L)
                .addParams("studentId", studentId)
                .call(new HttpCallbackImpl<String>(false) {
                    @Override
                    public void onSuccessData(String data) {
                        // parse also writes several side tables to the database before the student
                        // work itself is saved.
                        StudentWorkV1 studentWork = parse(data);
                        if (studentWork == null) {
                            callback.callbackFail("未加载到作业数据");
                            return;
                        }
                        // 判断作业支持旧的手写还是新的手写,走不同的流程
                        if (isSupportOptimizeStrokes()) {
                            startNewLoadData(been, workId, studentWork, callback);
                        } else {
                            startOldLoadData(been, workId, studentWork, callback);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String data, String message) {
                        callback.callbackFail(errorCode, message, data, "请求作业信息失败");
                    }

                    public void onSuccess(String data) {
                    }
                });
    }

    /**
     * 保存数据并且开启旧的下载手写数据包的流程
     */
    private void startOldLoadData(List<ResourceBean> been, String workId, StudentWorkV1 studentWork, RequestCallback<WorkDetailsResponse> callback) {
        // 获取作业内题目
        Map<String, TopicV1> tempMap = studentWork.getTopicMap();
        // Every answer result with a non-empty stuDoing becomes a handwriting row of type 1, keyed
        // to that result's student work id. All rows are written in one batch before the packs
        // download; results without stuDoing and topics without results are skipped.
        if (tempMap != null && tempMap.size() > 0) {
            Set<String> topicIds = tempMap.keySet();
            List<HandwritingBean> handwritingList = new ArrayList<>();
            for (String topicId : topicIds) {
                TopicV1 topic = tempMap.get(topicId);
                if (topic == null) {
                    continue;
                }
                Map<Integer, ResultV1> resultMap = topic.getResultMap();
                if (resultMap == null || resultMap.size() < 1) {
                    continue;
                }
                for (ResultV1 result : resultMap.values()) {
                    String stuDoing = result.getStuDoing();
                    if (TextUtils.isEmpty(stuDoing)) {
                        continue;
                    }
                    HandwritingBean handwriting = new HandwritingBean();
                    handwriting.setArea(result.getArea());
                    handwriting.setEmptyIndex(result.getAnswerIndex());
                    handwriting.setQuestionId(result.getQuestionId());
                    handwriting.setContent(stuDoing);
                    handwriting.setWorkId(workId);
                    handwriting.setWorkKey(result.getStudentWorkId());
                    handwriting.setHandwritingType(1);
                    handwritingList.add(handwriting);
                }
            }
            // The batch write happens only when the topic map is non-empty.
            DBUtil.getHandwritingService().insertOrUpdate(handwritingList);
        }

        // 下载手写数据包
        Set<String> dataPackUrlList = new HashSet<>();
        dataPackUrlList.add(studentWork.getAllDataPackUrl());
        dataPackUrlList.add(studentWork.getDataPackUrl());
        List<String> paths = FileToHwUtils.INSTANCE.getUrls(dataPackUrlList);
        // download saves the student work and continues to writeDataPack and getLocalData, which
        // delivers the callback. The seen state is then marked on a background task, whatever the
        // download's outcome.
        download(been, studentWork, paths, callback);
        // 标记已查看
        asyncSetWorkHaveSeenState(mStudentWorkId, studentWork);
    }

    /**
     * 保存数据并且开启新的下载手写数据包的流程
     */
    private void startNewLoadData(List<ResourceBean> been, String workId, StudentWorkV1 studentWork, RequestCallback<WorkDetailsResponse> callback) {
        // Handwriting is looked up under both the work id and the student work id. The query
        // lambda gives the helper the local area-2, type-2 rows for those keys. Once the helper
        // succeeds, the student work is saved, the returned rows are keyed with getKey, and
        // getLocalData builds the response. Unlike the old path, nothing is written from stuDoing
        // here. The seen state is marked right after start, without waiting for the helper.
        List<String> workKeys = new ArrayList<>();
        workKeys.add(workId);
        workKeys.add(studentWork.getStudentWorkId());
        HandWriteNewLoadStuHelper.start(false, studentWork.getWorkId(), workKeys,
                o -> DBUtil.getHandwritingService().queryBuilder()
                        .where(HandwritingBeanDao.Properties.WorkKey.in(o))
                        .where(HandwritingBeanDao.Properties.Area.eq(2))
                        .where(HandwritingBeanDao.Properties.HandwritingType.eq(2))
                        .list(), new RequestCallback<List<IHandwriting>>() {
                    @Override
                    protected void onSuccess(List<IHandwriting> response) {
                        // 保存从服务器拉取下来的学生作业信息
                        saveStudentWork(studentWork);
                        // The student work is saved only after the handwriting load succeeds, so a
                        // failed load leaves the earlier topic and result rows untouched.
                        Map<String, IHandwriting> haveReviseResultMap = new HashMap<>();
                        for (IHandwriting rb : response) {
                            // Rows with the same key overwrite earlier ones, so the last row for
                            // each blank wins.
                            haveReviseResultMap.put(getKey(rb.getWorkKey(), rb.getQuestionId(), rb.getEmptyIndex(),
                                    rb.getArea()), rb);
                        }
                        getLocalData(been, workId, studentWork.getStudentWorkId(), haveReviseResultMap, callback);
                    }

                    @Override
                    protected void onFail(int errorCode, String displayMessage, String message, String hint) {
                        callback.callbackFail(errorCode, displayMessage, message, hint);
                    }
                });
        // 标记已查看
        asyncSetWorkHaveSeenState(mStudentWorkId, studentWork);
    }

    /**
     * 解析返回的学生作业数据
     *
     * @param result 接口返回的数据
     * @return 解析后的对象{@link StudentWorkV1}
     */
    private StudentWorkV1 parse(String result) {
        // Returns null for empty text, for malformed JSON, or when no student work can be parsed;
        // getNetworkData turns any of these into a failed load.
        if (TextUtils.isEmpty(result)) {
            // 返回数据为空，不进行处理
            return null;
        }
        JSONObject baseObject = null;
        try {
            baseObject = new JSONObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (baseObject == null) {
            return null;
        }
        // 解析作业
        JSONObject workObject = baseObject.optJSONObject("work");
        // The work object is parsed first because the student work parse is given its result.
        StudentWorkV1 workV1 = ParseUtils.parseWork(workObject, null);
        JSONObject studentWorkObject = baseObject.optJSONObject("studentWork");
        // 解析学生作业
        StudentWorkV1 tempStudentWork = ParseUtils.parseStudentWork(studentWorkObject, workV1);
        if (tempStudentWork == null) {
            return null;
        }
        // 设置已提交未查看的状态为已查看
        WorkList workBean = getWorkBean(tempStudentWork.getStudentWorkId());
        // getWorkBean returns the cached mWork when it is loaded, so this checks the record
        // already loaded for this model.
        if (null != workBean && workBean.isCompleteNotSeen()) {
            CommonUtil.setStudentWorkAnswerState(tempStudentWork.getStudentWorkId(), true);
        }
        // 解析批注
        JSONArray showBoardJsonObject = baseObject.optJSONArray("topicBranchShowBoardSet");
        // 解析题目标签
        Map<String, String> topicLabelMap = null;
        // Topic labels are optional; without them parseResultV5 receives a null label map.
        if (baseObject.has("topicLabels")) {
            topicLabelMap = ParseUtils.handleTopicLabel(baseObject.optJSONArray("topicLabels"));
        }
        List<ShowBoardsBean> showBoardsBeen = ParseUtils.parseShowBoards(tempStudentWork.getWorkId(), tempStudentWork.getStudentWorkId(), showBoardJsonObject);
        tempStudentWork.setShowBoards(showBoardsBeen);
        // 解析作业内题目
        if (workObject != null) {
            Map<String, TopicAllV1> tempMap = ParseUtils.parseTopicAll(workObject.optJSONArray("topics"), tempStudentWork.getWorkId());
            tempStudentWork.setTopicAllMap(tempMap);
        }
        // 解析批改后的结果
        Map<String, TopicV1> resultTopicMap = ParseUtils.parseResultV5(baseObject.optJSONArray("topicResults"), tempStudentWork.getStudentWorkId(), topicLabelMap);
        // The topics from the student work's answers are combined with the parsed results map
        // before being set on the student work.
        Map<String, TopicV1> tempMap = ParseUtils.parseTopic(studentWorkObject.optJSONArray("answers"), resultTopicMap);
        tempStudentWork.setTopicMap(tempMap);
        // 解析改错本数据
        Map<String, TopicAllV1> topicAllMap = tempStudentWork.getTopicAllMap();
        // Amend data is saved only when both the topic map and the correction array exist; it uses
        // the field workId, not the parsed work's id.
        if (topicAllMap != null) {
            JSONArray topicCorrectDTOListArray = baseObject.optJSONArray("topicCorrectDTOList");
            if (topicCorrectDTOListArray != null) {
                // 保存改错本数据到数据库
                Set<String> ids = topicAllMap.keySet();
                List<String> idList = new ArrayList<>(ids);
                new BadQuestionAmendModel().parseQuestionAmend(workId, idList, topicCorrectDTOListArray.toString());
            }
        }
        //讲课处理
        if (baseObject.has("lectureExists")) {
            // This and the next two keys are optional, and each is stored as a side effect when
            // present.
            ParseUtils.handleLectureExists(baseObject.optString("lectureExists"), tempStudentWork.getWorkId());
        }

        // 处理必看
        if (baseObject.has("lectureMustWatchList")) {
            ParseUtils.handleMustWatchBean(baseObject.optString("lectureMustWatchList"), tempStudentWork.getWorkId());
        }

        // 解析标签
        if (baseObject.has("labels")) {
            ParseUtils.handleLabel(baseObject.optJSONObject("labels"));
        }
        return tempStudentWork;
    }

    /**
     * <p>@Description: 下载手写数据包.</p>
     */
    private void download(List<ResourceBean> been, StudentWorkV1 studentWork, List<String> packUrls, RequestCallback<WorkDetailsResponse> callback) {
        // Downloads all pack URLs together. On success the student work is saved and the packs are
        // converted; on failure the callback gets the error and nothing is saved. With no URLs it
        // saves and goes straight to writeDataPack with null lists.
        if (packUrls != null && packUrls.size() > 0) {
            long startLoadTime = System.currentTimeMillis();
            FileManager.downloadMultiBatch(packUrls).setOnSuccessListener(tempMap -> {
                // 单个作业多个包,仅整体下载成功才能继续下一步
                saveStudentWork(studentWork);
                writeDataPack(been, studentWork.getWorkId(), studentWork.getStudentWorkId(), packUrls, tempMap, callback);
            }).setOnProgressListener((curId, progress) -> {
                // 按已耗时计算进度,从35开始,最大74
                long valueLong = (System.currentTimeMillis() - startLoadTime) / 1000L + 35;
                int valueInt = (int) ((valueLong >= 75) ? 74 : valueLong);
                callback.callbackProgress(valueInt, "下载中");
            }).setOnFailedListener((errorCode, message) -> {
                callback.callbackFail(errorCode, "", "", message);
            }).startSync();
        } else {
            saveStudentWork(studentWork);
            writeDataPack(been, studentWork.getWorkId(), studentWork.getStudentWorkId(), null, null, callback);
        }
    }

    /**
     * <p>@Description: 保存作业内容.</p>
     *
     * @param studentWork     学生作业信息
     */
    private void saveStudentWork(StudentWorkV1 studentWork) {
        // Flattens each topic's stem result, revise result and per-blank results into one list, so
        // all results are written in a single insertOrUpdate. Every topic value in the map must be
        // non-null here.
        Map<String, TopicAllV1> topicAllMap = studentWork.getTopicAllMap();
        Map<String, TopicV1> topicMap = studentWork.getTopicMap();
        ArrayList<ResultV1> resultList = new ArrayList<>();
        if (topicMap != null) {
            for (Map.Entry<String, TopicV1> entry : topicMap.entrySet()) {
                TopicV1 topic = entry.getValue();
                ResultV1 stemResult = topic.getStemResult();
                if (stemResult != null) {
                    resultList.add(stemResult);
                }
                ResultV1 revise = topic.getReviseResult();
                if (revise != null) {
                    resultList.add(revise);
                }
                SparseArray<ResultV1> answers = topic.getResults();
                if (answers != null) {
                    int size = answers.size();
                    for (int i = 0; i < size; i++) {
                        resultList.add(answers.valueAt(i));
                    }
                }
            }
        }
        // 保存题目元数据
        DBUtils.saveStudentWork(studentWork);
        // 解析保存到本地数据
        DBUtils.saveTopicAllMap(topicAllMap);
        DBUtil.getTopicV1Service().insertOrUpdate(CommonUtil.covertValue(studentWork.getTopicMap()));
        DBUtil.getResultV1Service().insertOrUpdate(resultList);
        DBUtils.saveShowBoard(studentWork.getWorkId(), studentWork.getStudentWorkId(), studentWork.getShowBoards());
    }

    /**
     * <p>@Description: 将手写数据包写入数据库.</p>
     *
     * @param been                题目集合
     * @param workId              作业id
     * @param studentWorkId          学生作业id
     * @param urlList             服务器手写数据url集合
     * @param pathMap             url-filePath集合
     * @param callback          请求回调
     */
    private void writeDataPack(List<ResourceBean> been, String workId, String studentWorkId, List<String> urlList, Map<String, String> pathMap, RequestCallback<WorkDetailsResponse> callback) {
        // The map is filled while the packs are converted and then handed to getLocalData. When
        // there is nothing to convert, the response gets this empty map rather than null.
        Map<String, IHandwriting> haveReviseResultMap = new HashMap<>();
        // Conversion needs both the URLs and a downloaded path for them; otherwise it goes
        // straight to the local read.
        if (urlList != null && urlList.size() > 0 && pathMap != null && pathMap.size() > 0) {
            FileToHwUtils.INSTANCE.convert(urlList, new IUnzipCallback() {
                @Override
                public void onProgress(List<IHandwriting> list) {
                    // Each batch is stored before its revise rows are picked out, so
                    // getLocalData's handwriting queries find them.
                    HandwritingBean.saveHandwriting(list);
                    // 找到订正手写结果
                    for (IHandwriting rb : list) {
                        // Only area-2, type-2 rows enter the map, and a later row with the same
                        // key replaces an earlier one.
                        if (rb.getArea() != 2 || rb.getHandwritingType() != 2) {
                            continue;
                        }
                        String key = getKey(rb.getWorkKey(), rb.getQuestionId(), rb.getEmptyIndex(), rb.getArea());
                        haveReviseResultMap.put(key, rb);
                    }
                }

                @Override
                public String getPathByUrl(String url) {
                    // Gives null for a URL that the download did not report.
                    return pathMap.get(url);
                }

                @Override
                public boolean needUnzip(String url) {
                    // Every pack is treated as a zip.
                    return true;
                }

                @Override
                public void onUnzipSuccess(String filePath) {
                }

                @Override
                public void onComplete(boolean isSuccess) {
                    // getLocalData runs only when conversion reports success. A failure fails the
                    // whole load, although the student work has already been saved by then.
                    if (isSuccess) {
                        getLocalData(been, workId, studentWorkId, haveReviseResultMap, callback);
                    } else {
                        callback.callbackFail("笔迹数据包转换失败");
                    }

                }
            });
        } else {
            getLocalData(been, workId, studentWorkId, haveReviseResultMap, callback);
        }
    }

    /**
     * Builds one display item per top-level entry of been, in list order. Titles become title
     * items; questions become ItemData carrying topic results, handwriting, expand state, lecture
     * flag and revise flag. Along the way it may rewrite answers from choice records and save
     * handwriting under a new question id. It then attaches work-level totals and labels,
     * preferring the stored student work and falling back to the work list row.
     */
    private void getLocalData(List<ResourceBean> been, String workId, String studentWorkId, Map<String, IHandwriting> haveReviseResultMap, RequestCallback<WorkDetailsResponse> callback) {
        List<ItemEntity> entityList = new ArrayList<>();
        ItemEntity entity = null;
        // Answer visibility is read once and applied to every question resource below.
        boolean isOpen = CommonUtil.isStudentWorkAnswerOpen(studentWorkId);
        Map<String, ChoiceAnswerRecordBean> choiceAnswerRecords = DBUtils.getChoiceAnswerMapByWorkId(workId);
        Map<String, ShowBoardsBean> showBoardsMap = DBUtils.queryShowBoardMap(studentWorkId);
        // Read from the database by student work id, separately from the cached mWork.
        WorkList workList = DBUtils.querySingleWorkList(studentWorkId);
        List<String> list = ParseUtils.getExistsLectureIds(workId);
        boolean showMicroLesson = ParseUtils.showMicroLesson(workList, isOpen); // 展示讲课
        // A workbook-only work turns on similar questions and the big-topic proof computation
        // below.
        boolean isWordBook = workList != null && workList.isOnlyWorkBook();
        //大题批注状态
        Map<String, Integer> bigTopicProof = new HashMap<>();
        // 读取题目展开状态
        List<String> questionIdList = new ArrayList<>();
        // Only top-level ids are read for expand state; children are not looked up.
        for(ResourceBean resourceBean : been){
            questionIdList.add(resourceBean.getmQuestionInfo().getQuestionId());
        }
        // All expand states are read in one call and then looked up per question with
        // WorkTopicExpandUtil's key.
        Map<String, Boolean> readExpendState = WorkTopicExpandUtil.Companion.readExpendState(studentWorkId,  questionIdList);
        for (ResourceBean resource : been) {
            QuestionPoolContentInfo question = resource.getmQuestionInfo();
            String questionId = question.getQuestionId();
            if (resource.isTitle()) {
                entity = new ItemEntity(ItemEntity.Type.TYPE_TOPIC_TITLE, resource.getmQuestionInfo().getQuestionNumber() + resource.getmQuestionInfo().getStemContent());
            } else {
                // 存在选择题作答记录时更新答案
                if (choiceAnswerRecords.get(questionId) != null) {
                    // The current answers are kept as the originals before the recorded choice
                    // answers replace them.
                    resource.setOrgQuestionAnswers(resource.getmQuestionAnswers());
                    DataUtils.changeRescoreBeanAnser(choiceAnswerRecords.get(questionId).getAnswers(), resource);
                }
                List<ResourceBean> list1 = resource.getChildList();
                if (!Utils.isListEmpty(list1)) {
                    for (ResourceBean bean : list1) {
                        // 设置是否显示相似题
                        bean.setShowSimilarQuestion(isWordBook);
                        QuestionPoolContentInfo childQuestion = bean.getmQuestionInfo();
                    }
                }
                // 设置是否显示相似题
                resource.setShowSimilarQuestion(isWordBook);

                // Each question item gets its own data holder for handwriting, topic results and
                // blank data.
                QuestionDataBean topicData = new QuestionDataBean();
                // 笔迹
                List<HandwritingBean> handwritingList = HandwritingBean.queryHandwriting(questionId, workId, studentWorkId);
                // 判断同源试题的案例
                if (resource.getSourceId() != null && (handwritingList == null || handwritingList.isEmpty())) {
                    // 通过原始id获取
                    handwritingList = HandwritingBean.queryHandwriting(resource.getSourceId(), workId, studentWorkId);
                    // When a copied question has no handwriting of its own, rows stored under its
                    // source id are given this question id and saved, so the next load finds them
                    // directly. Example: q2 with source q1 and no rows under q2 gets q1's rows
                    // saved under q2.
                    if (handwritingList != null) {
                        for (HandwritingBean tbean : handwritingList)
                            tbean.setQuestionId(questionId);
                    }
                    DBUtil.getHandwritingService().insertOrUpdate(handwritingList);
                }
                // 注入批改后笔迹
                topicData.setHandwriting(handwritingList);
                // 查询题目详情
                TopicV1 topic = DBUtils.queryTopicDetail(studentWorkId, questionId);
                // Topic details use the same source-id fallback as handwriting.
                if (topic == null && resource.getSourceId() != null) {
                    //未查询到 则通过原始题id获取
                    topic = DBUtils.queryTopicDetail(studentWorkId, resource.getSourceId());
                }
                if (topic != null) {
                    // 判断是否是题组题,是题组题,则将子题目内容进行合并
                    if (TopicUtils.isChildQuestionLayout(question.getQuestionLayoutType()) && !Utils.isListEmpty(resource.getChildQuestionIds())) {
                        // For group layouts, each child's answer images and results are folded
                        // into the parent topic in memory, so one item shows the whole group;
                        // nothing is written back.
                        for (String childId : resource.getIndexQuestionIdsMap().values()) {
                            TopicV1 childTopic = DBUtils.queryTopicDetail(studentWorkId, childId);
                            if (childTopic != null) {
                                List<String> answerUrlList = topic.getAnswerUrlList();
                                if (answerUrlList == null) {
                                    answerUrlList = new ArrayList<>();
                                }
                                if (childTopic.getAnswerUrlList() != null) {
                                    answerUrlList.addAll(childTopic.getAnswerUrlList());
                                }
                                topic.setAnswerUrlList(answerUrlList);
                                SparseArray<ResultV1> childTopicResults = childTopic.getResults();
                                if (childTopicResults != null) {
                                    int size = childTopicResults.size();
                                    for (int i = 0; i < size; i++) {
                                        topic.putResult(childTopicResults.valueAt(i));
                                    }
                                }
                            }
                        }
                    }
                    SparseArray<ResultV1> sparseArray = topic.getResults();
                    topicData.setTopicData(topic);
                    // Blank data is built from the merged results together with the show-board map
                    // for this student work.
                    topicData.addAllEmptyData(sparseArray, showBoardsMap);
                    String parentId = resource.getParentId();
                    // Big-topic proof is computed only for child questions with a parent, in a
                    // workbook, that have results.
                    if (TopicUtils.haveParentId(parentId) && isWordBook && sparseArray != null) {
                        int size = sparseArray.size();
                        int value = 1;
                        // For each result, a non-zero teacher proof overrides the student proof. A
                        // value of 2 or 3 stops the scan with 2; otherwise the last result's value
                        // stands. Example: proofs [1, 0] give 0, [1, 3] give 2, and no non-null
                        // result leaves 1.
                        for (int i = 0; i < size; i++) {
                            ResultV1 result = sparseArray.valueAt(i);
                            if (result == null) {
                                continue;
                            }
                            // 老师批注优先于学生自批
                            int teacherProof = result.getTeacherProof();
                            value = result.getStudentProof();
                            if (teacherProof != 0) {
                                value = teacherProof;
                            }
                            if (value == 2 || value == 3) {
                                value = 2;
                                break;
                            }
                        }

                        // For each parent, the first value other than 1 is kept and later children
                        // cannot change it, while a stored 1 is replaced by any other value.
                        // Example: children 1 then 2 store 2; children 0 then 2 keep 0.
                        if (bigTopicProof.containsKey(parentId)){
                            Integer integer = bigTopicProof.get(parentId);
                            if (integer == null){
                                bigTopicProof.put(parentId, value);
                            } else {
                                if (integer == 1 && value != 1){
                                    bigTopicProof.put(parentId, value);
                                }
                            }
                        } else {
                            bigTopicProof.put(parentId, value);
                        }
                    }
                }
                ItemData data = new ItemData(resource);
                
                data.setWorkId(workId);
                // Answer visibility is set on the resource itself, so it also reaches the ItemData
                // built from it.
                resource.setShowAnswer(isOpen);
                data.setInitData(topicData);

                // A saved expand state wins. Otherwise system types 10, 1 and 4 start expanded,
                // and other types are not set here.
                Boolean expendState = readExpendState.get(WorkTopicExpandUtil.Companion.getKey(studentWorkId, questionId));
                if (expendState != null) {
                    data.setExpand(expendState);
                } else {
                    switch (resource.getSystemType()) {
                        case 10:
                            data.setExpand(true);
                            break;
                        case 1:
                        case 4:
                            data.setExpand(true);
                            break;
                    }
                }

                // 将Id进行汇总,判断是否显示推荐讲课View
                Set<String> questionIds = new HashSet<>();
                // The question counts for a lecture when its own id, or for a group layout any
                // child id, is in the lecture list, and only while micro-lessons are shown.
                questionIds.add(resource.getQuestionId());
                if (TopicUtils.isChildQuestionLayout(question.getQuestionLayoutType()) && !Utils.isListEmpty(resource.getChildQuestionIds())) {
                    questionIds.addAll(resource.getChildQuestionIds());
                }

                boolean special = Utils.containsIn(questionIds, list);
                data.setShowLecture(special && showMicroLesson);
                // Either revision source is enough to flag the question as revised.
                boolean reqRevise = ApiWidgetQuestion.Companion.getInstance().getStuDataService().isHaveRevise(studentWorkId, questionId);
                if (reqRevise || HandwritingBean.isHaveRevise(studentWorkId, questionId)) {
                    data.setHaveRevise(true);
                } else {
                    data.setHaveRevise(false);
                }

                entity = new ItemEntity(ItemEntity.Type.TYPE_TOPIC_QUESTION, data);
            }
            // Title and question items are both appended, keeping the order of been.
            entityList.add(entity);
        }
        WorkDetailsResponse workDetailsResponse = new WorkDetailsResponse();
        workDetailsResponse.setHaveReviseResultMap(haveReviseResultMap);
        workDetailsResponse.setItemEntities(entityList);
        workDetailsResponse.setLectures(null);
        workDetailsResponse.setNote(MpDataUtils.getMpBySingleCorrect(workId, studentWorkId));
        workDetailsResponse.setBigTopicProof(bigTopicProof);
        // Totals come from the stored student work when it exists. Otherwise only the level fields
        // come from the work list row, and revise count, video count, score and hand-in type stay
        // unset.
        StudentWorkV1 studentWorkV1 = DBUtils.queryStudentWork(studentWorkId);
        if (studentWorkV1 != null) {
            workDetailsResponse.setReviseCount(studentWorkV1.getReviseCount());
            workDetailsResponse.setVideoCount(DBLocalUtils.quertCountByMustLecture(workId));
            workDetailsResponse.setScore(studentWorkV1.getScore());
            workDetailsResponse.setHandInType(studentWorkV1.getHandInType());
            workDetailsResponse.setLevelWorkOpen(studentWorkV1.getLevelWorkOpen());
            workDetailsResponse.setLevel(studentWorkV1.getLevel());
            workDetailsResponse.setCorrectRate(studentWorkV1.getCorrectRate());
        } else if (workList != null) {
            workDetailsResponse.setLevelWorkOpen(workList.getLevelWorkOpen());
            workDetailsResponse.setLevel(workList.getLevel());
            workDetailsResponse.setCorrectRate(workList.getCorrectRate());
        }
        //添加标签数据
        if (workList != null) {
            // Subject and common labels need the work list row; without it only a log line is
            // written.
            workDetailsResponse.setCommonLabels(LabelImpl.getLabel().queryLabels(workList.getSubject()));
            workDetailsResponse.setSubject(workList.getSubject());
        } else LogUtils.INSTANCE.i(WorkDetailsModelV5.class, "workList 为 null");
        callback.callbackSuccess(workDetailsResponse);
    }

    /**
     * Created lazily by getNewSubmitStuHelper and kept for the model's lifetime; after a
     * successful submit, sendRequestSubmit hands it to HandWriteNewLoadStuHelper.
     */
    private HandWriteNewSubmitStuHelper handWriteBeanSubmitHelper = null;

    /**
     * Reuses one helper per model, built from the student work id and work id on the first call.
     */
    public HandWriteNewSubmitStuHelper getNewSubmitStuHelper() {
        if (handWriteBeanSubmitHelper == null) {
            handWriteBeanSubmitHelper = HandWriteNewSubmitStuHelper.create(mStudentWorkId, workId);
        }
        return handWriteBeanSubmitHelper;
    }

    /**
     * Checks run on the Task executor in this order: empty id, offline mode, then no network, each
     * failing with its own message. After them the stroke-support flag picks the upload path, and
     * that flag is true only once mWork is loaded.
     */
    @Override
    public void onSubmit(Map<String, String> questionMaps, RequestCallback<String> callback) {
        LogManager.Companion.getInstance().write(mStudentWorkId, "V5 正在准备需要上交订正的作业");
        Task.getInstance().executor(() -> {
            if (TextUtils.isEmpty(mStudentWorkId)) {
                callback.callbackFail("传递过来的作业ID为空");
                LogManager.Companion.getInstance().write(mStudentWorkId, "V5 传递过来的作业ID为空");
                return;
            } else if (XhStuApplication.isOffline()) {
                callback.callbackFail("离线模式不可上交");
                LogManager.Companion.getInstance().write(mStudentWorkId,"V5 离线模式不可上交!");
                return;
            } else if (XhStuApplication.networkNotConnected()) {
                callback.callbackFail("网络未连接");
                LogManager.Companion.getInstance().write(mStudentWorkId,"V5 网络未连接!");
                return;
            }

            if (isSupportOptimizeStrokes()) {
                startNewUpload(questionMaps, mStudentWorkId, callback);
            } else {
                startOldUpload(mStudentWorkId, callback);
            }
        });
    }


    /**
     * 上传老笔迹
     */
    private void startOldUpload(String studentWorkId, RequestCallback<String> callback) {
        // Gathers the revised blanks and the unrevised questions, then asks the data service for a
        // handwriting zip. It then uploads the zip and submits, submits labels alone when there is
        // no zip, or fails when there is nothing to submit.
        IStuDataService dataService = ApiWidgetQuestion.Companion.getInstance().getStuDataService();
        Map<String, IEmptyData> emptyDataMap = new HashMap<>();
        Set<String> needReviseTopicIds = getNeedReviseTopicIds();
        // Used only to choose the failure message when nothing was changed.
        final int finalNeedCount = needReviseTopicIds != null ? needReviseTopicIds.size() : 0;

        List<IEmptyData> arrayList = dataService.getEmptyData(studentWorkId);
        if (arrayList != null) {
            for (IEmptyData entity : arrayList) {
                Boolean existRevise = entity.isExistRevise();
                // Only area-2 blanks whose revise flag is true count as revised; a null flag
                // counts as not revised.
                if (entity.getArea() == 2 && existRevise != null && existRevise) {
                    // getKeyByEmpty produces the same format as getKey, so these keys line up with
                    // the needEmendMaps keys below.
                    emptyDataMap.put(getKeyByEmpty(entity.getStudentWorkId(), entity.getQuestionId(), entity.getEmptyIndex(),
                            entity.getArea()), entity);
                }
            }
        }
        //查询订正结果中需要订正的内容与本地修改的内容对比，当本地数据已包含某空的标记，则不上传结果内容
        Map<String, String> needEmendMaps = getNeedEmendAnswerResults(studentWorkId);
        // A question is unrevised when any of its blanks needing revision has no revised entry.
        // Example: q1 with blanks k1 and k2, where only k1 is revised, goes into
        // noRevisedQuestions.
        Set<String> needAmendQuestionIds = new HashSet<>(needEmendMaps.values());
        Set<String> noRevisedQuestions = new HashSet<>();
        for (String key : needEmendMaps.keySet()) {
            String id = needEmendMaps.get(key);
            if (emptyDataMap.get(key) == null) {
                noRevisedQuestions.add(id);
            }
        }

        LogManager.Companion.getInstance().write(studentWorkId,
                "上交订正时，needCount = " + finalNeedCount + "，needEmendMaps---->" + needEmendMaps
                        + ",本地修改过的空为---->" + (arrayList == null ? "" : arrayList.toString()));

        dataService.getHandwritingFilePath(studentWorkId, new IDataCallback<String>() {
            @Override
            public void onDataSuccess(String handwritingZipPath) {
                // The subject comes from mWork, which must be loaded by now.
                List<ILabel> existsData = dataService.getLabelData(getWorkBean(mStudentWorkId).getSubject());

                Map<String, List<LabelOrderBean>> topicLabelMap = dataService.getTopicLabelData(studentWorkId);
                boolean haveLabels = !(existsData == null || existsData.isEmpty());
                boolean haveTopicLabels = !(topicLabelMap == null || topicLabelMap.isEmpty() || topicLabelMap.values().size() == 0);
                // No zip means no new handwriting. With neither subject nor topic labels there is
                // nothing to send, and the failure says either that nothing changed or that
                // revisions are still outstanding. With topic labels only, the full topic map is
                // sent; with subject labels, topic labels are sent only when present.
                if (TextUtils.isEmpty(handwritingZipPath)) {
                    // 数据包未更新
                    if (!haveLabels) {
                        if (!haveTopicLabels) {
                            // 未查询到已订正的题目
                            if (finalNeedCount == 0) {
                                callback.callbackFail("未查询到修改的内容");
                                LogManager.Companion.getInstance().write(studentWorkId,"V5 未查询到修改的内容");
                            } else {
                                callback.callbackFail("需要订正后才能提交作业");
                                LogManager.Companion.getInstance().write(studentWorkId,"V5 未查询到已订正的题目笔迹!");
                            }
                            return;
                        }
                        uploadDataToService(null, "", emptyDataMap, existsData, topicLabelMap, noRevisedQuestions, needAmendQuestionIds, callback, null);
                        return;
                    }

                    uploadDataToService(null, "", emptyDataMap, existsData, haveTopicLabels ? topicLabelMap : null, noRevisedQuestions, needAmendQuestionIds, callback, null);
                    return;
                }

                // With a zip, the file is uploaded first and its URL goes into the request.
                uploadFile(handwritingZipPath, emptyDataMap, existsData, topicLabelMap, noRevisedQuestions, needAmendQuestionIds, callback);
            }

            @Override
            public void onDataFailure(String message) {
                callback.callbackFail(message);
            }
        });
    }

    /**
     * <p>@Description: 上传新笔迹.</p>
     */
    private void startNewUpload(Map<String, String> questionMaps, String mStudentWorkId, RequestCallback<String> callback) {
        // Does the same preparation as startOldUpload, but handwriting goes through the shared
        // stroke helper with its progress forwarded. When the helper's result is marked for use,
        // submission goes ahead whatever the label state. Otherwise the old path's label rules
        // decide between submitting and failing. questionMaps is passed on so paired questions get
        // mirrored entries.
        IStuDataService dataService = ApiWidgetQuestion.Companion.getInstance().getStuDataService();
        Map<String, IEmptyData> emptyDataMap = new HashMap<>();
        Set<String> needReviseTopicIds = getNeedReviseTopicIds();
        final int finalNeedCount = needReviseTopicIds != null ? needReviseTopicIds.size() : 0;

        List<IEmptyData> arrayList = dataService.getEmptyData(mStudentWorkId);
        if (arrayList != null) {
            for (IEmptyData entity : arrayList) {
                Boolean existRevise = entity.isExistRevise();
                if (entity.getArea() == 2 && existRevise != null && existRevise) {
                    emptyDataMap.put(getKeyByEmpty(entity.getStudentWorkId(), entity.getQuestionId(), entity.getEmptyIndex(),
                            entity.getArea()), entity);
                }
            }
        }
        //查询订正结果中需要订正的内容与本地修改的内容对比，当本地数据已包含某空的标记，则不上传结果内容
        Map<String, String> needEmendMaps = getNeedEmendAnswerResults(mStudentWorkId);
        Set<String> needAmendQuestionIds = new HashSet<>(needEmendMaps.values());
        Set<String> noRevisedQuestions = new HashSet<>();
        for (String key : needEmendMaps.keySet()) {
            String id = needEmendMaps.get(key);
            if (emptyDataMap.get(key) == null) {
                noRevisedQuestions.add(id);
            }
        }
        LogManager.Companion.getInstance().write(mStudentWorkId,"上交订正时，needCount = " + finalNeedCount + "，needEmendMaps---->" + needEmendMaps
                + ",本地修改过的空为---->" + (arrayList == null ? "" : arrayList.toString()));
        // The same helper instance is reused on every submit through getNewSubmitStuHelper.
        getNewSubmitStuHelper().start(new RequestCallback<HandWriteNewSubmitStuHelper.Result>() {
            @Override
            protected void onProgress(int percent, String message) {
                callback.callbackProgress(percent, message);
            }

            @Override
            protected void onSuccess(HandWriteNewSubmitStuHelper.Result response) {
                List<ILabel> existsData = dataService.getLabelData(getWorkBean(mStudentWorkId).getSubject());

                Map<String, List<LabelOrderBean>> topicLabelMap = dataService.getTopicLabelData(mStudentWorkId);
                boolean haveLabels = !(existsData == null || existsData.isEmpty());
                boolean haveTopicLabels = !(topicLabelMap == null || topicLabelMap.isEmpty() || topicLabelMap.values().size() == 0);
                if (response.isUse()) {
                    // 使用新笔迹的上传结果上交
                    uploadDataToService(questionMaps, "", emptyDataMap, existsData, topicLabelMap, noRevisedQuestions, needAmendQuestionIds, callback, response);
                    return;
                }

                // 数据包未更新
                if (!haveLabels) {
                    if (!haveTopicLabels) {
                        // 未查询到已订正的题目
                        if (finalNeedCount == 0) {
                            callback.callbackFail("未查询到修改的内容");
                            LogManager.Companion.getInstance().write(mStudentWorkId,"V5 未查询到修改的内容");
                        } else {
                            callback.callbackFail("需要订正后才能提交作业");
                            LogManager.Companion.getInstance().write(mStudentWorkId,"V5 未查询到已订正的题目笔迹!");
                        }
                        return;
                    }
                    uploadDataToService(questionMaps, "", emptyDataMap, existsData, topicLabelMap, noRevisedQuestions, needAmendQuestionIds, callback, response);
                    return;
                }

                uploadDataToService(questionMaps, "", emptyDataMap, existsData, haveTopicLabels ? topicLabelMap : null, noRevisedQuestions, needAmendQuestionIds, callback, response);
            }

            @Override
            protected void onFail(int errorCode, String displayMessage, String message, String hint) {
                callback.callbackFail(errorCode, displayMessage, message, hint);
            }
        });
    }

    /**
     * Same format as getKey; the two have to stay in step because the upload paths compare keys
     * built by both.
     */
    private String getKeyByEmpty(String studentWorkId, String questionId, int emptyIndex, int area) {
        return studentWorkId
                + "_" + questionId + "_"
                + emptyIndex + "_" + area;
    }

    /**
     * Uploads the zip, logs the returned URL and submits with it. Failures are logged and passed
     * to the callback with no retry, and progress forwards current and total as given.
     */
    private void uploadFile(String handwritingZipPath, Map<String, IEmptyData> emptyDataMap, List<ILabel> existsData, Map<String, List<LabelOrderBean>> topicLabelMap, Set<String> noRevisedQuestions, Set<String> needAmendQuestionIds, RequestCallback<String> callback) {
        FileManager.uploadSingle(handwritingZipPath)
                .setSaveOfSuccess(false) // 成功后,不保存信息到数据库
                .setOnSuccessListener(url -> {
                    String msg = "V5 上传订正数据文件成功,上传返回值 url = " + url;
                    LogManager.Companion.getInstance().write(mStudentWorkId,msg);

                    uploadDataToService(null, url, emptyDataMap, existsData, topicLabelMap, noRevisedQuestions, needAmendQuestionIds, callback, null);
                }).setOnFailedListener(message -> {
            LogManager.Companion.getInstance().write(mStudentWorkId,"V5 上传订正数据文件失败, message =" + message);
            callback.callbackFail(message);
        }).setOnProgressListener((cur,total) -> {
            callback.callbackProgress(cur,total);
        }).start();
    }

    /**
     * <p>@Description: 上交数据.</p>
     *
     * @param filePath      上传后的zip包地址,没上传使用 ""
     * @param map    订正结果数据
     * @param existsData   标签数据
     * @param topicLabels  题目标签
     * @param noRevisedQuestions 未修改的题目
     * @param callback   请求回调
     */
    private void uploadDataToService(Map<String, String> questionMaps, String filePath, Map<String, IEmptyData> map,
                                     List<ILabel> existsData,
                                     Map<String, List<LabelOrderBean>> topicLabels,
                                     Set<String> noRevisedQuestions, Set<String> needAmendQuestionIds,
                                     RequestCallback<String> callback,
                                     HandWriteNewSubmitStuHelper.Result result) {
        // A JSON error while building the body is logged and reported as the failure, and no
        // request is sent.
        String params;
        try {
            params = joinParams(questionMaps, filePath, map, existsData, mStudentWorkId, topicLabels, noRevisedQuestions,
                    needAmendQuestionIds, result);
            LogManager.Companion.getInstance().write(mStudentWorkId,"V5 正在上交订正,参数  " + params);
        } catch (JSONException e) {
            String message = e.getMessage();
            LogManager.Companion.getInstance().write(mStudentWorkId,"V5 封装上交订正参数失败，失败信息：  " + message);
            callback.callbackFail(message);
            e.printStackTrace();
            return;
        }
        LogUtils.INSTANCE.d("WorkDetails", "uploadParams--->" + params.toString());
        sendRequestSubmit(params, callback);
    }


    /**
     * <p>@Description: 发送请求上传数据.</p>
     */
    private void sendRequestSubmit(String params, RequestCallback<String> callback) {
        // Reports 86 percent before the request goes out; exams and homework use different PUT
        // endpoints.
        LogUtils.INSTANCE.d(WorkDetailsModelV5.class, "正在上交订正作业");
        callback.callbackProgress(86,"");
        String uploadUrl = isExamWork ? "/api/v6/pub/s/studentExams/emend" : "/api/v5/pub/s/studentWorks/emend";
        getRequest(HttpRequestMethod.PUT, uploadUrl)
                .setParams(params)
                .call(new HttpCallbackImpl<String>() {
                    @Override
                    public void onSuccess(String data) {
                        LogManager.Companion.getInstance().write(mStudentWorkId,"V5 订正作业上交成功");
                        // Local data is deleted only after the server accepts, and before success
                        // is reported; a failed submit keeps the local revisions.
                        deleteData(mStudentWorkId);
                        HandWriteNewLoadStuHelper.handleHelperSuccessAfter(handWriteBeanSubmitHelper);
                        callback.callbackSuccess("订正作业上交成功");
                    }

                    @Override
                    public void onFailure(int errorCode, String data, String message) {
                        String msg = "V5 订正作业上交失败  code: " + errorCode + "   message:" + message;
                        LogManager.Companion.getInstance().write(mStudentWorkId,msg);
                        callback.callbackFail(errorCode, message, data, "订正作业上交失败");
                    }
                });
    }

    /**
     * <p>@Description: 获取需要提交的内容.</p>
     *
     * @param maps      订正结果数据
     * @param labels     标签数据
     * @param topicLabels 题目标签数据
     */
    private String joinParams(Map<String, String> questionMaps, String url, Map<String, IEmptyData> maps, List<ILabel> labels,
                              String studentWorkId, Map<String, List<LabelOrderBean>> topicLabels, Set<String> noRevisedQuestions,
                              Set<String> needAmendQuestionIds, HandWriteNewSubmitStuHelper.Result result) throws JSONException {
        // Builds the submit body. It holds one topicEmends entry per revised blank with its image
        // layout and number, and one stem entry per touched question. It also carries the subject
        // label add and delete lists, the per-topic label lists and the handwriting reference.
        // Entries are mirrored onto the partner id when questionMaps pairs a question with
        // another, so both receive the same data. Emend states come from getResultEmendState,
        // which is null when there are none.
        Map<String, Integer> resultEmendStates = getResultEmendState();
        JSONArray topicEmendArray = new JSONArray();
        JSONObject labelObject = new JSONObject();
        JSONArray topicLabelArray = new JSONArray();
        // Collects the question ids of revised blanks; the stem entries below are built from them.
        Set<String> questionIds = new HashSet<>();
        String totalStudentWorkId = "";
        for (IEmptyData data : maps.values()) {
            String key = getKey(data.getStudentWorkId(), data.getQuestionId(), data.getEmptyIndex(), data.getArea());
            // The student work id of the last blank wins; with no blanks the parameter is used.
            totalStudentWorkId = data.getStudentWorkId();
            String questionId = data.getQuestionId();
            questionIds.add(questionId);
            Boolean showImage = data.isShowImage();
            int num = data.getEmptyIndex();

            // 主题目信息
            JSONObject item = new JSONObject();
            // 对应题目信息(拆分成两道的题目需要同时提交两道题的信息)
            JSONObject item1 = new JSONObject();

            // The partner lookup works both ways: a key maps to its value, and a value is found by
            // scanning the keys. Example: with {qA: qB}, a blank of qA mirrors to qB and a blank
            // of qB mirrors to qA. A partner equal to the question itself is ignored.
            if (questionMaps != null && questionMaps.containsKey(questionId)) {
                String value = questionMaps.get(questionId);
                if (!TextUtils.isEmpty(value) && !value.equals(questionId)) {
                    item1.put("topicId", value);
                }
            } else if (questionMaps != null && questionMaps.containsValue(questionId)) {
                for (String key1 : questionMaps.keySet()) {
                    if (questionMaps.get(key1).equals(questionId) && !key1.equals(questionId)) {
                        item1.put("topicId", key1);
                    }
                }
            }

            item.put("topicId", questionId);
            // Boolean flags are sent as 1 or 0, with null treated as 0.
            item.put("showImage", showImage == null || !showImage ? 0 : 1);
            item1.put("showImage", showImage == null || !showImage ? 0 : 1);
            Integer leftMargin = data.getAnswerImgLeftMargin();
            if (leftMargin != null) {
                item.put("answerImgLeftMargin", leftMargin);
                item1.put("answerImgLeftMargin", leftMargin);
            }
            Integer topMargin = data.getAnswerImgTopMargin();
            if (topMargin != null) {
                item.put("answerImgTopMargin", topMargin);
                item1.put("answerImgTopMargin", topMargin);
            }
            Float scale = data.getAnswerImgScale();
            if (scale != null) {
                item.put("answerImgScale", scale);
                item1.put("answerImgScale", scale);
            }
            List<PhotoResultBean> photoStuUrls = data.getPhotoStuReply();
            if (photoStuUrls != null) {
                item.put("photoStuReply", PhotoResultBeanKt.toJSONArrayExt(photoStuUrls));
                item1.put("photoStuReply", PhotoResultBeanKt.toJSONArrayExt(photoStuUrls));
            }
            // topicNo is 1-based for blanks, so index 0 becomes 1, which leaves 0 for the stem
            // entries below.
            item.put("topicNo", num + 1);
            item1.put("topicNo", num + 1);

            Integer resultState = null;
            if (resultEmendStates != null && !resultEmendStates.isEmpty()) {
                resultState = resultEmendStates.get(key);
            }
            if (resultState != null && resultState != 0) {
                item.put("emendState", resultState);
                item1.put("emendState", resultState);
            }
            topicEmendArray.put(item);
            // The mirror entry is sent only when a partner id was found. A blank with no state, or
            // state 0, gets no emendState field.
            if (item1.has("topicId")) {
                topicEmendArray.put(item1);
            }
        }

        // 添加题干订正状态
        for (String questionId : questionIds) {
            // 主题目信息
            JSONObject item = new JSONObject();
            // 对应题目信息(拆分成两道的题目需要同时提交两道题的信息)
            JSONObject item1 = new JSONObject();

            if (questionMaps != null && questionMaps.containsKey(questionId)) {
                String value = questionMaps.get(questionId);
                if (!TextUtils.isEmpty(value) && !value.equals(questionId)) {
                    item1.put("topicId", value);
                }
            } else if (questionMaps != null && questionMaps.containsValue(questionId)) {
                for (String key1 : questionMaps.keySet()) {
                    if (questionMaps.get(key1).equals(questionId) && !key1.equals(questionId)) {
                        item1.put("topicId", key1);
                    }
                }
            }


            // Stem entries exist only for questions that have at least one revised blank; topicNo
            // 0 marks the stem.
            item.put("topicId", questionId);
            item.put("topicNo", 0);
            item1.put("topicNo", 0);
            // Example: q1, still in noRevisedQuestions, gets 1; a fully revised q2 gets 2.
            item.put("emendState", noRevisedQuestions.contains(questionId) ? 1 : 2);
            item1.put("emendState", noRevisedQuestions.contains(questionId) ? 1 : 2);
            topicEmendArray.put(item);
            if (item1.has("topicId")) {
                topicEmendArray.put(item1);
            }
        }
        // Label state 1 goes to addLabels and state 2 to delLabels; other states are left out.
        // With no labels, subjectLabels is sent as an empty object.
        if (!Utils.isListEmpty(labels)) {
            JSONArray addArray = new JSONArray();
            JSONArray delArray = new JSONArray();
            for (ILabel label : labels) {
                JSONObject object = new JSONObject();
                if (label.getLabelState() == 1) {
                    object.put("label", label.getLabelName());
                    object.put("updateTime", label.getUpdateTime());
                    addArray.put(object);
                }
                if (label.getLabelState() == 2) {
                    object.put("label", label.getLabelName());
                    object.put("updateTime", label.getUpdateTime());
                    delArray.put(object);
                }
            }
            labelObject.put("addLabels", addArray);
            labelObject.put("delLabels", delArray);
        }

        // Every topic key produces an entry, even when both of its lists end up empty.
        if (topicLabels != null && !topicLabels.isEmpty()) {
            Set<String> keys = topicLabels.keySet();
            for (String topicId : keys) {
                JSONObject topicLabelObject = new JSONObject();
                topicLabelObject.put("topicId", topicId);
                JSONArray addTopicLabelArray = new JSONArray();
                JSONArray delTopicLabelArray = new JSONArray();

                List<LabelOrderBean> labelOrderBeans = topicLabels.get(topicId);
                if (!Utils.isListEmpty(labelOrderBeans)) {
                    for (LabelOrderBean bean : labelOrderBeans) {
                        int updateType = bean.getLabelState();
                        String labelName = bean.getLabelName();
                        JSONObject updateObject = new JSONObject();
                        if (updateType == 1) {
                            updateObject.put("label", labelName);
                            updateObject.put("updateTime", bean.getUpdateTime());
                            addTopicLabelArray.put(updateObject);
                        }
                        if (updateType == 2) {
                            updateObject.put("label", labelName);
                            updateObject.put("updateTime", bean.getUpdateTime());
                            delTopicLabelArray.put(updateObject);
                        }
                    }
                }
                topicLabelObject.put("addLabels", addTopicLabelArray);
                topicLabelObject.put("delLabels", delTopicLabelArray);
                topicLabelArray.put(topicLabelObject);
            }
        }

        String studentWorkId1 = TextUtils.isEmpty(totalStudentWorkId) ? studentWorkId : totalStudentWorkId;

        long userId = XhStuApplication.getXhApplication().getUserId_2();
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        params.put("studentWorkId", studentWorkId1);
        // With a stroke-helper result, each uploaded row whose question has a partner is copied
        // field by field under the partner id and appended to the upload list. The body then
        // carries the optimize flag, the result's version tag as dataPackUrl and its JSON array.
        // Without a result, dataPackUrl is the zip URL, which is empty when no zip was uploaded.
        if(result != null){
            List<com.pribelio.widget.question.bean.HandwritingBean> uploadData = result.getUploadData();
            if(!Utils.isListEmpty(uploadData)) {
                List<com.pribelio.widget.question.bean.HandwritingBean> newUploadData = new ArrayList<>();
                for (com.pribelio.widget.question.bean.HandwritingBean bean : uploadData) {
                    String questionId = bean.getQuestionId();

                    // questionMaps must be non-null on this path; startNewUpload passes its
                    // argument through.
                    if (questionMaps.containsKey(questionId)) {
                        String value = questionMaps.get(questionId);
                        if (!TextUtils.isEmpty(value) && !value.equals(questionId)) {
                            com.pribelio.widget.question.bean.HandwritingBean bean1 = new com.pribelio.widget.question.bean.HandwritingBean();
                            bean1.setQuestionId(value);
                            bean1.setArea(bean.getArea());
                            bean1.setContent(bean.getContent());
                            bean1.setContentHeight(bean.getContentHeight());
                            bean1.setWorkId(bean.getWorkId());
                            bean1.setContentType(bean.getContentType());
                            bean1.setContentUrl(bean.getContentUrl());
                            bean1.setContentWidth(bean.getContentWidth());
                            bean1.setEmptyIndex(bean.getEmptyIndex());
                            bean1.setHandwritingBgUrl(bean.getHandwritingBgUrl());
                            bean1.setHandwritingType(bean.getHandwritingType());
                            bean1.setId(bean.getId());
                            bean1.setModifyTime(bean.getModifyTime());
                            bean1.setOcrResult(bean.getOcrResult());
                            bean1.setUserId(bean.getUserId());
                            bean1.setVersionTag(bean.getVersionTag());
                            bean1.setWorkKey(bean.getWorkKey());
                            newUploadData.add(bean1);
                        }
                    } else if (questionMaps.containsValue(questionId)) {
                        for (String key1 : questionMaps.keySet()) {
                            if (questionMaps.get(key1).equals(questionId) && !key1.equals(questionId)) {
                                com.pribelio.widget.question.bean.HandwritingBean bean1 = new com.pribelio.widget.question.bean.HandwritingBean();
                                bean1.setQuestionId(key1);
                                bean1.setArea(bean.getArea());
                                bean1.setContent(bean.getContent());
                                bean1.setContentHeight(bean.getContentHeight());
                                bean1.setWorkId(bean.getWorkId());
                                bean1.setContentType(bean.getContentType());
                                bean1.setContentUrl(bean.getContentUrl());
                                bean1.setContentWidth(bean.getContentWidth());
                                bean1.setEmptyIndex(bean.getEmptyIndex());
                                bean1.setHandwritingBgUrl(bean.getHandwritingBgUrl());
                                bean1.setHandwritingType(bean.getHandwritingType());
                                bean1.setId(bean.getId());
                                bean1.setModifyTime(bean.getModifyTime());
                                bean1.setOcrResult(bean.getOcrResult());
                                bean1.setUserId(bean.getUserId());
                                bean1.setVersionTag(bean.getVersionTag());
                                bean1.setWorkKey(bean.getWorkKey());
                                newUploadData.add(bean1);
                            }
                        }
                    }


                }
                // Copies are collected first and appended after the loop, so the loop never walks
                // a list that is growing.
                if (!Utils.isListEmpty(newUploadData)) {
                    uploadData.addAll(newUploadData);
                }
            }


            params.put("optimize", true);
            params.put("dataPackUrl", result.getVersionTag());
            params.put("dataPackContentList", result.getUploadJsonArray());
        } else {
            params.put("dataPackUrl", url);
        }
        params.put("topicEmends", topicEmendArray);
        params.put("subjectLabels", labelObject);
        params.put("topicLabels", topicLabelArray);
        return params.toString();
    }

    /**
     * 删除作业内容数据
     *
     * @param studentWorkId 作业id
     */
    private void deleteData(String studentWorkId) {
        // Deletes the work's local data through the data service, passing whether the old
        // handwriting path is in use. It then clears subject and topic labels, and the subject
        // lookup needs mWork to be loaded.
        List<String> list = new ArrayList<>();
        list.add(studentWorkId);
        IBaseDataService dataService = ApiWidgetQuestion.Companion.getInstance().getStuDataService();
        dataService.deleteData(list, null, !isSupportOptimizeStrokes());

        //添加标签数据清除
        if (!TextUtils.isEmpty(mStudentWorkId)) {
            dataService.deleteLabelData(getWorkBean(mStudentWorkId).getSubject());
            dataService.deleteTopicLabelData(mStudentWorkId);
        } else LogUtils.INSTANCE.e("Label", "清除数据时学生作业id为null");
    }

    /**
     * <p>@Description: 设置作业已查看.</p>
     *
     * @param studentWorkId 学生作业id
     */
    private void asyncSetWorkHaveSeenState(String studentWorkId, StudentWorkV1 studentWorkV1) {
        // Runs on the Task executor, so the caller does not wait for the seen and level writes.
        Task.getInstance().executor(() -> {
            //设置作业已查看
            CommonUtil.setCurrentWorkHaveSeen(studentWorkId);
            //设置作业分层状态
            CommonUtil.setWorkLevelOpenState(studentWorkId, studentWorkV1.getLevelWorkOpen(), studentWorkV1.getLevel(), studentWorkV1.getCorrectRate());
        });

    }

    /**
     * Maps each area-2 result key to its emend state, leaving out choice answers that are already
     * right. For a system type 1 question with several answers, a stuDoing whose length matches
     * the answer count and whose every character is an answer content is skipped. Otherwise a
     * stuDoing equal to the first answer is skipped. Example: answers [A, C] with stuDoing CA
     * sorts to AC, both are found, so it is skipped; AB fails on B and stays. Returns null when
     * the id is empty or nothing matches.
     */
    public Map<String, Integer> getResultEmendState() {

        if (TextUtils.isEmpty(mStudentWorkId)) {
            return null;
        }
        List<ResultV1> queryList = DBUtil.getResultV1Service().queryBuilder()
                .where(ResultV1Dao.Properties.StudentWorkId.eq(mStudentWorkId), ResultV1Dao.Properties.Area.eq(2))
                .list();

        if (Utils.isListEmpty(queryList)) {
            return null;
        }
        Map<String, Integer> map = new HashMap<>();
        //判断改题是否需要订正
        for (ResultV1 result : queryList) {
            //对错本无法订正,选择题重新调整答案时，不需要订正
            if (result.getArea() == 2) {
                // Results with an empty stuDoing, or whose question is not a top-level entry of
                // been, are always kept.
                String questionId = result.getQuestionId();
                String stuDoing = result.getStuDoing();
                if (!TextUtils.isEmpty(stuDoing)) {
                    ResourceBean resourceBean = getResourceBean(questionId);
                    if (resourceBean != null) {
                        List<IQuestionAnswer> answers = resourceBean.getAnswers();
                        if (resourceBean.getSystemType() == 1 && !Utils.isListEmpty(answers)) {
                            if (answers.size() > 1 && answers.size() == stuDoing.length()) {
                                //多选题判断选项是否都有
                                List<String> answerName = new ArrayList<>();
                                for (IQuestionAnswer answer : answers) {
                                    answerName.add(answer.getAnswerContent());
                                }
                                char[] chars = stuDoing.toCharArray();
                                Arrays.sort(chars);
                                boolean haveALl = true;
                                for (char ch : chars) {
                                    if (!answerName.contains(String.valueOf(ch))) {
                                        haveALl = false;
                                        break;
                                    }
                                }
                                //都订正了
                                if (haveALl) {
                                    continue;
                                }
                            } else {
                                if (stuDoing.equals(answers.get(0).getAnswerContent())) {
                                    //单选题不需要订正
                                    continue;
                                }
                            }
                        }
                    }
                }
            }
            String key = getKey(result.getStudentWorkId(), result.getQuestionId(), result.getAnswerIndex(), result.getArea());
            map.put(key, result.getEmendState());
        }
        return map;
    }

    /**
     * Returns every result of the work marked emend state 1, of any area, keyed with its own area
     * and mapped to its question id. Gives an empty map, not null, when there are none.
     */
    @Override
    public Map<String, String> getNeedEmendResults(String studentWorkId) {
        Map<String, String> maps = new HashMap<>();
        List<ResultV1> arrayList = DBUtil.getResultV1Service().queryBuilder()
                .where(ResultV1Dao.Properties.StudentWorkId.eq(studentWorkId),
                ResultV1Dao.Properties.EmendState.eq(1))
                .list();
        if (Utils.isListEmpty(arrayList)) {
            return maps;
        }
        for (ResultV1 result : arrayList) {
            String questionId = result.getQuestionId();
            String key = getKey(result.getStudentWorkId(), result.getQuestionId(), result.getAnswerIndex(), result.getArea());
            maps.put(key, questionId);
        }
        return maps;
    }

    /**
     * Like getNeedEmendResults, but keeps only area-2 results whose teacher proof is not 1, and
     * drops choice answers already right using getResultEmendState's check. Keys are built with
     * area 2, so they match the empty-data keys used in getRevisedCountV5 and the upload paths.
     */
    @Override
    public Map<String, String> getNeedEmendAnswerResults(String studentWorkId) {
        Map<String, String> maps = new HashMap<>();
        List<ResultV1> arrayList = DBUtil.getResultV1Service().queryBuilder()
                .where(ResultV1Dao.Properties.StudentWorkId.eq(studentWorkId),
                ResultV1Dao.Properties.EmendState.eq(1))
                .list();
        if (Utils.isListEmpty(arrayList)) {
            return maps;
        }
        for (ResultV1 result : arrayList) {
            //对错本无法订正,选择题重新调整答案时，不需要订正
            if (result.getArea() != 2 || result.getTeacherProof()==1) {
                continue;
            }
            String questionId = result.getQuestionId();
            String stuDoing = result.getStuDoing();
            if (!TextUtils.isEmpty(stuDoing)) {
                ResourceBean resourceBean = getResourceBean(questionId);
                if (resourceBean != null) {
                    List<IQuestionAnswer> answers = resourceBean.getAnswers();
                    if (resourceBean.getSystemType() == 1 && !Utils.isListEmpty(answers)) {
                        if (answers.size() > 1 && answers.size() == stuDoing.length()) {
                            //多选题判断选项是否都有
                            List<String> answerName = new ArrayList<>();
                            for (IQuestionAnswer answer : answers) {
                                answerName.add(answer.getAnswerContent());
                            }
                            char[] chars = stuDoing.toCharArray();
                            Arrays.sort(chars);
                            boolean haveALl = true;
                            for (char ch : chars) {
                                if (!answerName.contains(String.valueOf(ch))) {
                                    haveALl = false;
                                    break;
                                }
                            }
                            //都订正了
                            if (haveALl) {
                                continue;
                            }
                        } else {
                            if (stuDoing.equals(answers.get(0).getAnswerContent())) {
                                //单选题不需要订正
                                continue;
                            }
                        }
                    }
                }
            }
            String key = getKey(result.getStudentWorkId(), result.getQuestionId(), result.getAnswerIndex(), 2);
            maps.put(key, questionId);
        }
        return maps;
    }

    /**
     * Linear search over top-level entries only; children of group questions, and any call made
     * before getBeens, give null.
     */
    private ResourceBean getResourceBean(String questionId) {
        if (been == null || been.isEmpty()) {
            return null;
        }
        for (ResourceBean resourceBean : been) {
            if (questionId.equals(resourceBean.getQuestionId())) {
                return resourceBean;
            }
        }
        return null;
    }

    /**
     * True as soon as any result of the work is marked reset; false when there are no results.
     */
    @Override
    public Boolean getHaveResetQuestion(String studentWorkId) {
        List<ResultV1> arrayList = DBUtil.getResultV1Service().queryBuilder()
                .where(ResultV1Dao.Properties.StudentWorkId.eq(studentWorkId))
                .list();
        if (Utils.isListEmpty(arrayList)) {
            return false;
        }
        for (ResultV1 result : arrayList) {
            if (result.isResetRevise()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Joins the four parts with underscores, so sw1, q9, 0, 2 gives sw1_q9_0_2; every map of
     * blanks in this class uses this format.
     */
    private String getKey(String studentWorkId, String questionId, int emptyIndex, int area) {
        return studentWorkId + "_" + questionId + "_" + emptyIndex + "_" + area;
    }

    /**
     * Maps question id to lecture id for the work, and a later row for the same question
     * overwrites an earlier one. Returns null for an empty work id and an empty map when nothing
     * is stored.
     */
    @Override
    public Map<String, String> getMustWatchLectureIds(String workId) {
        if (TextUtils.isEmpty(workId)) {
            return null;
        }
        Map<String, String> map = new HashMap<>();
        List<MustWatchBean> queryList = DBUtil.getMustWatchService().queryBuilder()
                .where(MustWatchBeanDao.Properties.WorkId.eq(workId))
                .list();
        if (!Utils.isListEmpty(queryList)) {
            for (MustWatchBean bean : queryList) {
                String questionId = bean.getQuestionId();
                String lectureId = bean.getLectureId();
                map.put(questionId, lectureId);
            }
        }
        return map;
    }

    /**
     * Combines the stored results with the blanks already marked revised, then narrows the merged
     * map to revised blanks through EmptyDataDaoImpl.
     */
    @Override
    public Map<String, IEmptyData> getEmptyReviseData(String studentWorkId) {
        List<ResultV1> stuDataList = DBUtil.getResultV1Service().queryBuilder()
                .where(ResultV1Dao.Properties.StudentWorkId.eq(studentWorkId))
                .list();
        List<IEmptyData> arrayList = EmptyDataDaoImpl.getExistRevisedEmptyMap(studentWorkId);
        Map<String, IEmptyData> emptyData = MergeUtils.INSTANCE.mergeByStuRevise(stuDataList, arrayList);
        return EmptyDataDaoImpl.getRevisedEmptyMap(emptyData);
    }

    /**
     * Copies the image layout and show flag from the entity onto the single matching result and
     * stores it with emend state 1. A null entity or no matching row leaves the database
     * unchanged.
     */
    @Override
    public void modifyState(String studentWorkId, String topicId, int index, int area, QTResultEntity entity) {
        if (entity == null) {
            return;
        }
        // greenDAO's unique throws when more than one row matches, so at most one result may exist
        // for this work, topic, area and number.
        ResultV1 result = DBUtil.getResultV1Service().queryBuilder()
                .where(ResultV1Dao.Properties.StudentWorkId.eq(studentWorkId),
                        ResultV1Dao.Properties.TopicId.eq(topicId),
                        ResultV1Dao.Properties.Area.eq(area),
                        ResultV1Dao.Properties.Num.eq(index))
                .unique();
        //如果调整的项目是做过的,将默认为需要订正的项目
        if (result != null) {
            result.setAnswerImgLeftMargin(entity.getAnswerImgLeftMargin());
            result.setAnswerImgScale(entity.getAnswerImgScale());
            result.setAnswerImgTopMargin(entity.getAnswerImgTopMargin());
            result.setShowImage(entity.isShowAnswerImg());
            result.setEmendState(1);
            DBUtil.getResultV1Service().insertOrUpdate(result);
        }
    }
}
