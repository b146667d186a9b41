/*
 * Keeps a local table of a student's work items in step with the server and reports per-tab counts
 * for two screens: unfinished work, and work awaiting revision or review. Each request sends the
 * time of the last sync kept in ConstConfigHelper. On success it first clears every isNew flag in
 * the local WorkList table, attaches each item's raw JSON, writes progress and answer state into
 * the "share_data" preferences, saves or removes rows, and advances the stored times. Whether the
 * request succeeds or fails, the tab counts are then read back from the local table and passed to
 * the caller through callbackSuccess, so counts always reflect whatever is stored locally.
 */
package com.xh.acldstu.module.homework.model.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldlib.http.HTTPRequest;
import com.xh.acldlib.http.RequestCallback;
import com.xh.acldlib.utils.GlJsonUtil;
import com.xh.acldlib.utils.Utils;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.common.constants.ConstConfigHelper;
import com.xh.acldstu.common.constants.Constants;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.greendao.WorkListDao;
import com.xh.acldstu.module.XhStuApplication;
import com.xh.acldstu.module.homework.bean.StudentWorkOutput;
import com.xh.acldstu.module.homework.bean.UnFinishCorrectTabBean;
import com.xh.acldstu.module.homework.bean.UnFinishRepBean;
import com.xh.acldstu.module.homework.bean.UnFinishReviseTabBean;
import com.xh.acldstu.module.homework.model.IUnFinishWorkModel;
import com.xh.acldstu.module.work.model.impl.BaseWorkListModel;
import com.xh.xhcore.common.base.XhBaseApplication;
import com.pribelio.component.base.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Adds network sync and tab counting to the base list model, whose helpers (saveWorkList,
 * deleteWorkList, makeDelWork, setWorkSchedule, setWorkAnswerState, writeLog, getUserId) do the
 * storage work.
 */
public class UnFinishWorkModel extends BaseWorkListModel implements IUnFinishWorkModel {

