/*
 * Builds the home-screen work data, either from local storage or by fetching incremental updates
 * from the server and merging them into storage first. getWorkData reads the last update time of
 * list types 1, 2, 4, 5 and 7 and hands them to getHomeWorks1, which sends them as the
 * "latest…Time" parameters of the v5 request. On success, makeJsonData1 attaches each item's raw
 * JSON, writes progress and answer flags to the "share_data" preferences, saves or deletes works,
 * updates answer-status records and pagination, and only then does getLocalHomeData1 read storage
 * back into a HomeWorksBean. Offline or disconnected, the request is skipped and local data is
 * returned with a message. getHomeWorks, makeJsonData and getLocalHomeData follow the same path
 * against the v4 endpoint, without the top-work list.
 */
package com.xh.acldstu.module.work.model.impl;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.xh.acldlib.http.HTTPRequest;
import com.xh.acldlib.http.RequestCallback;
import com.xh.acldlib.utils.GlJsonUtil;
import com.xh.acldlib.utils.ServerKeyUtil;
import com.xh.acldlib.utils.Utils;
import com.xh.acldstu.R;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.module.XhStuApplication;
import com.xh.acldstu.module.answersheet.model.impl.DoSheetWorkModel;
import com.xh.acldstu.module.homework.bean.HomeWorksBean;
import com.xh.acldstu.module.homework.bean.HomeWorksResponeBean;
import com.xh.acldstu.module.homework.bean.NewHomeWorksResponeBean;
import com.xh.acldstu.module.work.model.IWorkListHomeModel;
import com.xh.acldstu.utils.AnswerStatusDbUtils;
import com.xh.xhcore.common.base.XhBaseApplication;
import com.pribelio.component.base.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主页作业
 */
public class WorkListHomeModel extends BaseWorkListModel implements IWorkListHomeModel {

    /**
     * Subject id given at construction; it is stored and not read anywhere in this class.
     */
    private final int mSubjectId;
    /**
     * Subject key for every update-time, total-count and pagination call here; it starts at -1 and
     * nothing in this class reassigns it.
     */
    private int homeSubjectId = -1;

    public WorkListHomeModel(int subjectId) {
        this.mSubjectId = subjectId;
    }


    @Override
    public void getWorkData(RequestCallback<HomeWorksBean> callback) {
        // Each list type maps to one response list, matching the updateHomeworkPaginate calls in
        // makeJsonData1: 1 latest works, 2 latest corrected works, 4 top exams, 5 latest corrected
        // exams, 7 top works.
        long newWorkList = getUpdateTime(1, homeSubjectId, true);
        long newBatchWorkList = getUpdateTime(2, homeSubjectId, true);
        long newExamList = getUpdateTime(4, homeSubjectId, true);
        long topWorkTime  = getUpdateTime(7, homeSubjectId, true);
        long newExamBatchTime = getUpdateTime(5, homeSubjectId, true);
        // The argument order differs from the declaration order above: the type-5 time fills
        // newExamBatchWorkList (sent as latestExamCorrectedTime) and the type-7 time fills
        // latestTopWorkTime.
        getHomeWorks1(newWorkList, newBatchWorkList, newExamList,newExamBatchTime,topWorkTime, callback);
    }


    /**
     * Delegates to the base class under homeSubjectId, the same key that makeJsonData1 uses when
     * it pages each list.
     */
    @Override
    public long getMoreWorkTotalCount(int listType) {
        return getDataTotalCount(listType, homeSubjectId);
    }

    /**
     * 获取本地作业数据
     */
    private HomeWorksBean getLocalHomeData() {

        // newWorks collects exams first and then works, so exams come first in the returned list.
        List<WorkList> newWorks = new ArrayList<>(), newCorrectWorks = null;

        //新测
        List<WorkList> dbExamList = queryTopExam(4, 0, 1, 5);

        // Stays 0 when the exam query returns null, so the work query below then asks with 5.
        int newExamSize = 0;
        if (dbExamList != null) {
            newExamSize = dbExamList.size();
            newWorks.addAll(dbExamList);
        }

        //新作业
        int offsetSize = 5 - newExamSize;
        // Example: 2 exams found gives offsetSize 3, so list type 1 is queried with 3. With
        // exactly 5 exams, diffSize is 0 and no work query runs.
        int diffSize = Math.abs(offsetSize);
        if (diffSize > 0) {
            List<WorkList> dbWorkList = queryLocalWorkListData(1, 0, 1, diffSize);

            if (dbWorkList != null) {
                newWorks.addAll(dbWorkList);
            }
        }


        //新批作业
        newCorrectWorks = queryLocalWorkListData(2, 0, 1, 5);


        // Only newWorks and newCorrectWorks are set; this bean has no top list.
        HomeWorksBean homeWorksBean = new HomeWorksBean();
        homeWorksBean.setNewWorks(newWorks);
        homeWorksBean.setNewCorrectWorks(newCorrectWorks);
        return homeWorksBean;
    }


