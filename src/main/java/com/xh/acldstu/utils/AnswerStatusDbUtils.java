/*
 * Keeps the local AnswerStatusBean table in step with WorkList records; each row holds a
 * studentWorkId plus the work's status fields. initAnswerStatusData rebuilds rows for every
 * WorkList matching a schedule filter. The add and delete methods take works from callers and run
 * their database work on the Task executor, so they return before it finishes. Rows come from one
 * of two sources: for works with workFlag 2, one row per topic id from
 * CommonUtil.completionWrongIds; otherwise the beans built by TopicHelper.initTopicAnswerOfWork.
 * All lookups and deletes go by studentWorkId, and the add path updates works already stored
 * rather than adding them again.
 */
package com.xh.acldstu.utils;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldlib.base.Task;
import com.xh.acldlib.utils.Utils;
import com.xh.acldstu.bean.AnswerStatusBean;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.greendao.AnswerStatusBeanDao;
import com.xh.acldstu.greendao.WorkListDao;
import com.xh.acldstu.module.work.utils.TopicHelper;
import com.pribelio.component.base.log.LogManager;
import com.pribelio.component.base.utils.CommonUtils;
import com.pribelio.component.base.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.QueryBuilder;

public class AnswerStatusDbUtils {


    /**
     * 同步历史与未完成提交的作业
     * 存储AnswerStatusBean
     */
    public static void initAnswerStatusData(){
        AppMethodBeat.i(213);
        // Keyed by studentWorkId, so when two WorkList rows share an id the later one in the query
        // result replaces the earlier and each work is expanded only once.
        Map<String, WorkList> studentworkids = new HashMap<>();
        QueryBuilder<WorkList> builder = DBUtil.getWorkListService().queryBuilder();
        // A work matches if any clause holds. Schedule 6 with emendNum 0 matches the first clause,
        // and schedule 8 with emendNum 1 matches the second. Schedule 7 with emendNum 0 and
        // haveSeen 0 matches the third, but with haveSeen 1 it matches none and is skipped.
        List<WorkList> list = builder
                .whereOr(WorkListDao.Properties.Schedule.lt(7),
                        builder.and(WorkListDao.Properties.Schedule.ge(6),
                                WorkListDao.Properties.EmendNum.gt(0)),
                    builder.and(WorkListDao.Properties.Schedule.eq(7),
                            WorkListDao.Properties.EmendNum.eq(0), WorkListDao.Properties.HaveSeen.eq(0)))
                .list();
        if (list != null) {
            for (WorkList workList : list) {
                studentworkids.put(workList.getStudentWorkId(), workList);
            }
        }
        // With no matching works nothing is built or written.
        if (studentworkids.size() > 0) {
            List<AnswerStatusBean> workListWorks = new ArrayList<>();
            for (Map.Entry<String, WorkList> entry : studentworkids.entrySet()) {
                WorkList workList = entry.getValue();
                String contentUrl = workList.getContentUrl();
                String studentWorkId = workList.getStudentWorkId();
                int schedule = workList.getSchedule();
                int answerState = workList.getAnswerState();
                int anien = workList.getOpenState();
                int lectureSwitchType = workList.getLectureSwitchType();
                // Works with workFlag 2 get one bean per topic id returned by completionWrongIds,
                // each carrying the work's status fields.
                if (workList.getWorkFlag() == 2) {
                    List<String> wrongids = CommonUtil.completionWrongIds(contentUrl,
                            workList.getWorkTopicIds(), workList.getWorkVersion());
                    // A null result skips the work entirely, while an empty list simply adds no
                    // beans.
                    if (wrongids == null) {
                        continue;
                    }
                    for (String s : wrongids) {
                        AnswerStatusBean bean = new AnswerStatusBean();
                        bean.setStudentWorkId(studentWorkId);
                        bean.setTopicId(s);
                        bean.setAnswerState(answerState);
                        bean.setSchedule(schedule);
                        bean.setContentUrl(contentUrl);
                        bean.setWorkId(workList.getWorkId());
                        bean.setOpenState(anien);
                        bean.setLectureSwitchType(lectureSwitchType);
                        workListWorks.add(bean);
                    }
                } else {
                    // All other works are expanded by TopicHelper, which receives the same status
                    // fields and returns ready-made beans.
                    List<AnswerStatusBean> topicAnswerOfWork = TopicHelper.initTopicAnswerOfWork(
                            contentUrl, studentWorkId, answerState, schedule, anien, workList.getWorkId(),
                            lectureSwitchType);
                    if (!Utils.isListEmpty(topicAnswerOfWork)) {
                        workListWorks.addAll(topicAnswerOfWork);
                    }
                }
            }

            if (workListWorks.size() > 0) {
                // All beans from every work are written in a single insertOrUpdate call after the
                // loop.
                DBUtil.getAnswerStatusBeanService().insertOrUpdate(workListWorks);
            }
        }
        AppMethodBeat.o(213);
    }

