/*
 * Loads one student work's details for display and submits its corrections. getData runs on a
 * background task. It first fills in correction paths for stored topics, then reads the work
 * record and its question resources. Offline or without a network it builds the item list from the
 * local database. Otherwise it fetches the work from the server, downloads the files it
 * references, merges everything into the database and then builds the list from local data.
 * onSubmit, also on a background task, uploads the correction traces of revised topics, sends the
 * correction request and then updates the stored topic states and correction count.
 */
package com.xh.acldstu.module.work.model.impl;

import android.text.TextUtils;
import android.util.SparseArray;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldlib.base.Task;
import com.xh.acldlib.exception.TypeException;
import com.xh.acldlib.http.HTTPRequest;
import com.xh.acldlib.http.RequestCallback;
import com.xh.acldlib.utils.WorkVersion;
import com.xh.acldstu.bean.ChoiceAnswerRecordBean;
import com.xh.acldstu.bean.ItemEntity;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.common.db.FileUtil;
import com.xh.acldstu.common.file.FileManager;
import com.xh.acldstu.common.file.download.DownloadMultiBatch;
import com.xh.acldstu.common.file.upload.UploadFileBean;
import com.xh.acldstu.common.file.upload.UploadMultiBatch;
import com.xh.acldstu.greendao.TopicV1Dao;
import com.xh.acldstu.greendao.UploadFileBeanDao;
import com.xh.acldstu.module.XhStuApplication;
import com.xh.acldstu.module.homework.solve.QuestionPoolContentInfo;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.acldstu.module.work.bean.ResultV1;
import com.xh.acldstu.module.work.bean.StudentWorkV1;
import com.xh.acldstu.module.work.bean.TopicAllV1;
import com.xh.acldstu.module.work.bean.TopicV1;
import com.xh.acldstu.module.work.bean.WorkDetailsResponse;
import com.xh.acldstu.module.work.bean.WorkTopicBean;
import com.xh.acldstu.module.work.model.IWorkDetailsModel;
import com.xh.acldstu.module.work.utils.DBUtils;
import com.xh.acldstu.module.work.utils.DataUtils;
import com.xh.acldstu.module.work.utils.ParseUtils;
import com.xh.acldstu.module.work.utils.TopicUtils;
import com.xh.acldstu.module.work.utils.SceneType;
import com.xh.acldstu.module.work.utils.ViewUtils;
import com.xh.acldstu.utils.CommonUtil;
import com.xh.acldstu.utils.DBLocalUtils;
import com.xh.questiontype.bean.QTQuestion;
import com.pribelio.component.base.bean.PhotoResultBean;
import com.pribelio.component.base.bean.PhotoResultBeanKt;
import com.pribelio.component.base.log.LogManager;
import com.pribelio.component.base.utils.LogUtils;

import java.util.ArrayList;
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
 * Keeps per-instance state that the getData and onSubmit flows share: the cached work record, the
 * work version, the exam flag and the last built question id list.
 */
public class WorkDetailsModel implements IWorkDetailsModel {

    /**
     * Student work id given to the constructor; every query, request and log entry in this class
     * is keyed by it.
     */
    private String mStudentWorkId;
    /**
     * Filled lazily by getWorkBean and never reset, so later lookups return this record whatever
     * id they pass.
     */
    private WorkList mWork;
    /**
     * Stays WORK_3_0 unless the constructor finds a stored record; it is passed to
     * ViewUtils.getQuestion when each question is built.
     */
    private int mWorkVersion = WorkVersion.WORK_3_0;
    /**
     * Null until getLocalData has run; each run replaces it with a new list.
     */
    private List<String> questionIdsList = null;

    /**
     * Chooses the exam endpoints over the work endpoints for both fetching details and submitting
     * corrections.
     */
    private boolean isExamWork = false;

    /**
     * Reads the stored record on the calling thread through getWorkBean, which also caches it in
     * mWork, so getTitle can answer before getData runs.
     */
    public WorkDetailsModel(String mStudentWorkId) {
        this.mStudentWorkId = mStudentWorkId;
        if (!TextUtils.isEmpty(mStudentWorkId)) {
            WorkList workList = getWorkBean(mStudentWorkId);
            if (workList != null) {
                mWorkVersion = workList.getWorkVersion();
                isExamWork = workList.isExamWork();
            }
        }
    }

    /**
     * @return 题目ID集合
     */
    @Override
    public List<String> getQuestionIds() {
        // Returns the shared list itself, not a copy, and returns null if getLocalData has not
        // finished yet.
        return questionIdsList;
    }

