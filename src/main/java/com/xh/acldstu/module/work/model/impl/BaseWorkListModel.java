/*
 * Reads and writes the student's local work list in the greenDAO database for the work list
 * screens. Each count and page query goes through getQueryBuilder or getTopExamQueryBuilder, which
 * turn a numeric workType (plus a subject id for types 3 and 6) into filter conditions on
 * non-cold, non-archived WorkList rows. HomeworkPaginate rows, looked up by workType and subject
 * with unique(), cache a total, an undo count and the range of update times seen;
 * updateHomeworkPaginate keeps them current after a batch is stored, and getUpdateTime and
 * getDataTotalCount read them back. setWorkSchedule merges the server schedule with the doing
 * state kept in SharedPreferences and DoWorkTypeManager before a row is saved.
 */
package com.xh.acldstu.module.work.model.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.xh.acldlib.utils.CalTimeUtil;
import com.xh.acldlib.utils.Utils;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.common.constants.ConstConfigHelper;
import com.xh.acldstu.common.db.DBCore;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.greendao.HomeworkPaginateDao;
import com.xh.acldstu.greendao.WorkListDao;
import com.xh.acldstu.manager.DoWorkTypeManager;
import com.xh.acldstu.module.XhStuApplication;
import com.xh.acldstu.module.homework.bean.HomeworkPaginate;
import com.xh.acldstu.module.work.common.PigeonholeTypeEnum;
import com.xh.acldstu.module.work.model.IBaseWorkListModel;
import com.xh.acldstu.utils.AnswerStatusDbUtils;
import com.xh.xhcore.common.base.XhBaseApplication;
import com.xh.xhcore.common.util.XHSPUtil;
import com.pribelio.component.base.LibBaseRequestModel;
import com.pribelio.component.base.log.LogManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.greendao.query.QueryBuilder;

public class BaseWorkListModel extends LibBaseRequestModel implements IBaseWorkListModel {
    /**
     * Captured once when the model is built, so a later change of the application's user is not
     * seen by this instance.
     */
    private final long mUserId;

    public BaseWorkListModel() {
        mUserId = XhStuApplication.getXhApplication().getUserId();
    }

    public long getUserId() {
        return mUserId;
    }

    @Override
    public long getFocusOnWorkCount() {
        // Adds the exam rows from the top-exam query (future end time) to the type 7 local rows;
        // both builders give types 4 and 7 the same branch, so the two numbers come from different
        // filter sets rather than one list.
        return queryTopExamCount(4, -1) + queryLocalWorkListCount(7, -1);
    }

    @Override
    public long getNewWorkCount() {
        return queryLocalWorkListCount(1, -1);
    }

    @Override
    public long getCorrectWorkCount() {
        return queryLocalWorkListCount(2, -1);
    }

    @Override
    public long getSubjectWorkCount(int subjectId) {
        return queryLocalWorkListCount(3, subjectId);
    }

    /**
     * Type 3 counts the matching WorkList rows directly; every other type reads the cached
     * HomeworkNum, and a missing row or a count of zero or less yields 0.
     */
    long getDataTotalCount(int workType, int subjectId){
        long countTotal = 0;
        if(workType == 3){
            countTotal = DBUtil.getWorkListService().queryBuilder().
                    where(WorkListDao.Properties.IsCold.eq(false))
                    .where(WorkListDao.Properties.Subject.eq(subjectId)).count();
        }else{
            HomeworkPaginate homeworkPaginate = DBUtil.getHomeworkPaginateService().queryBuilder()
                    .where(HomeworkPaginateDao.Properties.WorkType.eq(workType),
                            HomeworkPaginateDao.Properties.SubjectId.eq(subjectId)).unique();
            if(homeworkPaginate != null && homeworkPaginate.getHomeworkNum() > 0){
                countTotal = homeworkPaginate.getHomeworkNum();
            }

        }
        return countTotal;
    }

    /**
     * Returns one HomeworkPaginate per stored workType in the list for this subject; types with no
     * stored row are simply absent from the result.
     */
    List<HomeworkPaginate> getDataTotalCount(List<Integer> workTypeList, int subjectId){
       return DBUtil.getHomeworkPaginateService().queryBuilder()
               .where(HomeworkPaginateDao.Properties.WorkType.in(workTypeList),
                            HomeworkPaginateDao.Properties.SubjectId.eq(subjectId))
               .list();
    }