    /**
     * 此方法只对本地已存在本地的数据进行更新
     * answerBean 的值等于入参，但为了保证answerBean的数据和workList的一致性，
     * 故数据还是从本地获取；若本地获取不到，则不进行更新
     *
     * @param workList 待更新的workList
     */
    private static void updateAnswerBeanStatus(List<WorkList> workList) {
        AppMethodBeat.i(214);
        // 提取上传的workList 的studentWorkId
        Map<String, WorkList> workMap = new HashMap<>();
        List<String> studentWorkIdList = new ArrayList<>();
        for (WorkList workList0 : workList) {
            workMap.put(workList0.getStudentWorkId(), workList0);
        }
        // The map removes duplicate studentWorkIds, so each id appears once in the query list.
        studentWorkIdList.addAll(workMap.keySet());
        // 根据studentWorkId获取本地answerBean
        List<AnswerStatusBean> answerBean = CommonUtils.INSTANCE.queryList(studentWorkIdList,
                collection -> {
                    AppMethodBeat.i(241);
                    // queryList calls this lambda with collections of ids taken from
                    // studentWorkIdList, and each call runs one IN query on StudentWorkId.
                    List<AnswerStatusBean> answerStatusBeans = DBUtil.getAnswerStatusBeanService()
                            .queryBuilder().where(AnswerStatusBeanDao.Properties.StudentWorkId.in(collection))
                            .list();
                    AppMethodBeat.o(241);
                    return answerStatusBeans;
                });
        if (!Utils.isListEmpty(answerBean)) {
            for (AnswerStatusBean item : answerBean) {
                // Each stored row of a work gets the work's schedule, answer state, open state and
                // lecture switch type. Its topic id, content URL and workId are left unchanged.
                WorkList workList0 = workMap.get(item.getStudentWorkId());
                // 更新状态
                if (workList0 != null) {
                    item.setSchedule(workList0.getSchedule());
                    item.setAnswerState(workList0.getAnswerState());
                    item.setOpenState(workList0.getOpenState());
                    item.setLectureSwitchType(workList0.getLectureSwitchType());
                }
            }
            // 更新数据库
            DBUtil.getAnswerStatusBeanService().insertOrUpdate(answerBean);
        } else {
            // Finding no stored rows means nothing is written; the case is recorded in both the
            // debug log and the exception log.
            LogUtils.INSTANCE.d(AnswerStatusDbUtils.class, "answerBean is null or empty");
            LogManager.Companion.getInstance()
                    .writeException("更新AnswerBean表时从本地获取的数据为空");
        }
        AppMethodBeat.o(214);
    }

    /**
     * 添加单个WorkList相关的AnswerStatusBean
     *
     * @param workList 1、未过期 2、非考试作业
     */
    public static void addAnswerBeanStatus(WorkList workList) {
        // Delegates to the list version, so the single work is also handled asynchronously on the
        // Task executor.
        AppMethodBeat.i(216);
        List<WorkList> workLists = new ArrayList<>();
        workLists.add(workList);
        addAnswerBeanStatus(workLists);
        AppMethodBeat.o(216);
    }


    /**
     * 删除单个WorkList相关的AnswerStatusBean
     *
     * @param workList 1、未过期 2、非考试作业
     */
    public static void deleteAnswerBeanStatus(WorkList workList) {
        // Delegates to the list version, so the delete runs later on the Task executor.
        AppMethodBeat.i(218);
        List<WorkList> workLists = new ArrayList<>();
        workLists.add(workList);
        deleteAnswerBeanStatus(workLists);
        AppMethodBeat.o(218);
    }


