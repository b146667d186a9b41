/*
 * Reads and writes the locally stored homework data through the greenDAO services that DBUtil
 * hands out: per-student topics and their results, show-board and answer-sheet board rows, listen
 * times, work list entries, cached calendar statistics, exams and choice-answer records. Most
 * reads take a studentWorkId or workId, return null, 0 or false when that id is empty, and filter
 * rows with equality conditions. Map-returning reads key rows by strings joined with SEPARATOR, so
 * a caller must rebuild a key with the same helper to find a row. Saves go through insertOrUpdate,
 * and the two board saves first delete the rows already stored for the work, so they replace
 * rather than merge. Every method is static and runs on the caller's thread, except
 * deleteQuestionAnswerTypeBy0, which hands its work to the Task executor.
 */
package com.xh.acldstu.module.work.utils;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.xh.acldlib.base.Task;
import com.xh.acldlib.utils.DateTimeUtil;
import com.xh.acldlib.utils.GlJsonUtil;
import com.xh.acldlib.utils.Utils;
import com.xh.acldlib.utils.WorkVersion;
import com.xh.acldstu.bean.ChoiceAnswerRecordBean;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.module.deeplearning.bean.BrushRecordBean;
import com.xh.acldstu.greendao.BrushRecordBeanDao;
import com.xh.acldstu.greendao.ChoiceAnswerRecordBeanDao;
import com.xh.acldstu.greendao.HomeworkPaginateDao;
import com.xh.acldstu.greendao.ListenTimeBeanDao;
import com.xh.acldstu.greendao.QuestionAnswerDao;
import com.xh.acldstu.greendao.ResultV1Dao;
import com.xh.acldstu.greendao.SheetShowBoardsBeanDao;
import com.xh.acldstu.greendao.SheetShowBoardsListBeanDao;
import com.xh.acldstu.greendao.ShowBoardsBeanDao;
import com.xh.acldstu.greendao.ShowBoardsListBeanDao;
import com.xh.acldstu.greendao.TopicAllV1Dao;
import com.xh.acldstu.greendao.TopicV1Dao;
import com.xh.acldstu.greendao.WorkListDao;
import com.xh.acldstu.module.answersheet.bean.SheetShowBoardsBean;
import com.xh.acldstu.module.answersheet.bean.SheetShowBoardsListBean;
import com.xh.acldstu.module.answersheet.bean.SheetTopicMinBranchListBean;
import com.xh.acldstu.module.homework.bean.HomeworkPaginate;
import com.xh.acldstu.module.homework.solve.QuestionAnswer;
import com.xh.acldstu.module.work.bean.ListenTimeBean;
import com.xh.acldstu.module.work.bean.ResultV1;
import com.xh.acldstu.module.work.bean.ShowBoardsBean;
import com.xh.acldstu.module.work.bean.ShowBoardsListBean;
import com.xh.acldstu.module.work.bean.StudentWorkV1;
import com.xh.acldstu.module.work.bean.TopicAllV1;
import com.xh.acldstu.module.work.bean.TopicV1;
import com.xh.acldstu.module.work.bean.WorkDaysSituationBean;
import com.xh.acldstu.module.work.bean.WorkDaysStatsBean;
import com.xh.acldstu.module.work.bean.WorkMonthDataBean;
import com.xh.acldstu.module.calendarview.WeekOrMonthDataTagEnum;
import com.xh.acldstu.module.work.common.PigeonholeTypeEnum;
import com.xh.acldstu.utils.CommonUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.greendao.query.QueryBuilder;

public class DBUtils {
    /**
     * Joins the parts of every composite key built here; a key only matches another built by the
     * same helper with its parts in the same order.
     */
    private static final String SEPARATOR = "_";

    /**
     * 获取试题详情
     */
    public static TopicV1 queryTopicDetail(String studentWorkId, String topicId) {
        // The topic is read first; when no topic row exists, results are never queried and null is
        // returned.
        TopicV1 topic = queryTopic(studentWorkId, topicId);
        if (topic == null)
            return null;

        // Holds the topic's result rows for every area and num, passed on in query order.
        List<ResultV1> results = queryResults(studentWorkId, topicId);
        if (results != null && results.size() > 0) {
            for (ResultV1 result : results) {
                int area = result.getArea();
                // Area 1 and area 3 rows go to single setters, once per matching row; area 2 rows
                // go to putResult, which can receive many; a row with any other area value is
                // skipped.
                switch (area) {
                    case 1:
                        topic.setStemResult(result);
                        break;

                    case 2:
                        topic.putResult(result);
                        break;

                    case 3:
                        topic.setReviseResult(result);
                        break;
                }
            }
        }
        return topic;
    }

    /**
     * 根据studentWorkId+topicId查询topic
     */
    public static TopicV1 queryTopic(String studentWorkId, String topicId) {
        if (TextUtils.isEmpty(studentWorkId) || TextUtils.isEmpty(topicId))
            return null;

        // unique() returns null when nothing matches and throws a DaoException when more than one
        // row matches, so studentWorkId plus topicId must identify one topic.
        return DBUtil.getTopicV1Service().queryBuilder().where(TopicV1Dao.Properties.StudentWorkId.eq(studentWorkId),
                TopicV1Dao.Properties.TopicId.eq(topicId)).unique();
    }


    /**
     * 根据studentWorkId+topicId查询result
     */
    public static List<ResultV1> queryResults(String studentWorkId, String topicId) {
        if (TextUtils.isEmpty(studentWorkId) || TextUtils.isEmpty(topicId))
            return null;

        // Returns rows of every area and num for the topic; an empty id gives null rather than an
        // empty list.
        return DBUtil.getResultV1Service().queryBuilder().where(ResultV1Dao.Properties.StudentWorkId.eq(studentWorkId),
                ResultV1Dao.Properties.TopicId.eq(topicId)).list();
    }


    public static StudentWorkV1 queryStudentWork(String studentWorkId) {
        if (TextUtils.isEmpty(studentWorkId))
            return null;
        // Looks the work up through the service's query by studentWorkId; an empty id returns null
        // without touching the database.
        return DBUtil.getStudentWorkV1Service().query(studentWorkId);
    }