    /**
     * Fetches work not yet handed in that changed since the last sync, stores it, then reports the
     * counts for the correction tabs; the callback may receive callbackSuccess followed by
     * callbackFail on failure.
     */
    @Override
    public void requestUnFinishWork(final RequestCallback<UnFinishCorrectTabBean> callback) {
        AppMethodBeat.i(615);
        Long userId = XhStuApplication.getXhApplication().getUserId_2();
        // Time of the previous sync; it is sent as updateTime and is also the threshold that marks
        // items as new below.
        final long lastUpdateTime = ConstConfigHelper.getLongValue(Constants.UN_FINISH_HOME_WORK_UPDATE_TIME);
        // The user id is placed into the path through %s; the locale only affects formatting.
        final String url = String.format(Locale.CHINA, "/api/v3/pub/s/studentWorks/students/%s/noHandIn", userId);
        HTTPRequest.Companion.of(url, HTTPRequest.RequestMethod.GET)
                .putParams("updateTime", lastUpdateTime)
                .sendRequest(new HTTPRequest.ICallback() {
                    @Override
                    public void onSuccess(String data) {
                        AppMethodBeat.i(621);
                        //将之前的new状态的数据重置
                        List<WorkList> canceList = DBUtil.getWorkListService().queryBuilder().where(WorkListDao.Properties.IsNew.eq(true)).list();
                        // Existing new markers are cleared first so that, after this response,
                        // only items updated since lastUpdateTime carry isNew.
                        if (!Utils.isListEmpty(canceList)) {
                            for (WorkList workList : canceList) {
                                workList.setNew(false);
                            }
                            saveWorkList(canceList);
                        }
                        // The body is parsed twice: once into typed beans and once as a raw tree,
                        // so each bean can keep its own original JSON.
                        UnFinishRepBean repBean = new Gson().fromJson(data, UnFinishRepBean.class);
                        // With an empty or missing list nothing is saved and neither stored time
                        // moves, so the next call sends the same updateTime again.
                        if (repBean != null && !Utils.isListEmpty(repBean.getList())) {
                            JsonArray list = null;
                            if (!TextUtils.isEmpty(data)) {
                                JsonObject jsonObject = new JsonParser().parse(data).getAsJsonObject();
                                if (jsonObject != null) {
                                    list = jsonObject.getAsJsonArray("list");
                                }
                            }
                            // Copies each raw list element onto the bean with the same
                            // studentWorkId.
                            addJson(repBean.getList(), list);

                            List<WorkList> delWorkList = new ArrayList<>();
                            List<WorkList> workList = new ArrayList<>();
                            // One editor collects the preference changes for every item and is
                            // applied once after the loop.
                            SharedPreferences.Editor editor = XhBaseApplication.mContext.getSharedPreferences("share_data", Context.MODE_PRIVATE).edit();
                            for (WorkList mWorkList : repBean.getList()) {
                                String workId = mWorkList.getWorkId();
                                String studentWorkId = mWorkList.getStudentWorkId();
                                // Items missing either id are logged and neither saved nor
                                // deleted.
                                if (TextUtils.isEmpty(studentWorkId) || TextUtils.isEmpty(workId)) {
                                    LogUtils.INSTANCE.e("执行流程", "studentWorkId or workId is null!!!");
                                    continue;
                                }
                                // State 2 sends the item to the delete list instead of the save
                                // list.
                                if(mWorkList.getState() == 2){//被删除了
                                    delWorkList.add(mWorkList);
                                    continue;
                                }
                                setWorkSchedule(mWorkList, editor);
                                setWorkAnswerState(studentWorkId, mWorkList.answerOpen(), editor);
                                // For example, with lastUpdateTime 1000, an item with updateTime
                                // 1500 is flagged new and one with 900 is not.
                                if (mWorkList.getUpdateTime() > lastUpdateTime) {
                                    mWorkList.setNew(true);
                                }
                                workList.add(mWorkList);
                            }
                            // apply() writes the batched preference changes without blocking this
                            // thread.
                            editor.apply();
                            //保存数据到本地
                            deleteWorkList(delWorkList);
                            // Saves the remaining items, including their isNew flags and attached
                            // JSON.
                            saveWorkList(workList);
                            //更新正常更新时间
                            ConstConfigHelper.putValue(Constants.LAST_UN_FINISH_HOME_WORK_UPDATE_TIME, lastUpdateTime);
                            ConstConfigHelper.putValue(Constants.UN_FINISH_HOME_WORK_UPDATE_TIME, System.currentTimeMillis());
                        }
                        // Runs on every successful response, even an empty one, so the tabs are
                        // always recounted from local data.
                        getCorrectTabInfo(callback);
                        AppMethodBeat.o(621);
                    }

                    @Override
                    public void onFailed(int errorNo, String errMsg, String data) {
                        AppMethodBeat.i(624);
                        String errorInfo = "返回失败：code = " + errorNo + " msg = " + errMsg +
                                " uploadInfo = " + data;
                        writeLog(errorInfo);
                        // Counts from the existing local rows are still delivered before the
                        // failure is reported.
                        getCorrectTabInfo(callback);
                        callback.callbackFail("未完成作业接口调用失败");
                        AppMethodBeat.o(624);
                    }
                });
        AppMethodBeat.o(615);
    }