    /**
     * 删除WorkList相关的AnswerStatusBean表
     *
     * @param workList 待删除的workList
     */
    public static void deleteAnswerBeanStatus(List<WorkList> workList) {
        AppMethodBeat.i(220);
        // The whole delete runs inside the executor task, so this method returns before any row is
        // removed.
        Task.getInstance().executor(() -> {
            AppMethodBeat.i(238);
        // 获取studentWorkId列表
        Map<String, WorkList> workMap = new HashMap<>();
        // Duplicate works with the same studentWorkId collapse to one id here.
        for (WorkList workList0 : workList) {
            workMap.put(workList0.getStudentWorkId(), workList0);
        }
        List<String> studentWorkIdList = new ArrayList<>(workMap.keySet());
        // Paging caps each IN query at 900 bound values; SQLite limits the number of bound
        // parameters per statement.
        final int PAGE_SIZE = 900;
        while (studentWorkIdList.size() > 0) {
            // 根据pageSize分页删除，清空子列表即从总列表中移除该页
            List<String> pageIds;
            if (studentWorkIdList.size() > PAGE_SIZE) {
                // subList returns a view backed by studentWorkIdList, so clearing it later removes
                // those ids from the full list.
                pageIds = studentWorkIdList.subList(0, PAGE_SIZE);
            } else {
                pageIds = studentWorkIdList;
            }
            List<AnswerStatusBean> answerStatusBeans = DBUtil.getAnswerStatusBeanService()
                    .queryBuilder().where(AnswerStatusBeanDao.Properties.StudentWorkId.
                    in(pageIds)).list();
            // The clear must come after the query, because pageIds is either a view of the list or
            // the list itself. Clearing shrinks studentWorkIdList, and that is what ends the loop;
            // for example, 2000 ids run as pages of 900, 900 and 200.
            pageIds.clear();
            // 若字段没有记录，则不删除
            if (Utils.isListEmpty(answerStatusBeans)) {
                // A page with no stored rows is logged and the loop moves on to the next page.
                LogManager.Companion.getInstance()
                        .writeException("删除AnswerBean表数据时从本地获取的数据为空");
            } else {
                DBUtil.getAnswerStatusBeanService().delete(answerStatusBeans);
            }
        }

            AppMethodBeat.o(238);
        });
        AppMethodBeat.o(220);
    }