    public static TopicAllV1 queryTopicAll(String workId, String topicId) {
        if (TextUtils.isEmpty(workId) || TextUtils.isEmpty(topicId))
            return null;
        // Filters by workId rather than studentWorkId; unique() throws if two rows share the
        // workId and topicId.
        return DBUtil.getTopicAllV1Service().queryBuilder().where(TopicAllV1Dao.Properties.WorkId.eq(workId), TopicAllV1Dao.Properties.TopicId.eq(topicId)).unique();

    }

    /**
     * 获取曾经被帮助过的试题id
     */
    public static Collection<String> queryQuestionIdByHelped(String studentWorkId) {
        if (TextUtils.isEmpty(studentWorkId))
            return null;

        // Only topics whose Help column is true are returned.
        List<TopicV1> topics = DBUtil.getTopicV1Service().queryBuilder().where(TopicV1Dao.Properties.StudentWorkId.eq(studentWorkId),
                TopicV1Dao.Properties.Help.eq(true)).list();

        if (topics != null && topics.size() > 0) {
            // The set drops repeated topic ids; when no row matches, null comes back instead of an
            // empty set, so callers must check for null.
            Set<String> topicSet = new HashSet<>();
            for (TopicV1 topic : topics) {
                topicSet.add(topic.getTopicId());
            }
            return topicSet;
        }

        return null;
    }

    public static Map<String, TopicV1> queryTopicMap(String studentWorkId) {
        if (TextUtils.isEmpty(studentWorkId))
            return null;
        List<TopicV1> topicV1s = DBUtil.getTopicV1Service().queryBuilder().where(TopicV1Dao.Properties.StudentWorkId.eq(studentWorkId)).list();
        if (topicV1s != null && topicV1s.size() > 0) {

            Map<String, TopicV1> studentWorkResultBeanMap = new HashMap<>();
            for (TopicV1 topicV1 : topicV1s) {
                // Keys are "studentWorkId_topicId" from getKey(TopicV1); since every row has the
                // same studentWorkId, two rows with one topicId keep only the later.
                studentWorkResultBeanMap.put(getKey(topicV1), topicV1);
            }
            return studentWorkResultBeanMap;
        }
        return null;
    }

    public static Map<String, TopicV1> queryTopicMap(String studentWorkId, List<String> topicIds) {
        if (TextUtils.isEmpty(studentWorkId))
            return null;
        List<TopicV1> topicV1s;
        // A null topicIds list means no topic filter at all, the same as the one-argument
        // overload.
        if (topicIds == null) {
            topicV1s = DBUtil.getTopicV1Service().queryBuilder().where(TopicV1Dao.Properties.StudentWorkId.eq(studentWorkId)).list();
        } else {
            topicV1s = DBUtil.getTopicV1Service().queryBuilder().where(TopicV1Dao.Properties.StudentWorkId.eq(studentWorkId),
                    TopicV1Dao.Properties.TopicId.in(topicIds)).list();
        }

        if (topicV1s != null && topicV1s.size() > 0) {

            Map<String, TopicV1> studentWorkResultBeanMap = new HashMap<>();
            for (TopicV1 topicV1 : topicV1s) {
                studentWorkResultBeanMap.put(getKey(topicV1), topicV1);
            }
            return studentWorkResultBeanMap;
        }
        return null;
    }

    public static List<TopicV1> queryTopicsByRevise(String studentWorkId) {
        if (TextUtils.isEmpty(studentWorkId))
            return null;
        // Only TopicState 1, whereas queryHaveRevisedTopicNum counts every state above 0.
        return DBUtil.getTopicV1Service().queryBuilder().where(TopicV1Dao.Properties.StudentWorkId.eq(studentWorkId),
                TopicV1Dao.Properties.TopicState.eq(1)).list();
    }

    public static Map<String, TopicV1> queryTopicMapByRevise(String studentWorkId) {
        if (TextUtils.isEmpty(studentWorkId))
            return null;
        // A topic needs both TopicState 1 and Revised true to be included.
        List<TopicV1> topics = DBUtil.getTopicV1Service().queryBuilder().where(TopicV1Dao.Properties.StudentWorkId.eq(studentWorkId),
                TopicV1Dao.Properties.TopicState.eq(1),
                TopicV1Dao.Properties.Revised.eq(true)).list();
        if (topics != null && topics.size() > 0) {

            Map<String, TopicV1> studentWorkResultBeanMap = new HashMap<>();
            for (TopicV1 topic : topics) {
                // Keyed by the bare topicId, unlike queryTopicMap, which prefixes the
                // studentWorkId.
                studentWorkResultBeanMap.put(topic.getTopicId(), topic);
            }
            return studentWorkResultBeanMap;
        }
        return null;
    }

    public static int queryHaveRevisedTopicNum(String studentWorkId) {
        // An empty id yields 0 rather than null.
        if (TextUtils.isEmpty(studentWorkId))
            return 0;

        // Loads every row with TopicState above 0 and counts them; for topics in states 0, 1 and 2
        // the result is 2.
        List<TopicV1> topicV1s = DBUtil.getTopicV1Service().queryBuilder().where(TopicV1Dao.Properties.StudentWorkId.eq(studentWorkId),
                TopicV1Dao.Properties.TopicState.gt(0)).list();

        return topicV1s != null ? topicV1s.size() : 0;
    }

