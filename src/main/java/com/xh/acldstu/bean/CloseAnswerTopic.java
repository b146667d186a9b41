/*
 * Table of (studentWorkId, topicId) pairs that init rebuilds from the work-list table and isExist
 * probes by topic. init loads work lists whose DoWorkType is not 19 and keys them by
 * studentWorkId. It clears this table, then builds rows: work-flag-2 entries get their topic ids
 * expanded through CommonUtil.completionWrongIds, and all other entries take rows from
 * TopicHelper.setTopicAnswerOfWork. All rows are written in one batch at the end.
 */
package com.xh.acldstu.bean;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldlib.utils.Utils;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.greendao.CloseAnswerTopicDao;
import com.xh.acldstu.greendao.WorkListDao;
import com.xh.acldstu.module.work.utils.TopicHelper;
import com.xh.acldstu.utils.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 关闭答案开关可见的错题本
 */
public class CloseAnswerTopic {
    private static final String TAG = "CloseAnswerTopic";

    private Long id;
    /**
     * Both strings default to empty rather than null.
     */
    private String studentWorkId = "";
    private String topicId = "";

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

    public static void init() {
        AppMethodBeat.i(265);
        Map<String, WorkList> maps = new HashMap<>();
        List<WorkList> workLists = DBUtil.getWorkListService().queryBuilder()
                .where(WorkListDao.Properties.DoWorkType.notIn(19)).list();
        if (workLists != null) {
            for (WorkList workList : workLists) {
                // Keying by studentWorkId keeps only the last work list when two share an id.
                maps.put(workList.getStudentWorkId(), workList);
            }
        }
        // The table is cleared before the size check, so when no work lists match, it ends up
        // empty.
        DBUtil.getCloseAnswerTopicService().deleteAll();
        if (maps.size() > 0) {
            List<CloseAnswerTopic> list = new ArrayList<>();
            for (Map.Entry<String/* studentWorkId */, WorkList> entry : maps.entrySet()) {
                WorkList workList = entry.getValue();
                String contentUrl = workList.getContentUrl();
                String studentWorkId = workList.getStudentWorkId();
                if (workList.getWorkFlag() == 2) {//错题本
                    List<String> ids = CommonUtil.completionWrongIds(contentUrl, workList.getWorkTopicIds(), workList.getWorkVersion());
                    // A work whose ids cannot be expanded contributes no rows, and the loop moves
                    // on to the next work.
                    if (null == ids) {
                        continue;
                    }
                    for (String id : ids) {
                        CloseAnswerTopic closeAnswerTopic = new CloseAnswerTopic();
                        closeAnswerTopic.setStudentWorkId(studentWorkId);
                        closeAnswerTopic.setTopicId(id);
                        list.add(closeAnswerTopic);
                    }
                } else {
                    List<CloseAnswerTopic> closeAnswerTopics = TopicHelper.setTopicAnswerOfWork(contentUrl, studentWorkId);
                    if (!Utils.isListEmpty(closeAnswerTopics)) {
                        list.addAll(closeAnswerTopics);
                    }
                }
            }
            // Nothing is inserted when no rows were built.
            if (list.size() > 0) {
                DBUtil.getCloseAnswerTopicService().insertOrUpdate(list);
            }
        }
        AppMethodBeat.o(265);
    }

    /**
     * 当前topicId是否存在于表中
     *
     * @param topicId
     * @return true：存在
     */
    public static boolean isExist(String topicId) {
        // Null or blank ids give false without a query; otherwise the untrimmed id is matched
        // exactly.
        AppMethodBeat.i(268);
        boolean z = false;
        if (topicId == null) {
            AppMethodBeat.o(268);
            return false;
        }
        String topicStr = topicId.trim();
        if (topicStr.length() > 0) {
            long count = DBUtil.getCloseAnswerTopicService().queryBuilder()
                    .where(CloseAnswerTopicDao.Properties.TopicId.eq(topicId))
                    .count();
            if (count > 0) {
                z = true;
            }
        }
        AppMethodBeat.o(268);
        return z;
    }
}