    /**
     * Fetches homework and exam items for the revision tabs since their own stored times, stores
     * them, then reports the revision tab counts.
     */
    @Override
    public void requestReviseWork(final RequestCallback<UnFinishReviseTabBean> callback) {
        AppMethodBeat.i(658);
        final long workLastTime = ConstConfigHelper.getLongValue(Constants.UN_RESIVE_HOME_WORK_UPDATE_TIME);
        final long examLastTime = ConstConfigHelper.getLongValue(Constants.UN_RESIVE_EXAM_UPDATE_TIME);

        // Type 2 is sent when no homework time has been recorded yet (stored value 0), type 1
        // otherwise.
        int type = workLastTime == 0 ? 2 : 1;
        HTTPRequest.Companion.of("/api/v4/pub/s/studentWorks", HTTPRequest.RequestMethod.GET)
                .putParams("type", type)
                .putParams("limit", 0)
                .putParams("studentId", getUserId())
                .putParams("workTime", workLastTime)
                .putParams("examTime", examLastTime)
                .putParams("workType", 2)
                .putParams("subject", 0)
                .sendRequest(new HTTPRequest.ICallback() {
                    @Override
                    public void onSuccess(String data) {
                        AppMethodBeat.i(1120);
                        // The typed parse goes through GlJsonUtil with a TypeToken; a null result
                        // skips all storage work below.
                        StudentWorkOutput result = GlJsonUtil.getJsonToModel(data, new TypeToken<StudentWorkOutput>() {
                        });
                        //将之前的new状态的数据重置
                        List<WorkList> canceList = DBUtil.getWorkListService().queryBuilder().where(WorkListDao.Properties.IsNew.eq(true)).list();
                        // As in the other request, every isNew flag is cleared before the new
                        // response is applied.
                        if (!Utils.isListEmpty(canceList)) {
                            for (WorkList workList : canceList) {
                                workList.setNew(false);
                            }
                            saveWorkList(canceList);
                        }
                        // Unlike the unfinished request, processing here continues when the result
                        // exists even if both lists are empty; the later emptiness check then
                        // skips storage.
                        if (result != null) {
                            JsonArray workArray = null;
                            JsonArray examArray = null;
                            if (!TextUtils.isEmpty(data)) {
                                // The raw "list" and "examList" arrays are kept apart so each
                                // typed list is matched only against its own array.
                                JsonObject jsonObject = new JsonParser().parse(data).getAsJsonObject();
                                if (jsonObject != null) {
                                    workArray = jsonObject.getAsJsonArray("list");
                                    examArray = jsonObject.getAsJsonArray("examList");
                                }

                            }

                            List<WorkList> workList = new ArrayList<>();

                            List<WorkList> outWorkList = result.getList();
                            List<WorkList> examList = result.getExamList();

                            // Homework and exam items are merged into one list so that both go
                            // through the same deletion and saving rules.
                            if (!Utils.isListEmpty(outWorkList)) {
                                addJson(outWorkList, workArray);
                                workList.addAll(outWorkList);
                            }
                            if (!Utils.isListEmpty(examList)) {
                                addJson(examList, examArray);
                                workList.addAll(examList);
                            }
                            if (!Utils.isListEmpty(workList)) {
                                List<WorkList> saveWorkList = new ArrayList<>();

                                // Keyed by studentWorkId, so a repeated id keeps only its last
                                // item.
                                Map<String, WorkList> delWorksMap = new HashMap<>();
                                SharedPreferences.Editor editor = XhBaseApplication.mContext.getSharedPreferences("share_data", Context.MODE_PRIVATE).edit();
                                for (WorkList mWorkList : workList) {
                                    String workId = mWorkList.getWorkId();
                                    String studentWorkId = mWorkList.getStudentWorkId();
                                    if (TextUtils.isEmpty(studentWorkId) || TextUtils.isEmpty(workId)) {
                                        LogUtils.INSTANCE.e("执行流程", "studentWorkId or workId is null!!!");
                                        continue;
                                    }
                                    // The deletion rule depends on workMode: in mode 2 any state
                                    // other than 1 counts as deleted, in other modes only state 2
                                    // does.
                                    if (mWorkList.getWorkMode() == 2) {
                                        if (mWorkList.getState() != 1) {  //被删除了
                                            delWorksMap.put(mWorkList.getStudentWorkId(), mWorkList);
                                            continue;
                                        }
                                    } else {
                                        if (mWorkList.getState() == 2) { //被删除了
                                            delWorksMap.put(mWorkList.getStudentWorkId(), mWorkList);
                                            continue;
                                        }
                                    }
                                    setWorkSchedule(mWorkList, editor);
                                    setWorkAnswerState(studentWorkId, mWorkList.answerOpen(), editor);
                                    // Every merged item, exam or homework, is compared with
                                    // workLastTime; for example, with workLastTime 2000, an item
                                    // updated at 2500 becomes new.
                                    if (mWorkList.getUpdateTime() > workLastTime) {
                                        mWorkList.setNew(true);
                                    }
                                    saveWorkList.add(mWorkList);
                                }
                                // The preference changes are written once, after every item has
                                // been handled.
                                editor.apply();
                                //保存数据到本地
                                saveWorkList(saveWorkList);
                                //处理删除的本地数据
                                makeDelWork(delWorksMap);
                                //记录本次更新时间，以便下次使用
                                Map<String, Object> values = new HashMap<>();
                                // Both pairs of times are saved in one asynchronous batch, and
                                // only when the merged list had items; the previous values go
                                // under the LAST keys.
                                values.put(Constants.LAST_UN_RESIVE_HOME_WORK_UPDATE_TIME, workLastTime);
                                values.put(Constants.UN_RESIVE_HOME_WORK_UPDATE_TIME, System.currentTimeMillis());
                                values.put(Constants.LAST_UN_RESIVE_EXAM_UPDATE_TIME, examLastTime);
                                values.put(Constants.UN_RESIVE_EXAM_UPDATE_TIME, System.currentTimeMillis());
                                ConstConfigHelper.asyncPutValues(values);
                            }
                        }
                        // Recounts from local data whether or not anything was stored.
                        getResiveTabInfo(callback);
                        AppMethodBeat.o(1120);
                    }

                    @Override
                    public void onFailed(int errorNo, String errMsg, String data) {
                        AppMethodBeat.i(1124);
                        String errorInfo = "返回失败：code = " + errorNo + " msg = " + errMsg +
                                " uploadInfo = " + data;
                        writeLog(errorInfo);
                        LogUtils.INSTANCE.e("执行流程", "获取新(批)作业数据失败 code = " + errorNo + "，msg = " + errMsg);
                        // As with the unfinished request, counts are delivered before
                        // callbackFail.
                        getResiveTabInfo(callback);
                        callback.callbackFail("获取新(批)作业数据失败");
                        AppMethodBeat.o(1124);
                    }
                });
        AppMethodBeat.o(658);
    }