    public static Map<String, String> queryAllWrongIds(String studentWorkId) {
        // Always returns a map, empty when the id is empty or nothing qualifies, so callers need
        // no null check.
        Map<String, String> wrongMap = new HashMap<>();
        if (TextUtils.isEmpty(studentWorkId))
            return wrongMap;

        List<ResultV1> resultBeans = DBUtil.getResultV1Service().queryBuilder().where(ResultV1Dao.Properties.StudentWorkId.eq(studentWorkId)).list();

        if (!Utils.isListEmpty(resultBeans)) {
            for (ResultV1 resultBean : resultBeans) {
                // Only area 2 rows are examined; all others are skipped.
                if (resultBean.getArea() != 2)
                    continue;

                int teacherProof = resultBean.getTeacherProof();
                int studentProof = resultBean.getStudentProof();
                // A teacherProof of 2 or 3 decides on its own; studentProof only counts when
                // teacherProof is 0. Teacher 3 with student 0 is added, teacher 0 with student 2
                // is added, teacher 1 with student 3 is skipped.
                if (teacherProof == 3 || teacherProof == 2) {
                    // The key comes from getResultKey, which puts num before area, and the value
                    // is the questionId, not the topicId.
                    wrongMap.put(getResultKey(resultBean.getStudentWorkId(), resultBean.getQuestionId(), resultBean.getNum(), resultBean.getArea()), resultBean.getQuestionId());
                } else if (teacherProof == 0 &&
                        (studentProof == 3 || studentProof == 2)) {
                    wrongMap.put(getResultKey(resultBean.getStudentWorkId(), resultBean.getQuestionId(), resultBean.getNum(), resultBean.getArea()), resultBean.getQuestionId());
                }
            }
        }
        return wrongMap;
    }

    public static Map<String, ResultV1> queryResultMapByRevise(String studentWorkId, Set<String> topicIds) {
        if (TextUtils.isEmpty(studentWorkId))
            return null;
        // A null or empty set returns null without querying.
        if (topicIds == null || topicIds.size() <= 0)
            return null;

        // Picks area 3, num 0 rows; the map is keyed by topicId, so if a topic had two such rows
        // the later would replace the earlier.
        List<ResultV1> studentWorkResultBeans = DBUtil.getResultV1Service().queryBuilder().where(ResultV1Dao.Properties.StudentWorkId.eq(studentWorkId)
                , ResultV1Dao.Properties.TopicId.in(topicIds)
                , ResultV1Dao.Properties.Area.eq(3)
                , ResultV1Dao.Properties.Num.eq(0)).list();

        if (studentWorkResultBeans != null && studentWorkResultBeans.size() > 0) {

            Map<String, ResultV1> studentWorkResultBeanMap = new HashMap<>();
            for (ResultV1 studentWorkResultBean : studentWorkResultBeans) {
                studentWorkResultBeanMap.put(studentWorkResultBean.getTopicId(), studentWorkResultBean);
            }
            return studentWorkResultBeanMap;
        }
        return null;
    }

    public static Set<String> queryTopicIdsByNotProofread(String studentWorkId) {
        if (TextUtils.isEmpty(studentWorkId))
            return null;
        // A topic is listed when any of its area 2 rows has both proof values at 0.
        List<ResultV1> resultBeans = DBUtil.getResultV1Service().queryBuilder().where(ResultV1Dao.Properties.StudentWorkId.eq(studentWorkId),
                ResultV1Dao.Properties.Area.eq(2),
                ResultV1Dao.Properties.TeacherProof.eq(0),
                ResultV1Dao.Properties.StudentProof.eq(0)).list();
        if (resultBeans != null && resultBeans.size() > 0) {
            Set<String> stringSet = new HashSet<>();
            for (ResultV1 resultBean : resultBeans) {
                stringSet.add(resultBean.getTopicId());
            }
            return stringSet;
        }
        return null;
    }

    public static Set<String> queryTopicIdsByCanProofread(String studentWorkId) {
        if (TextUtils.isEmpty(studentWorkId))
            return null;
        // Drops the StudentProof condition, so every topic returned by queryTopicIdsByNotProofread
        // is also returned here.
        List<ResultV1> resultBeans = DBUtil.getResultV1Service().queryBuilder().where(ResultV1Dao.Properties.StudentWorkId.eq(studentWorkId),
                ResultV1Dao.Properties.Area.eq(2),
                ResultV1Dao.Properties.TeacherProof.eq(0)).list();
        if (resultBeans != null && resultBeans.size() > 0) {
            Set<String> stringSet = new HashSet<>();
            for (ResultV1 resultBean : resultBeans) {
                stringSet.add(resultBean.getTopicId());
            }
            return stringSet;
        }
        return null;
    }

    public static Set<String> queryTopicIdsByRevise(String studentWorkId) {
        if (TextUtils.isEmpty(studentWorkId))
            return null;

        // Same filter as queryTopicsByRevise, reduced to the topic ids; no match gives null.
        List<TopicV1> topics = DBUtil.getTopicV1Service().queryBuilder().where(TopicV1Dao.Properties.StudentWorkId.eq(studentWorkId),
                TopicV1Dao.Properties.TopicState.eq(1)).list();

        if (topics != null && topics.size() > 0) {
            Set<String> topicIds = new HashSet<>();
            for (TopicV1 topic : topics) {
                topicIds.add(topic.getTopicId());
            }
            return topicIds;
        }
        return null;
    }


    public static boolean haveRevise(String studentWorkId, String topicId) {
        if (TextUtils.isEmpty(studentWorkId) || TextUtils.isEmpty(topicId))
            return false;
        // Reads the same area 3, num 0 row that queryResultMapByRevise collects; unique() throws
        // if there are two.
        ResultV1 resultBean = DBUtil.getResultV1Service().queryBuilder().where(ResultV1Dao.Properties.StudentWorkId.eq(studentWorkId),
                ResultV1Dao.Properties.TopicId.eq(topicId),
                ResultV1Dao.Properties.Area.eq(3),
                ResultV1Dao.Properties.Num.eq(0)).unique();

        // True only when the row exists and its getExistRevise flag is set; a missing row means
        // false.
        return resultBean != null && resultBean.getExistRevise();
    }

    public static Map<String, ResultV1> queryResultMap(String studentWorkId) {
        if (TextUtils.isEmpty(studentWorkId))
            return null;
        List<ResultV1> resultV1s = DBUtil.getResultV1Service().queryBuilder().where(ResultV1Dao.Properties.StudentWorkId.eq(studentWorkId)).list();
        if (resultV1s != null && resultV1s.size() > 0) {

            Map<String, ResultV1> studentWorkResultBeanMap = new HashMap<>();
            for (ResultV1 resultV1 : resultV1s) {
                // getKey(ResultV1) gives "studentWorkId_topicId_area_num", so area 2, num 1 of
                // topic t becomes "sw_t_2_1".
                studentWorkResultBeanMap.put(getKey(resultV1), resultV1);
            }
            return studentWorkResultBeanMap;
        }
        return null;
    }

