/*
 * Per-topic rows recording each work's answer state and name, rebuilt by init and probed by
 * isExist. init takes work lists with Schedule below 4, keyed by studentWorkId, and clears the
 * table. It then skips works that match the exclusion checks and expands each remaining work's
 * topic ids, as CloseAnswerTopic.init does. The rows are batch-inserted, and afterwards
 * ErrorTipUtils records that initialisation ran and a debug line is logged.
 */
package com.xh.acldstu.bean;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldlib.utils.Utils;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.greendao.ErrorBookAnswerStatusBeanDao;
import com.xh.acldstu.greendao.WorkListDao;
import com.xh.acldstu.module.errorbook.utils.ErrorTipUtils;
import com.xh.acldstu.module.work.utils.TopicHelper;
import com.xh.acldstu.utils.CommonUtil;
import com.pribelio.component.base.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 错题本内题目答案是否可以显示
 */
public class ErrorBookAnswerStatusBean {
    private  Long id;
    private String studentWorkId = "";
    private String topicId = "";
    private int answerState;
    private String workName;

    public static void init() {
        AppMethodBeat.i(275);
        Map<String, WorkList> maps = new HashMap<>();
        List<WorkList> workLists = DBUtil.getWorkListService().queryBuilder()
                .where(WorkListDao.Properties.Schedule.lt(4)).list();
        if (workLists != null) {
            for (WorkList workList : workLists) {
                // A later work list with the same studentWorkId replaces an earlier one.
                maps.put(workList.getStudentWorkId(), workList);
            }
        }
        // Old rows are deleted even when no work list qualifies, so an empty query leaves the
        // table empty.
        DBUtil.getErrorBookAnswerStateService().deleteAll();
        if (maps.size() > 0) {
                List<ErrorBookAnswerStatusBean> bookAnswerStatusBeans = new ArrayList<>();
                for (Map.Entry<String, WorkList> entry : maps.entrySet()) {
                WorkList workList = entry.getValue();
                String contentUrl = workList.getContentUrl();
                String studentWorkId = workList.getStudentWorkId();
                int answerState = workList.getAnswerState();
                String name = workList.getName();
                // A work is skipped if any one of these holds: an absent exam, exam work that is
                // not in examination, state other than 1, openState 2, or an exam work that is
                // over.
                if (workList.isExamAbsent()
                        || (workList.isExamWork() && !workList.isExamination())
                        || workList.getState() != 1
                        || workList.getOpenState() == 2
                        || (workList.isExamWork() && workList.isExamOver())
                ) {
                    //缺考等作业不处理
                    continue;
                }

                if (workList.getWorkFlag() == 2) {//错题本
                    List<String> ids = CommonUtil.completionWrongIds(contentUrl, workList.getWorkTopicIds(), workList.getWorkVersion());
                    if (null == ids) {
                        continue;
                    }
                    for (String id : ids) {
                        ErrorBookAnswerStatusBean errorBookAnswerStatusBean = new ErrorBookAnswerStatusBean();
                        errorBookAnswerStatusBean.setStudentWorkId(studentWorkId);
                        errorBookAnswerStatusBean.setTopicId(id);
                        //答案状态也要存入
                        errorBookAnswerStatusBean.setAnswerState(answerState);
                        errorBookAnswerStatusBean.setWorkName(name);
                        bookAnswerStatusBeans.add(errorBookAnswerStatusBean);
                    }
                } else {
                    // Other works get their rows from TopicHelper, which receives the answer state
                    // and name to fill in.
                    List<ErrorBookAnswerStatusBean> errorBookAnswerStatusBeans = TopicHelper.setTopicAnswerOfWork(contentUrl, studentWorkId, answerState,name);
                    if (!Utils.isListEmpty(errorBookAnswerStatusBeans)) {
                        bookAnswerStatusBeans.addAll(errorBookAnswerStatusBeans);
                    }
                }
            }
            if (bookAnswerStatusBeans.size() > 0) {
                    DBUtil.getErrorBookAnswerStateService().insertOrUpdate(bookAnswerStatusBeans);
            }
        }
        // Runs after any rebuild, including one that inserted nothing.
        ErrorTipUtils.INSTANCE.putInitAnswerState(true);
        LogUtils.INSTANCE.d(ErrorBookAnswerStatusBean.class,"----init end----");
        AppMethodBeat.o(275);
    }

    public ErrorBookAnswerStatusBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getStudentWorkId() {
        return studentWorkId;
    }

    public void setStudentWorkId(String studentWorkId) {
        this.studentWorkId = studentWorkId;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public int getAnswerState() {
        return answerState;
    }

    public void setAnswerState(int answerState) {
        this.answerState = answerState;
    }

    public String getWorkName() {
        return workName;
    }

    public void setWorkName(String workName) {
        this.workName = workName;
    }

    /**
     * 在错题本表里当前topicId是否存在
     *
     * @param topicId
     * @return true：存在
     */
    public static boolean isExist(String topicId) {
        // Null or blank ids give false without a query; otherwise the untrimmed id is matched
        // exactly.
        AppMethodBeat.i(277);
        boolean z = false;
        if (topicId == null) {
            AppMethodBeat.o(277);
            return false;
        }
        String topicStr = topicId.trim();
        if (topicStr.length() > 0) {
            long count = DBUtil.getErrorBookAnswerStateService().queryBuilder()
                    .where(ErrorBookAnswerStatusBeanDao.Properties.TopicId.eq(topicId))
                    .count();
            if (count > 0) {
                z = true;
            }
        }
        AppMethodBeat.o(277);
        return z;
    }

    @Override
    public String toString() {
        // Null fields are printed as the text null by StringBuilder.append.
        AppMethodBeat.i(279);
        StringBuilder sb = new StringBuilder();
        sb.append("ErrorBookAnswerStatusBean{");
        sb.append("id=").append(id);
        sb.append(", studentWorkId='").append(studentWorkId).append('\'');
        sb.append(", topicId='").append(topicId).append('\'');
        sb.append(", answerState=").append(answerState);
        sb.append(", workName='").append(workName).append('\'');
        sb.append('}');
        String sb2 = sb.toString();
        AppMethodBeat.o(279);
        return sb2;
    }
}