    /**
     * All work runs on the Task executor, so callback methods are invoked from that thread or from
     * network and download callbacks, never directly from the caller.
     */
    @Override
    public void getData(RequestCallback<WorkDetailsResponse> callback) {

        Task.getInstance().executor((Runnable) () -> {
            if (TextUtils.isEmpty(mStudentWorkId)) {
                callback.callbackFail("传递过来的作业ID为空");
                return;
            }

            // Runs before the resources are read so stored topics that have a trace path but no
            // correction path get one written to the database first.
            convertDataPacket(mStudentWorkId);
            WorkList workList = getWorkBean(mStudentWorkId);
            if (workList == null || TextUtils.isEmpty(workList.getWorkId())) {
                callback.callbackFail("缺少作业信息");
                return;
            }

            // The work flag serves as the question pool id that decides whether title items are
            // filtered out of the resources.
            int questionPoolId = workList.getWorkFlag();
            boolean isFilterTitle = TopicUtils.isFilterTitle(questionPoolId);
            List<ResourceBean> resources = TopicUtils.getResourceBeen(mStudentWorkId, true,
                    workList.getWorkTopicIds(), 6, isFilterTitle);
            // An empty resource list fails with code 10006 and does not touch the network.
            if (resources == null || resources.size() <= 0) {
                callback.callbackFail(10006, "缺少题目信息");
                return;
            }

            // Both paths end in getLocalData; the network path first stores the server data, so
            // the list is always built from the database.
            if (XhStuApplication.isOffline() || XhStuApplication.networkNotConnected()) {
                getLocalData(resources, workList.getWorkId(), workList.getStudentWorkId(), callback);
            } else {
                getNetworkData(resources, workList.getWorkId(), callback);
            }

        });
    }

    /**
     * 根据数据包生成订正路径，并更新上传状态
     */
    private void convertDataPacket(String studentWorkId) {

        // All topic rows stored for this student work; with none there is nothing to convert.
        List<TopicV1> localTopicBeans = DBUtil.getTopicV1Service().queryBuilder().where(
                TopicV1Dao.Properties.StudentWorkId.eq(studentWorkId)).list();
        if (localTopicBeans == null || localTopicBeans.size() <= 0) {
            return;
        }

        // Maps each trace path that still lacks a correction path to the correction path generated
        // for it later. Topics that already have a correction path or have no trace path are
        // skipped, and topics sharing a trace path share one entry.
        Map<String, String> revisePathMap = new HashMap<>();
        for (TopicV1 topicBean : localTopicBeans) {
            String path = topicBean.getPath();
            String revisePath = topicBean.getRevisePath();
            if (!TextUtils.isEmpty(revisePath) || TextUtils.isEmpty(path)) {
                continue;
            }

            revisePathMap.put(path, "");
        }

        List<UploadFileBean> alreadyUploadBeans = DBUtil.getUploadFileBeanService().queryBuilder()
                .where(UploadFileBeanDao.Properties.Path.in(revisePathMap.keySet())).list();
        if (alreadyUploadBeans != null) {
            // Walks backwards so that removing by index does not skip the next element. A record
            // already in state 2 has its path dropped from the map, so no correction path is
            // generated for it, and it is removed from the list so it is not rewritten; every
            // other record is moved to state 2. Example: records A in state 0 and B in state 2
            // leave only A, now in state 2, to be saved.
            for (int i = alreadyUploadBeans.size() - 1; i >= 0; i--) {
                UploadFileBean uploadFileBean = alreadyUploadBeans.get(i);
                uploadFileBean.setModifyTime(System.currentTimeMillis());
                int state = uploadFileBean.getState();
                if (state == 2) {
                    revisePathMap.remove(uploadFileBean.getPath());
                    alreadyUploadBeans.remove(i);
                    continue;
                }

                uploadFileBean.setState(2);
            }
        }

        // Replacing the value of an existing key is not a structural change, so updating the map
        // while iterating its entries does not throw.
        for (Map.Entry<String, String> entry : revisePathMap.entrySet()) {
            String revisePath = DataUtils.saveReviseByDataPacket(entry.getKey());
            revisePathMap.put(entry.getKey(), revisePath);
        }

        // Also walks backwards; topics whose path is no longer in the map, including those whose
        // upload record was already in state 2, are dropped so that only changed rows are written.
        for (int i = localTopicBeans.size() - 1; i >= 0; i--) {
            TopicV1 localTopic = localTopicBeans.get(i);
            if (revisePathMap.containsKey(localTopic.getPath())) {
                String revisePath = revisePathMap.get(localTopic.getPath());
                localTopic.setRevisePath(revisePath);
            } else {
                localTopicBeans.remove(i);
            }
        }

        // Writes back only the topics that got a correction path and the upload records whose
        // state was changed.
        DBUtil.getTopicV1Service().insertOrUpdate(localTopicBeans);
        DBUtil.getUploadFileBeanService().insertOrUpdate(alreadyUploadBeans);
    }

    @Override
    public String getTitle() {
        // Returns an empty string rather than null when no record was found or the record has no
        // name.
        return mWork == null ? "" : (mWork.getName() == null ? "" : mWork.getName());
    }

    @Override
    public WorkList getWorkBean(String studentWorkId) {
        // Only a null cache triggers a query, so a missing record is looked up again on the next
        // call while a found one is reused for any id.
        if (mWork == null) {
            mWork = DBUtil.getWorkListService().query(studentWorkId);
        }

        return mWork;
    }