    /**
     * 获取本地作业数据(+置顶作业)
     */
    private HomeWorksBean getLocalHomeData1() {

        // topWorks mixes top exams (type 4) and top works (type 7), while newWorks and
        // newCorrectWorks are read independently of it.
        List<WorkList> topWorks = new ArrayList<>(),newWorks = null, newCorrectWorks = null;

        //新测 + 置顶测
        List<WorkList> dbExamList = queryTopExam(4, 0, 1, 5);

        int newExamSize = 0;
        if (dbExamList != null) {
            newExamSize = dbExamList.size();
            topWorks.addAll(dbExamList);
        }

        //新作业 + 置顶作业
        int offsetSize = 5 - newExamSize;
        // Same sizing as getLocalHomeData: 3 top exams leave 2 for the type-7 query.
        int diffSize = Math.abs(offsetSize);
        if (diffSize > 0) {
            List<WorkList> dbWorkList = queryTopExam(7, 0, 1, diffSize);

            if (dbWorkList != null) {
                topWorks.addAll(dbWorkList);;
            }
        }


        //新作业、新批作业
        newWorks = queryLocalWorkListData(1, 0, 1, 5);
        // Corrected works are read with 5 regardless of how many top items were found.
        newCorrectWorks = queryLocalWorkListData(2, 0, 1, 5);


        // All three lists are set, and newWorks or newCorrectWorks may be null if the queries
        // return null.
        HomeWorksBean homeWorksBean = new HomeWorksBean();
        homeWorksBean.setTopWorks(topWorks);
        homeWorksBean.setNewWorks(newWorks);
        homeWorksBean.setNewCorrectWorks(newCorrectWorks);
        return homeWorksBean;
    }


    /**
     * v4 variant of getHomeWorks1: four timestamps, no top-work time; its results are merged by
     * makeJsonData and read back by getLocalHomeData.
     */
    private void getHomeWorks(final long newWorkList,
                              final long newBatchWorkList,
                              final long newExamList,
                              final long newExamBatchWorkList,
                              RequestCallback<HomeWorksBean> callback) {
        // The offline check comes before the connectivity check; both report success with local
        // data and a message, so the caller gets cached data instead of an error.
        if (XhStuApplication.isOffline()) {
            callback.callbackSuccess(getLocalHomeData(), "离线模式！加载本地数据");
            return;
        }
        if (XhStuApplication.networkNotConnected()) {
            callback.callbackSuccess(getLocalHomeData(), "网络未连接！加载本地数据");
            return;
        }
        // The student id sent to the server comes from getUserId_2.
        long studentId = XhStuApplication.getXhApplication().getUserId_2();
        HTTPRequest.Companion.of("/api/v4/pub/s/studentWorks/home/new", HTTPRequest.RequestMethod.GET)
                .putParams("studentId", studentId)
                .putParams("latestWorkTime", newWorkList)
                .putParams("latestExamTime", newExamList)
                .putParams("latestCorrectedTime", newBatchWorkList)
                .putParams("latestExamCorrectedTime", newExamBatchWorkList)
                .setTimeOut(60)
                .sendRequest(new HTTPRequest.ICallback() {
                    @Override
                    public void onSuccess(String json) {
                        // Storage must be updated before it is read back; if makeJsonData returns
                        // early on an unparsable response, the callback still receives whatever is
                        // already stored.
                        makeJsonData(json);
                        callback.callbackSuccess(getLocalHomeData());
                    }

                    @Override
                    public void onFailed(int code, String msg, String description) {
                        // A failure is written to the log file and to logcat, and the callback
                        // receives the server code, msg and description plus a localized fallback
                        // message.
                        String errLog = "返回失败：code = " + code + " msg = " + msg + " uploadInfo = " + description;
                        writeLog(errLog);
                        LogUtils.INSTANCE.e("执行流程", "获取首页作业列表失败" + "  code = " + code + "，msg = " + msg);
                        callback.callbackFail(code, msg, description, XhStuApplication.getXhApplication().getString(R.string.refresh_home_work_get_worklist_failed));
                    }
                });
    }

