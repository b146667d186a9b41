/*
 * Reconciles a student work received from outside with what is already stored locally, and
 * rebuilds it from storage on request. saveStudentWorkDetail runs in a fixed order: it removes
 * other works with the same workId, saves the work, deletes topics that are no longer present, and
 * saves the incoming topics. It then deletes stale results and copies locally kept result state
 * onto the incoming results before saving them. updateStudentWorkState copies only topic states
 * onto the stored topics, and queryStudentWorkDetailById reads the work and its topics back
 * through DBLocalUtils.
 */
package com.xh.acldstu.utils;

import android.text.TextUtils;

import com.xh.acldstu.bean.Result;
import com.xh.acldstu.bean.StudentWork;
import com.xh.acldstu.bean.Topic;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.greendao.StudentWorkDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**  业务的数据库操作   *****/
public class DBServiceUtils {

    /********** StudentWorkDetail 存储  ***********/
    public static void saveStudentWorkDetail(StudentWork sw) {
        // A null work is ignored. Stored works that share this workId are fetched so that only the
        // one with this studentWorkId survives; every other one is deleted.
        if (sw == null)
            return;

        //将学生的个人作业和内部的题目一并存入数据库中
        // 首先查询出老数据，根据workId进行一次数据库删除,
        List<StudentWork> works = DBUtil.getStudentWorkService().queryBuilder()
                .where(StudentWorkDao.Properties.WorkId.eq(sw.getWorkId()))
                .list();
        StudentWork oldWork=null;
        String swId = sw.getStudentWorkId();
        if (works != null) {
            int size = works.size();
            StudentWork w;
            // Scanning backwards lets the matched entry be removed by index without shifting
            // entries not yet visited, and what remains becomes the delete batch. For example,
            // works [S1, S2, S3] with swId S2 leave [S1, S3] to delete.
            for (int i = size - 1; i >= 0; i--) {
                w = works.get(i);
                if (TextUtils.equals(w.getStudentWorkId(), swId)) {
                    oldWork = w;
                    works.remove(i);
                    break;
                }
            }
        }

        DBLocalUtils.deleteStudentWork(works);

        // A revise path already stored for this work is kept when the incoming work carries none.
        if (oldWork != null && TextUtils.isEmpty(sw.getStuRevisePath())){
            sw.setStuRevisePath(oldWork.getStuRevisePath());
        }

        DBLocalUtils.saveStudentWork(sw);

        List<Topic> topics = sw.getTopics();
        // Without a topic list, only the work row is written, and stored topics and results are
        // left as they are.
        if (topics == null)
            return;

        /* 开始删除老数据, 并且删除掉内部关联的 Result的信息, */
        //查询出studentWorkId下的所有Topic
        List<Topic> sqlTopics = DBLocalUtils.queryTopics(swId);
        int topicSize;

        List<Topic> needDeleteTopics = new ArrayList<>();
        if (sqlTopics != null) {
            topicSize = sqlTopics.size();
            Topic item;

            // Stored topics whose id is absent from the incoming list go to needDeleteTopics, so
            // afterwards sqlTopics holds only topics present on both sides. With stored A, B, C
            // and incoming B, D, topics A and C are deleted and sqlTopics becomes [B].
            for (int i = topicSize - 1; i >= 0; i--) {
                boolean hasDelete = true;
                item = sqlTopics.get(i);

                for (Topic temp : topics) {
                    if (TextUtils.equals(item.getTopicId(), temp.getTopicId())) {
                        hasDelete = false;
                        break;
                    }
                }

                if (hasDelete) {
                    needDeleteTopics.add(item);
                    sqlTopics.remove(i);
                }
            }
        }

        DBLocalUtils.deleteTopics(needDeleteTopics);

        Map<String, Boolean> updateMap = new HashMap<>();

        List<Result> allResults = new ArrayList<>();
        for (Topic topic : topics) {
            // Each incoming topic is stamped with this student work id so that later
            // queryTopics(swId) lookups find it.
            topic.setStudentWorkId(swId);

            Result stemResult = topic.getStemResult();
            if (stemResult != null) {
                allResults.add(stemResult);
            }
            Result reviseResult = topic.getReviseResult();
            if (reviseResult != null) {
                allResults.add(reviseResult);
            }
            List<Result> results = topic.getResults();
            if (results != null) {
                allResults.addAll(results);
            }

            // The update flag is taken from storage rather than from the incoming topic, and
            // updateMap records it for the area 3 check below. Topics new to storage get no entry.
            if (sqlTopics != null) {
                for (Topic target : sqlTopics) {
                    if (TextUtils.equals(topic.getTopicId(), target.getTopicId())) {
                        //同样还需要转移老师修订是否有变化的
                        topic.setUpdate(target.isUpdate());
                        updateMap.put(topic.getTopicId(), topic.isUpdate());
                        break;
                    }
                }
            }
        }

        //本地数据库存储操作
        DBLocalUtils.saveTopic(topics);

        // When there are no incoming results, the method ends before any stored result is compared
        // or deleted.
        if (allResults.size() == 0) {
            return;
        }

        //查询出studentWorkId下的所有Result
        List<Result> sqlResults = DBLocalUtils.queryResults(swId);
        int resultSize;
        List<Result> needDeleteResults = new ArrayList<>();
        if (sqlResults != null) {
            resultSize = sqlResults.size();
            Result item;

            // Results are matched on topic id, area and num together. Stored results with no
            // incoming counterpart, including those of topics deleted above, are deleted, and
            // sqlResults keeps only the matched ones.
            for (int i = resultSize - 1; i >= 0; i--) {
                boolean hasDelete = true;
                item = sqlResults.get(i);

                for (Result temp : allResults) {
                    if (TextUtils.equals(item.getTopicId(), temp.getTopicId()) && item.getArea() == temp.getArea() && item.getNum() == temp.getNum()) {
                        hasDelete = false;
                        break;
                    }
                }

                if (hasDelete) {
                    needDeleteResults.add(item);
                    sqlResults.remove(i);
                }

            }
        }

        DBLocalUtils.deleteResult(needDeleteResults);

        //转移内容，若存在的话，如分数和结果等内容
        for (Result result : allResults) {
            //查询老的数据库的Result进行内容的转移
            if (sqlResults != null) {
                for (Result otherItem : sqlResults) {

                    if (TextUtils.equals(result.getTopicId(), otherItem.getTopicId())
                            && result.getArea() == otherItem.getArea()
                            && result.getNum() == otherItem.getNum()) {



                        // A stored score replaces the incoming one only when it is positive, so a
                        // stored 0 never overwrites an incoming score. stuDoing and stuRevise are
                        // always copied from storage.
                        if (otherItem.getScore() > 0) {
                            result.setScore(otherItem.getScore());
                        }

                        //刷比的状态进行转移
                        result.setStuDoing(otherItem.getStuDoing());

                        //学生完成的内容还有正确结果
                        result.setStuRevise(otherItem.getStuRevise());

                        //学生的修改情况是否显示图片,需要根据这道题目否定修改过
                        if (result.getArea() == 3){
                            // showImage carries over only for area 3 results whose topic has a
                            // stored update flag of true. A topic missing from updateMap keeps the
                            // incoming value, and containsKey runs first so get never unboxes a
                            // null Boolean.
                            if (updateMap.containsKey(result.getTopicId()) && updateMap.get(result.getTopicId())){
                                result.setShowImage(otherItem.isShowImage());
                            }
                        }
                    }
                }
            }
        }

        DBLocalUtils.saveResult(allResults);
    }