    @Override
    public int getReviseNum() {
        // The count is the number of topics DBUtils.queryTopicMapByRevise returns; an empty id or
        // a null map gives 0.
        if (TextUtils.isEmpty(mStudentWorkId)) {
            return 0;
        }

        int result = 0;
        Map<String, TopicV1> topicBeanMap = DBUtils.queryTopicMapByRevise(mStudentWorkId);
        if (topicBeanMap != null) {
            result = topicBeanMap.size();
        }

        return result;
    }

    /**
     * 调接口获取数据
     */
    private void getNetworkData(List<ResourceBean> resourceBeen, String workId, RequestCallback<WorkDetailsResponse> callback) {
        // The user id fills the path placeholder and is also sent as a query parameter.
        String studentId = XhStuApplication.getXhApplication().getUserIdStr();

        String baseUrl = isExamWork ? "/api/v4/pub/s/studentExam/%s" : "/api/v4/pub/s/studentWork/%s/info";

        // The format has a single %s, filled with the student id; a fixed locale keeps the
        // formatting the same on every device.
        String url = String.format(Locale.CHINA, baseUrl, studentId);
        // serverTime is always sent as 0.
        HTTPRequest.Companion.of(url, HTTPRequest.RequestMethod.GET)
                .putParams("workId", workId)
                .putParams("serverTime", 0L)
                .putParams("studentId", studentId)
                .sendRequest(new HTTPRequest.ICallback() {

                    @Override
                    public void onSuccess(String result) {
                        // parse returns null for an empty body, invalid JSON or an unparsable
                        // student work, and each of those becomes a failure.
                        StudentWorkV1 studentWork = parse(result);
                        if (studentWork == null) {
                            callback.callbackFail("未加载到作业数据");
                        } else {
                            Set<String> urls = new HashSet<>();
                            setUrls(urls, studentWork);
                            download(resourceBeen, studentWork, urls, callback);
                            // Called after download returns; the seen flag is set on a separate
                            // task.
                            asyncSetWorkHaveSeenState(mStudentWorkId);
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg, String details) {
                        // The server's code, message and details are passed on, with a fixed
                        // message as the fallback text.
                        callback.callbackFail(code, msg, details, "请求作业信息失败");
                    }
                });
    }

    private StudentWorkV1 parse(String jsonResult) {
        if (TextUtils.isEmpty(jsonResult)) {
            return null;
        }

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonResult);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObject == null) {
            return null;
        }

        // Work-level fields are parsed first and handed to parseStudentWork, whose result is the
        // object used from here on.
        JSONObject workJsonObject = jsonObject.optJSONObject("work");
        StudentWorkV1 tempStudentWork = ParseUtils.parseWork(workJsonObject, null);
        JSONObject studentWorkJsonObject = jsonObject.optJSONObject("studentWork");
        StudentWorkV1 studentWorkV1 = ParseUtils.parseStudentWork(studentWorkJsonObject, tempStudentWork);
        if (studentWorkV1 == null) {
            return null;
        }

        String workId = studentWorkV1.getWorkId();
        // getWorkBean returns the cached record whatever id it gets; if that work is complete but
        // not yet seen, its answer state is switched on.
        WorkList workList = getWorkBean(studentWorkV1.getStudentWorkId());
        if (workList != null && workList.isCompleteNotSeen()) {
            CommonUtil.setStudentWorkAnswerState(studentWorkV1.getStudentWorkId(), true);
        }

        JSONArray jsonArray = jsonObject.optJSONArray("topicBranchShowBoardSet");
        studentWorkV1.setShowBoards(ParseUtils.parseShowBoards(workId, studentWorkV1.getStudentWorkId(), jsonArray));
        // The topic-all map comes from the topics array inside the work object, keyed by what
        // ParseUtils.parseTopicAll produces for this work id.
        studentWorkV1.setTopicAllMap(ParseUtils.parseTopicAll(workJsonObject.optJSONArray("topics"), studentWorkV1.getWorkId()));

        jsonArray = jsonObject.optJSONArray("topicResults");
        // Topic results are parsed first so that parseTopic can attach them to the topics parsed
        // from the student work's answers array.
        Map<String, TopicV1> topicBeanMap = ParseUtils.parseResult(jsonArray, studentWorkV1.getStudentWorkId());

        jsonArray = studentWorkJsonObject.optJSONArray("answers");
        studentWorkV1.setTopicMap(ParseUtils.parseTopic(jsonArray, topicBeanMap));

        // Correction data is handed to BadQuestionAmendModel, together with the parent topic ids,
        // only when both the topic-all map and the topicCorrectDTOList array are present.
        Map<String, TopicAllV1> topicAllBeanMap = studentWorkV1.getTopicAllMap();
        if (topicAllBeanMap != null) {
            jsonArray = jsonObject.optJSONArray("topicCorrectDTOList");
            if (jsonArray != null) {
                List<String> parentTopicIds = new ArrayList<>(topicAllBeanMap.keySet());
                new BadQuestionAmendModel().parseQuestionAmend(workId, parentTopicIds, jsonArray.toString());
            }
        }

        // The lecture fields are passed on as raw strings together with the work id.
        if (jsonObject.has("lectureExists") && studentWorkV1 != null) {
            ParseUtils.handleLectureExists(jsonObject.optString("lectureExists"), studentWorkV1.getWorkId());
        }