    /**
     * 更新首页
     */
    private void getHomeWorks1(final long newWorkList,
                              final long newBatchWorkList,
                              final long newExamList,
                              final long newExamBatchWorkList,
                              final long latestTopWorkTime,
                              RequestCallback<HomeWorksBean> callback) {
        // Same offline and disconnected handling as getHomeWorks, but the local read includes top
        // items.
        if (XhStuApplication.isOffline()) {
            callback.callbackSuccess(getLocalHomeData1(), "离线模式！加载本地数据");
            return;
        }
        if (XhStuApplication.networkNotConnected()) {
            callback.callbackSuccess(getLocalHomeData1(), "网络未连接！加载本地数据");
            return;
        }
        long studentId = XhStuApplication.getXhApplication().getUserId_2();
        // Unlike the v4 request, this one also sends latestTopWorkTime.
        HTTPRequest.Companion.of("/api/v5/pub/s/studentWorks/home", HTTPRequest.RequestMethod.GET)
                .putParams("studentId", studentId)
                .putParams("latestWorkTime", newWorkList)
                .putParams("latestExamTime", newExamList)
                .putParams("latestCorrectedTime", newBatchWorkList)
                .putParams("latestTopWorkTime", latestTopWorkTime)
                .putParams("latestExamCorrectedTime", newExamBatchWorkList)
                .setTimeOut(60)
                .sendRequest(new HTTPRequest.ICallback() {
                    @Override
                    public void onSuccess(String json) {
                        // makeJsonData1 writes to storage; getLocalHomeData1 below reads the
                        // merged result.
                        makeJsonData1(json);
                        callback.callbackSuccess(getLocalHomeData1());
                    }

                    // Failure handling is the same as in getHomeWorks.
                    @Override
                    public void onFailed(int code, String msg, String description) {
                        String errLog = "返回失败：code = " + code + " msg = " + msg + " uploadInfo = " + description;
                        writeLog(errLog);
                        LogUtils.INSTANCE.e("执行流程", "获取首页作业列表失败" + "  code = " + code + "，msg = " + msg);
                        callback.callbackFail(code, msg, description, XhStuApplication.getXhApplication().getString(R.string.refresh_home_work_get_worklist_failed));
                    }
                });
    }


