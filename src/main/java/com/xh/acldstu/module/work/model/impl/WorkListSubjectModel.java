/*
 * Loads one subject's work list for a given list type, syncing from the studentWorks endpoint and
 * then answering from the local database. fetchWorkData moves the work to a background task.
 * getNetworkData answers from local data when offline or disconnected; otherwise it builds time
 * and type parameters and sends the request. On success, makeJsonData splits the response into
 * normal and exam works, saves or deletes them, updates answer-status records, SharedPreferences
 * flags and paginate rows. getLocalSubjectWorkData then merges locally queried exams and homework
 * into the page that is returned.
 */
package com.xh.acldstu.module.work.model.impl;

import android.content.Context;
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
import com.xh.acldlib.utils.Utils;
import com.xh.acldstu.R;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.greendao.HomeworkPaginateDao;
import com.xh.acldstu.module.XhStuApplication;
import com.xh.acldstu.module.homework.bean.HomeworkPaginate;
import com.xh.acldstu.module.homework.bean.StudentWorkOutput;
import com.xh.acldstu.module.work.model.IWorkListSubjectModel;
import com.xh.acldstu.utils.AnswerStatusDbUtils;
import com.xh.xhcore.common.base.XhBaseApplication;
import com.pribelio.component.base.utils.LogUtils;
import com.pribelio.component.base.utils.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 单科
 */
public class WorkListSubjectModel extends BaseWorkListModel implements IWorkListSubjectModel {
    /**
     * Both codes are fixed at construction, and every query and request parameter below is derived
     * from them.
     */
    private final int mSubjectId;
    private final int mWorkListType;

    public WorkListSubjectModel(int subjectId, int workListType) {
        this.mSubjectId = subjectId;
        this.mWorkListType = workListType;
    }

    @Override
    public long getTotalCount() {
        return getDataTotalCount(mWorkListType, mSubjectId);
    }

    @Override
    public long getUndoCount() {
        long undoCount = 0;
        // unique() returns null when no row matches, so at most one paginate row is expected per
        // list type and subject pair.
        HomeworkPaginate paginate = DBUtil.getHomeworkPaginateService().queryBuilder()
                .where(HomeworkPaginateDao.Properties.WorkType.eq(mWorkListType),
                        HomeworkPaginateDao.Properties.SubjectId.eq(mSubjectId))
                .unique();
        // A missing row or a non-positive stored count both yield 0.
        if (paginate != null && paginate.getUndoCount() > 0) {
            undoCount = paginate.getUndoCount();
        }
        return undoCount;
    }

    @Override
    public long getWorkCount() {
        long count = 0L;
        // List types 1, 2/5, 3/6 and 4/7 each pick one base-class counter, and only the 3/6
        // counter is filtered by subject. Any other type returns 0.
        switch (mWorkListType) {
            case 1:
                count = getNewWorkCount();
                break;
            case 2:
            case 5:
                count = getCorrectWorkCount();
                break;
            case 3:
            case 6:
                count = getSubjectWorkCount(mSubjectId);
                break;
            case 4:
            case 7:
                count = getFocusOnWorkCount();
                break;
            default:
                break;
        }
        return count;
    }

    /**
     * Maps a list type to its exam counterpart: 3→6, 2→5, 7→4, and any other value maps to itself,
     * so 1 stays 1. The result keys the exam update time, the exam paginate row and the local exam
     * query.
     */
    private int getExamWorkListType() {
        int examWorkListType = mWorkListType;
        switch (mWorkListType) {
            case 3:
                examWorkListType = 6;
                break;
            case 2:
                examWorkListType = 5;
                break;
            case 7:
                examWorkListType = 4;
                break;
            default:
                break;
        }
        return examWorkListType;
    }

    @Override
    public void fetchWorkData(final boolean isOnlyNet, final int page,
                              final int limit, final RequestCallback<List<WorkList>> callback) {
        // Both the network request and the database reads run off the caller's thread.
        Task.getInstance().executor(() -> {
            getNetworkData(isOnlyNet, page, limit, callback);
        });
    }