        if (jsonObject.has("lectureMustWatchList") && studentWorkV1 != null) {
            ParseUtils.handleMustWatchBean(jsonObject.optString("lectureMustWatchList"), studentWorkV1.getWorkId());
        }
        return studentWorkV1;
    }

    /**
     * Gathers every remote file the work refers to: both headnote URLs, each topic-all URL, and
     * each topic's answer and correction URLs. The set removes duplicates, so a file shared by
     * several topics is downloaded once.
     */
    private void setUrls(Set<String> urls, StudentWorkV1 studentWorkV1) {
        putUrl(urls, studentWorkV1.getAllHeadnoteUrl());
        putUrl(urls, studentWorkV1.getHeadnoteUrl());

        Map<String, TopicAllV1> topicAllBeanMap = studentWorkV1.getTopicAllMap();
        if (topicAllBeanMap != null) {
            for (Map.Entry<String, TopicAllV1> entry : topicAllBeanMap.entrySet()) {
                TopicAllV1 bean = entry.getValue();
                putUrl(urls, bean.getUrl());
            }
        }

        Map<String, TopicV1> topicBeanMap = studentWorkV1.getTopicMap();
        if (topicBeanMap != null) {
            for (Map.Entry<String, TopicV1> entry : topicBeanMap.entrySet()) {
                TopicV1 bean = entry.getValue();
                putUrl(urls, bean.getUrl());
                putUrl(urls, bean.getReviseUrl());
            }
        }

    }

    private void putUrl(Set<String> urls, String path) {
        // Null values and strings that FileUtil.checkIsUrl rejects, such as local paths, are left
        // out.
        if (null != path && FileUtil.checkIsUrl(path)) {
            urls.add(path);
        }
    }

    private void download(List<ResourceBean> resourceBeen, StudentWorkV1 studentWork, Set<String> urls, RequestCallback<WorkDetailsResponse> callback) {
        // With no URLs to fetch, the data is saved with null paths and the list is built right
        // away.
        if (urls.size() > 0) {
            long start = System.currentTimeMillis();
            FileManager.downloadMultiBatch(urls).setOnSuccessListener(new DownloadMultiBatch.OnSuccessListener() {

                @Override
                public void onSuccess(Map<String, String> paths) {
                    // paths maps each downloaded URL to its local file; saving must finish before
                    // getLocalData reads the database.
                    saveStudentWork(studentWork, paths);
                    getLocalData(resourceBeen, studentWork.getWorkId(), studentWork.getStudentWorkId(), callback);
                }

            }).setOnProgressListener(new DownloadMultiBatch.OnProgressListener() {

                @Override
                public void onProgress(int progress, String tips) {
                    // Progress ignores the reported value and grows by one per elapsed second from
                    // 35, capped at 74. Example: after 12.4 s it is 35 + 12 = 47, and after 45 s
                    // the value 80 is capped to 74.
                    long time = System.currentTimeMillis() - start;
                    long n = 35 + time / 1000;
                    if (n >= 75) {
                        n = 74;
                    }
                    callback.callbackProgress((int) n, "下载中");
                }
            }).setOnFailedListener(new DownloadMultiBatch.OnFailedListener() {

                @Override
                public void onFailed(int code, String msg) {
                    // A failed download saves nothing and never reaches getLocalData.
                    callback.callbackFail(code, "", "", msg);
                }
            }).startSync();
        } else {
            saveStudentWork(studentWork, null);
            getLocalData(resourceBeen, studentWork.getWorkId(), studentWork.getStudentWorkId(), callback);
        }
    }

    /**
     * Collects every topic and every result into maps keyed by DBUtils.getKey so they can be
     * reconciled with the stored rows.
     */
    private void saveStudentWork(StudentWorkV1 studentWork, Map<String, String> paths) {
        Map<String, TopicV1> topicBeanMap = new HashMap<>();
        Map<String, ResultV1> resultBeanMap = new HashMap<>();
        // 更新头注路径：列头注/大题头注
        Map<String, TopicAllV1> topicAllBeanMap = studentWork.getTopicAllMap();
        // Headnote and topic-all paths are only replaced when a download produced paths; otherwise
        // the parsed values are kept.
        if (paths != null && paths.size() > 0) {
            studentWork.setAllHeadnotePath(paths.get(studentWork.getAllHeadnoteUrl()));
            studentWork.setHeadnotePath(paths.get(studentWork.getHeadnoteUrl()));

            if (topicAllBeanMap != null) {
                for (Map.Entry<String, TopicAllV1> entry : topicAllBeanMap.entrySet()) {
                    TopicAllV1 bean = entry.getValue();
                    bean.setPath(paths.get(bean.getUrl()));
                }
            }
        }

        // 更新原题路径和订正轨迹路径
        Map<String, TopicV1> topicBeanMapAll = studentWork.getTopicMap();
        if (topicBeanMapAll != null) {
            for (Map.Entry<String, TopicV1> entry : topicBeanMapAll.entrySet()) {
                TopicV1 bean = entry.getValue();
                // Topic paths are always overwritten, with "" when nothing was downloaded and with
                // null for a URL missing from paths. updateTopic then restores the stored path
                // wherever the new one is empty.
                bean.setPath(paths == null ? "" : paths.get(bean.getUrl()));
                bean.setRevisePath(paths == null ? "" : paths.get(bean.getReviseUrl()));

                topicBeanMap.put(DBUtils.getKey(bean), bean);

                // Stem, correction and per-item results all go into one map; entries with the same
                // key overwrite each other.
                ResultV1 stemResult = bean.getStemResult();
                if (stemResult != null) {
                    resultBeanMap.put(DBUtils.getKey(stemResult), stemResult);
                }

                ResultV1 reviseResult = bean.getReviseResult();
                if (reviseResult != null) {
                    resultBeanMap.put(DBUtils.getKey(reviseResult), reviseResult);
                }

                SparseArray<ResultV1> resultBeanArray = bean.getResults();
                if (resultBeanArray != null) {
                    int size = resultBeanArray.size();
                    for (int i = 0; i < size; i++) {
                        ResultV1 resultBean = resultBeanArray.valueAt(i);
                        resultBeanMap.put(DBUtils.getKey(resultBean), resultBean);
                    }
                }
            }
        }

        updateDatabaseData(studentWork, topicAllBeanMap, topicBeanMap, resultBeanMap);
    }

    /**
     * Saves the work and its topic-all map, then reconciles topics and results against the rows
     * currently stored for this student work, and finally saves the show boards.
     */
    private void updateDatabaseData(StudentWorkV1 model,
                                    Map<String, TopicAllV1> topicBeanAllMap,
                                    Map<String, TopicV1> topicBeanMap,
                                    Map<String, ResultV1> resultBeanMap) {
        DBUtils.saveStudentWork(model);
        DBUtils.saveTopicAllMap(topicBeanAllMap);

        updateTopic(topicBeanMap, DBUtils.queryTopicMap(model.getStudentWorkId()));
        updateResult(resultBeanMap, DBUtils.queryResultMap(model.getStudentWorkId()));
        DBUtils.saveShowBoard(model.getWorkId(), model.getStudentWorkId(), model.getShowBoards());
    }

    /**
     * Three-way merge: keys only in the new data are inserted, keys only in the database are
     * deleted, and keys in both are saved after merging. Example: server topics a and b against
     * stored b and c insert a, delete c and merge b.
     */
    private void updateTopic(Map<String, TopicV1> newModels,
                             Map<String, TopicV1> oldModels) {
        // 插入本地库不存在的项
        Map<String, TopicV1> diffMap = DataUtils.getDiffMap(newModels, oldModels);
        if (diffMap != null && diffMap.size() > 0) {
            DBUtil.getTopicV1Service().insertOrUpdate(CommonUtil.covertValue(diffMap));
        }

        // 删除本地库多余的项
        diffMap = DataUtils.getDiffMap(oldModels, newModels);
        if (diffMap != null && diffMap.size() > 0) {
            DBUtil.getTopicV1Service().delete(CommonUtil.covertValue(diffMap));
        }

        // 更新（获取各种路径地址、是否已订正标识）
        Map<String, TopicV1> sameMap = DataUtils.getSameMap(newModels, oldModels);
        // On merge, an empty new trace path or correction path takes the stored value, and the
        // revised flag always comes from the stored row because the server data does not decide it
        // here.
        if (sameMap != null && sameMap.size() > 0 && oldModels != null) {
            for (String key : sameMap.keySet()) {
                TopicV1 newModel = newModels.get(key);
                TopicV1 oldModel = oldModels.get(key);
                if (TextUtils.isEmpty(newModel.getPath())) {
                    newModel.setPath(oldModel.getPath());
                }

                if (TextUtils.isEmpty(newModel.getRevisePath())) {
                    newModel.setRevisePath(oldModel.getRevisePath());
                }

                newModel.setRevised(oldModel.isRevised());
            }
            DBUtil.getTopicV1Service().insertOrUpdate(CommonUtil.covertValue(sameMap));
        }

    }

    /**
     * Same insert, delete and merge steps as updateTopic; on merge only the locally stored
     * showImage value is kept over the server's.
     */
    private void updateResult(Map<String, ResultV1> newModels,
                              Map<String, ResultV1> oldModels) {
        // 插入本地库不存在的项
        Map<String, ResultV1> diffMap = DataUtils.getDiffMap(newModels, oldModels);
        if (diffMap != null && diffMap.size() > 0) {
            DBUtil.getResultV1Service().insertOrUpdate(CommonUtil.covertValue(diffMap));
        }

        // 删除本地库多余的项
        diffMap = DataUtils.getDiffMap(oldModels, newModels);
        if (diffMap != null && diffMap.size() > 0) {
            DBUtil.getResultV1Service().delete(CommonUtil.covertValue(diffMap));
        }

        // 更新（保留本地答案图片显示状态）
        Map<String, ResultV1> sameMap = DataUtils.getSameMap(newModels, oldModels);
        if (sameMap != null && sameMap.size() > 0 && oldModels != null) {
            for (String key : sameMap.keySet()) {
                ResultV1 oldModel = oldModels.get(key);
                ResultV1 newModel = newModels.get(key);
                newModel.setShowImage(oldModel.getShowImage());
            }
            DBUtil.getResultV1Service().insertOrUpdate(CommonUtil.covertValue(sameMap));
        }
    }

    /**
     * Builds the display items in resource order and rebuilds questionIdsList, which holds each
     * parent id followed by the ids of its children.
     */
    private void getLocalData(List<ResourceBean> resources, String workId, String studentWorkId, RequestCallback<WorkDetailsResponse> callback) {
        List<ItemEntity> data = new ArrayList<>();
        WorkTopicBean mTopBean;

        // One answer-open flag for the work is applied to every question built below.
        boolean studentWorkAnswerOpen = CommonUtil.isStudentWorkAnswerOpen(studentWorkId);
        questionIdsList = new ArrayList<>();

        Map<String, ChoiceAnswerRecordBean> choiceRecordMapByWorkId = DBUtils.getChoiceAnswerMapByWorkId(workId);
        QTQuestion mQTQuestion;
        for (ResourceBean mResource : resources) {
            String questionId = mResource.getmQuestionInfo().getQuestionId();
            questionIdsList.add(questionId);

            //题型是标题，则单独处理
            if (mResource.isTitle()) {
                data.add(new ItemEntity(ItemEntity.Type.TYPE_TOPIC_TITLE, mResource.getmQuestionInfo().getQuestionNumber() + mResource.getmQuestionInfo().getStemContent()));
                continue;
            }

            //获取题型子列表，将子列表的questionId添加到questionIdsList
            List<ResourceBean> childList = mResource.getChildList();
            if (childList != null) {
                for (ResourceBean child : childList) {
                    QuestionPoolContentInfo mQuestionInfo = child.getmQuestionInfo();
                    // Children without question info are skipped instead of failing.
                    if (mQuestionInfo == null) {
                        continue;
                    }
                    questionIdsList.add(mQuestionInfo.getQuestionId());
                }
            }

            //处理非标题题型
            try {
                ChoiceAnswerRecordBean recordBean = choiceRecordMapByWorkId.get(questionId);
                // When a choice-answer record exists for the question, it is passed in so the
                // question is built with it.
                if (recordBean == null) {
                    mQTQuestion = ViewUtils.getQuestion(SceneType.DETAILS, mResource, mWorkVersion);
                } else {
                    mQTQuestion = ViewUtils.getQuestion(SceneType.DETAILS, mResource, mWorkVersion, recordBean);
                }

                mQTQuestion.setShowAnswer(studentWorkAnswerOpen);
                // DataUtils.setWorkDetails both fills the question with work details and returns
                // the show flag stored in the item.
                boolean show = DataUtils.setWorkDetails(mQTQuestion, workId, studentWorkId);
                mTopBean = new WorkTopicBean(show, mResource, mQTQuestion);
                data.add(new ItemEntity(ItemEntity.Type.TYPE_TOPIC_QUESTION, mTopBean));
            } catch (TypeException e) {
                e.printStackTrace();
                LogManager.Companion.getInstance().writeException(e.getMessage());
                String msg = CommonUtil.showTopicTypeErrorInfo(mResource);
                callback.callbackFail(msg);
                return;
            }
        }

        //封装实体
        WorkDetailsResponse response = new WorkDetailsResponse();
        response.setItemEntities(data);
        // Lectures are always null here; counts, score and hand-in type are set only when a stored
        // student work exists.
        response.setLectures(null);//默认传null
        response.setNote(DataUtils.getHeadnote(studentWorkId));
        StudentWorkV1 stuWorkModel = DBUtils.queryStudentWork(studentWorkId);
        if (stuWorkModel != null) {
            response.setReviseCount(stuWorkModel.getReviseCount());
            int videoCount = DBLocalUtils.quertCountByMustLecture(workId);
            response.setVideoCount(videoCount);
            response.setScore(stuWorkModel.getScore());
            response.setHandInType(stuWorkModel.getHandInType());
        }

        callback.callbackSuccess(response);
    }

    @Override
    public void onSubmit(RequestCallback<String> callback) {
        // Logged before the background task starts, so this entry appears even when a later check
        // fails.
        LogManager.Companion.getInstance().write(mStudentWorkId, "正在准备需要上交订正的作业");

        Task.getInstance().executor((Runnable) () -> {
            // Checks run in order: empty id, offline mode, no network, no revised topics, no
            // revised results; each failure is logged and ends the submit.
            if (TextUtils.isEmpty(mStudentWorkId)) {
                callback.callbackFail("传递过来的作业ID为空");
                LogManager.Companion.getInstance().write(mStudentWorkId, "传递过来的作业ID为空");
                return;
            }

            if (XhStuApplication.isOffline()) {
                callback.callbackFail("离线模式不可上交");
                LogManager.Companion.getInstance().write(mStudentWorkId, "离线模式不可上交!");
                return;
            }

            if (XhStuApplication.networkNotConnected()) {
                callback.callbackFail("网络未连接");
                LogManager.Companion.getInstance().write(mStudentWorkId, "网络未连接!");
                return;
            }

            Map<String, TopicV1> topicBeanMap = DBUtils.queryTopicMapByRevise(mStudentWorkId);
            if (topicBeanMap == null || topicBeanMap.size() <= 0) {
                callback.callbackFail("需要订正后才能提交作业");
                LogManager.Companion.getInstance().write(mStudentWorkId, "需要订正后才能提交作业!");
                return;
            }

            // klist is a view of the map's keys, so removing topics below shrinks it as well.
            Set<String> klist = topicBeanMap.keySet();
            Map<String, ResultV1> resultBeanMap = DBUtils.queryResultMapByRevise(mStudentWorkId, klist);
            if (resultBeanMap == null || resultBeanMap.size() <= 0) {
                callback.callbackFail("需要订正后才能提交作业");
                LogManager.Companion.getInstance().write(mStudentWorkId, "未查询到已订正的空!");
                return;
            }

            // 过滤无效数据
            for (String key : new ArrayList<>(klist)) {
                if (!resultBeanMap.containsKey(key)) {
                    topicBeanMap.remove(key);
                }
            }

            if (topicBeanMap.size() <= 0) {
                callback.callbackFail("需要订正后才能提交作业");
                LogManager.Companion.getInstance().write(mStudentWorkId, "未查询到已订正的题目!");
                return;
            }

            uploadFiles(topicBeanMap, resultBeanMap, callback);

        });
    }

    private void uploadFiles(Map<String, TopicV1> topicBeanMap,
                             Map<String, ResultV1> resultBeanMap,
                             RequestCallback<String> callback) {
        LogManager.Companion.getInstance().write(mStudentWorkId, "正在上传订正数据文件");

        List<String> files = new ArrayList<>();
        // FileManager.setPath decides which correction paths go into the upload list.
        for (TopicV1 bean : topicBeanMap.values()) {
            FileManager.setPath(files, bean.getRevisePath());
        }

        if (files.size() > 0) {
            final long start = System.currentTimeMillis();
            // Upload results are not saved locally; the map they return is passed on so the submit
            // can replace local paths with uploaded URLs.
            FileManager.uploadMultiBatch(files)
                    .setSaveOfSuccess(false)
                    .setOnSuccessListener(data -> {
                        LogManager.Companion.getInstance().write(mStudentWorkId, "上传订正数据文件成功,上传返回值  ", data);
                        sendRequestSubmit(topicBeanMap, resultBeanMap, data, callback);
                    }).setOnProgressListener(new UploadMultiBatch.OnProgressListener() {
                @Override
                public void onProgress(int progress, String tips) {
                    // Progress grows by one per 500 ms from 35, capped at 84. Example: after 10 s
                    // it is 35 + 20 = 55, and after 30 s the value 95 is capped to 84.
                    // sendRequestSubmit then reports 86.
                    long time = System.currentTimeMillis() - start;
                    long n = 35 + time / 500;
                    if (n >= 85) {
                        n = 84;
                    }
                    callback.callbackProgress((int) n, tips);
                }
            }).setOnFailedListener(new UploadMultiBatch.OnFailedListener() {

                @Override
                public void onFailed(int code, String msg) {
                    LogManager.Companion.getInstance().write(mStudentWorkId, "上传订正数据文件失败, code = " + code + "  message =" + msg);
                    callback.callbackFail(code, null, null, msg);
                }
            }).startSync();
        } else {
            LogManager.Companion.getInstance().write(mStudentWorkId, "没有需要上传订正数据文件");
            // With no files to upload, the submit goes ahead with a null map, so each topic keeps
            // its stored correction URL.
            sendRequestSubmit(topicBeanMap, resultBeanMap, null, callback);
        }
    }

    private String getSubmitParams(Map<String, TopicV1> topicBeanMap,
                                   Map<String, ResultV1> resultBeanMap,
                                   Map<String, String> data) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        JSONArray answers = new JSONArray();
        JSONArray topicResults = new JSONArray();
        String studentWorkId = "";
        // studentWorkId ends up as the id of the last topic iterated; onSubmit only calls this
        // with a non-empty map.
        for (TopicV1 bean : topicBeanMap.values()) {
            studentWorkId = bean.getStudentWorkId();
            String revisePath = bean.getRevisePath();
            // When the upload map has this topic's local correction path, the bean's correction
            // URL is replaced in place; those same beans are saved after a successful submit.
            if (data != null && data.containsKey(revisePath)) {
                bean.setReviseUrl(data.get(revisePath));
            }

            JSONObject topicJsonObject = new JSONObject();
            String topicId = bean.getTopicId();
            topicJsonObject.put("topicId", topicId);
            // org.json drops a key whose value is null, so a topic without a correction URL is
            // sent without stuEmendTraceUrl.
            topicJsonObject.put("stuEmendTraceUrl", bean.getReviseUrl());
            answers.put(topicJsonObject);

            JSONObject topicResultJsonObject = new JSONObject();
            ResultV1 resultBean = resultBeanMap.get(topicId);
            topicResultJsonObject.put("topicId", topicId);
            // topicNo is always sent as 0, and showImage as 1 only when a result exists and shows
            // its image.
            topicResultJsonObject.put("topicNo", 0);
            topicResultJsonObject.put("showImage", (resultBean == null || !resultBean.isShowImage()) ? 0 : 1);

            if (null != resultBean) {
                // The margins, scale and reply are added only when present, so missing values are
                // left out rather than sent as null.
                Integer answerImgLeftMargin = resultBean.getAnswerImgLeftMargin();
                if (null != answerImgLeftMargin) {
                    topicResultJsonObject.put("answerImgLeftMargin", answerImgLeftMargin);
                }

                Integer answerImgTopMargin = resultBean.getAnswerImgTopMargin();
                if (null != answerImgTopMargin) {
                    topicResultJsonObject.put("answerImgTopMargin", answerImgTopMargin);
                }

                Float answerImgScale = resultBean.getAnswerImgScale();
                if (null != answerImgScale) {
                    topicResultJsonObject.put("answerImgScale", answerImgScale);
                }

                // 学生订正后回复内容
                List<PhotoResultBean> photoStuReply = resultBean.getPhotoStuReply();
                if (null != photoStuReply) {
                    topicResultJsonObject.put("photoStuReply", PhotoResultBeanKt.toJSONArrayExt(photoStuReply));
                }
            }

            topicResults.put(topicResultJsonObject);
        }

        jsonObject.put("studentWorkId", studentWorkId);
        jsonObject.put("userId", XhStuApplication.getXhApplication().getUserId_2());
        jsonObject.put("answers", answers);
        jsonObject.put("topicResults", topicResults);

        return jsonObject.toString();
    }

    private void sendRequestSubmit(Map<String, TopicV1> topicBeanMap,
                                   Map<String, ResultV1> resultBeanMap,
                                   Map<String, String> data,
                                   RequestCallback<String> callback) {
        // A JSONException while building the body fails the submit before any request is sent.
        String params = "";
        try {
            params = getSubmitParams(topicBeanMap, resultBeanMap, data);
            LogManager.Companion.getInstance().write(mStudentWorkId, "正在上交订正,参数  " + params);
        } catch (JSONException e) {
            String errorMsg = e.getMessage();
            LogManager.Companion.getInstance().write(mStudentWorkId, "封装上交订正参数失败，失败信息：  " + errorMsg);
            callback.callbackFail(errorMsg);
            e.printStackTrace();
            return;
        }

        LogUtils.INSTANCE.d(WorkDetailsModel.class, "正在上交订正作业");
        callback.callbackProgress(86, "");

        // Exam works use the exam endpoint; the body is the JSON built above, sent with PUT.
        String baseUrl = isExamWork ? "/api/v4/pub/s/studentExams/emend" : "/v2/s/studentWorks/emend/";

        // 提交订正
        HTTPRequest.Companion.of(baseUrl, HTTPRequest.RequestMethod.PUT)
                .setParams(params)
                .sendRequest(new HTTPRequest.ICallback() {
                    @Override
                    public void onSuccess(String result) {
                        LogManager.Companion.getInstance().write(mStudentWorkId, "订正作业上交成功");

                        WorkList mWorkModel = null;
                        // The count starts from the stored emend number, or 0 when there is no
                        // record.
                        int revisedNum = 0;
                        if (mStudentWorkId != null) {
                            mWorkModel = getWorkBean(mStudentWorkId);
                            if (mWorkModel != null) {
                                revisedNum = mWorkModel.getEmendNum();
                            }
                        }

                        // 更新题目订正状态（除了数据库外，还有model以及列表）
                        List<TopicV1> models = new ArrayList<>(topicBeanMap.values());
                        // Each submitted topic lowers the count by one, is marked not revised and
                        // gets state 2.
                        for (TopicV1 model : models) {
                            revisedNum--;
                            model.setRevised(false);
                            model.setTopicState(2);
                        }
                        DBUtil.getTopicV1Service().insertOrUpdate(models);

                        //本地作业表订正状态更新
                        if (revisedNum <= 0) {
                            revisedNum = 0;
                        }
                        if (mWorkModel != null) {
                            mWorkModel.setEmendNum(revisedNum);
                            DBUtil.getWorkListService().update(mWorkModel);
                        }

                        callback.callbackSuccess("作业上交成功");
                    }

                    @Override
                    public void onFailed(int code, String msg, String details) {
                        LogManager.Companion.getInstance().write(mStudentWorkId, "订正作业上交失败  code: " + code + "   message:" + msg);
                        callback.callbackFail(code, msg, details, "作业上交失败");
                    }
                });
    }

    /**
     * 异步设置当前查看的作业的已读状态
     */
    private void asyncSetWorkHaveSeenState(String studentWorkId) {
        // Runs on its own task, so marking the work as seen does not hold up the download callback
        // that called it.
        Task.getInstance().executor(() -> CommonUtil.setCurrentWorkHaveSeen(studentWorkId));
    }
}