    /**
     * Gives the cached update-time bound for a list, used when asking for newer (isMax) or older
     * data.
     */
    public long getUpdateTime(int workType, int subjectId, boolean isMax) {
        HomeworkPaginate homeworkPaginate = DBUtil.getHomeworkPaginateService().queryBuilder()
                .where(HomeworkPaginateDao.Properties.WorkType.eq(workType),
                        HomeworkPaginateDao.Properties.SubjectId.eq(subjectId)).unique();
        long updateTime = 0;
        if(homeworkPaginate != null){
            if(isMax){
                updateTime = homeworkPaginate.getMaxUpdateTime();
            }else {
                updateTime = homeworkPaginate.getMinUpdateTime();
            }
            // Types 4, 5 and 6 ignore isMax and always use the newest time.
            if(isExamType(workType)){   //考试类型，取最大更新时间
                updateTime = homeworkPaginate.getMaxUpdateTime();
            }

            // These are the sentinels a fresh HomeworkPaginate starts with in
            // updateHomeworkPaginate, so a record that has never seen any rows reports 0.
            if(updateTime == Long.MIN_VALUE || updateTime == Long.MAX_VALUE){
                updateTime = 0;
            }
        }
        return updateTime;
    }

    /**
     * Returns the newest UpdateTime among rows whose UptoTime lies in the inclusive BETWEEN range;
     * the table name is written out here, not taken from the DAO.
     */
    public long getUpdateTime(long startTime, long endTime) {
        long updateTime = 0;
        StringBuilder sqlStr = new StringBuilder();
        sqlStr.append("SELECT");
        sqlStr.append(" MAX(" + WorkListDao.Properties.UpdateTime.columnName + ")");
        sqlStr.append(" AS " + WorkListDao.Properties.UpdateTime.columnName);
        sqlStr.append(" FROM xh_yzy_student_work_list");
        sqlStr.append(" WHERE " + WorkListDao.Properties.UptoTime.columnName + " BETWEEN " + startTime + " AND " + endTime + ";");

        // MAX is an aggregate, so the query gives a single row; the loop keeps the last value it
        // reads.
        Cursor cursor = DBCore.getDaoSession().getDatabase().rawQuery(sqlStr.toString(), null);
        try {
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    updateTime = cursor.getLong(cursor.getColumnIndex(WorkListDao.Properties.UpdateTime.columnName));
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return updateTime;
    }

    /**
     * Static, so the date suffix is computed once when the class loads and stays the same for the
     * whole process, even across midnight.
     */
    private static final String LOG_WORK_LIST_FILE_NAME = "作业列表日志" + msToString(System.currentTimeMillis(), "yyyyMMdd");

    public void writeLog(String content) {
        LogManager.Companion.getInstance().write(LOG_WORK_LIST_FILE_NAME,content);
    }

    /**
     * Empty or null lists skip the database call.
     */
    public void saveWorkList(List<WorkList> mWorkLists) {
        if (!Utils.isListEmpty(mWorkLists)) {
            DBUtil.getWorkListService().insertOrUpdate(mWorkLists);
        }
    }

    /**
     * 单项存数据库
     */
    public void saveWorkList(WorkList workList) {
        DBUtil.getWorkListService().insertOrUpdate(workList);
    }

    public void deleteWorkList(List<WorkList> delWorks) {
        if (!Utils.isListEmpty(delWorks)) {
            DBUtil.getWorkListService().delete(delWorks);
        }
    }


    /**
     * Returns null, not an empty list, when no ids are given; callers check with
     * Utils.isListEmpty, which covers both.
     */
    List<WorkList> getWorkLists(Collection<String> collection){
        if(collection == null || collection.isEmpty()) {
            return null;
        }
        List<WorkList> workListList = new ArrayList<>();
        // Copied so that clearing sublists below never touches the caller's collection.
        List<String> haveDeletedList = new ArrayList<>(collection);
        // 分批查询，每批最多900个id
        while (haveDeletedList.size() > 0){
            List<String> studentWorkIds;
            if(haveDeletedList.size() > 900){
                studentWorkIds = haveDeletedList.subList(0 , 900);
            }else{
                studentWorkIds = haveDeletedList;
            }
            List<WorkList> workLists = DBUtil.getWorkListService().queryBuilder().
                    where(WorkListDao.Properties.IsCold.eq(false))
                    .where(WorkListDao.Properties.StudentWorkId.in(studentWorkIds)).list();
            studentWorkIds.clear();
            if(workLists != null && workLists.size() > 0){
                workListList.addAll(workLists);
            }
        }
        return workListList;
    }

    /**
     * 处理被删除的作业
     */
    protected void makeDelWork(Map<String, WorkList> delMap) {
        if (delMap.isEmpty()) {
            return;
        }
        List<WorkList> delWorks = getWorkLists(delMap.keySet());
        if (Utils.isListEmpty(delWorks)) {
            return;
        }
        List<WorkList> lastWorkLists = new ArrayList<>();
        for (WorkList workList : delWorks) {
            if (workList.getState() != 1) {
                continue;
            }
            WorkList mayBeDelWork = delMap.get(workList.getStudentWorkId());
            if (mayBeDelWork != null){
                //被删除的作业 doWorkType状态沿用之前的状态
                mayBeDelWork.setDoWorkType(workList.getDoWorkType());
                lastWorkLists.add(mayBeDelWork);
            }
        }
        saveWorkList(lastWorkLists);
    }

    /**
     * Null or JSON null leaves the stored value alone, an empty array stores an empty string, and
     * otherwise the elements' JSON text is joined with commas, so [12,34] becomes "12,34".
     */
    protected void saveControlTchIds(JsonArray tchIdArray){
        if (tchIdArray == null || tchIdArray.isJsonNull()) {
            return;
        }
        if(tchIdArray.size() == 0){
            ConstConfigHelper.putValue("KEY_CONTROL_TCH_IDS", "");
            return;
        }

        StringBuilder tchIds = new StringBuilder();

        for (int i = 0; i < tchIdArray.size(); i++){
            // toString gives each element's JSON text, not a converted value.
            tchIds.append(tchIdArray.get(i).toString());

            if(i != tchIdArray.size() - 1){
                tchIds.append(",");
            }
        }
        if(!TextUtils.isEmpty(tchIds)){
            ConstConfigHelper.putValue("KEY_CONTROL_TCH_IDS", tchIds);
        }
    }

    /**
     * 处理自动提交状态
     */
    private void setWorkAutoHandInType(List<String> autoIds) {
        // Every matched row gets top state 2 and hand-in type 1 and is saved again in one batch.
        List<WorkList> autoWorks = getWorkLists(autoIds);
        if (Utils.isListEmpty(autoWorks)) {
            return;
        }
        for (WorkList workList : autoWorks) {
            workList.setTopState(2);
            workList.setHandInType(1);
        }
        saveWorkList(autoWorks);
    }

    public void deleteWorkList(WorkList work) {
        DBUtil.getWorkListService().delete(work);
    }

    /**
     * The schedule is resolved first so the insertOrUpdate stores the final doWorkType. Both
     * helpers only stage values on edit; the caller must apply or commit the editor for them to
     * reach SharedPreferences.
     */
    public void saveState(WorkList workList, String studentWorkId, boolean isTeacherAnswerView, SharedPreferences.Editor edit) {
        setWorkSchedule(workList, edit);
        setWorkAnswerState(studentWorkId, isTeacherAnswerView, edit);
        DBUtil.getWorkListService().insertOrUpdate(workList);
    }

    public void changeWork(String studentWorkId) {
        WorkList workList = DBUtil.getWorkListService().queryBuilder()
                .where(WorkListDao.Properties.StudentWorkId.eq(studentWorkId)).unique();
    }

    /**
     * The key combines the user id string and studentWorkId; an empty studentWorkId writes
     * nothing.
     */
    public void setWorkAnswerState(String studentWorkId, boolean isTeacherAnswerView, SharedPreferences.Editor edit) {
        if (TextUtils.isEmpty(studentWorkId)) {
            return;
        }
        String key = String.format("KEY_STUDENT_WORK_ANSWER_STATE_%s_%s", XhStuApplication.getXhApplication().getUserIdStr(), studentWorkId);
        put(key, isTeacherAnswerView, edit);
    }

    /**
     * Maps the server schedule to a doWorkType, then for the states 0, 10 and 16 reconciles it
     * with the locally recorded state. Example: schedule 2 with a local state of 12 gives 12 and
     * skips reconciling; schedule 2 with a local state of 10 gives 16, and since 10 is below 16
     * the 16 is written back locally.
     */
    public void setWorkSchedule(WorkList workList, SharedPreferences.Editor edit) {
        String studentWorkId = workList.getStudentWorkId();
        String key = String.format("KEY_STUDENT_WORK_STATE_%s_%s", getUserId(), studentWorkId);
        // 本地保存的学生答题的状态
        int localSchedule = XHSPUtil.getInt(key);
        // 获取当前作业状态
        int currentSchedule = DoWorkTypeManager.getCurrentDoWorkType(studentWorkId, localSchedule);
        int dbType = workList.getSchedule();
        switch (dbType) {
            case 0:
            case 1:
                workList.setDoWorkType(10);
                break;
            case 2:
                // Local states 0, 10 and 16 collapse to 16; any other local state is kept as it
                // is.
                if(currentSchedule == 0 || currentSchedule == 10 || currentSchedule == 16){
                    workList.setDoWorkType(16);
                }else{
                    workList.setDoWorkType(currentSchedule);
                }
                break;
            case 3:
                workList.setDoWorkType(18);
                break;
            case 4:
                workList.setDoWorkType(15);
                break;
            case 5:
            case 6:
            case 7:
                //根据是否有改错条目设置状态
                if(workList.getEmendNum() > 0){
                    workList.setDoWorkType(18);
                }else{
                    workList.setDoWorkType(17);
                    if(workList.getHaveSeen() == 1){
                        workList.setDoWorkType(19);
                        //已公布且没有改错数据则清除答案数据
                        if(workList.getHaveEmendedNum() == 0){
                            // Runs only for a seen row with no corrections and no corrected items,
                            // removing its stored answer state.
                            AnswerStatusDbUtils.deleteAnswerBeanStatus(workList);
                        }
                    }
                }
                break;
            default:
                break;
        }

        // Default cases leave doWorkType as the row already had it, so a 0 can still arrive here.
        int dbCurrentSchedule = workList.getDoWorkType();
        //状态为 0、10、16 时与本地记录的状态比较
        if(dbCurrentSchedule == 0 || dbCurrentSchedule == 10 || dbCurrentSchedule == 16){
            if(dbCurrentSchedule == 0){
                // 0 is treated as 10 for the comparison only; the row's own doWorkType is not
                // changed by this step.
                dbCurrentSchedule = 10;
            }
            // A local state at least as far along wins. Example: schedule 0 gives 10, and a local
            // state of 16 then leads to the database lookup below.
            if(currentSchedule >= dbCurrentSchedule){
                WorkList workListDB = DBUtil.getWorkListService().queryBuilder()
                        .where(WorkListDao.Properties.IsCold.eq(false))
                        .where(WorkListDao.Properties.StudentWorkId.eq(studentWorkId)).unique();
                //当前库中无记录 则取本地记录状态
                if(workListDB == null){
                    workList.setDoWorkType(currentSchedule);
                }else{  //与数据库中的状态比较
                    // With a stored row, DoWorkTypeManager decides between its doWorkType and the
                    // local state.
                    currentSchedule = DoWorkTypeManager.compareDoWorkType(workListDB.getDoWorkType(), currentSchedule);
                    workList.setDoWorkType(currentSchedule);
                }
            }else{
                //保存到本地
                put(key, dbCurrentSchedule, edit);
                DoWorkTypeManager.saveDoWorkType(studentWorkId, dbCurrentSchedule);
            }
        }
    }

    /**
     * Builds the record on first use with MIN/MAX sentinels so the first non-empty batch sets both
     * bounds. Later batches only widen the range: stored max 100 and min 50 with batch times 80
     * and 120 give max 120 and min 50. The counts are overwritten on every call, even for an empty
     * list.
     */
    void updateHomeworkPaginate(int workType, int subjectId, long undoCount, long workTotal, List<WorkList> workLists){
        HomeworkPaginate homeworkPaginate = DBUtil.getHomeworkPaginateService().queryBuilder()
                .where(HomeworkPaginateDao.Properties.WorkType.eq(workType),
                        HomeworkPaginateDao.Properties.SubjectId.eq(subjectId)).unique();
        long maxUpdateTime = Long.MIN_VALUE;
        long minUpdateTime = Long.MAX_VALUE;
        if(homeworkPaginate == null){
            homeworkPaginate = new HomeworkPaginate();
            homeworkPaginate.setWorkType(workType);
            homeworkPaginate.setSubjectId(subjectId);
            homeworkPaginate.setMaxUpdateTime(Long.MIN_VALUE);
            homeworkPaginate.setMinUpdateTime(Long.MAX_VALUE);
        }

        if(!Utils.isListEmpty(workLists)){
            for(WorkList workList : workLists){
                long updateTime = workList.getUpdateTime();
                if(updateTime > maxUpdateTime){
                    maxUpdateTime = updateTime;
                }
                if(updateTime < minUpdateTime){
                    minUpdateTime = updateTime;
                }
            }
            if(homeworkPaginate.getMaxUpdateTime() < maxUpdateTime){
                homeworkPaginate.setMaxUpdateTime(maxUpdateTime);
            }
            if(homeworkPaginate.getMinUpdateTime() > minUpdateTime){
                homeworkPaginate.setMinUpdateTime(minUpdateTime);
            }
        }
        homeworkPaginate.setUndoCount(undoCount);
        homeworkPaginate.setHomeworkNum(workTotal);
        DBUtil.getHomeworkPaginateService().insertOrUpdate(homeworkPaginate);

    }

    /**
     * pageSize acts as a 1-based page number: pageSize 3 with limit 20 skips 40 rows and returns
     * the next 20, newest created first. Values of zero or below become page 1.
     */
    List<WorkList> queryLocalWorkListData(int workType, int subjectId, int pageSize, int limit) {
        pageSize = pageSize <= 0 ? 1 : pageSize;
        return getQueryBuilder(workType, subjectId)
                .where(WorkListDao.Properties.IsCold.eq(false))
                .orderDesc(WorkListDao.Properties.CreateTime)
                .offset((pageSize - 1) * limit)
                .limit(limit).list();
    }

    /**
     * 查询批改作业数据
     */
    List<WorkList> queryLocalCorrectWorkListData(int workType, int subjectId, int pageSize, int limit) {
        // Paged the same way as queryLocalWorkListData, but ordered by UpdateTime, newest first.
        pageSize = pageSize <= 0 ? 1 : pageSize;
        return getQueryBuilder(workType, subjectId)
                .where(WorkListDao.Properties.IsCold.eq(false))
                .orderDesc(WorkListDao.Properties.UpdateTime)
                .offset((pageSize - 1) * limit)
                .limit(limit).list();
    }

    /**
     * Counts the rows the matching list query would page through; the ordering does not affect the
     * count.
     */
    long queryLocalWorkListCount(int workType, int subjectId) {
        return getQueryBuilder(workType, subjectId)
                .where(WorkListDao.Properties.IsCold.eq(false))
                .orderDesc(WorkListDao.Properties.CreateTime)
                .count();
    }

    /**
     * Returns everything up to the requested page rather than one page: pageSize 3 with limit 20
     * gives the first 60 rows.
     */
    List<WorkList> queryLocalWorkListDataBySubject(int workType, int subjectId, int pageSize, int limit) {
        pageSize = pageSize <= 0 ? 1 : pageSize;
        return getQueryBuilder(workType, subjectId)
                .where(WorkListDao.Properties.IsCold.eq(false))
                .orderDesc(WorkListDao.Properties.CreateTime)
                .limit(pageSize * limit).list();
    }

    /**
     * Also returns everything up to the page, here ordered by StartTime with the earliest first.
     */
    List<WorkList> queryTopExam(int workType, int subjectId, int pageSize, int limit) {
        pageSize = pageSize <= 0 ? 1 : pageSize;
        return getTopExamQueryBuilder(workType, subjectId)
                .where(WorkListDao.Properties.IsCold.eq(false))
                .orderAsc(WorkListDao.Properties.StartTime)
                .limit(pageSize * limit).list();
    }

    long queryTopExamCount(int workType, int subjectId) {
        return getTopExamQueryBuilder(workType, subjectId)
                .where(WorkListDao.Properties.IsCold.eq(false))
                .orderAsc(WorkListDao.Properties.StartTime)
                .count();
    }

    /**
     * Base filters keep open, non-archived exam-mode rows (WorkMode 2) that are not hand-in type
     * 1. Types 3 and 6 add the subject, types 4 and 7 add unseen with schedule 0 to 2, and other
     * types add nothing.
     */
    private QueryBuilder<WorkList> getTopExamQueryBuilder(int workType, int subjectId) {
        QueryBuilder<WorkList> workListQueryBuilder = DBUtil.getWorkListService().queryBuilder()
                .where(WorkListDao.Properties.IsCold.eq(false)).where(WorkListDao.Properties.OpenState.eq(1))
                .where(WorkListDao.Properties.HandInType.notEq(1)).where(WorkListDao.Properties.PigeonholeType.notIn(PigeonholeTypeEnum.ARCHIVED.getValue()))
                .where(WorkListDao.Properties.WorkMode.eq(2));
        switch (workType) {
            case 3:
            case 6:
                workListQueryBuilder.where(WorkListDao.Properties.Subject.eq(subjectId));
                break;
            case 4:
            case 7:
                workListQueryBuilder.where(WorkListDao.Properties.HaveSeen.notEq(1)).where(WorkListDao.Properties.Schedule.in(0, 1, 2));
                break;
            default:
                break;
        }

        long currentTime = CalTimeUtil.Companion.getCurrentTime();
        // Only exams whose end time is still in the future qualify.
        workListQueryBuilder.where(WorkListDao.Properties.EndTime.gt(currentTime));
        return workListQueryBuilder;
    }

    /**
     * greenDAO joins each where with AND, and each whereOr call adds one OR group that is itself
     * ANDed with the rest, so a row must meet every group added in a branch. Unknown types get
     * only the base filters.
     */
    private QueryBuilder<WorkList> getQueryBuilder(int workType, int subjectId) {
        long currentTime = CalTimeUtil.Companion.getCurrentTime();
        QueryBuilder<WorkList> workListQueryBuilder = DBUtil.getWorkListService().queryBuilder()
                .where(WorkListDao.Properties.IsCold.eq(false)).where(WorkListDao.Properties.PigeonholeType.notIn(PigeonholeTypeEnum.ARCHIVED.getValue()));
        switch (workType) {
            case 1:
                // 新作业
                workListQueryBuilder.where(WorkListDao.Properties.HaveSeen.notEq(1))
                        .where(WorkListDao.Properties.Schedule.in(0, 1))
                        .where(WorkListDao.Properties.TopState.notEq(1))
                        .where(WorkListDao.Properties.HandInType.notEq(1))
                        .where(WorkListDao.Properties.WorkMode.notEq(2));
                workListQueryBuilder.where(WorkListDao.Properties.Redo.notEq(1))
                        .where(WorkListDao.Properties.UrgeType.notIn(2));
                // Non-exam rows count when state 1 is open state 1, or state 2 is open state 1 or
                // 2.
                workListQueryBuilder.whereOr(workListQueryBuilder.and(WorkListDao.Properties.WorkMode.notEq(2),
                        WorkListDao.Properties.State.in(1),
                        WorkListDao.Properties.OpenState.in(1)),
                        workListQueryBuilder.and(WorkListDao.Properties.WorkMode.notEq(2),
                                WorkListDao.Properties.State.in(2),
                                WorkListDao.Properties.OpenState.in(1, 2)));
                break;
            case 2:
            case 5:
                // 批改作业
                workListQueryBuilder.whereOr(workListQueryBuilder.and(WorkListDao.Properties.WorkFlag.notEq(3),
                                                    WorkListDao.Properties.Schedule.eq(6),
                                                    WorkListDao.Properties.WorkFlag.notEq(4),
                                                    workListQueryBuilder.or(WorkListDao.Properties.HaveSeen.notEq(1),
                                                        WorkListDao.Properties.EmendNum.gt(0))),
                                        workListQueryBuilder.and(WorkListDao.Properties.WorkFlag.notEq(3),
                                                    WorkListDao.Properties.Schedule.eq(6),
                                                    WorkListDao.Properties.WorkFlag.eq(4),
                                                    workListQueryBuilder.or(WorkListDao.Properties.HaveSeen.notEq(1),
                                                        workListQueryBuilder.and(WorkListDao.Properties.EmendOpenState.eq(1),
                                                            WorkListDao.Properties.EmendNum.gt(0),
                                                            WorkListDao.Properties.HaveEmendedNum.eq(0)))),
                                        workListQueryBuilder.and(WorkListDao.Properties.WorkFlag.eq(3),
                                                    WorkListDao.Properties.HaveSeen.notEq(1),
                                                    WorkListDao.Properties.Schedule.in(6)));
                workListQueryBuilder.where(WorkListDao.Properties.UrgeType.notIn(1));
                // Same state rules as type 1, plus exam-mode rows in states 1, 2, 4 or 6.
                workListQueryBuilder.whereOr(workListQueryBuilder.and(WorkListDao.Properties.WorkMode.notEq(2),
                                                WorkListDao.Properties.State.in(1),
                                                WorkListDao.Properties.OpenState.in(1)),
                                             workListQueryBuilder.and(WorkListDao.Properties.WorkMode.notEq(2),
                                                WorkListDao.Properties.State.in(2),
                                                WorkListDao.Properties.OpenState.in(1, 2)),
                                             workListQueryBuilder.and(WorkListDao.Properties.WorkMode.eq(2),
                                                WorkListDao.Properties.State.in(1, 2, 4, 6)));
                break;
            case 3:
            case 6:
                // 学科作业
                workListQueryBuilder.where(WorkListDao.Properties.Subject.eq(subjectId));
                // Exam-mode rows appear in the subject list only after their end time, the reverse
                // of the top-exam query's future end time.
                workListQueryBuilder.whereOr(workListQueryBuilder.and(WorkListDao.Properties.WorkMode.notEq(2),
                                                WorkListDao.Properties.State.in(1),
                                                WorkListDao.Properties.OpenState.in(1)),
                                             workListQueryBuilder.and(WorkListDao.Properties.WorkMode.notEq(2),
                                                WorkListDao.Properties.State.in(2),
                                                WorkListDao.Properties.OpenState.in(1, 2)),
                                             workListQueryBuilder.and(WorkListDao.Properties.WorkMode.eq(2),
                                                WorkListDao.Properties.State.in(1, 2, 4, 6),
                                                WorkListDao.Properties.EndTime.lt(currentTime)));
                break;
            case 4:
            case 7:
                // 关注作业
                workListQueryBuilder.where(WorkListDao.Properties.OpenState.eq(1))
                        .where(WorkListDao.Properties.HaveSeen.notEq(1));
                // Open, unseen rows that are either redo rows with schedule 2 or exam-mode rows at
                // schedule 0 or 1, not hand-in type 1, whose end time has passed.
                workListQueryBuilder.whereOr(workListQueryBuilder.and(WorkListDao.Properties.Redo.in(1),
                        WorkListDao.Properties.Schedule.in(2)),
                                workListQueryBuilder.and(WorkListDao.Properties.WorkMode.eq(2),
                                        WorkListDao.Properties.Schedule.in(0, 1),
                                        WorkListDao.Properties.HandInType.notEq(1),
                                        WorkListDao.Properties.EndTime.lt(currentTime)));
                break;
            default:
                break;
        }

        return workListQueryBuilder;
    }


    /**
     * Brings the value to 13 digits before formatting: a 10-digit value such as 1234567890 becomes
     * 1234567890000, and a 16-digit one keeps its first 13 digits.
     */
    private static String msToString(long time, String format) {
        try {
            StringBuilder t = new StringBuilder(time + "");
            // 补齐或截断为13位毫秒值
            int len = 13 - t.length();
            if (len > 0) {
                for (int i = 0; i < len; i++) {
                    t.append("0");
                }
                time = Long.parseLong(t.toString());
            } else if (len < 0) {
                t = new StringBuilder(t.substring(0, 13));
                time = Long.parseLong(t.toString());
            }
            // A null, blank or "NULL" format falls back to the full date and time pattern.
            if (format == null || "".equals(format.trim()) || "NULL".equals(format.trim().toUpperCase())) {
                format = "yyyy-MM-dd HH:mm:ss";
            }
            SimpleDateFormat sf = new SimpleDateFormat(format, Locale.SIMPLIFIED_CHINESE);
            return sf.format(new Date(time));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Writes one value to the "share_data" preferences file and applies it at once without
     * blocking.
     */
    public static void put(final String key, final Object object) {
        SharedPreferences sp = XhBaseApplication.mContext
                .getSharedPreferences("share_data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        put(key, object, editor);
        editor.apply();
    }

    /**
     * 保存数据
     */
    public static void put(final String key, final Object object, SharedPreferences.Editor editor) {
        // Only stages the value on the editor; types other than the five listed are stored as
        // their toString text.
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            editor.putString(key, object.toString());
        }
    }

    /**
     * Types 4, 5 and 6 count as exam lists, which getUpdateTime relies on.
     */
    public boolean isExamType(int workType) {
        if(workType == 5 || workType == 4 || workType == 6){
            return true;
        }else {
            return false;
        }
    }
}