    /**
     * @param isOnlyNet 是否刷新最新数据
     * @param page      页数
     * @param limit     每页条数
     */
    private void getNetworkData(boolean isOnlyNet, final int page, final int limit, final RequestCallback<List<WorkList>> callback) {
        // Offline mode is checked before connectivity; both branches return the local page with a
        // message and send no request.
        if (XhStuApplication.isOffline()) {
            callback.callbackSuccess(getLocalSubjectWorkData(page, limit), "离线模式！加载本地数据");
            return;
        }
        if (XhStuApplication.networkNotConnected()) {
            callback.callbackSuccess(getLocalSubjectWorkData(page, limit), "网络未连接！加载本地数据");
            return;
        } else {
            // An explicit refresh or the first page forces request type 1. Later pages send type
            // 2, and the same flag is passed to both update-time lookups.
            if (isOnlyNet || page <= 1) {
                isOnlyNet = true;
            } else {
                isOnlyNet = false;
            }
        }
        long workTime = getUpdateTime(mWorkListType, mSubjectId, isOnlyNet);
        // The exam time is read for the exam counterpart type, e.g. list type 3 reads the time
        // stored under 6.
        long examTime = getUpdateTime(getExamWorkListType(), mSubjectId, isOnlyNet);

        // Server work type is 1 for list type 7, 2 for types 1 and 4, 3 for types 2 and 5, and 4
        // otherwise, e.g. types 3 and 6.
        int workType = 4;
        switch (mWorkListType) {
            case 7:
                workType = 1;
                break;
            case 1:
            case 4:
                workType = 2;
                break;
            case 2:
            case 5:
                workType = 3;
                break;
            default:
                break;
        }

        int type = isOnlyNet ? 1 : 2;
        long studentId = XhStuApplication.getXhApplication().getUserId_2();
        HTTPRequest.Companion.of("/api/v5/pub/s/studentWorks", HTTPRequest.RequestMethod.GET)
                .putParams("type", type)
                .putParams("limit", limit)
                .putParams("studentId", studentId)
                .putParams("workTime", workTime)
                .putParams("examTime", examTime)
                .putParams("workType", workType)
                .putParams("subject", mSubjectId)
                .sendRequest(new HTTPRequest.ICallback() {
                    @Override
                    public void onSuccess(String result) {
                        // The response is stored before the local query, so the callback receives
                        // the page from the database as updated by this response.
                        makeJsonData(result);
                        //查询本地数据库
                        callback.callbackSuccess(getLocalSubjectWorkData(page, limit));
                    }

                    @Override
                    public void onFailed(int code, String msg, String uploadInfo) {
                        String upLoadLog = "返回失败：code = " + code + " msg = " + msg + " uploadInfo = " + uploadInfo;
                        writeLog(upLoadLog);
                        LogUtils.INSTANCE.e("执行流程", "获取新(批)作业数据失败  code = " + code + "，msg = " + msg);
                        // Unlike the offline paths, a failed request returns no local data, only
                        // the error and a localized message.
                        callback.callbackFail(code, msg, uploadInfo, XhStuApplication.getXhApplication().getString(R.string.home_work_get_worklist_failed));
                    }
                });
    }