    /*** -----------------------下面属于数据处理---------------------------------*/


    private void addJson(List<WorkList> workList, JsonArray list) {
        // Gives each bean its raw JSON by scanning the array for the element whose studentWorkId
        // string equals the bean's id; the first match wins, and beans with no match keep their
        // current json. The cost grows with beans times elements.
        AppMethodBeat.i(664);
        // The early exit still calls AppMethodBeat.o so that every entry mark is paired with an
        // exit.
        if (Utils.isListEmpty(workList) || list == null || list.isJsonNull()) {
            AppMethodBeat.o(664);
            return;
        }
        for (WorkList works : workList) {
            for (JsonElement jsonElement : list) {
                // Each element must be a JSON object, otherwise Gson's getAsJsonObject throws.
                JsonObject work = jsonElement.getAsJsonObject();
                JsonElement idElement = work.get("studentWorkId");
                // Elements without a studentWorkId, or with a JSON null one, can never match and
                // are skipped.
                if (idElement == null || idElement.isJsonNull()) {
                    continue;
                }
                String workStudentWorkId = idElement.getAsString();
                // If the bean's id is null, equals returns false and the element is passed over.
                if (workStudentWorkId.equals(works.getStudentWorkId())) {
                    works.setJson(jsonElement.toString());
                    break;
                }
            }

        }
        AppMethodBeat.o(664);
    }

    /**
     * 根据条件，统计tab信息并回调
     */
    private void getCorrectTabInfo(RequestCallback<UnFinishCorrectTabBean> callback) {
        // All four counts need schedule below 4, openState 1 and state 1. The first counts
        // everything; the others split on uptoTime: not past now, between 0 and now, and exactly
        // 0. For non-negative uptoTime, the last three add up to the first. Example: rows with
        // uptoTime 0, 5 and now+1000 give 3, 1, 1, 1. Each query reads the clock separately, so
        // the boundary can shift by a few milliseconds between them.
        AppMethodBeat.i(736);
        long cound1 = DBUtil.getWorkListService().queryBuilder()
                .where(WorkListDao.Properties.Schedule.lt(4),//正常(非错误)状态的作业
                        WorkListDao.Properties.OpenState.eq(1),//并且是已打开的提交通道的
                        WorkListDao.Properties.State.eq(1))//学生作业状态为1 表示有效
                .count();

        //正常提交的
        long cound2 = DBUtil.getWorkListService().queryBuilder()
                .where(WorkListDao.Properties.Schedule.lt(4),//正常(非错误)状态的作业
                        WorkListDao.Properties.UptoTime.ge(System.currentTimeMillis()),//没过期的
                        WorkListDao.Properties.OpenState.eq(1),//并且是已打开的提交通道的
                        WorkListDao.Properties.State.eq(1)).count();
        //过期提交的
        long cound3 = DBUtil.getWorkListService().queryBuilder()
                .where(WorkListDao.Properties.Schedule.lt(4),//正常(非错误)状态的作业
                        WorkListDao.Properties.UptoTime.lt(System.currentTimeMillis()),//过期提交的
                        WorkListDao.Properties.UptoTime.gt(0),//排除可以复交的
                        WorkListDao.Properties.OpenState.eq(1),//并且是已打开的提交通道的
                        WorkListDao.Properties.State.eq(1)).count();
        //用于可以复核的时间
        long cound4 = DBUtil.getWorkListService().queryBuilder()
                .where(WorkListDao.Properties.Schedule.lt(4),//正常(非错误)状态的作业
                        WorkListDao.Properties.UptoTime.eq(0),//可复核也是复交的一种
                        WorkListDao.Properties.OpenState.eq(1),//并且是已打开的提交通道的
                        WorkListDao.Properties.State.eq(1)).count();
        // Argument order is the total, then the not-expired, expired and zero-deadline counts.
        UnFinishCorrectTabBean tabBean = new UnFinishCorrectTabBean(cound1, cound2, cound3, cound4);
        callback.callbackSuccess(tabBean);
        AppMethodBeat.o(736);
    }