    /**
     * Merges a v4 home response into local storage: keeps or deletes each item, records progress
     * and answer state, updates answer-status records and paging, and returns nothing.
     */
    private void makeJsonData(String json) {
        String msg = "获取新(批)作业数据返回结果（刷新新作业与新批作业）：" + json;
        LogUtils.INSTANCE.i("执行流程", msg);
        writeLog(msg);
        // If the typed parse gives null, the method returns before any storage is touched,
        // including the server time.
        HomeWorksResponeBean newBatchWorks = GlJsonUtil.getJsonToModel(json, new TypeToken<HomeWorksResponeBean>() {
        });
        if (newBatchWorks == null) {
            return;
        }
        // The server time is recorded before any item is processed.
        ServerKeyUtil.Companion.setServerTime(newBatchWorks.getServerTime());


        // The response is parsed a second time into a tree so that each item's raw object can be
        // kept; these four keys match the four typed lists below.
        JsonArray latestWorkList = null,
                latestCorrectedWorkList = null,
                latestExamList = null,
                latestCorrectedExamList = null;
        if (!TextUtils.isEmpty(json)) {
            JsonObject jsonObject = null;
            JsonParser jsonParser = new JsonParser();
            jsonObject = jsonParser.parse(json).getAsJsonObject();
            if (jsonObject != null) {
                latestWorkList = jsonObject.getAsJsonArray("latestWorkList");
                latestCorrectedWorkList = jsonObject.getAsJsonArray("latestCorrectedWorkList");
                latestExamList = jsonObject.getAsJsonArray("latestExamList");
                latestCorrectedExamList = jsonObject.getAsJsonArray("latestCorrectedExamList");
            }
        }

        List<WorkList> newWorkList = newBatchWorks.getLatestWorkList();
        List<WorkList> newCorrectWorkList = newBatchWorks.getLatestCorrectedWorkList();
        List<WorkList> newExamWorkList = newBatchWorks.getLatestExamList();
        List<WorkList> newExamCorrectWorkList = newBatchWorks.getLatestCorrectedExamList();

        // needSaveWorkList holds kept items, delWorkList holds items to delete keyed by
        // studentWorkId (a repeated id keeps the last item), and receiveList concatenates all four
        // lists in order.
        List<WorkList> needSaveWorkList = new ArrayList<>();
        Map<String, WorkList> delWorkList = new HashMap<>();
        List<WorkList> receiveList = new ArrayList<>();

        if (!Utils.isListEmpty(newWorkList)) {
            addJson(newWorkList, latestWorkList);
            // Card structure is requested only for new works and new exams, not for corrected
            // lists.
            handleSheetData(newWorkList);
            receiveList.addAll(newWorkList);
        }

        if (!Utils.isListEmpty(newCorrectWorkList)) {
            addJson(newCorrectWorkList, latestCorrectedWorkList);
            receiveList.addAll(newCorrectWorkList);
        }

        if (!Utils.isListEmpty(newExamWorkList)) {
            addJson(newExamWorkList, latestExamList);
            handleSheetData(newExamWorkList);
            receiveList.addAll(newExamWorkList);
        }

        if (!Utils.isListEmpty(newExamCorrectWorkList)) {
            addJson(newExamCorrectWorkList, latestCorrectedExamList);
            receiveList.addAll(newExamCorrectWorkList);
        }

        // One editor collects every preference write in the loop and is applied once after it.
        SharedPreferences.Editor edit = XhBaseApplication.mContext.getSharedPreferences("share_data", 0).edit();
        List<WorkList> ansDoWorkList = new ArrayList<>();
        List<WorkList> notAnsDoWorkList = new ArrayList<>();
        for (WorkList bean : receiveList) {
            String workId = bean.getWorkId();
            String studentWorkId = bean.getStudentWorkId();
            // Items missing either id are logged and skipped, so they are neither saved, deleted
            // nor tracked.
            if (TextUtils.isEmpty(studentWorkId) || TextUtils.isEmpty(workId)) {
                LogUtils.INSTANCE.e("执行流程", "studentWorkId or workId is null!!!");
                continue;
            }
            // Deletion rule: workMode 2 with any state other than 1, or any other mode with state
            // 2. Example: mode 2 with state 0 is deleted, while mode 1 with state 1 is kept.
            // Deleted items also lose their answer status and are not saved.
            if (bean.getWorkMode() == 2 && bean.getState() != 1) {
                delWorkList.put(bean.getStudentWorkId(), bean);
                ansDoWorkList.add(bean);
                continue;
            } else if (bean.getWorkMode() != 2 && bean.getState() == 2) {
                delWorkList.put(bean.getStudentWorkId(), bean);
                ansDoWorkList.add(bean);
                continue;
            }
            // An absent exam (mode 2, state 1) loses its answer status but is still saved below,
            // and it can also join notAnsDoWorkList if it is incomplete.
            if(bean.getWorkMode() == 2 && bean.getState() == 1 && bean.isExamAbsent()){
                //未参加测验 不变为 进度为100%的状态
                ansDoWorkList.add(bean);
            }
            if (!bean.isComplete()) {
                notAnsDoWorkList.add(bean);
            }

            // Progress and the answer-open flag go into the batched editor under the item.
            setWorkSchedule(bean, edit);
            setWorkAnswerState(studentWorkId, bean.answerOpen(), edit);
            needSaveWorkList.add(bean);
        }
        // Preferences are committed before the works are saved and deleted.
        edit.apply();

        //更新作业列表
        saveWorkList(needSaveWorkList);

        // 更新已删除的作业
        makeDelWork(delWorkList);

        //更新未作完的作业
        if (!ansDoWorkList.isEmpty()) {
            // Removals run before additions, so an item that is in both lists is added back.
            AnswerStatusDbUtils.deleteAnswerBeanStatus(ansDoWorkList);
        }
        //更新未做完作业的作业时间，放在最前面
        if (!notAnsDoWorkList.isEmpty()) {
            AnswerStatusDbUtils.addAnswerBeanStatus(notAnsDoWorkList);
        }

        // Only works and corrected works carry counts, so types 4 and 5 are paged with 0 below.
        long workCount = newBatchWorks.getLatestWorkCount();
        long correctedWorkCount = newBatchWorks.getLatestCorrectedWorkCount();

        updateHomeworkPaginate(1, homeSubjectId, 0L, workCount, newWorkList);
        updateHomeworkPaginate(2, homeSubjectId, 0L, correctedWorkCount, newCorrectWorkList);
        updateHomeworkPaginate(4, homeSubjectId, 0L, 0L, newExamWorkList);
        updateHomeworkPaginate(5, homeSubjectId, 0L, 0L, newExamCorrectWorkList);
    }