    /**
     * 添加作业列表的AnswerStatusBean
     *
     * @param workList 1、未过期 2、非考试作业
     */
    public static void addAnswerBeanStatus(List<WorkList> workList) {
        AppMethodBeat.i(223);
        // All work below runs inside one executor task, so callers return before any row is added,
        // updated or deleted.
        Task.getInstance().executor(() -> {
            AppMethodBeat.i(234);
        if (Utils.isListEmpty(workList)) {
            AppMethodBeat.o(234);
            return;
        }
        // Collects new works that must not keep answer rows: exam works the student missed or is
        // not sitting, and works whose state is not 1.
        List<WorkList> deleteAnswerBeanList = new ArrayList<>();
        Map<String, WorkList> workMap = new HashMap<>();

        for (WorkList workList0 : workList) {
            workMap.put(workList0.getStudentWorkId(), workList0);
        }
        if (workMap.size() > 0) {
            List<String> workIds = new ArrayList<>(workMap.keySet());
            if (!Utils.isListEmpty(workIds)) {
                // 此处根据 studentWorkId 获取
                List<AnswerStatusBean> statusBeans = CommonUtils.INSTANCE.queryList(workIds, collection -> {
                    // Each call runs one IN query on StudentWorkId for the ids that queryList
                    // passes in.
                    AppMethodBeat.i(236);
                    List<AnswerStatusBean> answerStatusBeans =
                            DBUtil.getAnswerStatusBeanService().queryBuilder()
                                    .where(AnswerStatusBeanDao.Properties.StudentWorkId.in(collection))
                                    .list();
                    AppMethodBeat.o(236);
                    return answerStatusBeans;
                });
                if (!Utils.isListEmpty(statusBeans)) {
                    // ids holds each studentWorkId that already has at least one stored row, with
                    // no duplicates and no null beans.
                    List<String> ids = new ArrayList<>();
                    for (AnswerStatusBean answerStatusBean : statusBeans) {
                        if (answerStatusBean!=null&&!ids.contains(answerStatusBean.getStudentWorkId())) {
                            ids.add(answerStatusBean.getStudentWorkId());
                        }
                    }
                    List<WorkList> updateAnswerBeanList = new ArrayList<>();
                    for (String id : workMap.keySet()) {
                        if (ids.contains(id)) {
                            updateAnswerBeanList.add(workMap.get(id));
                        }
                    }
                    // updateAnswerBeanStatus queries these works' rows again and copies in fresh
                    // status fields. It runs directly within this task.
                    updateAnswerBeanStatus(updateAnswerBeanList);

                    // 去除已有的studentWorkId，已存在的只更新不再添加
                    Iterator<Map.Entry<String, WorkList>> workListIterator = workMap.entrySet().iterator();
                    // Works already stored are dropped from workMap, so they skip the exam and
                    // state checks below. They are never added again or deleted here.
                    while (workListIterator.hasNext()) {
                        Map.Entry<String, WorkList> next = workListIterator.next();
                        if (ids.contains(next.getKey())) {
                            workListIterator.remove();
                        }
                    }
                }
            }
        }
        if (workMap.size() > 0) {
            // 只存储已确认的作业，考试作业需已参加考试
            List<AnswerStatusBean> workListWorks = new ArrayList<>();
            // Example: stored work A was updated above. New work B with state 1, workFlag 2 and
            // wrong ids t1, t2 yields two beans. New work C with state 0 goes to the delete list.
            for (Map.Entry<String, WorkList> entry : workMap.entrySet()) {
                WorkList workList0 = entry.getValue();
                String contentUrl = workList0.getContentUrl();
                String studentWorkId = workList0.getStudentWorkId();
                String name = workList0.getName();
                int answerState = workList0.getAnswerState();
                int schedule = workList0.getSchedule();
                int openState = workList0.getOpenState();
                int lectureSwitchType = workList0.getLectureSwitchType();
                // For exam works, being absent or not being in examination state excludes the work
                // before the state check runs.
                if (workList0.isExamWork()) {
                    // 缺考或非考试状态的考试作业
                    if (workList0.isExamAbsent() || !workList0.isExamination()) {
                        deleteAnswerBeanList.add(workList0);
                        continue;
                    }
                }
                // 非确认
                if (workList0.getState() != 1) {
                    deleteAnswerBeanList.add(workList0);
                    continue;
                }
                if (workList0.getWorkFlag() == 2) {
                    List<String> wrongids = CommonUtil.completionWrongIds(contentUrl,
                            workList0.getWorkTopicIds(), workList0.getWorkVersion());
                    // 为空则直接跳过
                    if (wrongids == null) {
                        // A null list of wrong ids leaves the work with no rows and does not add
                        // it to the delete list.
                        continue;
                    }
                    for (String s : wrongids) {
                        AnswerStatusBean bean = new AnswerStatusBean();
                        bean.setStudentWorkId(studentWorkId);
                        bean.setTopicId(s);
                        bean.setAnswerState(answerState);
                        bean.setSchedule(schedule);
                        bean.setContentUrl(contentUrl);
                        bean.setOpenState(openState);
                        bean.setWorkId(workList0.getWorkId());
                        bean.setLectureSwitchType(lectureSwitchType);
                        workListWorks.add(bean);
                    }
                } else {
                    // Non-workFlag-2 works are expanded by TopicHelper with this work's status
                    // fields.
                    List<AnswerStatusBean> topicAnswerOfWork = TopicHelper.initTopicAnswerOfWork(
                            contentUrl, studentWorkId, answerState, schedule, openState,
                            workList0.getWorkId(), lectureSwitchType);
                    if (!Utils.isListEmpty(topicAnswerOfWork)) {
                        workListWorks.addAll(topicAnswerOfWork);
                    }
                }
            }

            LogUtils.INSTANCE.d(AnswerStatusDbUtils.class,"size---->"+workListWorks.size());
            if (workListWorks.size() > 0) {
                // The new beans are written in one batch before any delete is requested.
                DBUtil.getAnswerStatusBeanService().insertOrUpdate(workListWorks);
            }
            if (!Utils.isListEmpty(deleteAnswerBeanList)) {
                // deleteAnswerBeanStatus queues its own executor task, so these deletes are not
                // finished when this task ends.
                deleteAnswerBeanStatus(deleteAnswerBeanList);
            }
        }
            AppMethodBeat.o(234);
        });
        AppMethodBeat.o(223);
    }

    /**
     * 合并workList
     *
     * @param workLists workLists
     * @return List<WorkList>
     */
    private static List<WorkList> mergeList(List<WorkList>... workLists) {
        // Concatenates the given lists in argument order into a new list; any list that
        // Utils.isListEmpty reports as empty is skipped.
        AppMethodBeat.i(227);
        List<WorkList> list = new ArrayList<>();
        for (int i = 0; i < workLists.length; i++) {
            if (!Utils.isListEmpty(workLists[i])) {
                list.addAll(workLists[i]);
            }
        }
        AppMethodBeat.o(227);
        return list;
    }
}
