/*
 * Static helpers over the local database services from DBUtil that save, read and delete student
 * works, topics, their results, must-watch lectures and TopicV1 rows. Saving flattens each topic's
 * stem, revise and choice results into one list that is written after the topics. Reading does the
 * reverse: topics and results for a student work are loaded separately, then each result is
 * reattached to its topic by topic id and area. Every query, save and delete first checks for null
 * or empty arguments and then returns null or zero, or does nothing, without touching the
 * database.
 */
package com.xh.acldstu.utils;

import android.text.TextUtils;

import com.xh.acldstu.bean.Result;
import com.xh.acldstu.bean.StudentWork;
import com.xh.acldstu.bean.Topic;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.greendao.MustWatchBeanDao;
import com.xh.acldstu.greendao.ResultDao;
import com.xh.acldstu.greendao.TopicDao;
import com.xh.acldstu.greendao.TopicV1Dao;
import com.xh.acldstu.module.work.bean.MustWatchBean;
import com.xh.acldstu.module.work.bean.TopicV1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DBLocalUtils {


    /********** Topic Detail 存储  ***********/
    public static void saveTopicDetail(List<Topic> lists) {
        // A null list is ignored. Each topic's stem and revise results are added only when
        // non-null, and its choice results are added as a whole list, so topics and results go out
        // as two batch calls.
        if (lists == null)
            return;

        List<Result> results = new ArrayList();
        for (Topic topic : lists) {
            Result stemResult = topic.getStemResult();
            if (stemResult != null) {
                results.add(stemResult);
            }
            Result reviseResult = topic.getReviseResult();
            if (reviseResult != null) {
                results.add(reviseResult);
            }

            List<Result> chooseResults = topic.getResults();
            if (chooseResults != null) {
                results.addAll(chooseResults);
            }
        }
        // Topics are written before their results. An empty result batch is dropped inside
        // saveResult, so topics that have no results write only topic rows.
        saveTopic(lists);

        saveResult(results);
    }

    public static void saveTopic(List<Topic> lists) {
        // Null or empty lists are skipped, so callers can pass freshly built lists without
        // checking them first.
        if (lists != null && lists.size() > 0)
            DBUtil.getTopicService().insertOrUpdate(lists);

    }


    public static void saveResult(List<Result> lists) {
        if (lists != null && lists.size() > 0)
            DBUtil.getResultService().insertOrUpdate(lists);
    }

    public static void saveStudentWork(StudentWork lists) {
        // The single-object save variants check only for null.
        if (lists != null)
            DBUtil.getStudentWorkService().insertOrUpdate(lists);

    }

    public static void saveTopic(Topic lists) {
        if (lists != null)
            DBUtil.getTopicService().insertOrUpdate(lists);
    }

    public static void saveTopicV1(TopicV1 lists) {
        if (lists != null)
            DBUtil.getTopicV1Service().insertOrUpdate(lists);
    }

    /******** 外界查询调用  *********/
    public static List<MustWatchBean> queryLectureByMust(String workId){
        // An empty id returns null rather than an empty list; otherwise every must-watch row whose
        // WorkId equals workId is returned.
        if (TextUtils.isEmpty(workId))
            return null;

        return DBUtil.getMustWatchService().queryBuilder()
                .where(MustWatchBeanDao.Properties.WorkId.eq(workId))
                .list();
    }

    public static int quertCountByMustLecture(String workId){
        if (TextUtils.isEmpty(workId))
            return 0;

        //查询中视频的数量
        return (int) DBUtil.getMustWatchService().queryBuilder()
                .where(MustWatchBeanDao.Properties.WorkId.eq(workId)).count();
    }


    public static long queryCountByMustSeenLecture(String workId) {
        if (TextUtils.isEmpty(workId))
            return 0;

        //查询中视频的播放数
        long count = DBUtil.getMustWatchService().queryBuilder()
                .where(MustWatchBeanDao.Properties.WorkId.eq(workId),
                        MustWatchBeanDao.Properties.State.eq(1))
                .count();

        return count;
    }


    public static List<Topic> queryTopicDetails(String studentWorkId) {

        // Null is returned when the work has no topics, while topics with no stored results come
        // back unchanged.
        List<Topic> lists = queryTopics(studentWorkId);
        if (lists == null || lists.size() == 0){
            return null;
        }
        List<Result> results = queryResults(studentWorkId);
        if (results == null || results.size() == 0){
            return lists;
        }


        //在内存中关联起来 Creates an empty HashMap with the default initial capacity (16) and the default load factor (0.75)
        Map<String, Topic> topicMap = new HashMap<>();
        for (Topic topic : lists) {
            topicMap.put(topic.getTopicId(), topic);
        }
        Topic item;
        for (Result result : results) {
            item = topicMap.get(result.getTopicId());
            // Results whose topic id is not among the loaded topics are dropped.
            if (item == null)
                continue;

            // Areas 1 and 3 fill a single slot, so when several such results exist for one topic
            // the last one read wins. Area 2 adds to the topic's result list, and any other area
            // is ignored. For example, results (T1, area 2), (T1, area 2), (T1, area 1) give T1
            // two choice results and one stem result.
            switch (result.getArea()) {
                case 1:   //内容
                    item.setStemResult(result);
                    break;
                case 2:
                    item.addResult(result);
                    break;
                case 3: //修订
                    item.setReviseResult(result);
                    break;
            }
        }

        return lists;
    }



    public static List<Topic> queryTopicDetails(String studentWorkId, List<String> ids) {

        // Works like the single-argument version, but both queries are limited to the topic ids in
        // ids. A null or empty ids makes queryTopics return null, so the whole call returns null.
        List<Topic> lists = queryTopics(studentWorkId, ids);
        if (lists == null || lists.size() == 0){
            return null;
        }
        List<Result> results = queryResults(studentWorkId, ids);
        if (results == null || results.size() == 0){
            return lists;
        }


        //在内存中关联起来 Creates an empty HashMap with the default initial capacity (16) and the default load factor (0.75)
        Map<String, Topic> topicMap = new HashMap<>();
        for (Topic topic : lists) {
            topicMap.put(topic.getTopicId(), topic);
        }
        Topic item;
        for (Result result : results) {
            item = topicMap.get(result.getTopicId());
            if (item == null)
                continue;

            switch (result.getArea()) {
                case 1:   //内容
                    item.setStemResult(result);
                    break;
                case 2:
                    item.addResult(result);
                    break;
                case 3: //修订
                    item.setReviseResult(result);
                    break;
            }
        }

        return lists;
    }


    public static Topic queryTopicDetail(String studentWorkId, String topicId) {
        // Every result here already belongs to this one topic, so no map is needed. An empty
        // result list leaves the topic as loaded.
        Topic topic = queryTopic(studentWorkId, topicId);
        if (topic == null) {
            return null;
        }
        List<Result> results = queryResults(studentWorkId, topicId);
        if (results == null) {
            return topic;
        }

        for (Result result : results) {
            switch (result.getArea()) {
                case 1:   //内容
                    topic.setStemResult(result);
                    break;
                case 2:
                    topic.addResult(result);
                    break;
                case 3: //修订
                    topic.setReviseResult(result);
                    break;
            }
        }
        return topic;
    }




    /******  直接调用相应的数据进行查询,相应条件的处理问题在该类中 ******/
    public static List<Topic> queryTopics(String studentWorkId) {
        if (TextUtils.isEmpty(studentWorkId))
            return null;

        return DBUtil.getTopicService().queryBuilder()
                .where(TopicDao.Properties.StudentWorkId.eq(studentWorkId))
                .list();
    }


    public static List<Topic> queryTopics(String studentWorkId, List<String> ids) {
        if (TextUtils.isEmpty(studentWorkId))
            return null;

        // An empty ids returns null rather than all topics; callers who want every topic must use
        // the single-argument overload.
        if (ids == null || ids.isEmpty())
            return null;


        return DBUtil.getTopicService().queryBuilder()
                .where(TopicDao.Properties.StudentWorkId.eq(studentWorkId))
                .where(TopicDao.Properties.TopicId.in(ids))
                .list();
    }


    public static List<Result> queryResults(String studentWorkId) {
        if (TextUtils.isEmpty(studentWorkId))
            return null;

        return DBUtil.getResultService().queryBuilder()
                .where(ResultDao.Properties.StudentWorkId.eq(studentWorkId))
                .list();
    }

    public static List<Result> queryResults(String studentWorkId, List<String> tids) {
        if (TextUtils.isEmpty(studentWorkId))
            return null;

        // As with queryTopics, an empty tids returns null instead of every result of the work.
        if (tids == null || tids.isEmpty())
            return null;

        return DBUtil.getResultService().queryBuilder()
                .where(ResultDao.Properties.StudentWorkId.eq(studentWorkId))
                .where(ResultDao.Properties.TopicId.in(tids))
                .list();
    }


    public static List<Result> queryResults(String studentWorkId, String topicId) {
        if (TextUtils.isEmpty(studentWorkId) || TextUtils.isEmpty(topicId))
            return null;

        return DBUtil.getResultService().queryBuilder()
                .where(ResultDao.Properties.StudentWorkId.eq(studentWorkId))
                .where(ResultDao.Properties.TopicId.eq(topicId))
                .list();
    }

    public static StudentWork queryStudentWork(String studentWorkId) {
        if (TextUtils.isEmpty(studentWorkId))
            return null;
        return DBUtil.getStudentWorkService().query(studentWorkId);
    }

    public static Topic queryTopic(String studentWorkId, String topicId) {
        if (TextUtils.isEmpty(studentWorkId) || TextUtils.isEmpty(topicId))
            return null;

        // unique() expects at most one topic for each pair of student work and topic id, and
        // yields null when none is found.
        return DBUtil.getTopicService().queryBuilder()
                .where(TopicDao.Properties.StudentWorkId.eq(studentWorkId))
                .where(TopicDao.Properties.TopicId.eq(topicId))
                .unique();
    }

    public static TopicV1 queryTopicV1(String studentWorkId, String topicId) {
        if (TextUtils.isEmpty(studentWorkId) || TextUtils.isEmpty(topicId))
            return null;

        return DBUtil.getTopicV1Service().queryBuilder()
                .where(TopicV1Dao.Properties.StudentWorkId.eq(studentWorkId))
                .where(TopicV1Dao.Properties.TopicId.eq(topicId))
                .unique();
    }

    /**
     * A single result is identified by student work, topic, num and area, the same key
     * DBServiceUtils uses to match stored results against incoming ones.
     */
    public static Result queryResult(String studentWorkId, String topicId, int num, int area){
        if (TextUtils.isEmpty(studentWorkId) || TextUtils.isEmpty(topicId))
            return null;
        return DBUtil.getResultService().queryBuilder()
                .where(ResultDao.Properties.StudentWorkId.eq(studentWorkId))
                .where(ResultDao.Properties.TopicId.eq(topicId))
                .where(ResultDao.Properties.Num.eq(num))
                .where(ResultDao.Properties.Area.eq(area))
                .unique();
    }


    ///******* 删除操作 *************/

    public static void deleteStudentWork(List<StudentWork> lists) {
        // Each delete helper skips null or empty lists.
        if (lists != null && lists.size() > 0)
            DBUtil.getStudentWorkService().delete(lists);
    }


    public static void deleteTopics(List<Topic> lists) {
        if (lists != null && lists.size() > 0)
            DBUtil.getTopicService().delete(lists);
    }

    public static void deleteResult(List<Result> lists) {
        if (lists != null && lists.size() > 0)
            DBUtil.getResultService().delete(lists);
    }


}