    public static Map<String, ResultV1> queryResultMap(String studentWorkId, List<String> topicIds) {
        if (TextUtils.isEmpty(studentWorkId))
            return null;
        List<ResultV1> resultV1s;
        // A null topicIds list means no topic filter.
        if (topicIds == null) {
            resultV1s = DBUtil.getResultV1Service().queryBuilder().where(ResultV1Dao.Properties.StudentWorkId.eq(studentWorkId)).list();
        } else {
            resultV1s = DBUtil.getResultV1Service().queryBuilder().where(ResultV1Dao.Properties.StudentWorkId.eq(studentWorkId),
                    ResultV1Dao.Properties.TopicId.in(topicIds)).list();
        }
        if (resultV1s != null && resultV1s.size() > 0) {

            Map<String, ResultV1> studentWorkResultBeanMap = new HashMap<>();
            for (ResultV1 resultV1 : resultV1s) {
                studentWorkResultBeanMap.put(getKey(resultV1), resultV1);
            }
            return studentWorkResultBeanMap;
        }
        return null;
    }

    public static ResultV1 queryResult(String studentWorkId, String topicId, int area, int num) {
        if (TextUtils.isEmpty(studentWorkId) || TextUtils.isEmpty(topicId))
            return null;
        // The four columns together are expected to name one result; unique() returns null for no
        // match and throws for duplicates.
        return DBUtil.getResultV1Service().queryBuilder().where(ResultV1Dao.Properties.StudentWorkId.eq(studentWorkId),
                ResultV1Dao.Properties.TopicId.eq(topicId),
                ResultV1Dao.Properties.Area.eq(area),
                ResultV1Dao.Properties.Num.eq(num)).unique();
    }


    public static void saveShowBoard(String workId, String studentWorkId, List<ShowBoardsBean> showBoardsBeans) {
        // Existing boards for the work are deleted before inserting, so the stored set is
        // replaced; a null or empty list just clears it.
        deleteShowBoard(workId, studentWorkId);
        if (!Utils.isListEmpty(showBoardsBeans)) {
            DBUtil.getShowBoardService().insertOrUpdate(showBoardsBeans);
        }
    }

    public static void deleteShowBoard(String workId, String studentWorkId) {
        // No empty-id guard here; the query matches the exact values passed.
        List<ShowBoardsBean> showBoardsBeans = DBUtil.getShowBoardService().queryBuilder().where(ShowBoardsBeanDao.Properties.WorkId.eq(workId),
                ShowBoardsBeanDao.Properties.StudentWorkId.eq(studentWorkId)).list();
        if (!Utils.isListEmpty(showBoardsBeans)) {
            DBUtil.getShowBoardService().delete(showBoardsBeans);
        }
    }

    public static ShowBoardsBean queryShowBoardByTopic(String workId, String studentWorkId, String topicId, int minTopicNo) {
        List<ShowBoardsBean> showBoardsBeans = DBUtil.getShowBoardService().queryBuilder().where(ShowBoardsBeanDao.Properties.WorkId.eq(workId),
                ShowBoardsBeanDao.Properties.StudentWorkId.eq(studentWorkId),
                ShowBoardsBeanDao.Properties.TopicId.eq(topicId),
                ShowBoardsBeanDao.Properties.TopicBranchNo.eq(minTopicNo)).list();

        // Uses list() and takes the first row, so duplicate rows do not throw as unique() would.
        if (showBoardsBeans != null && showBoardsBeans.size() > 0) {
            return showBoardsBeans.get(0);
        }
        return null;
    }

    public static List<ShowBoardsBean> queryShowBoardByTopic(String studentWorkId) {
        // Returns every board of the student work, whatever its workId; no guard for an empty id.
        return DBUtil.getShowBoardService().queryBuilder().where(ShowBoardsBeanDao.Properties.StudentWorkId.eq(studentWorkId)).list();
    }

    public static Map<String, ShowBoardsBean> queryShowBoardMap(String studentWorkId) {
        List<ShowBoardsBean> showBoardsBeans = queryShowBoardByTopic(studentWorkId);
        // An empty list gives an empty map; null comes back only if the query list is null.
        if (showBoardsBeans == null)
            return null;

        Map<String, ShowBoardsBean> showBoardsBeanMap = new HashMap<>();
        ShowBoardsBean showBoardsBean;
        int minTopicNo;
        int size = showBoardsBeans.size();
        for (int i = 0; i < size; i++) {
            showBoardsBean = showBoardsBeans.get(i);
            minTopicNo = showBoardsBean.getTopicBranchNo();
            // Key built from the studentWorkId argument plus topic and branch number; rows sharing
            // both keep only the later.
            showBoardsBeanMap.put(getShowBoardTopicKey(studentWorkId, showBoardsBean.getTopicId(), minTopicNo), showBoardsBean);
        }
        return showBoardsBeanMap;
    }

    public static String getShowBoardTopicKey(String studentWorkId, String topicId, int minTopicNo) {
        // For ("sw", "t9", 2) this gives "sw_t9_2".
        return studentWorkId + SEPARATOR + topicId + SEPARATOR + minTopicNo;
    }

    public static void saveShowBoardList(List<ShowBoardsListBean> showBoardsListBeans, Map<String, String> filePathMap) {
        if (!Utils.isListEmpty(showBoardsListBeans)) {
            List<ShowBoardsListBean> showBoardsListBeanNews = new ArrayList<>();
            int size = showBoardsListBeans.size();
            ShowBoardsListBean showBoardsListBean;
            for (int i = 0; i < size; i++) {
                showBoardsListBean = showBoardsListBeans.get(i);
                // Writes the local path found by the trace URL onto the caller's bean; a null map
                // sets "", while a URL missing from the map sets null.
                showBoardsListBean.setTopicTracePath(filePathMap == null ? "" : filePathMap.get(showBoardsListBean.getTopicTraceUrl()));
                showBoardsListBeanNews.add(showBoardsListBean);
            }

            if (!showBoardsListBeanNews.isEmpty()) {
                DBUtil.getShowBoardsListService().insertOrUpdate(showBoardsListBeanNews);
            }
        }
    }