    //单纯更新一道题的状态
    public static void updateStudentWorkState(StudentWork sw) {
        // Only topicState is taken from the incoming work. Stored topics are changed in place and
        // saved again, so their other fields are not replaced by incoming values. Incoming topics
        // absent from storage are ignored, and a null or empty topic list on either side does
        // nothing.
        if (sw == null)
            return;
        List<Topic> topics = sw.getTopics();
        if (topics == null || topics.size() <= 0)
            return;

        //查询出studentWorkId下的所有Topic
        List<Topic> sqlTopics = DBLocalUtils.queryTopics(sw.getStudentWorkId());

        if (sqlTopics == null || sqlTopics.size() <= 0)
            return;

        for (Topic topic : sqlTopics) {
            for (Topic item : topics) {
                if (TextUtils.equals(topic.getTopicId(), item.getTopicId())) {
                    //同时只更新状态
                    topic.setTopicState(item.getTopicState());
                    break;
                }
            }
        }

        //只更新题目的状态
        DBLocalUtils.saveTopic(sqlTopics);
    }


    public static StudentWork queryStudentWorkDetailById(String studentWorkId, List<String> ids) {

        // By default a missing work is not created, so an unknown id returns null.
        return queryStudentWorkDetailById(studentWorkId, ids, false);
    }

    public static StudentWork queryStudentWorkDetailById(String studentWorkId, List<String> ids, boolean buildNew) {
        if (TextUtils.isEmpty(studentWorkId))
            return null;
        StudentWork sw = DBUtil.getStudentWorkService().query(studentWorkId);
        // With buildNew, a missing work is saved at once as an empty record holding only its id,
        // so later lookups find it even though it has no topics.
        if (buildNew && sw == null) {
            sw = new StudentWork();
            sw.setStudentWorkId(studentWorkId);

            //主动生成一条记录
            DBUtil.getStudentWorkService().insertOrUpdate(sw);

        }
        if (sw != null) {
            // Null ids loads every topic. A non-null but empty ids list sets the topics to null,
            // because the filtered queries return null for empty id lists.
            if (ids == null) {
                sw.setTopics(DBLocalUtils.queryTopicDetails(studentWorkId));
            } else {
                sw.setTopics(DBLocalUtils.queryTopicDetails(studentWorkId, ids));
            }
        }

        return sw;

    }


}