    /**
     * v5 counterpart of makeJsonData; it also handles top exams and top works, marks them as top,
     * and pages type 7 with its own count.
     */
    private void makeJsonData1(String json) {
        String msg = "获取新(批)作业数据返回结果（刷新新作业与新批作业）：" + json;
        LogUtils.INSTANCE.i("执行流程", msg);
        writeLog(msg);

        // On a null parse, nothing is stored and the server time is left unchanged.
        NewHomeWorksResponeBean newBatchWorks = GlJsonUtil.getJsonToModel(json, new TypeToken<NewHomeWorksResponeBean>() {
        });
        if (newBatchWorks == null) {
            return;
        }
        ServerKeyUtil.Companion.setServerTime(newBatchWorks.getServerTime());


        // Tree keys for the five v5 lists; each is paired with its typed list in an addJson call
        // below.
        JsonArray latestWorkList = null,
                latestCorrectedWorkList = null,
                topExamList = null,
                topWorkList = null,
                latestCorrectedExamList = null;
        if (!TextUtils.isEmpty(json)) {
            JsonObject jsonObject = null;
            JsonParser jsonParser = new JsonParser();
            jsonObject = jsonParser.parse(json).getAsJsonObject();
            if (jsonObject != null) {
                latestWorkList = jsonObject.getAsJsonArray("latestWorkList");
                latestCorrectedWorkList = jsonObject.getAsJsonArray("latestCorrectedWorkList");
                topExamList = jsonObject.getAsJsonArray("topExamList");
                topWorkList = jsonObject.getAsJsonArray("topWorkList");
                latestCorrectedExamList = jsonObject.getAsJsonArray("latestCorrectedExamList");
            }
        }

        List<WorkList> newWorkList = newBatchWorks.getLatestWorkList();
        List<WorkList> newCorrectWorkList = newBatchWorks.getLatestCorrectedWorkList();
        // Despite the names, newExamWorkList holds topExamList and newWorkWorkList holds
        // topWorkList.
        List<WorkList> newExamWorkList = newBatchWorks.getTopExamList();
        List<WorkList> newWorkWorkList = newBatchWorks.getTopWorkList();
        List<WorkList> newExamCorrectWorkList = newBatchWorks.getLatestCorrectedExamList();

        List<WorkList> needSaveWorkList = new ArrayList<>();
        Map<String, WorkList> delWorkList = new HashMap<>();
        List<WorkList> receiveList = new ArrayList<>();

        if (!Utils.isListEmpty(newWorkList)) {
            addJson(newWorkList, latestWorkList);
            handleSheetData(newWorkList);
            receiveList.addAll(newWorkList);
        }

        if (!Utils.isListEmpty(newCorrectWorkList)) {
            addJson(newCorrectWorkList, latestCorrectedWorkList);
            receiveList.addAll(newCorrectWorkList);
        }

        if (!Utils.isListEmpty(newExamWorkList)) {
            for(WorkList bean : newExamWorkList){
                // The top flag is set before the items are saved, so it is part of what gets
                // stored.
                bean.setTopState(1);
            }
            addJson(newExamWorkList, topExamList);
            handleSheetData(newExamWorkList);
            receiveList.addAll(newExamWorkList);
        }

        // Top works are treated like top exams: flagged, given their JSON, and queued for card
        // structure.
        if(!Utils.isListEmpty(newWorkWorkList)){
            for(WorkList bean : newWorkWorkList){
                bean.setTopState(1);
            }
            addJson(newWorkWorkList, topWorkList);
            handleSheetData(newWorkWorkList);
            receiveList.addAll(newWorkWorkList);
        }

        if (!Utils.isListEmpty(newExamCorrectWorkList)) {
            addJson(newExamCorrectWorkList, latestCorrectedExamList);
            receiveList.addAll(newExamCorrectWorkList);
        }

        SharedPreferences.Editor edit = XhBaseApplication.mContext.getSharedPreferences("share_data", 0).edit();
        List<WorkList> ansDoWorkList = new ArrayList<>();
        List<WorkList> notAnsDoWorkList = new ArrayList<>();
        // Same filtering, deletion and status rules as in makeJsonData.
        for (WorkList bean : receiveList) {
            String workId = bean.getWorkId();
            String studentWorkId = bean.getStudentWorkId();
            if (TextUtils.isEmpty(studentWorkId) || TextUtils.isEmpty(workId)) {
                LogUtils.INSTANCE.e("执行流程", "studentWorkId or workId is null!!!");
                continue;
            }
            if (bean.getWorkMode() == 2 && bean.getState() != 1) {
                delWorkList.put(bean.getStudentWorkId(), bean);
                ansDoWorkList.add(bean);
                continue;
            } else if (bean.getWorkMode() != 2 && bean.getState() == 2) {
                delWorkList.put(bean.getStudentWorkId(), bean);
                ansDoWorkList.add(bean);
                continue;
            }
            if(bean.getWorkMode() == 2 && bean.getState() == 1 && bean.isExamAbsent()){
                //未参加测验 不变为 进度为100%的状态
                ansDoWorkList.add(bean);
            }
            if (!bean.isComplete()) {
                notAnsDoWorkList.add(bean);
            }

            setWorkSchedule(bean, edit);
            setWorkAnswerState(studentWorkId, bean.answerOpen(), edit);
            needSaveWorkList.add(bean);
        }
        // The editor is applied once, after all items are processed.
        edit.apply();

        //更新作业列表
        saveWorkList(needSaveWorkList);

        // 更新已删除的作业
        makeDelWork(delWorkList);

        //更新未作完的作业
        if (!ansDoWorkList.isEmpty()) {
            AnswerStatusDbUtils.deleteAnswerBeanStatus(ansDoWorkList);
        }
        //更新未做完作业的作业时间，放在最前面
        if (!notAnsDoWorkList.isEmpty()) {
            AnswerStatusDbUtils.addAnswerBeanStatus(notAnsDoWorkList);
        }

        long workCount = newBatchWorks.getLatestWorkCount();
        long correctedWorkCount = newBatchWorks.getLatestCorrectedWorkCount();

        // Only the v5 response has a top-work count; it is used for the type-7 paging.
        long topWorkCount = newBatchWorks.getTopWorkCount();

        updateHomeworkPaginate(1, homeSubjectId, 0L, workCount, newWorkList);
        updateHomeworkPaginate(2, homeSubjectId, 0L, correctedWorkCount, newCorrectWorkList);
        updateHomeworkPaginate(4, homeSubjectId, 0L, 0L, newExamWorkList);
        // Top works are paged as type 7, between the type-4 and type-5 calls.
        updateHomeworkPaginate(7,homeSubjectId,0L,topWorkCount,newWorkWorkList);
        updateHomeworkPaginate(5, homeSubjectId, 0L, 0L, newExamCorrectWorkList);
    }