    public static List<ShowBoardsListBean> queryShowBoardListByTopic(String workId, String studentWorkId, String topicId, int minTopicNo) {
        // Rows come back sorted by Proof ascending.
        return DBUtil.getShowBoardsListService().queryBuilder().where(ShowBoardsListBeanDao.Properties.WorkId.eq(workId),
                ShowBoardsListBeanDao.Properties.StudentWorkId.eq(studentWorkId),
                ShowBoardsListBeanDao.Properties.TopicId.eq(topicId),
                ShowBoardsListBeanDao.Properties.TopicBranchNo.eq(minTopicNo)).orderAsc(ShowBoardsListBeanDao.Properties.Proof).list();
    }

    public static void deleteAllShowBoardsList(String workId, String studentWorkId, String topicId, int minTopicNo) {
        // Deletes exactly the rows the matching query returns, so the four values must match the
        // stored columns.
        List<ShowBoardsListBean> showBoardsListBeans = queryShowBoardListByTopic(workId, studentWorkId, topicId, minTopicNo);
        if (!Utils.isListEmpty(showBoardsListBeans)) {
            DBUtil.getShowBoardsListService().delete(showBoardsListBeans);
        }
    }

    public static void saveSheetShowBoard(String workId, String studentWorkId, List<SheetShowBoardsBean> showBoardsBeans) {
        // Same replace pattern as saveShowBoard: delete the work's stored rows, then insert.
        deleteSheetShowBoard(workId, studentWorkId);
        if (!Utils.isListEmpty(showBoardsBeans)) {

            List<SheetShowBoardsBean> sheetShowBoardsBeans = new ArrayList<>();
            SheetShowBoardsBean showBoardsBean;
            int size = showBoardsBeans.size();
            for (int i = 0; i < size; i++) {
                showBoardsBean = showBoardsBeans.get(i);
                // Stamps both ids onto each caller-supplied bean, so the rows match
                // deleteSheetShowBoard's filter on a later save.
                showBoardsBean.setWorkId(workId);
                showBoardsBean.setStudentWorkId(studentWorkId);
                sheetShowBoardsBeans.add(showBoardsBean);
            }

            if (!sheetShowBoardsBeans.isEmpty()) {
                DBUtil.getSheetShowBoardService().insertOrUpdate(sheetShowBoardsBeans);
            }
        }
    }

    public static void deleteSheetShowBoard(String workId, String studentWorkId) {
        List<SheetShowBoardsBean> showBoardsBeans = DBUtil.getSheetShowBoardService().queryBuilder().where(SheetShowBoardsBeanDao.Properties.WorkId.eq(workId),
                SheetShowBoardsBeanDao.Properties.StudentWorkId.eq(studentWorkId)).list();
        if (!Utils.isListEmpty(showBoardsBeans)) {
            DBUtil.getSheetShowBoardService().delete(showBoardsBeans);
        }
    }

    /**
     * Builds the map from the caller's list only; nothing is read from the database here.
     */
    public static Map<String, SheetShowBoardsBean> querySheetShowBoardMap(String studentWorkId, List<SheetShowBoardsBean> showBoardsBeans, boolean isSkipError) {
        if (showBoardsBeans == null)
            return null;

        Map<String, SheetShowBoardsBean> showBoardsBeanMap = new HashMap<>();
        SheetShowBoardsBean showBoardsBean;
        int minTopicNo;
        int index;
        int threeIndex;
        int size = showBoardsBeans.size();
        for (int i = 0; i < size; i++) {
            showBoardsBean = showBoardsBeans.get(i);
            minTopicNo = showBoardsBean.getTopicNo();
            index = showBoardsBean.getIndex();
            threeIndex = showBoardsBean.getThreeIndex();

            // When isSkipError is true, negative values are clamped to 0, so topicNo 3, index -1,
            // threeIndex 2 gives "sw_3_0_2". When false the values are left as they are, but the
            // key holds only minTopicNo, so beans sharing a topicNo keep only the later.
            if (isSkipError) {
                if (minTopicNo < 0)
                    minTopicNo = 0;
                if (index < 0)
                    index = 0;
                if (threeIndex < 0) {
                    threeIndex = 0;
                }
            }
            showBoardsBeanMap.put(getSheetShowBoardTopicKey(studentWorkId, minTopicNo, index, threeIndex, isSkipError), showBoardsBean);
        }
        return showBoardsBeanMap;
    }

    /**
     * isSkipError=true 时键包含 minTopicNo、index、threeIndex；
     * isSkipError=false 时键只包含 minTopicNo
     */
    public static String getSheetShowBoardTopicKey(String studentWorkId, int minTopicNo, int index, int threeIndex, boolean isSkipError) {
        if (isSkipError) {
            return studentWorkId + SEPARATOR + minTopicNo + SEPARATOR + index + SEPARATOR + threeIndex;
        } else {
            // Ends with a trailing separator, so studentWorkId "sw" with topic number 3 gives
            // "sw_3_".
            return studentWorkId + SEPARATOR + minTopicNo + SEPARATOR;
        }
    }

    public static void saveSheetShowBoardList(List<SheetShowBoardsListBean> showBoardsListBeans, Map<String, String> filePathMap) {
        if (!Utils.isListEmpty(showBoardsListBeans)) {
            List<SheetShowBoardsListBean> showBoardsListBeanNews = new ArrayList<>();
            int size = showBoardsListBeans.size();
            SheetShowBoardsListBean showBoardsListBean;
            List<SheetTopicMinBranchListBean> topicMinBranchListBeans;
            for (int i = 0; i < size; i++) {
                showBoardsListBean = showBoardsListBeans.get(i);
                // A null or empty map leaves every branch path untouched.
                if (filePathMap != null && !filePathMap.isEmpty()) {
                    topicMinBranchListBeans = showBoardsListBean.getTopicMinBranchList();

                    if (topicMinBranchListBeans != null && !topicMinBranchListBeans.isEmpty()) {
                        for (SheetTopicMinBranchListBean topicMinBranchListBean : topicMinBranchListBeans) {
                            // Map.get returns null for a missing URL, which clears that path on
                            // the branch bean.
                            topicMinBranchListBean.setStuAnswerPath(filePathMap.get(topicMinBranchListBean.getStuAnswer()));
                            topicMinBranchListBean.setTeaCorrectPath(filePathMap.get(topicMinBranchListBean.getTeaCorrect()));
                        }
                    }
                }

                // Runs for every bean, whether or not paths were filled, before the batch insert.
                showBoardsListBean.toTopicMinBranchListJson();
                showBoardsListBeanNews.add(showBoardsListBean);
            }

            if (!showBoardsListBeanNews.isEmpty()) {
                DBUtil.getSheetShowBoardsListService().insertOrUpdate(showBoardsListBeanNews);
            }
        }
    }