    private void makeJsonData(String result) {
        printRequestResultLog(result);
        // The response is parsed twice: once into the typed model, and once as raw JSON so each
        // item can keep its original element. If the typed parse yields null, nothing is stored,
        // but the caller still reads local data.
        StudentWorkOutput output = GlJsonUtil.getJsonToModel(result, new TypeToken<StudentWorkOutput>() {
        });
        if (output != null) {
            JsonArray list = null, examList = null, controlTeaIds = null;
            if (!TextUtils.isEmpty(result)) {
                JsonParser parser = new JsonParser();
                JsonObject reObject = parser.parse(result).getAsJsonObject();
                if (reObject != null) {
                    // An array is kept only when its key is present and not JSON null; otherwise
                    // addJson skips that list.
                    if (reObject.get("list") != null && !reObject.get("list").isJsonNull()) {
                        list = reObject.getAsJsonArray("list");
                    }
                    if (reObject.get("examList") != null && !reObject.get("examList").isJsonNull()) {
                        examList = reObject.getAsJsonArray("examList");
                    }
                    if (reObject.get("controlTeaIds") != null && !reObject.get("controlTeaIds").isJsonNull()) {
                        controlTeaIds = reObject.getAsJsonArray("controlTeaIds");
                    }
                }
            }

            List<WorkList> works = new ArrayList<>();
            List<WorkList> l = output.getList();
            List<WorkList> el = output.getExamList();
            if (!Utils.isListEmpty(l)) {
                addJson(l, list);
                works.addAll(l);
            }
            if (!Utils.isListEmpty(el)) {
                addJson(el, examList);
                works.addAll(el);
            }
            //解析保存
            if (!Utils.isListEmpty(works)) {
                List<WorkList> saveData = new ArrayList<>();
                Map<String, WorkList> delData = new HashMap<>();
                SharedPreferences sp = XhBaseApplication.mContext.getSharedPreferences("share_data", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = sp.edit();
                List<WorkList> workLists = new ArrayList<>();
                List<WorkList> addStatusLists = new ArrayList<>();
                // Items without both ids are ignored. An exam (work mode 2) whose state is not 1,
                // or a non-exam item in state 2, is queued for deletion and its answer status is
                // removed. Every other item is saved, gets schedule and answer-open flags, and
                // gets an answer status added if it is not complete.
                for (WorkList workList : works) {
                    String workId = workList.getWorkId();
                    String studentWorkId = workList.getStudentWorkId();
                    if (TextUtils.isEmpty(studentWorkId) || TextUtils.isEmpty(workId)) {
                        LogUtils.INSTANCE.e("执行流程", "studentWorkId or workId is null!!!");
                        continue;
                    }
                    if (workList.getWorkMode() == 2) {
                        // 考试
                        if (workList.getState() != 1) {
                            // Keyed by studentWorkId, so a repeated id keeps only the last item.
                            delData.put(workList.getStudentWorkId(), workList);
                            workLists.add(workList);
                            continue;
                        } else {
                            if (workList.isExamAbsent()) {
                                // An absent exam in state 1 is still saved; it is also queued for
                                // answer-status removal, which runs before the additions below.
                                workLists.add(workList);
                            }
                        }
                    } else {
                        if (workList.getState() == 2) {
                            delData.put(workList.getStudentWorkId(), workList);
                            workLists.add(workList);
                            continue;
                        }
                    }
                    if (!workList.isComplete()) {
                        addStatusLists.add(workList);
                    }
                    setWorkSchedule(workList, edit);
                    setWorkAnswerState(studentWorkId, workList.answerOpen() ? true : false, edit);
                    saveData.add(workList);
                }
                // All flags from the loop go out in one asynchronous apply instead of one write
                // per item.
                edit.apply();
                // Saving happens before deletions; the two sets never overlap because deleted
                // items skip the save step.
                saveWorkList(saveData);
                makeDelWork(delData);
                if (!workLists.isEmpty()) {
                    AnswerStatusDbUtils.deleteAnswerBeanStatus(workLists);
                }
                if (!addStatusLists.isEmpty()) {
                    AnswerStatusDbUtils.addAnswerBeanStatus(addStatusLists);
                }
            }
            // Runs whenever the typed parse succeeded, including when no works were returned or
            // the array is absent.
            saveControlTchIds(controlTeaIds);
            StudentWorkOutput.PaginateBean paginateBean = output.getPaginate();

            if (paginateBean != null) {
                // The main paginate row takes the server's undo count and total but only the
                // non-exam list; the exam row is written with zero counts, and only when exams
                // came back.
                updateHomeworkPaginate(mWorkListType, mSubjectId, output.getUndoCount(), paginateBean.getAllNum(), output.getList());
            }

            if (el != null && !el.isEmpty()) {
                updateHomeworkPaginate(getExamWorkListType(), mSubjectId, 0, 0, el);
            }
        }
    }

    private List<WorkList> getLocalSubjectWorkData(int page, int limit) {
        int examCount = 0;
        List<WorkList> localWorkList = new ArrayList<>();
        int examWorkListType = getExamWorkListType();

        boolean isAppendExam = true;
        // Exam types 1, 2 and 5 add no exams; through getExamWorkListType this covers list types
        // 1, 2 and 5.
        switch (examWorkListType) {
            case 1:
            case 2:
            case 5:
                isAppendExam = false;
                break;
            default:
                isAppendExam = true;
                break;
        }

        List<WorkList> examList = null;
        if (isAppendExam) {
            examList = queryTopExam(examWorkListType, mSubjectId, page, limit);
        }

        if (examList != null) {
            examCount = examList.size();
            localWorkList.addAll(examList);
        }

        // Homework is always read from page 1, with room for everything up to the requested page
        // minus the exam rows. For example, page 2, limit 10 and 3 exams gives 17 rows. Math.abs
        // keeps the size positive if exams exceed the span: 25 exams against 20 gives 5.
        int homeworkSize = Math.abs((page * limit) - examCount);
        if (homeworkSize > 0) {
            List<WorkList> workLists = queryLocalWorkListDataBySubject(mWorkListType, mSubjectId, 1,
                    homeworkSize);
            if (workLists != null) {
                localWorkList.addAll(workLists);
            }
        }

        for (WorkList workList : localWorkList) {
            workList.thisWork();
        }
        return localWorkList;
    }

    private void printRequestResultLog(String result) {
        String logType;
        // List types 1 and 2 get fixed labels; any other type is labelled with the subject id.
        switch (mWorkListType) {
            case 1:
                logType = "新作业";
                break;
            case 2:
                logType = "新批作业";
                break;
            default:
                logType = "单科作业 科目ID = " + mSubjectId;
                break;
        }
        String content = "接口返回结果（" + logType + "）：" + result;
        LogUtils.INSTANCE.i("执行流程", content);
        writeLog(content);
    }

    /**
     * 为作业绑定接口返回的原始 JSON
     *
     * @param workLists
     * @param array
     */
    private void addJson(List<WorkList> workLists, JsonArray array) {
        // Does nothing when there are no works or no raw array.
        if (Utils.isListEmpty(workLists) || array == null || array.isJsonNull()) {
            return;
        }
        // Each work scans the whole array and takes the first element whose studentWorkId matches.
        // A work with no match keeps whatever JSON it already had. getAsJsonObject throws if an
        // element is not an object.
        for (WorkList workList : workLists) {
            for (JsonElement element : array) {
                JsonObject object = element.getAsJsonObject();
                JsonElement idElement = object.get("studentWorkId");
                if (idElement != null && !idElement.isJsonNull()
                        && TextUtils.equals(workList.getStudentWorkId(), idElement.getAsString())) {
                    workList.setJson(element.toString());
                    break;
                }
            }
        }
    }
}
