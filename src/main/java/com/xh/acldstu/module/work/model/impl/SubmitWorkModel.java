/*
 * Loads a student's stored homework and its questions for a submit screen, then checks, scores and
 * uploads the answers. Work records and question lists are cached in fields after the first
 * database read, so display and submit share the same work record. getData builds display items on
 * a background task, asks whether lectures exist, and checks for updated questions before
 * returning them. onSubmit checks the ID, offline mode, network and unproofread questions, then
 * collects file paths. Files upload first, their returned URLs go into the JSON body, and one PUT
 * request completes the submission.
 */
package com.xh.acldstu.module.work.model.impl;

import android.text.TextUtils;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldlib.base.Task;
import com.xh.acldlib.bean.UpdatedQuestionBean;
import com.xh.acldlib.exception.TypeException;
import com.xh.acldlib.http.HTTPRequest;
import com.xh.acldlib.http.RequestCallback;
import com.xh.acldlib.score.CalcScore;
import com.xh.acldlib.utils.Utils;
import com.xh.acldlib.utils.WorkVersion;
import com.xh.acldstu.bean.ForHelpStateBean;
import com.xh.acldstu.bean.ItemEntity;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.common.file.FileManager;
import com.xh.acldstu.module.XhStuApplication;
import com.xh.acldstu.module.homework.solve.QuestionAnswer;
import com.xh.acldstu.module.homework.solve.QuestionPoolContentInfo;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.acldstu.module.minefragment.utils.WorkNoticeUtil;
import com.xh.acldstu.module.work.bean.ResultV1;
import com.xh.acldstu.module.work.bean.TopicV1;
import com.xh.acldstu.module.work.bean.WorkTopicBean;
import com.xh.acldstu.module.work.model.ISubmitWorkModel;
import com.xh.acldstu.module.work.utils.DBUtils;
import com.xh.acldstu.module.work.utils.DataUtils;
import com.xh.acldstu.module.work.utils.TopicUtils;
import com.xh.acldstu.module.work.utils.SceneType;
import com.xh.acldstu.module.work.utils.ViewUtils;
import com.xh.acldstu.utils.CommonUtil;
import com.xh.acldstu.utils.CwpHttpHelper;
import com.xh.questiontype.bean.QTQuestion;
import com.pribelio.component.base.bean.PhotoResultBean;
import com.pribelio.component.base.bean.PhotoResultBeanKt;
import com.pribelio.component.base.log.LogManager;
import com.pribelio.component.base.utils.LogUtils;
import com.pribelio.widget.question.factory.AutoProofreadRule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubmitWorkModel implements ISubmitWorkModel {

    /**
     * Cached work record. It is filled by the first getWorkBean call and reused afterwards by the
     * title, version, workId and auto-proofread lookups.
     */
    private WorkList mWork;
    private String mStudentWorkId;
    /**
     * Question list for display, which honours the work's disorder flag. The list used for
     * submission is kept separately so the two loads cannot overwrite each other.
     */
    private List<ResourceBean> mBeen;
    private List<ResourceBean> mSubmitBean;
    /**
     * Question format version passed to ViewUtils.getQuestion. It keeps the WORK_3_0 default when
     * the ID is empty or no work record is found.
     */
    private int mWorkVersion = WorkVersion.WORK_3_0;
    /**
     * Stays null until getLocalData runs, so getQuestionIds returns null before the first
     * successful getData pass.
     */
    private List<String> questionIdsList = null;
    /**
     * Assigned only in the constructor. queryBadQuestion sends it with the question IDs, so it
     * stays null if no work record existed at construction time.
     */
    private String workId;

    /**
     * Reads the work record once here so mWorkVersion and workId are ready before any question is
     * built. The same read also primes the mWork cache.
     */
    public SubmitWorkModel(String studentWorkId) {
        mStudentWorkId = studentWorkId;
        if (!TextUtils.isEmpty(mStudentWorkId)) {
            WorkList work = getWorkBean(mStudentWorkId);
            if (work != null) {
                mWorkVersion = work.getWorkVersion();
                workId = work.getWorkId();
            }
        }
    }

    @Override
    public void getData(final RequestCallback<List<ItemEntity>> callback) {
        // All database reads and question building run inside the executor task. The result or
        // error is reported only through the callback.
        Task.getInstance().executor(new Runnable() {
            @Override
            public void run() {
                // Each failure path returns right after callbackFail, so the caller gets exactly
                // one outcome per call.
                if (TextUtils.isEmpty(mStudentWorkId)) {
                    callback.callbackFail("传递过来的作业ID为空");
                    return;
                }
                WorkList work = getWorkBean(mStudentWorkId);
                if (work == null || TextUtils.isEmpty(work.getWorkId())) {
                    callback.callbackFail("未查询到作业");
                    return;
                }
                // Passing false selects the cached display list, not the submit list.
                List<ResourceBean> been = getBeen(mStudentWorkId, work.getWorkTopicIds(), false);
                if (been != null && been.size() > 0) {
                    getLocalData(been, work.getStudentWorkId(), callback);
                } else {
                    callback.callbackFail("未查询到题目包");
                }
            }
        });
    }

    @Override
    public boolean isAutoProofreadMatchCase() {
        if (TextUtils.isEmpty(mStudentWorkId)) {
            return false;
        }
        WorkList work = getWorkBean(mStudentWorkId);
        // Returns true only when a work record exists and ForHelpStateBean.isIgnoreCase returns
        // false for its teacher ID. A missing record gives false.
        return work != null && !ForHelpStateBean.isIgnoreCase(work.getTeacherId());
    }

    @Override
    public String getTitle() {
        if (mWork == null) {
            return "";
        } else {
            String name = mWork.getName();
            return name == null ? "" : name;
        }
    }

    @Override
    public List<String> getQuestionIds() {
        return questionIdsList;
    }

    @Override
    public WorkList getWorkBean(String studentWorkId) {
        if (mWork == null) {
            mWork = DBUtil.getWorkListService().query(studentWorkId);
        }
        return mWork;
    }

    /**
     * Keeps two lazily loaded caches keyed by isSubmit. A cached list that is null or empty is
     * loaded again on the next call, so an empty result is never kept.
     */
    List<ResourceBean> getBeen(String studentWorkId, List<String> topicIds, boolean isSubmit) {
        if (isSubmit) {
            if (mSubmitBean == null || mSubmitBean.size() <= 0) {
                // The submit load leaves out the disorder flag that the display load passes. Both
                // filter titles according to the work flag.
                mSubmitBean = TopicUtils.getResourceBeen(studentWorkId, true, topicIds, 5, mWork != null && TopicUtils.isFilterTitle(mWork.getWorkFlag()));
            }
            return mSubmitBean;
        } else {
            if (mBeen == null || mBeen.size() <= 0) {
                // Makes sure mWork is loaded before its disorder and title-filter flags are read.
                // Without it, both flags would be false.
                if (mWork == null && !TextUtils.isEmpty(studentWorkId)) {
                    mWork = getWorkBean(studentWorkId);
                }
                boolean flag = mWork != null && mWork.isOpenDisorder();
                mBeen = TopicUtils.getResourceBeen(studentWorkId, true, topicIds, 5, flag, mWork != null && TopicUtils.isFilterTitle(mWork.getWorkFlag()));
            }
            return mBeen;
        }
    }

    /**
     * Turns each resource into a display item. Titles become plain text items, and other questions
     * become QTQuestion items wrapped with their revise state. All question IDs seen are gathered
     * for the later lecture and update checks.
     */
    private void getLocalData(List<ResourceBean> been, String studentWorkId, RequestCallback<List<ItemEntity>> callback) {
        List<ItemEntity> datas = new ArrayList<>();
        boolean answerOpen = CommonUtil.isStudentWorkAnswerOpen(studentWorkId);
        Set<String> stringSet = new HashSet<>();
        WorkTopicBean topicBean;
        // Replaced on each call, so getQuestionIds reflects only the most recent load.
        questionIdsList = new ArrayList<>();
        for (int j = 0; j < been.size(); j++) {
            ResourceBean bean = been.get(j);
            QuestionPoolContentInfo info = bean.getmQuestionInfo();
            final String questionId = info.getQuestionId();
            // stringSet is only used for the lecture check. questionIdsList keeps order and
            // duplicates and later drives the updated-question check.
            stringSet.add(questionId);
            questionIdsList.add(questionId);

            if (bean.isTitle()) {
                // The title text is the question number followed directly by the stem content,
                // with no separator.
                datas.add(new ItemEntity(ItemEntity.Type.TYPE_TOPIC_TITLE, bean.getmQuestionInfo().getQuestionNumber() + bean.getmQuestionInfo().getStemContent()));
            } else {
                // Child question IDs are added to the lecture check only for child-question
                // layouts that actually list children.
                if (TopicUtils.isChildQuestionLayout(info.getQuestionLayoutType())
                        && !Utils.isListEmpty(bean.getChildQuestionIds())) {
                    stringSet.addAll(bean.getChildQuestionIds());
                }
                List<ResourceBean> childList = bean.getChildList();
                if (childList != null) {
                    for (ResourceBean child : childList) {
                        QuestionPoolContentInfo infoChild = child.getmQuestionInfo();
                        // Children without question info are skipped. Other children still add
                        // their IDs to the ordered list.
                        if (infoChild == null) {
                            continue;
                        }
                        questionIdsList.add(infoChild.getQuestionId());
                    }
                }
                // If a question type cannot be built, that item is left out of datas and an error
                // is shown. Its IDs stay in both ID collections, and the loop carries on.
                try {
                    QTQuestion question = ViewUtils.getQuestion(SceneType.SUBMIT, bean, mWorkVersion);
                    // isAutoProofreadMatchCase is called for each question, but the mWork cache
                    // means only the first call reads the database.
                    question.setAutoProofreadMatchCase(isAutoProofreadMatchCase());
                    question.setShowAnswer(answerOpen);
                    DataUtils.setSubmitWork(question, studentWorkId);
                    // needHelp comes from whether a revise record exists for this student work and
                    // question.
                    boolean needHelp = DBUtils.haveRevise(studentWorkId, questionId);
                    topicBean = new WorkTopicBean(needHelp, bean, question);
                    datas.add(new ItemEntity(ItemEntity.Type.TYPE_TOPIC_QUESTION, topicBean));
                } catch (TypeException e) {
                    e.printStackTrace();
                    LogManager.Companion.getInstance().writeException(e.getMessage());
                    CommonUtil.showTopicTypeError(bean);
                }
            }
        }
        // The lecture check is the next step in the chain. datas reaches the callback only after
        // queryBadQuestion finishes.
        getCurrentWorkLectures(stringSet, datas, studentWorkId, callback);
    }

    /**
     * 询查题目是否有更新，无论接口成功或失败都回调题目数据
     *
     * @param datas    题目数据
     * @param callback 回调
     */
    private void queryBadQuestion(List<ItemEntity> datas, final RequestCallback<List<ItemEntity>> callback) {
        // If no IDs were collected, the request is skipped and the data is returned at once.
        final List<String> questionIds = getQuestionIds();
        if (Utils.isListEmpty(questionIds)) {
            callback.callbackSuccess(datas);
            return;
        }
        // The updated-question response is not used here. Success and failure both deliver the
        // same datas, so a failed update query never blocks display.
        new BadQuestionAmendModel().getUpdatedQuestions(workId, questionIds, new RequestCallback<List<UpdatedQuestionBean>>() {
            @Override
            protected void onSuccess(List<UpdatedQuestionBean> beans) {
                callback.callbackSuccess(datas);
            }

            @Override
            protected void onFail(int errorCode, String msg, String packageUrl, String showMsg) {
                callback.callbackSuccess(datas);
            }
        });
    }

    private void getCurrentWorkLectures(Set<String> stringSet, final List<ItemEntity> datas, String studentWorkId, final RequestCallback<List<ItemEntity>> callback) {
        // The response body is ignored. Both onSuccess and callbackFail pass control to
        // queryBadQuestion, so loading continues whatever the lecture request returns.
        CwpHttpHelper.getLectureExsits(stringSet, new RequestCallback<String>() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                queryBadQuestion(datas, callback);
            }

            @Override
            public void callbackFail(String msg) {
                super.callbackFail(msg);
                queryBadQuestion(datas, callback);
            }
        });
    }

    @Override
    public void onSubmit(final RequestCallback<String> callback) {

        Task.getInstance().executor(new Runnable() {
            @Override
            public void run() {
                LogManager.Companion.getInstance().write(mStudentWorkId, "准备上交作业");
                LogUtils.INSTANCE.d(SubmitWorkModel.class, "准备上交作业");
                // Reported progress only goes up across the flow: 1 at start, 10 after the checks,
                // 35 when upload begins, 35 to 84 during upload, and 85 before the final request.
                callback.callbackProgress(1, "");
                if (TextUtils.isEmpty(mStudentWorkId)) {
                    LogManager.Companion.getInstance().write(mStudentWorkId, "出错了，请联系晨光老师（作业ID为空）");
                    callback.callbackFail("出错了，请联系晨光老师（作业ID为空）");
                    return;
                }
                // Offline mode is checked before network connectivity, so offline gives its own
                // message even when the network is down.
                if (XhStuApplication.isOffline()) {
                    LogManager.Companion.getInstance().write(mStudentWorkId, "离线模式不可上交");
                    callback.callbackFail("离线模式不可上交");
                    return;
                }
                if (XhStuApplication.networkNotConnected()) {
                    LogManager.Companion.getInstance().write(mStudentWorkId, "网络未连接");
                    callback.callbackFail("网络未连接");
                    return;
                }
                WorkList work = getWorkBean(mStudentWorkId);
                if (work == null || TextUtils.isEmpty(work.getWorkId())) {
                    LogManager.Companion.getInstance().write(mStudentWorkId, "出错了，请联系晨光老师（缺少作业信息），work = null或者workId为空");
                    callback.callbackFail("出错了，请联系晨光老师（缺少作业信息）");
                    return;
                }
                ArrayList<String> ids = work.getWorkTopicIds();
                // true selects the cached submit list, which is loaded without the disorder flag.
                List<ResourceBean> been = getBeen(mStudentWorkId, ids, true);
                if (been == null || been.size() <= 0) {
                    LogManager.Companion.getInstance().write(mStudentWorkId, "出错了，请联系晨光老师（缺少作业信息），been = null 或者been.size<=0");
                    // This path reports code 10006 with the message. The earlier failures pass
                    // only a message.
                    callback.callbackFail(10006, "出错了，请联系晨光老师（缺少题目信息）");
                    return;
                }
                Set<String> set = DBUtils.queryTopicIdsByNotProofread(mStudentWorkId);
                if (set != null && set.size() > 0) {  // 未校对
                    LogManager.Companion.getInstance().write(mStudentWorkId, "发现未校对的题目");
                    // Code -101 with empty strings tells the caller that at least one question is
                    // still unproofread. Nothing is uploaded in that case.
                    callback.callbackFail(-101, "", "", "");
                    return;
                }
                // Both maps are limited to the work's topic IDs and are passed along until the
                // parameters are built.
                Map<String, TopicV1> topicMap = DBUtils.queryTopicMap(mStudentWorkId, ids);
                Map<String, ResultV1> resultMap = DBUtils.queryResultMap(mStudentWorkId, ids);
                LogManager.Companion.getInstance().write(mStudentWorkId, "准备上传文件");
                LogUtils.INSTANCE.d(SubmitWorkModel.class, "准备上传文件");
                callback.callbackProgress(10, "");
                // From here the flow continues through the upload listeners and then the HTTP
                // callback, so this task itself ends without reporting a result.
                uploadFiles(been, mStudentWorkId, topicMap, resultMap, callback);
            }
        });
    }

    // 上传文件
    private void uploadFiles(List<ResourceBean> been, String studentWorkId, Map<String, TopicV1> topicMap, Map<String, ResultV1> resultMap, RequestCallback<String> callback) {
        // Collects each topic's answer path and revise path through FileManager.setPath. topicMap
        // may be null, which leaves the list empty.
        List<String> files = new ArrayList<>();
        if (topicMap != null) {
            for (TopicV1 topic : topicMap.values()) {
                FileManager.setPath(files, topic.getPath());
                FileManager.setPath(files, topic.getRevisePath());
            }
        }

        LogManager.Companion.getInstance().write(studentWorkId, "开始上传文件");
        LogUtils.INSTANCE.d(SubmitWorkModel.class, "正在上传文件");
        callback.callbackProgress(35, "");

        // Upload progress stays inside this range so it never reaches the 85 that marks the final
        // request.
        int minProgress = 35;
        int maxProgress = 85;

        // With no files, map is null, so getSubmitParams keeps each topic's stored URLs unchanged.
        if (files.size() > 0) {
            long startTime = System.currentTimeMillis();

            FileManager.uploadMultiBatch(files)
                    .setSaveOfSuccess(false)
                    .setOnSuccessListener((s) -> {
                        // The success value s is used as a map from local file path to uploaded
                        // URL when the parameters are built.
                        uploadFilesSuccess(been, studentWorkId, topicMap, resultMap, s, callback);
                    }).setOnProgressListener((current, message) -> {
                        // 按耗时每500ms推进1%，最多到上交前一格
                        long progress = (System.currentTimeMillis() - startTime) / 500L + minProgress;
                        // Progress grows with elapsed time rather than bytes sent. For example,
                        // 3000 ms gives 3000 / 500 + 35 = 41, and 25000 ms gives 85, which is
                        // capped to 84.
                        callback.callbackProgress((int) (progress >= maxProgress ? maxProgress - 1 : progress), message);
                    }).setOnFailedListener((code, message) -> {
                        LogManager.Companion.getInstance().write(mStudentWorkId, "上传文件失败，code=" + code + "，message=" + message);
                        // An upload failure ends the flow here with the uploader's code and
                        // message, and no submit request is sent.
                        callback.callbackFail(code, null, null, message);
                    }).startSync();

        } else {
            uploadFilesSuccess(been, studentWorkId, topicMap, resultMap, null, callback);
        }
    }

    /**
     * 上传文件成功后组装参数并上交作业
     */
    private void uploadFilesSuccess(List<ResourceBean> been, String studentWorkId, Map<String, TopicV1> topicMap, Map<String, ResultV1> resultMap, Map<String, String> map, RequestCallback<String> callback) {
        LogUtils.INSTANCE.d(SubmitWorkModel.class, "正在上交作业");
        callback.callbackProgress(85, "");

        // The path-to-URL map is written to the log along with the message, or null when nothing
        // was uploaded.
        LogManager.Companion.getInstance().write(studentWorkId, "文件上传成功，正在上交作业", map);

        String params;

        try {
            // If building the JSON fails, no request is sent, and the caller gets the exception
            // message through callbackFail.
            params = getSubmitParams(been, studentWorkId, topicMap, resultMap, map);
            sendRequestSubmit(params, callback);
        } catch (JSONException e) {
            LogManager.Companion.getInstance().write(mStudentWorkId, "正在上交作业，参数获取异常，e=\r\n" + e.getMessage());
            callback.callbackFail(e.getMessage());
        }

    }

    // 组装上交参数
    private String getSubmitParams(final List<ResourceBean> been, final String studentWorkId, final Map<String, TopicV1> topicMap, Map<String, ResultV1> resultMap, final Map<String, String> map) throws JSONException {
        JSONObject main = new JSONObject();
        JSONArray urls = new JSONArray();
        JSONArray resultList = new JSONArray();
        // Listen times are keyed by DBUtils.getKeyByTopic, the same key getTopicJson uses to look
        // them up.
        Map<String, String> listenMap = DBUtils.queryAllListenTimes(studentWorkId);
        // Adds up the topics' getUseTime values. The sum is later sent as costTime after dividing
        // by 1000.
        long totalTime = 0;
        double result;
        // One CalcScore collects help flags, multi-choice counts, rules and results across all
        // topics. calc runs only once, after the loop.
        CalcScore calcScore = new CalcScore();
        List<ResultV1> results = new ArrayList<>();
        Map<String, Set<String>> questionParentMap = new HashMap<>();
        Set<String> questionIds = new HashSet<>();
        for (ResourceBean item : been) {
            // Titles, items without question info and items with empty IDs are skipped. They add
            // nothing to scores, time or any JSON array.
            if (item.isTitle() || item.getmQuestionInfo() == null) {
                continue;
            }
            final String topicId = item.getmQuestionInfo().getQuestionId();
            if (TextUtils.isEmpty(topicId)) {
                continue;
            }
            long totalScore = item.getmQuestionInfo().getTotalScores();
            questionIds.add(topicId);
            String parentId = item.getmQuestionInfo().getParentQuestionId();
            // Groups child question IDs under their parent ID. The set is fetched or created and
            // then put back, so each parent keeps one set.
            if (TopicUtils.haveParentId(parentId)) {
                Set<String> ids = questionParentMap.get(parentId);
                if (ids == null) {
                    ids = new HashSet<>();
                }
                ids.add(topicId);
                questionParentMap.put(parentId, ids);
            }

            TopicV1 topic = null;
            long singleCostTime = 0;

            if (topicMap != null && !topicMap.isEmpty()) {
                // Topics are looked up by the topic key, while results use DBUtils.getKey with an
                // area number and index, so the two maps are keyed differently.
                topic = topicMap.get(DBUtils.getKeyByTopic(studentWorkId, topicId));
                if (topic != null) {
                    if (topic.isHelp()) {
                        calcScore.addHelpedQuestionId(topicId);
                    }
                    singleCostTime = topic.getUseTime();
                    totalTime += topic.getUseTime();
                    // Uploaded URLs replace a topic's URL only when its exact local path appears
                    // in the upload map. Paths missing from the map keep the URL already stored.
                    if (map != null) {
                        if (map.containsKey(topic.getPath())) {
                            topic.setUrl(map.get(topic.getPath()));
                        }
                        if (map.containsKey(topic.getRevisePath())) {
                            topic.setReviseUrl(map.get(topic.getRevisePath()));
                        }
                    }
                }
            }

            ResultV1 resultV1 = null;
            if (resultMap != null && !resultMap.isEmpty()) {
                // Looks up the whole-topic result stored under area 3, index 0.
                resultV1 = resultMap.get(DBUtils.getKey(studentWorkId, topicId, 3, 0));
            }
            // A missing whole-topic result is replaced with a default record: index 0, teacher
            // proof 2, no area set. The topic is still reported even if it was never answered.
            if (resultV1 == null) {
                resultV1 = new ResultV1();
                resultV1.setStudentWorkId(studentWorkId);
                resultV1.setTopicId(topicId);
                resultV1.setNum(0);
                resultV1.setTeacherProof(2);
            } else {
                // A stored result that reports a revise sets the topic's state to 2, which
                // getTopicJson then sends as emendState.
                if (resultV1.getExistRevise() && topic != null) {
                    topic.setTopicState(2);
                }
            }
            // resultList gets this whole-topic entry first. The per-answer entries added below
            // follow it for the same topic.
            resultList.put(getResultJson(resultV1));
            List<QuestionAnswer> answerList = item.getmQuestionAnswers();
            long singleScore = 0;

            if (answerList != null && !answerList.isEmpty()) {
                // Questions of system type 1 are scored once, using the answer with index 0 and
                // its area-2 result. Other types are scored once for each answer.
                if (item.getmQuestionInfo().getQuestionSystemType() == 1) {
                    ResultV1 resultV1En = getResult(studentWorkId, resultMap, topicId, 0);
                    // The right-answer count is worked out only when there are several answers.
                    // Error rules are passed only if the first answer's half rules equal 1;
                    // otherwise null is passed.
                    if (answerList.size() > 1) {
                        int rightCount = AutoProofreadRule.autoProofreadMultiChoiceRightAnswerCount(
                                answerList,
                                resultV1En.getStuDoing(),
                                answerList.get(0).getHalfRules() != null && answerList.get(0).getHalfRules() == 1 ?
                                        answerList.get(0).getErrorRules() : null);
                        calcScore.setMultipleChoiceRightAnswerCount(topicId, rightCount);
                    }
                    // break stops after the first answer with index 0. If no answer has index 0,
                    // this topic adds no score and no per-answer result.
                    for (QuestionAnswer info : answerList) {
                        if (info.getIndex() == 0) {
                            results.add(resultV1En);
                            singleScore += calcScore.getScoreByJudge(info, resultV1En);
                            resultList.put(getResultJson(resultV1En));
                            calcScore.addICalcRules(info);
                            break;
                        }
                    }
                } else {
                    // Each answer is paired with the area-2 result at its own index, so an answer
                    // with no stored result is scored against a default record.
                    for (QuestionAnswer info : answerList) {
                        ResultV1 resultV1A = getResult(studentWorkId, resultMap, topicId, info.getIndex());
                        results.add(resultV1A);
                        singleScore += calcScore.getScoreByJudge(info, resultV1A);
                        resultList.put(getResultJson(resultV1A));
                        calcScore.addICalcRules(info);
                    }
                }
            }
            JSONObject jsonObject = null;

            // Turns the index-to-question-ID map into a JSON object keyed by the index as a
            // string. It stays null when the map is missing or empty.
            Map<Integer, String> indexQuestionIdsMap = item.getIndexQuestionIdsMap();
            if (indexQuestionIdsMap != null && !indexQuestionIdsMap.isEmpty()) {
                jsonObject = new JSONObject();
                for (Map.Entry<Integer, String> entry : indexQuestionIdsMap.entrySet()) {
                    int index = entry.getKey();
                    String questionId = entry.getValue();
                    jsonObject.put(String.valueOf(index), questionId);
                }
            }
            QuestionPoolContentInfo infoItem = item.getmQuestionInfo();
            // One answer entry is written for each non-title topic, carrying the score from its
            // answers and the total score from the question info.
            urls.put(getTopicJson(topicId, topic, studentWorkId, listenMap, jsonObject, singleCostTime, singleScore, totalScore, infoItem.getQuestionSystemType(), infoItem.getQuestionNumber()));
        }
        // The overall self-score comes from every per-answer result collected above. Whole-topic
        // default results are not part of this list.
        result = calcScore.calc(results);

        main.put("studentWorkId", studentWorkId);
        main.put("userId", XhStuApplication.getXhApplication().getUserId());
        // costTime uses integer division, so the fraction is dropped. For example, 45300 becomes
        // 45.
        main.put("costTime", totalTime / 1000);
        main.put("selfScore", result);
        main.put("answerDTOSet", urls);
        main.put("topicResultDTOList", resultList);
        return main.toString();
    }

    /**
     * Returns the area-2 result for answer index i. If none is stored, it builds a default with
     * area 2, index i and teacher proof 2, so callers never get null.
     */
    ResultV1 getResult(String studentWorkId, Map<String, ResultV1> resultMap, String topicId, int i) {
        ResultV1 resultV1En = null;
        if (resultMap != null && !resultMap.isEmpty()) {
            resultV1En = resultMap.get(DBUtils.getKey(studentWorkId, topicId, 2, i));
        }
        if (resultV1En == null) {
            resultV1En = new ResultV1();
            resultV1En.setStudentWorkId(studentWorkId);
            resultV1En.setTopicId(topicId);
            resultV1En.setNum(i);
            resultV1En.setArea(2);
            resultV1En.setTeacherProof(2);
        }
        return resultV1En;
    }

    /**
     * Builds one answer entry. A null topic gives empty URLs, helped false and emendState 0, so
     * unrecorded topics still send every field.
     */
    public JSONObject getTopicJson(final String topicId, final TopicV1 topic, final String studentWorkId, final Map<String, String> listenMap, JSONObject jsonObject, long singleCostTime, long singleScore, long singleTotalScore, int topicType, String topicNumber) throws JSONException {
        JSONObject item = new JSONObject();
        item.put("topicId", topicId);
        item.put("topicTraceUrl", topic == null ? "" : topic.getUrl());
        item.put("stuEmendTraceUrl", topic == null ? "" : topic.getReviseUrl());
        item.put("helped", topic != null && topic.isHelp());
        item.put("emendState", topic == null ? 0 : topic.getTopicState());
        // With a null jsonObject, org.json removes the key, so minQuestionSplit is left out for
        // questions that have no split map.
        item.put("minQuestionSplit", jsonObject);
        String key = DBUtils.getKeyByTopic(studentWorkId, topicId);
        // A missing listen map or missing key both become an empty string.
        String listenTime = listenMap == null ? "" : listenMap.get(key);
        item.put("listenTime", TextUtils.isEmpty(listenTime) ? "" : listenTime);
        item.put("singleCostTime", singleCostTime);
        item.put("singleScore", singleScore);
        item.put("singleTotalScore", singleTotalScore);
        item.put("topicType", topicType);
        item.put("topicNumber", topicNumber);
        return item;
    }

    JSONObject getResultJson(final ResultV1 resultV1) throws JSONException {

        JSONObject item = new JSONObject();
        item.put("topicId", resultV1.getTopicId());
        // topicNo is 1-based only for area-2 results. Index 0 becomes 1, and any other area,
        // including whole-topic results, sends 0.
        item.put("topicNo", resultV1.getArea() == 2 ? resultV1.getNum() + 1 : 0);
        item.put("proof", resultV1.getTeacherProof());
        item.put("selfProof", resultV1.getStudentProof());
        item.put("showImage", resultV1.isShowImage() ? 1 : 0);
        item.put("result", resultV1.getStuDoing());
        // doneStatus is 1 when an answer exists and 2 when it does not.
        item.put("doneStatus", !resultV1.getExistDoing() ? 2 : 1);
        Integer answerImgLeftMargin = resultV1.getAnswerImgLeftMargin();
        // The image margins, scale and photo replies are added only when present, so null values
        // leave the keys out.
        if (answerImgLeftMargin != null) {
            item.put("answerImgLeftMargin", answerImgLeftMargin);
        }
        Integer answerImgTopMargin = resultV1.getAnswerImgTopMargin();
        if (answerImgTopMargin != null) {
            item.put("answerImgTopMargin", answerImgTopMargin);
        }
        Float answerImgScale = resultV1.getAnswerImgScale();
        if (answerImgScale != null) {
            item.put("answerImgScale", answerImgScale);
        }
        List<PhotoResultBean> photoStuReply = resultV1.getPhotoStuReply();
        if (photoStuReply != null) {
            item.put("photoStuReply", PhotoResultBeanKt.toJSONArrayExt(photoStuReply));
        }
        return item;
    }

    private void sendRequestSubmit(String params, final RequestCallback<String> callback) {
        LogManager.Companion.getInstance().write(mStudentWorkId, "开始请求接口，参数为\n" + params);
        // The whole submission is sent as one PUT with the JSON string as its body.
        HTTPRequest.Companion.of("/v2/s/studentWorks/", HTTPRequest.RequestMethod.PUT)
                .setParams(params)
                .sendRequest(new HTTPRequest.ICallback() {
                    @Override
                    public void onSuccess(String s) {
                        LogManager.Companion.getInstance().write(mStudentWorkId, "上传作业成功，返回值\t" + s);
                        // A successful submit records work type 15, then calls back, then clears
                        // the work notice.
                        CommonUtil.setCurrentDoWorkType(mStudentWorkId, 15);
                        callback.callbackSuccess(s);
                        WorkNoticeUtil.Companion.removeWorkNoticeForWork();
                    }

                    @Override
                    public void onFailed(int i, String s, String s1) {
                        LogManager.Companion.getInstance().write(mStudentWorkId, "上传作业失败，返回值\tcode[" + i + "]\tmsg[" + s + "]\tuploadInfo[" + s1 + "]");
                        // A failed submit records work type 14 and passes the server code and
                        // message through, with a fixed message for display.
                        CommonUtil.setCurrentDoWorkType(mStudentWorkId, 14);
                        callback.callbackFail(i, s, s1, "作业上交失败");
                    }
                });
    }
}