    public static List<SheetShowBoardsListBean> querySheetShowBoardListByTopic(String workId, String studentWorkId, int minTopicNo
            , int index, int threeIndex) {
        // The student id is matched against the StudentWorkIdOfUser column, and rows come back
        // sorted by TopicProof ascending.
        return DBUtil.getSheetShowBoardsListService().queryBuilder().where(SheetShowBoardsListBeanDao.Properties.WorkId.eq(workId),
                SheetShowBoardsListBeanDao.Properties.StudentWorkIdOfUser.eq(studentWorkId),
                SheetShowBoardsListBeanDao.Properties.TopicNo.eq(minTopicNo),
                SheetShowBoardsListBeanDao.Properties.Index.eq(index),
                SheetShowBoardsListBeanDao.Properties.ThreeIndex.eq(threeIndex)).orderAsc(SheetShowBoardsListBeanDao.Properties.TopicProof).list();
    }

    public static void deleteAllSheetShowBoardsList(String workId, String studentWorkId, int minTopicNo
            , int index, int threeIndex) {

        // Deletes exactly what querySheetShowBoardListByTopic returns for the same five values.
        List<SheetShowBoardsListBean> showBoardsListBeans = querySheetShowBoardListByTopic(workId, studentWorkId, minTopicNo
                , index, threeIndex);
        if (!Utils.isListEmpty(showBoardsListBeans)) {

            DBUtil.getSheetShowBoardsListService().delete(showBoardsListBeans);
        }
    }

    public static void saveStudentWork(StudentWorkV1 studentWorkBean) {
        if (studentWorkBean == null)
            return;
        // A null bean is ignored; otherwise the row is inserted or overwritten.
        DBUtil.getStudentWorkV1Service().insertOrUpdate(studentWorkBean);
    }

    public static void saveTopicAllMap(Map<String, TopicAllV1> topicAllBeanMap) {
        if (topicAllBeanMap != null && topicAllBeanMap.size() > 0) {
            // Only the value CommonUtil.covertValue returns for the map is written; an empty or
            // null map writes nothing.
            DBUtil.getTopicAllV1Service().insertOrUpdate(CommonUtil.covertValue(topicAllBeanMap));
        }
    }

    public static void saveTopic(TopicV1 topicV1) {
        if (topicV1 == null)
            return;
        DBUtil.getTopicV1Service().insertOrUpdate(topicV1);
    }

    public static void saveResults(List<ResultV1> resultV1List) {
        if (resultV1List != null && resultV1List.size() > 0) {
            DBUtil.getResultV1Service().insertOrUpdate(resultV1List);
        }
    }

    /**
     * Varargs overload; a call with no arguments, or a null array, is a no-op.
     */
    public static void saveResults(ResultV1... resultV1s) {
        if (resultV1s != null && resultV1s.length > 0) {
            DBUtil.getResultV1Service().insertOrUpdate(resultV1s);
        }
    }

    public static String getKeyByTopic(String studentWorkId, String topicId) {
        // Same format as getKey(TopicV1) and the keys of queryAllListenTimes, so either can be
        // used to look up those maps.
        return studentWorkId + SEPARATOR + topicId;
    }

    public static String getKey(TopicV1 topic) {
        return topic.getStudentWorkId() + SEPARATOR + topic.getTopicId();
    }

    public static String getKey(ResultV1 topic) {
        // Area comes before num here, the order queryResultMap keys use.
        return topic.getStudentWorkId() + SEPARATOR + topic.getTopicId() + SEPARATOR + topic.getArea() + SEPARATOR + topic.getNum();
    }

    public static String getResultKey(String studentWorkId, String topicId, int num, int area) {
        // Num comes before area, so num 1, area 2 gives "sw_t_1_2", while getKey(ResultV1) gives
        // "sw_t_2_1" for the same row; queryAllWrongIds keys use this order.
        return studentWorkId + SEPARATOR + topicId + SEPARATOR + num + SEPARATOR + area;
    }

    public static String getKey(String studentWorkId, String topicId, int num, int area) {
        // Same format as getResultKey.
        return studentWorkId + SEPARATOR + topicId + SEPARATOR + num + SEPARATOR + area;
    }

    public static void saveListenTime(ListenTimeBean timeBean) {
        if (timeBean == null)
            return;
        DBUtil.getListenTimeService().insertOrUpdate(timeBean);
    }

    public static ListenTimeBean queryListenTime(String studentWorkId, String topicId) {
        if (TextUtils.isEmpty(studentWorkId) || TextUtils.isEmpty(topicId))
            return null;
        // One row per studentWorkId and topicId is expected; unique() throws on duplicates.
        return DBUtil.getListenTimeService().queryBuilder().where(ListenTimeBeanDao.Properties.StudentWorkId.eq(studentWorkId),
                ListenTimeBeanDao.Properties.TopicId.eq(topicId)).unique();
    }

    public static Map<String, String> queryAllListenTimes(String studentWorkId) {
        if (TextUtils.isEmpty(studentWorkId))
            return null;
        List<ListenTimeBean> timeBeans = DBUtil.getListenTimeService().queryBuilder().where(ListenTimeBeanDao.Properties.StudentWorkId.eq(studentWorkId)).list();
        if (Utils.isListEmpty(timeBeans))
            return null;

        Map<String, String> map = new HashMap<>();
        for (ListenTimeBean timeBean : timeBeans) {
            // Keyed like getKeyByTopic; the value is the stored listen time string, unparsed.
            map.put(getKeyByTopic(timeBean.getStudentWorkId(), timeBean.getTopicId()), timeBean.getListenTime());
        }
        return map;
    }