    /**
     * 请求获取试题结构
     */
    private void handleSheetData(List<WorkList> list) {
        // Collects the ids of sheet works only, so that one card-structure request covers the
        // whole batch.
        List<String> workIds = new ArrayList<>();
        for (WorkList bean : list) {
            if (bean.isSheetWork()) {
                workIds.add(bean.getWorkId());
            }
        }

        // No request is made when the list has no sheet works.
        if (!Utils.isListEmpty(workIds)) {
            DoSheetWorkModel sheetWorkModel = new DoSheetWorkModel();
            sheetWorkModel.getCardStructure(null, workIds, 0L, null);
        }
    }


    /**
     * Attaches to each item the raw object whose studentWorkId matches. It does nothing if the
     * list is empty or the array is missing or JSON null.
     */
    private void addJson(List<WorkList> list, JsonArray jsonArray) {
        if (Utils.isListEmpty(list) || jsonArray == null || jsonArray.isJsonNull()) {
            return;
        }
        // Nested scan of list times array; the first matching element wins, and items without a
        // match keep their previous json.
        for (WorkList bean : list) {
            for (JsonElement element : jsonArray) {
                // Gson's getAsJsonObject throws if an element is not an object.
                JsonObject asJsonObject = element.getAsJsonObject();
                JsonElement idElement = asJsonObject.get("studentWorkId");
                // Elements with a missing or JSON-null studentWorkId are passed over.
                if (idElement != null && !idElement.isJsonNull()
                        && TextUtils.equals(bean.getStudentWorkId(), idElement.getAsString())) {
                    // The element's serialized text is stored on the item, which is then saved
                    // with it.
                    bean.setJson(element.toString());
                    break;
                }
            }
        }
    }

}