    private void getResiveTabInfo(RequestCallback<UnFinishReviseTabBean> callback) {
        // All three counts need schedule 6, openState 1 and state 1. The first count excludes
        // doWorkType 19 and adds an OR group (haveSeen 0 or emendNum above 0) that is ANDed with
        // the other conditions. The second needs emendNum above 0 and haveSeen 0, excluding
        // doWorkType 19 and 17. The third needs emendNum 0, haveSeen 0, doWorkType 17, and a
        // workFlag other than 3 or 4. Example: a row with haveSeen 1, emendNum 2 and doWorkType 5
        // is counted only in the first.
        AppMethodBeat.i(748);
        //待返交
        long autoCorrectCount = DBUtil.getWorkListService().queryBuilder()
                .where(WorkListDao.Properties.Schedule.eq(6),//已提交或批阅出问题或批阅中断的绿色滑道
                        WorkListDao.Properties.OpenState.eq(1),//可以提交的
                        WorkListDao.Properties.DoWorkType.notEq(19),//排除全是客观题的
                        WorkListDao.Properties.State.eq(1))//学生作业状态为1 表示有效
                .whereOr(WorkListDao.Properties.HaveSeen.eq(0),
                        WorkListDao.Properties.EmendNum.gt(0))
                .count();
        //待批阅
        long notCorrectCount = DBUtil.getWorkListService().queryBuilder()
                .where(WorkListDao.Properties.Schedule.eq(6),//已提交或批阅出问题或批阅中断的绿色滑道
                        WorkListDao.Properties.OpenState.eq(1),//提交通道打开的
                        WorkListDao.Properties.EmendNum.gt(0),//有改正过的
                        WorkListDao.Properties.HaveSeen.eq(0),//新消息标识-0：未查看
                        WorkListDao.Properties.DoWorkType.notIn(19,17),//排除全是客观题的,//排除英语听说
                        WorkListDao.Properties.State.eq(1))//学生作业状态为1 表示有效
                .count();
        //需重做的
        long resiveCount = DBUtil.getWorkListService().queryBuilder()
                .where(WorkListDao.Properties.Schedule.eq(6),//已提交或批阅出问题或批阅中断的绿色滑道
                        WorkListDao.Properties.OpenState.eq(1),//提交通道打开的
                        WorkListDao.Properties.EmendNum.eq(0),//没有改正过的
                        WorkListDao.Properties.HaveSeen.eq(0),//新消息标识-0：未查看
                        WorkListDao.Properties.WorkFlag.notIn(3,4),//排除重做
                        WorkListDao.Properties.DoWorkType.eq(17),//仅英语听说(含口语单词)
                        WorkListDao.Properties.State.eq(1))//学生作业状态为1 表示有效
                .count();
        // The counts are passed in the order the queries ran: the first, the emended-unseen count,
        // then the doWorkType 17 count.
        UnFinishReviseTabBean tabBean = new UnFinishReviseTabBean(autoCorrectCount, notCorrectCount, resiveCount);
        callback.callbackSuccess(tabBean);
        AppMethodBeat.o(748);
    }
}