    /**
     * The brush record stored for a subject (one row per subject), or null.
     */
    public static BrushRecordBean queryBrushRecord(int subject) {
        // unique() throws if more than one row exists for the subject.
        return DBUtil.getBrushRecordBeanService().queryBuilder()
                .where(BrushRecordBeanDao.Properties.Subject.eq(subject)).unique();
    }

    public static void insertOrUpdate(WorkList workList) {
        // No null guard; the bean goes straight to the service.
        DBUtil.getWorkListService().insertOrUpdate(workList);
    }

    public static WorkList querySingleWorkList(String studentWorkId) {
        if (TextUtils.isEmpty(studentWorkId)) {
            return null;
        }
        return DBUtil.getWorkListService().query(studentWorkId);
    }

    public static void deleteWorksList(final Collection<String> deleteWorkIds) {
        if (deleteWorkIds == null || deleteWorkIds.isEmpty())
            return;

        // Runs as one SQL delete; entities already loaded into the session's identity scope are
        // not detached, so cached WorkList objects can outlive their rows.
        DBUtil.getWorkListService()
                .queryBuilder()
                .where(WorkListDao.Properties.StudentWorkId.in(deleteWorkIds)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public static void updateWorkLimitedTime() {
        List<WorkList> workLists = DBUtil.getWorkListService().queryBuilder().where(WorkListDao.Properties
                .WorkVersion.eq(WorkVersion.WORK_LIMITED_TIME)).orderAsc(WorkListDao.Properties.UpdateTime).list();
        if (!Utils.isListEmpty(workLists)) {
            // Takes the smallest updateTime among the matching rows, read before they are deleted.
            long maxUpdate = workLists.get(0).getUpdateTime();
            // Every work with this version is deleted before paginates are adjusted.
            DBUtil.getWorkListService().delete(workLists);

            // Paginates whose MaxUpdateTime is at or above that value are pulled down to it. With
            // works at 100, 250 and 400, paginates at 150 and 500 both become 100 and one at 90
            // stays as it is.
            List<HomeworkPaginate> paginates = DBUtil.getHomeworkPaginateService().queryBuilder().where(HomeworkPaginateDao.Properties.MaxUpdateTime.ge(maxUpdate)).list();
            if (Utils.isListEmpty(paginates))
                return;
            for (HomeworkPaginate homeworkPaginate : paginates) {
                homeworkPaginate.setMaxUpdateTime(maxUpdate);
            }
            // When no paginate matches, the method has already returned after the delete.
            DBUtil.getHomeworkPaginateService().update(paginates);
        }
    }

    public static List<WorkList> queryWorkListOfDate(long dTimeStart, long dTimeEnd, long updateTime) {
        // Keeps works with OpenState 1 and State 1 whose UptoTime lies within the inclusive range
        // and whose UpdateTime is strictly above updateTime, newest CreateTime first.
        return DBUtil.getWorkListService().queryBuilder().where(WorkListDao.Properties.OpenState.eq(1))
                .where(WorkListDao.Properties.State.eq(1))
                .where(WorkListDao.Properties.UptoTime.between(dTimeStart, dTimeEnd))
                .where(WorkListDao.Properties.UpdateTime.gt(updateTime)).orderDesc(WorkListDao.Properties.CreateTime)
                .list();
    }

    public static List<WorkList> queryWorkLists(String studentId, long dTimeStart, long dTimeEnd) {
        // The studentId argument is compared against the StudentWorkId column.
        return DBUtil.getWorkListService().queryBuilder().where(WorkListDao.Properties.OpenState.eq(1))
                .where(WorkListDao.Properties.State.eq(1))
                .where(WorkListDao.Properties.UptoTime.between(dTimeStart, dTimeEnd))
                .where(WorkListDao.Properties.StudentWorkId.eq(studentId)).orderDesc(WorkListDao.Properties.CreateTime)
                .list();
    }

    public static void saveWorkOfStatsData(WorkMonthDataBean workMonthDataBean) {
        // A null bean is ignored.
        if (workMonthDataBean != null) {
            DBUtil.getWorkMonthDataService().insertOrUpdate(workMonthDataBean);
        }
    }

    /**
     * The day situations of a week as saveWorkOfStatsData cached them for this exact range (the
     * server's "kalendars"); null when the range was never loaded.
     */
    public static List<WorkDaysSituationBean> queryWorkDaysStatsOfWeek(long start, long end) {
        WorkMonthDataBean bean = DBUtil.getWorkMonthDataService().query(getStatsDataKey(start, end, WeekOrMonthDataTagEnum.WEEK_TAG));
        // The anonymous TypeToken subclass keeps the generic list type for Gson; the month variant
        // reads the same service under a different tag.
        return bean == null ? null : GlJsonUtil.getJsonToModel(bean.getDataJson(), new TypeToken<List<WorkDaysSituationBean>>() {
        });
    }

    /**
     * The month statistics as saveWorkOfStatsData cached them for this exact range; null when the
     * range was never loaded.
     */
    public static WorkDaysStatsBean queryWorkDaysStatsOfMonth(long start, long end) {
        WorkMonthDataBean bean = DBUtil.getWorkMonthDataService().query(getStatsDataKey(start, end, WeekOrMonthDataTagEnum.MONTH_TAG));
        return bean == null ? null : GlJsonUtil.getJsonToModel(bean.getDataJson(), new TypeToken<WorkDaysStatsBean>() {
        });
    }

    /**
     * The key WorkCalendarListModel saves the stats under: "<start yyyyMMdd>_<end yyyyMMdd>_<tag>".
     */
    private static String getStatsDataKey(long start, long end, WeekOrMonthDataTagEnum tagEnum) {
        // DateTimeUtil formats each bound to its day, so the week and month caches of one range
        // differ only by the tag.
        return DateTimeUtil.format(start, "yyyyMMdd") + "_" + DateTimeUtil.format(end, "yyyyMMdd") + "_" + tagEnum.getTag();
    }

    public static List<WorkList> queryOverTimeWorkData() {
        // Compares against the current time on each call and returns the latest UptoTime first.
        return DBUtil.getWorkListService().queryBuilder()
                .where(WorkListDao.Properties.Schedule.lt(4)
                        , WorkListDao.Properties.UptoTime.lt(System.currentTimeMillis())
                        , WorkListDao.Properties.WorkFlag.notEq(3))
                .orderDesc(WorkListDao.Properties.UptoTime).
                        list();
    }

    /**
     * 在后台线程中删除 AnswerContentType 为 0 的答题数据
     */
    public static void deleteQuestionAnswerTypeBy0() {

        // Returns at once; the query and delete happen later on the Task executor, so a caller
        // cannot rely on the rows being gone when this method returns.
        Task.getInstance().executor(() -> {

            List<QuestionAnswer> questionAnswers = DBUtil.getQuestionAnswerService().queryBuilder()
                    .where(QuestionAnswerDao.Properties.AnswerContentType.eq(0)).list();
            if (!Utils.isListEmpty(questionAnswers)) {
                DBUtil.getQuestionAnswerService().delete(questionAnswers);
            }
        });

    }

    public static List<WorkList> queryWorkByWorkId(String workId) {
        if (TextUtils.isEmpty(workId))
            return null;
        // Several WorkList rows can share one workId, so a list is returned.
        return DBUtil.getWorkListService().queryBuilder().where(WorkListDao.Properties.WorkId.eq(workId)).list();
    }

    public static void updateWorkStateWorkId(String workId, int t) {
        // An empty workId makes the query return null, and nothing is written.
        List<WorkList> workLists = queryWorkByWorkId(workId);
        if (!Utils.isListEmpty(workLists)) {
            for (WorkList workList : workLists) {
                workList.setState(t);
                // Rows with workMode 1 also get OpenState 2, which removes them from
                // queryWorkListOfDate and queryWorkLists, since both require OpenState 1.
                if (workList.getWorkMode() == 1) {
                    workList.setOpenState(2);
                }
            }

            // All rows matched by workId are written back, changed or not.
            DBUtil.getWorkListService().insertOrUpdate(workLists);
        }
    }

    /**
     * loadingTeacherIds must not be null, because its isEmpty is called directly.
     */
    public static WorkList getRecentControlExam(long nowDate, Set<Long> loadingTeacherIds) {
        //获取考试集合
        QueryBuilder<WorkList> queryBuilder = DBUtil.getWorkListService().queryBuilder();
        // Exams need an ExamId, one of the listed DoWorkType values, an EndTime after nowDate,
        // State 1, a non-empty Secret and the not-archived pigeonhole type, earliest StartTime
        // first.
        List<WorkList> exams = queryBuilder.where(WorkListDao.Properties.ExamId.isNotNull(),
                WorkListDao.Properties.DoWorkType.in(0, 14, 13, 10, 11, 15), WorkListDao.Properties.EndTime.gt(nowDate), WorkListDao.Properties.State.eq(1)
                , WorkListDao.Properties.Secret.isNotNull(), WorkListDao.Properties.Secret.notEq("")
                , WorkListDao.Properties.PigeonholeType.eq(PigeonholeTypeEnum.NOT_ARCHIVE.getValue()))
                .orderAsc(WorkListDao.Properties.StartTime).list();

        if (Utils.isListEmpty(exams))
            return null;

        //根据不同的老师组织返回
        if (!loadingTeacherIds.isEmpty()) {
            // First pass: the earliest exam from a teacher in the set wins, whatever its
            // DoWorkType.
            for (WorkList exam : exams) {
                if (loadingTeacherIds.contains(exam.getTeacherId())) {
                    return exam;
                }
            }
        }

        for (WorkList exam : exams) {
            //正常考试，那么不受老师ID跳转操作
            if (exam.getDoWorkType() < 15) {
                return exam;
            }
        }

        return null;
    }

    public static WorkList getRecentExam(long nowDate) {

        //获取考试集合
        QueryBuilder<WorkList> queryBuilder = DBUtil.getWorkListService().queryBuilder();
        // Uses a different DoWorkType set and no Secret or archive condition.
        List<WorkList> exams = queryBuilder.where(WorkListDao.Properties.ExamId.isNotNull(),
                WorkListDao.Properties.DoWorkType.in(0, 16, 10, 11)
                , WorkListDao.Properties.EndTime.gt(nowDate), WorkListDao.Properties.State.eq(1))
                .orderAsc(WorkListDao.Properties.StartTime).list();
        if (Utils.isListEmpty(exams)) {
            return null;
        }

        // The exam with the earliest StartTime is returned.
        return exams.get(0);
    }

    public static Map<String, ChoiceAnswerRecordBean> getChoiceAnswerMapByWorkId(String workId) {
        // Never returns null; an empty id or no match gives an empty map.
        Map<String, ChoiceAnswerRecordBean> result = new HashMap<>();
        if (TextUtils.isEmpty(workId))
            return result;

        List<ChoiceAnswerRecordBean> answerRecordBeanList =
                DBUtil.getChoiceAnswerChangeFunction().queryBuilder()
                        .where(ChoiceAnswerRecordBeanDao.Properties.WorkId.eq(workId)).list();
        if (Utils.isListEmpty(answerRecordBeanList)) {
            return result;
        }
        for (ChoiceAnswerRecordBean answerRecordBean : answerRecordBeanList) {
            // Keyed by topicId; if a topic has several records for the work, the later one
            // replaces the earlier.
            result.put(answerRecordBean.getTopicId(), answerRecordBean);
        }
        return result;
    }

    public static ChoiceAnswerRecordBean getChoiceAnswerByWorkIdAndTopicId(String workId, String topicId) {
        // No empty-id guard; list() plus the first element avoids the exception unique() would
        // throw on duplicates.
        List<ChoiceAnswerRecordBean> answerRecordBeanList =
                DBUtil.getChoiceAnswerChangeFunction().queryBuilder()
                        .where(ChoiceAnswerRecordBeanDao.Properties.WorkId.eq(workId)
                                , ChoiceAnswerRecordBeanDao.Properties.TopicId.eq(topicId)).list();
        if (Utils.isListEmpty(answerRecordBeanList)) {
            return null;
        }
        return answerRecordBeanList.get(0);
    }
}
