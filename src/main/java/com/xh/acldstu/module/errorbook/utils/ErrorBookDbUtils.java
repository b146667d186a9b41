/*
 * Reads and writes the local error-book tables through DBUtil's greenDAO services. It builds topic
 * JSON from TopicV1 and ResultV1 rows, pages and filters ErrorBookQuestion rows, merges server
 * data into them, keeps per-topic answer-status rows in step with work lists, and applies label
 * changes. Filter choices for the paged list come from XHSPUtil preferences keyed by subject id.
 * The search pages rely on the DataType and DataOrder values that saveListData sets and
 * dealSearchDataToNormal clears. Upload state links several methods: saveErrorQuestionToLocal sets
 * 3, getWaitUploadQuestion selects 3, updateLocalQuestionStatus moves 3 to 4, and
 * updateLocalUploadStatus sets 0 or 1.
 */
package com.xh.acldstu.module.errorbook.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldlib.base.Task;
import com.xh.acldlib.http.RequestCallback;
import com.xh.acldlib.utils.CompressUtil;
import com.xh.acldlib.utils.FileUtils;
import com.xh.acldlib.utils.GlJsonUtil;
import com.xh.acldlib.utils.Utils;
import com.xh.acldstu.bean.ErrorBookAnswerStatusBean;
import com.xh.acldstu.bean.LabelBean;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.bean.base.QuestionUserType;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.common.db.function.LabelImpl;
import com.xh.acldstu.common.file.FileManager;
import com.xh.acldstu.eventbus.MessageEvent;
import com.xh.acldstu.greendao.ErrorBookAnswerStatusBeanDao;
import com.xh.acldstu.greendao.ErrorBookQuestionDao;
import com.xh.acldstu.greendao.QuestionUserTypeDao;
import com.xh.acldstu.greendao.ResultV1Dao;
import com.xh.acldstu.greendao.TopicV1Dao;
import com.xh.acldstu.module.errorbook.bean.ErrorBookQuestion;
import com.xh.acldstu.module.errorbook.bean.NewWrongQuestionUpdateReq;
import com.xh.acldstu.module.errorbook.bean.UploadChangeLabels;
import com.xh.acldstu.module.errorbook.bean.UploadLabelBean;
import com.xh.acldstu.module.errorbook.bean.WrongQuestionData;
import com.xh.acldstu.module.work.bean.ResultV1;
import com.xh.acldstu.module.work.bean.TopicV1;
import com.xh.acldstu.module.work.utils.TopicHelper;
import com.xh.acldstu.utils.CommonUtil;
import com.xh.acldstu.utils.GetTimeUtil;
import com.xh.xhcore.common.util.XHSPUtil;
import com.pribelio.component.base.log.LogManager;
import com.pribelio.component.base.utils.CommonUtils;
import com.pribelio.component.base.utils.LogUtils;
import com.pribelio.widget.question.api.view.ILabel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Holds only static methods and no fields; all state lives in the greenDAO tables reached through
 * DBUtil and in subject-keyed preferences read through XHSPUtil.
 */
public class ErrorBookDbUtils {

    /**
     * 根据topicId获取题对象
     * @param studentWorkId 作业id
     * @param topicIds 题id
     * @return 试题Json
     */
    public static String getTopic(String studentWorkId, String topicIds){
        // In each method here, every return path closes the AppMethodBeat.i marker with an
        // AppMethodBeat.o carrying the same number, so any new early return needs its own matching
        // o call.
        AppMethodBeat.i(1333);
        // Loads the topic first and only then its results. A missing topic returns null without
        // querying results, while a topic with no results is still serialized.
        TopicV1 topicV1 = queryTopic(studentWorkId, topicIds);
        if(topicV1 != null){
            List<ResultV1> resultV1s = queryResults(studentWorkId, topicIds);
            //列表处理
            if(resultV1s != null && resultV1s.size() > 0){
                // Each result is attached by its area: 1 sets the stem result, 2 is added through
                // putResult, 3 sets the revise result, and any other area value is dropped.
                // Example: three rows with areas 1, 2, 2 give one stem result and two putResult
                // calls.
                for(ResultV1 resultV1 : resultV1s){
                    int area = resultV1.getArea();
                    switch (area){
                        case 1:
                            topicV1.setStemResult(resultV1);
                            break;
                        case 2:
                            topicV1.putResult(resultV1);
                            break;
                        case 3:
                            topicV1.setReviseResult(resultV1);
                            break;
                    }
                }
            }
            // Serialization runs only after every result has been attached, so the JSON includes
            // them.
            String topicJson = GlJsonUtil.getModelToJson(topicV1);
            AppMethodBeat.o(1333);
            return topicJson;
        }

        AppMethodBeat.o(1333);
        return null;
    }

    /**
     * 批量获取题集合
     * @param studentWorkId 作业id
     * @param topicIds 题id集合
     * @return TopicV1集合
     */
    public static List<TopicV1> getTopics(String studentWorkId, List<String> topicIds){
        AppMethodBeat.i(1334);
        // An empty work id or an empty id list is logged and returns null, not an empty list, so
        // callers must check for null.
        if(TextUtils.isEmpty(studentWorkId) || Utils.isListEmpty(topicIds)){
            LogManager.Companion.getInstance().writeException("添加错题本时,studentWorkId是否为--->"
                    + (studentWorkId == null) + ",topicIds 是否为null---->" + Utils.isListEmpty(topicIds));
            AppMethodBeat.o(1334);
            return null;
        }
        // Topics and results are each fetched with one IN query rather than one query per topic.
        List<TopicV1> topicV1s = queryTopics(studentWorkId, topicIds);
        if(Utils.isListEmpty(topicV1s)){
            LogManager.Companion.getInstance().writeException("添加错题本时,查询TopicV1集合 为 null");
            AppMethodBeat.o(1334);
            return null;
        }
        List<ResultV1> resultV1s = queryResults(studentWorkId, topicIds);
        //列表处理
        if(resultV1s != null && resultV1s.size() > 0){
            // Results are matched to topics by topicId in a nested loop, so cost grows as topics
            // times results; unlike getTopic, area 2 goes through putResultMap. Example: topics A
            // and B with results (A,1) and (B,2) give A a stem result and B one putResultMap
            // entry.
            for(TopicV1 topicV1 : topicV1s){
                for(ResultV1 resultV1 : resultV1s){
                    if(TextUtils.equals(topicV1.getTopicId(), resultV1.getTopicId())){
                        int area = resultV1.getArea();
                        switch (area){
                            case 1:
                                topicV1.setStemResult(resultV1);
                                break;
                            case 2:
                                topicV1.putResultMap(resultV1);
                                break;
                            case 3:
                                topicV1.setReviseResult(resultV1);
                                break;
                        }
                    }
                }
            }

        }
        AppMethodBeat.o(1334);
        return topicV1s;
    }

    /**
     * Uses greenDAO unique(), which returns null when no row matches and throws if more than one
     * row shares this work id and topic id.
     */
    private static TopicV1 queryTopic(String studentWorkId, String topicId){
        AppMethodBeat.i(1336);
        if(TextUtils.isEmpty(studentWorkId) || TextUtils.isEmpty(topicId)){
            AppMethodBeat.o(1336);
            return null;
        }
        TopicV1 topicV1 = DBUtil.getTopicV1Service()
                .queryBuilder()
                .where(TopicV1Dao.Properties.StudentWorkId.eq(studentWorkId), TopicV1Dao.Properties.TopicId.eq(topicId))
                .unique();
        AppMethodBeat.o(1336);
        return topicV1;
    }

    /**
     * Returns null, not an empty list, for blank input; the IN condition is ANDed with the work
     * id.
     */
    private static List<TopicV1> queryTopics(String studentWorkId, List<String> topicIds){
        AppMethodBeat.i(1338);
        if(TextUtils.isEmpty(studentWorkId) || Utils.isListEmpty(topicIds)){
            AppMethodBeat.o(1338);
            return null;
        }
        List<TopicV1> topicV1s = DBUtil.getTopicV1Service()
                .queryBuilder()
                .where(TopicV1Dao.Properties.StudentWorkId.eq(studentWorkId)
                        , TopicV1Dao.Properties.TopicId.in(topicIds))
                .list();

        AppMethodBeat.o(1338);
        return topicV1s;
    }

    /**
     * Single-topic overload used by getTopic; returns every result row of that topic within the
     * work.
     */
    private static List<ResultV1> queryResults(String studentWorkId, String topicId){
        AppMethodBeat.i(1340);
        if(TextUtils.isEmpty(studentWorkId) || TextUtils.isEmpty(topicId)){
            AppMethodBeat.o(1340);
            return null;
        }
        List<ResultV1> resultV1List = DBUtil.getResultV1Service()
                .queryBuilder()
                .where(ResultV1Dao.Properties.StudentWorkId.eq(studentWorkId), ResultV1Dao.Properties.TopicId.eq(topicId))
                .list();
        AppMethodBeat.o(1340);
        return resultV1List;
    }

    /**
     * List overload used by getTopics; an empty id list short-circuits to null before any query is
     * built.
     */
    private static List<ResultV1> queryResults(String studentWorkId, List<String> topicIds){
        AppMethodBeat.i(1343);
        if(TextUtils.isEmpty(studentWorkId) || Utils.isListEmpty(topicIds)){
            AppMethodBeat.o(1343);
            return null;
        }
        List<ResultV1> resultV1List = DBUtil.getResultV1Service()
                .queryBuilder()
                .where(ResultV1Dao.Properties.StudentWorkId.eq(studentWorkId)
                        , ResultV1Dao.Properties.TopicId.in(topicIds))
                .list();
        AppMethodBeat.o(1343);
        return resultV1List;
    }

    /**
     * 根据topicId获取题对象
     * @param studentWorkId 作业id
     * @param topicId 题id
     * @return TopicV1集合
     */
    public static List<TopicV1> getTopics(String studentWorkId, String topicId){
        // Returns every matching row as a list. The two where calls are ANDed by greenDAO, so this
        // is the same filter as queryTopic without the uniqueness check.
        AppMethodBeat.i(1344);
        if(TextUtils.isEmpty(studentWorkId) || TextUtils.isEmpty(topicId)) {
            AppMethodBeat.o(1344);
            return null;
        }
        List<TopicV1> topicV1s = DBUtil.getTopicV1Service()
                .queryBuilder()
                .where(TopicV1Dao.Properties.StudentWorkId.eq(studentWorkId))
                .where(TopicV1Dao.Properties.TopicId.eq(topicId))
                .list();
        AppMethodBeat.o(1344);
        return topicV1s;
    }

    @SuppressWarnings("unused")
    public static List<ErrorBookQuestion> getErrorBookListData(int subjectId){
        AppMethodBeat.i(1345);
        // Returns only State 1 rows of the subject, newest CreateTime first, with no paging.
        List<ErrorBookQuestion> list = DBUtil.getErrorBookQuestionService()
                .queryBuilder()
                .where(ErrorBookQuestionDao.Properties.SubjectId.eq(subjectId))
                .where(ErrorBookQuestionDao.Properties.State.eq(1))
                .orderDesc(ErrorBookQuestionDao.Properties.CreateTime)
                .list();
        AppMethodBeat.o(1345);
        return list;
    }

    /**
     * 根据错题id查询错题
     * @param subjectId 学科id
     * @param wrongQuestionIds 错题id
     * @return 结果集
     */
    public static List<ErrorBookQuestion> getErrorBookListData(int subjectId, List<String> wrongQuestionIds){
        AppMethodBeat.i(1346);
        // Same subject and State 1 filters, narrowed to the given ids; a listed id whose row
        // belongs to another subject is excluded. No ordering is applied.
        List<ErrorBookQuestion> list = DBUtil.getErrorBookQuestionService()
                .queryBuilder()
                .where(ErrorBookQuestionDao.Properties.SubjectId.eq(subjectId))
                .where(ErrorBookQuestionDao.Properties.State.eq(1))
                .where(ErrorBookQuestionDao.Properties.WrongQuestionId.in(wrongQuestionIds))
                .list();
        AppMethodBeat.o(1346);
        return list;
    }

    /**
     * 获取错题本最近更新的一条数据的updateTime时间
     * @param subjectId 学科Id
     * @return updateTime时间
     */
    public static long getErrorBookLastUpdateTime(int subjectId){
        AppMethodBeat.i(1347);
        // Loads every State 1 row of the subject sorted by UpdateTime descending and keeps only
        // the first; 0L is returned when the subject has none.
        List<ErrorBookQuestion> questionList = DBUtil.getErrorBookQuestionService()
                .queryBuilder()
                .where(ErrorBookQuestionDao.Properties.SubjectId.eq(subjectId))
                .where(ErrorBookQuestionDao.Properties.State.eq(1))
                .orderDesc(ErrorBookQuestionDao.Properties.UpdateTime)
                .list();
        if(!Utils.isListEmpty(questionList)){
            long lastTime = questionList.get(0).getUpdateTime();
            AppMethodBeat.o(1347);
            return lastTime;
        }
        AppMethodBeat.o(1347);
        return 0L;
    }

    /**
     * 查询出题人类型
     * @param userTypeId 题人类型ID
     * @param callback 查询结果回调
     */
    public static void getQuestionUserTypeName(int userTypeId, RequestCallback<String> callback){
        AppMethodBeat.i(1349);
        // The lookup is handed to Task.getInstance().executor, so the name arrives through
        // callback.callbackSuccess instead of a return value. An unknown id yields an empty
        // string, never null, and only callbackSuccess is ever called.
        Task.getInstance().executor(() -> {
            AppMethodBeat.i(1423);
            QuestionUserType userType = DBUtil.getQuestionUserTypeService().query((long)userTypeId);
            callback.callbackSuccess(userType == null ? "" : userType.getName());
            AppMethodBeat.o(1423);
        });
        AppMethodBeat.o(1349);
    }

    public static void getQuestionUserTypeName(List<Long> userTypeIds, RequestCallback<Map<Long, String>> callback){
        AppMethodBeat.i(1352);
        Task.getInstance().executor(() -> {
            AppMethodBeat.i(1420);
            // Ids with no row are simply absent from the map, an empty result still delivers an
            // empty map rather than null, and duplicate input ids produce one entry.
            List<QuestionUserType> list = DBUtil.getQuestionUserTypeService()
                    .queryBuilder()
                    .where(QuestionUserTypeDao.Properties.Id.in(userTypeIds))
                    .list();
            Map<Long, String> typeMap = new HashMap<>();
            if(!Utils.isListEmpty(list)){
                for(QuestionUserType userType : list){
                    typeMap.put(userType.getId(), userType.getName());
                }
            }
            callback.callbackSuccess(typeMap);
            AppMethodBeat.o(1420);
        });
        AppMethodBeat.o(1352);
    }

    /**
     * 上传错题前的本地操作
     * @param wrongQuestionId 错题Id
     * @param annotationUrl 作批地址
     * @param pictureUrl 题图地址
     * @param labels 标签集合
     * @param pictureHeight 题图高度
     * @param pictureWidth 题图宽度
     * @param isModifyAll 是否修改所有
     */
    public static void saveErrorQuestionToLocal(String wrongQuestionId, String annotationUrl, String pictureUrl
            , Set<Integer> labels, Integer pictureHeight, Integer pictureWidth, boolean isModifyAll){
        AppMethodBeat.i(1353);
        Task.getInstance().executor(() -> {
            AppMethodBeat.i(1417);
            // Every row sharing the wrong question id is updated, and the whole batch is written
            // back with a single insertOrUpdate after the loop.
            List<ErrorBookQuestion> list = DBUtil.getErrorBookQuestionService().queryBuilder()
                    .where(ErrorBookQuestionDao.Properties.WrongQuestionId.eq(wrongQuestionId)).list();
            for(ErrorBookQuestion errorBookQuestion: list){
                // State 3 is the value getWaitUploadQuestion selects, so this marks the row for
                // the next upload pass.
                errorBookQuestion.setUploadState(3);
                // Labels are stored as one comma-joined string in the set's iteration order; for
                // example 3 then 7 becomes "3,7". This is the format the TagInfo LIKE patterns in
                // getLocalErrorBookData match against.
                String labelValue = TextUtils.join(",", labels);
                errorBookQuestion.setTagInfo(labelValue);
                if(isModifyAll){
                    boolean isExectHeight = false;
                    boolean isExectWidth = false;
                    // A dimension is stored only when it is non-null and non-zero, and each flag
                    // records whether that side was applied.
                    if(pictureHeight != null && pictureHeight != 0){
                        errorBookQuestion.setPictureHeight(pictureHeight);
                        isExectHeight = true;
                    }
                    if(pictureWidth != null && pictureWidth != 0){
                        errorBookQuestion.setPictureWidth(pictureWidth);
                        isExectWidth = true;
                    }
                    // Both sizes must be valid before the picture or annotation URL is stored.
                    // Example: height 400 and width 0 store the height only, canSetPicture is
                    // false, and neither URL is written.
                    boolean canSetPicture = isExectHeight && isExectWidth;
                    if(!TextUtils.isEmpty(pictureUrl) && canSetPicture){
                        errorBookQuestion.setTempPicPath(pictureUrl);
                    }
                    if(!TextUtils.isEmpty(annotationUrl) && canSetPicture){
                        // The file is flagged through FileManager before its URL is written to the
                        // row.
                        FileManager.setFileStatusToUpdate(annotationUrl);
                        errorBookQuestion.setStuAnnotateUrl(annotationUrl);
                    }
                }else{
                    // Outside modify-all mode the picture size and picture URL are left untouched;
                    // only a non-empty annotation URL is recorded.
                    if(!TextUtils.isEmpty(annotationUrl)){
                        FileManager.setFileStatusToUpdate(annotationUrl);
                        errorBookQuestion.setStuAnnotateUrl(annotationUrl);
                    }
                }
                // The modifyAll flag is saved whichever branch ran, and the first flag is cleared
                // on every matched row.
                errorBookQuestion.setModifyAll(isModifyAll);
                errorBookQuestion.setFirst(false);
            }
            DBUtil.getErrorBookQuestionService().insertOrUpdate(list);
            AppMethodBeat.o(1417);
        });
        AppMethodBeat.o(1353);
    }

    /**
     * 查询待上传的错题集合
     * @return List ErrorBookQuestion
     */
    public static List<ErrorBookQuestion> getWaitUploadQuestion(){
        AppMethodBeat.i(1354);
        // Selects state 3 rows across all subjects, with no ordering.
        List<ErrorBookQuestion> list = DBUtil.getErrorBookQuestionService()
                .queryBuilder()
                .where(ErrorBookQuestionDao.Properties.UploadState.eq(3))
                .list();
        AppMethodBeat.o(1354);
        return list;
    }

    /**
     * 更新本地数据库中的上传状态,待上传(3)的错题改为状态4
     * @param list 错题集合
     */
    public static void updateLocalQuestionStatus(List<ErrorBookQuestion> list) {
        AppMethodBeat.i(1355);
        // Only state 3 rows change; others in the list keep their state but are still written
        // back. The list must not be null.
        for (ErrorBookQuestion localQuestion : list) {
            if (localQuestion.getUploadState() == 3) {
                localQuestion.setUploadState(4);
            }
        }
        DBUtil.getErrorBookQuestionService().insertOrUpdate(list);
        AppMethodBeat.o(1355);
    }

    public static void updateLocalUploadStatus(List<String> wrongIds, boolean success){
        AppMethodBeat.i(1356);
        // A null or empty id list returns without touching the database or posting an event.
        if(Utils.isListEmpty(wrongIds)){
            AppMethodBeat.o(1356);
            return;
        }
        List<ErrorBookQuestion> localList = DBUtil.getErrorBookQuestionService()
                .queryBuilder()
                .where(ErrorBookQuestionDao.Properties.WrongQuestionId.in(wrongIds))
                .list();
        if(!Utils.isListEmpty(localList)){
            for(ErrorBookQuestion question: localList){
                // Success sets state 0 and failure sets state 1 on every matched row, whatever
                // state it held before.
                if(success){
                    question.setUploadState(0);
                }else{
                    question.setUploadState(1);
                }
            }
            // The refresh event is posted only after this write and only when at least one row
            // matched; listeners receive null as the payload.
            DBUtil.getErrorBookQuestionService().insertOrUpdate(localList);
            //通知刷新
            EventBus.getDefault().post(new MessageEvent(MessageEvent.Type.UPDATE_ERROR_BOOK_LIST_LOCAL, null));
        }
        AppMethodBeat.o(1356);
    }

    public static List<ErrorBookQuestion> getLocalErrorBookData(int page, int subjectId){
        AppMethodBeat.i(1357);
        // offset takes page directly as a row count, and the limit is fixed at 10, newest
        // CreateTime first. Example: page 20 skips 20 rows and returns rows 21 to 30.
        List<ErrorBookQuestion> list = DBUtil.getErrorBookQuestionService()
                .queryBuilder()
                .where(ErrorBookQuestionDao.Properties.SubjectId.eq(subjectId))
                .where(ErrorBookQuestionDao.Properties.State.eq(1))
                .orderDesc(ErrorBookQuestionDao.Properties.CreateTime)
                .offset(page)
                .limit(10)
                .list();
        AppMethodBeat.o(1357);
        return list;
    }

    public static List<ErrorBookQuestion> getDetailsSearchData(int subjectId, int handleCount){
        AppMethodBeat.i(1359);
        // Returns search rows (DataType 1) in ascending DataOrder, capped at handleCount rows.
        List<ErrorBookQuestion> list = DBUtil.getErrorBookQuestionService()
                .queryBuilder()
                .where(ErrorBookQuestionDao.Properties.SubjectId.eq(subjectId))
                .where(ErrorBookQuestionDao.Properties.State.eq(1))
                .where(ErrorBookQuestionDao.Properties.DataType.eq(1))
                .orderAsc(ErrorBookQuestionDao.Properties.DataOrder)
                .limit(handleCount)
                .list();
        AppMethodBeat.o(1359);
        return list;
    }

    public static List<ErrorBookQuestion> getLocalSearchData(int subjectId, int lastOrder){
        AppMethodBeat.i(1360);
        // Continues search paging by key: only DataOrder above lastOrder, ten at a time. Example:
        // lastOrder 10 returns rows with order 11, 12 and so on, up to ten, so passing the last
        // order of one page fetches the next.
        List<ErrorBookQuestion> list = DBUtil.getErrorBookQuestionService()
                .queryBuilder()
                .where(ErrorBookQuestionDao.Properties.SubjectId.eq(subjectId))
                .where(ErrorBookQuestionDao.Properties.State.eq(1))
                .where(ErrorBookQuestionDao.Properties.DataType.eq(1))
                .where(ErrorBookQuestionDao.Properties.DataOrder.gt(lastOrder))
                .orderAsc(ErrorBookQuestionDao.Properties.DataOrder)
                .limit(10)
                .list();
        AppMethodBeat.o(1360);
        return list;
    }
    /**
     * 搜索栏-获取本地数据总数
     * @param subjectId 学科Id
     * @return 本地数据总数
     */
    public static long getLocalSearchMaxCount(int subjectId, int dataOrder){
        AppMethodBeat.i(1361);
        // Counts all State 1, DataType 1 rows of the subject, which is the total that
        // getLocalSearchData pages through.
        long count = DBUtil.getErrorBookQuestionService()
                .queryBuilder()
                .where(ErrorBookQuestionDao.Properties.SubjectId.eq(subjectId))
                .where(ErrorBookQuestionDao.Properties.State.eq(1))
                .where(ErrorBookQuestionDao.Properties.DataType.eq(1))
                .count();
        AppMethodBeat.o(1361);
        return count;
    }

    public static List<ErrorBookQuestion> getLocalErrorBookData(long lastTime, int subjectId){
        AppMethodBeat.i(1362);
        // Fixes the page size at 10 for the filtered, time-keyed query below.
        List<ErrorBookQuestion> list = getLocalErrorBookData(lastTime, subjectId, 10);
        AppMethodBeat.o(1362);
        return list;
    }

    /**
     * 查询本地错题本
     * @param lastTime 页面底部最后一个的创建时间，判断查询条件
     * @return 结果集
     */
    public static List<ErrorBookQuestion> getLocalErrorBookData(long lastTime, int subjectId, int pageSize){
        AppMethodBeat.i(1363);
        //查询条件-题人类型
        String jsonUserType = XHSPUtil.get(subjectId + "SELECT_USER_TYPE", "");
        List<Integer> userTypeSelects = new ArrayList<>();
        if(!TextUtils.isEmpty(jsonUserType)){
            userTypeSelects = GlJsonUtil.getJsonToModel(jsonUserType, new TypeToken<ArrayList<Integer>>() {
            });
        }
        // greenDAO ANDs each later where call onto this base, so every filter below narrows the
        // result.
        QueryBuilder<ErrorBookQuestion> builder = DBUtil.getErrorBookQuestionService()
                .queryBuilder()
                .where(ErrorBookQuestionDao.Properties.SubjectId.eq(subjectId))
                .where(ErrorBookQuestionDao.Properties.State.eq(1))
                .orderDesc(ErrorBookQuestionDao.Properties.CreateTime);
        // The IN filter is added only when the stored list is non-empty.
        if(!Utils.isListEmpty(userTypeSelects)){
            builder = builder.where(ErrorBookQuestionDao.Properties.QuestionUserType.in(userTypeSelects));
        }
        //查询时间本地存储
        String timeSelctType = XHSPUtil.get(subjectId + "SELECT_TIME", "");
        //查询时间条件
        long startTime = 0L;
        // With no stored time choice or an unknown value, the range stays 0 to now, so only rows
        // created after the current time are left out.
        long endTime = System.currentTimeMillis();
        switch (timeSelctType){
            case "0":
                startTime = GetTimeUtil.getLimitMs("本周的作业");
                break;
            case "1":
                startTime = GetTimeUtil.getLimitMs("最近两周的作业");
                break;
            case "2":
                startTime = GetTimeUtil.getLimitMs("最近30天作业");
                break;
            case "3":
                // The custom range reads both ends from the subject's stored start and end keys; a
                // missing end falls back to the current time.
                startTime = XHSPUtil.get(subjectId + "LAST_START_TIME", 0L).longValue();
                endTime = XHSPUtil.get(subjectId + "LAST_END_TIME", endTime).longValue();
                break;
            default:break;
        }
        // The time range is always applied, and SQL BETWEEN includes both ends.
        builder = builder.where(ErrorBookQuestionDao.Properties.CreateTime.between(startTime, endTime));
        //查询标签
        String selectLabels = XHSPUtil.get(subjectId + "LABLE_STATUS", "");
        if(!TextUtils.isEmpty(selectLabels)){
            List<Integer> labels = GlJsonUtil.getJsonToModel(selectLabels, new TypeToken<List<Integer>>() {
            });
            if(!Utils.isListEmpty(labels)){
                //标签可能有多个,
                int size = labels.size();
                for(int i=0; i< size; i++){
                    // Each whereOr group is ANDed, so a row must carry every selected label as a
                    // whole comma-separated entry.
                    String label = String.valueOf(labels.get(i));
                    // Example: label 12 matches "12", "12,5", "5,12" and "5,12,7" but not "112" or
                    // "123", because each pattern ties the label to a comma or to an end of the
                    // string.
                    builder = builder.whereOr(ErrorBookQuestionDao.Properties.TagInfo.eq(label),
                            ErrorBookQuestionDao.Properties.TagInfo.like(label + ",%"),
                            ErrorBookQuestionDao.Properties.TagInfo.like("%," + label),
                            ErrorBookQuestionDao.Properties.TagInfo.like("%," + label + ",%"));
                }
            }
        }
        //分页查询
        List<ErrorBookQuestion> list;
        // A positive lastTime adds a CreateTime below lastTime so the next page starts under the
        // last shown row; 0 or less returns the first page. Example: lastTime 1700 returns up to
        // pageSize rows created before 1700, newest first.
        if(lastTime > 0){
            list = builder.where(ErrorBookQuestionDao.Properties.CreateTime.lt(lastTime))
                    .limit(pageSize)
                    .list();
        }else{
            list = builder.limit(pageSize).list();
        }
        AppMethodBeat.o(1363);
        return list;
    }

    /**
     * 查询本地错题本全部数量
     * @return 全部数量
     */
    public static Long getLocalErrorBookAllCount(int subjectId){
        AppMethodBeat.i(1364);
        // Counts State 1 rows of the subject, without the stored filters that
        // getLocalErrorBookData applies.
        QueryBuilder<ErrorBookQuestion> queryBuilder = DBUtil.getErrorBookQuestionService()
                .queryBuilder()
                .where(ErrorBookQuestionDao.Properties.SubjectId.eq(subjectId),
                        ErrorBookQuestionDao.Properties.State.eq(1));
        Long count = queryBuilder.count();
        AppMethodBeat.o(1364);
        return count;
    }

    /**
     * 根据WrongQuestionId 删除收藏错题
     * @param wrongQuestionId 收藏错题Id
     */
    public static void deletErrorBookItem(String wrongQuestionId){
        AppMethodBeat.i(1365);
        if(!TextUtils.isEmpty(wrongQuestionId)){
            // The id goes to deleteByKey, the same key form that getErrorBookDataById passes to
            // query; an empty id deletes nothing.
            DBUtil.getErrorBookQuestionService().deleteByKey(wrongQuestionId);
        }
        AppMethodBeat.o(1365);
    }

    /**
     * 删除错题
     * @param wrongQuestionIds 错题id集合
     */
    public static void deleteLocalErrorQuestions(List<String> wrongQuestionIds){
        AppMethodBeat.i(1366);
        if(!Utils.isListEmpty(wrongQuestionIds)){
            // Loads the matching rows first and deletes those entities, so ids with no local row
            // are ignored.
            List<ErrorBookQuestion> list = DBUtil.getErrorBookQuestionService()
                    .queryBuilder()
                    .where(ErrorBookQuestionDao.Properties.WrongQuestionId.in(wrongQuestionIds))
                    .list();
            if(!Utils.isListEmpty(list)){
                DBUtil.getErrorBookQuestionService().delete(list);
            }
        }
        AppMethodBeat.o(1366);
    }

    public static void setFirstDataLoaded(String wrongQuestionId) {
        AppMethodBeat.i(1367);
        if(!TextUtils.isEmpty(wrongQuestionId)) {
            // Only an existing row is changed; a missing id does nothing.
            ErrorBookQuestion question = DBUtil.getErrorBookQuestionService().query(wrongQuestionId);
            //设置为非首次
            if(question != null) {
                question.setFirst(false);
                DBUtil.getErrorBookQuestionService().insertOrUpdate(question);
            }
        }

        AppMethodBeat.o(1367);


    }

    public static void removeFromAnswerState(WorkList workList){
        AppMethodBeat.i(1368);
        // Wraps the single work in a list so both overloads share the deduplication and deletion
        // path.
        List<WorkList> list = new ArrayList<>();
        list.add(workList);
        removeFromAnswerState(list);
        AppMethodBeat.o(1368);
    }

    /**
     * 将作业对应的答题状态数据剔除
     */
    public static void removeFromAnswerState(List<WorkList> removeWorkLists){
        AppMethodBeat.i(1369);
        // The work is handed to Task's executor and nothing is returned to the caller.
        Task.getInstance().executor(() -> {
            AppMethodBeat.i(1413);
            //过滤重复数据
            Map<String, WorkList> workMap = new HashMap<>();
            if(removeWorkLists != null){
                for(WorkList work: removeWorkLists){
                    workMap.put(work.getStudentWorkId(), work);
                }
            }
            if(workMap.size() > 0){
                List<ErrorBookAnswerStatusBean> answerStatusBeans = new ArrayList<>();
                Iterator<Map.Entry<String, WorkList>> it = workMap.entrySet().iterator();
                while (it.hasNext()){
                    Map.Entry<String, WorkList> item = it.next();
                    WorkList workList = item.getValue();
                    String workName = workList.getName();
                    String kindUrl = workList.getContentUrl();
                    String studentWorkId = workList.getStudentWorkId();
                    int answerState = workList.getAnswerState();
                    // Work flag 2 takes its topic ids from CommonUtil.completionWrongIds, and a
                    // null list skips the work; other works build their beans through
                    // TopicHelper.setTopicAnswerOfWork.
                    if(workList.getWorkFlag() == 2) {
                        //补全错题id
                        List<String> topicIds = CommonUtil.completionWrongIds(kindUrl,
                                workList.getWorkTopicIds(), workList.getWorkVersion());
                        if(topicIds == null) continue;
                        for(String id: topicIds){
                            // These beans only carry the work id and topic id used as lookup keys
                            // below; they are never saved here.
                            ErrorBookAnswerStatusBean answerStatusBean = new ErrorBookAnswerStatusBean();
                            answerStatusBean.setStudentWorkId(studentWorkId);
                            answerStatusBean.setTopicId(id);
                            answerStatusBean.setAnswerState(answerState);
                            answerStatusBean.setWorkName(workName);
                            answerStatusBeans.add(answerStatusBean);
                        }
                    }else{
                        //其他作业
                        List<ErrorBookAnswerStatusBean> list = TopicHelper.setTopicAnswerOfWork(
                                kindUrl, studentWorkId, answerState, workName);
                        if(!Utils.isListEmpty(list)){
                            answerStatusBeans.addAll(list);
                        }
                    }
                }
                if(answerStatusBeans.size() > 0){
                    List<ErrorBookAnswerStatusBean> removeStateList = new ArrayList<>();
                    //查询本地对应的答题状态
                    Iterator<ErrorBookAnswerStatusBean> iterator = answerStatusBeans.iterator();
                    while (iterator.hasNext()){
                        ErrorBookAnswerStatusBean statusTopic = iterator.next();
                        String topicId = statusTopic.getTopicId();
                        String studentWorkId = statusTopic.getStudentWorkId();
                        // Runs one query per built bean to collect every stored status row with
                        // the same work id and topic id; all collected rows are then deleted in
                        // one call.
                        List<ErrorBookAnswerStatusBean> localList = DBUtil.getErrorBookAnswerStateService().queryBuilder()
                                .where(ErrorBookAnswerStatusBeanDao.Properties.StudentWorkId.eq(studentWorkId))
                                .where(ErrorBookAnswerStatusBeanDao.Properties.TopicId.eq(topicId))
                                .list();
                        if(!Utils.isListEmpty(localList)){
                            removeStateList.addAll(localList);
                        }
                    }
                    if(!Utils.isListEmpty(removeStateList)){
                        DBUtil.getErrorBookAnswerStateService().delete(removeStateList);
                    }
                }
            }
            AppMethodBeat.o(1413);
        });
        AppMethodBeat.o(1369);
    }

    @SafeVarargs
    public static void addAnswerState(List<WorkList>... addList){
        AppMethodBeat.i(1371);
        // Runs on Task's executor; each List argument may be null or empty, since mergeList skips
        // those.
        Task.getInstance().executor(() -> {
            AppMethodBeat.i(1410);
            List<WorkList> finalList = mergeList(addList);
            List<WorkList> removeWorkLists = new ArrayList<>();
            //过滤重复数据
            Map<String, WorkList> workMap = new HashMap<>();
            // Deduplicates by studentWorkId with the last entry winning, as removeFromAnswerState
            // does.
            for(WorkList work: finalList){
                workMap.put(work.getStudentWorkId(), work);
            }
            if(workMap.size() > 0){
                List<ErrorBookAnswerStatusBean> answerStatusBeans = new ArrayList<>();
                Iterator<Map.Entry<String, WorkList>> it = workMap.entrySet().iterator();
                while (it.hasNext()){
                    Map.Entry<String, WorkList> item = it.next();
                    WorkList workList = item.getValue();
                    String kindUrl = workList.getContentUrl();
                    String studentWorkId = workList.getStudentWorkId();
                    String workName = workList.getName();
                    int answerState = workList.getAnswerState();
                    // Works with schedule 4 or above are skipped entirely: no status is written
                    // and none is removed.
                    if(workList.getSchedule() >= 4){
                        continue;
                    }else{
                        // An exam work that is absent, not an examination, or over is queued for
                        // removal instead of being recorded.
                        if(workList.isExamWork()){
                            if(workList.isExamAbsent() || !workList.isExamination() || workList.isExamOver()){
                                removeWorkLists.add(workList);
                                continue;
                            }
                        }
                        // Only state 1 works whose open state is not 2 get status rows, and any
                        // other work is queued for removal. Example: state 1 with open state 2 is
                        // removed, while state 1 with open state 1 is recorded.
                        if(workList.getState() == 1 && workList.getOpenState() != 2){
                            if(workList.getWorkFlag() == 2){
                                //补全错题id
                                List<String> topicIds = CommonUtil.completionWrongIds(kindUrl,
                                        workList.getWorkTopicIds(), workList.getWorkVersion());
                                // A null id list from completionWrongIds skips the work without
                                // queuing it for removal.
                                if(topicIds == null) continue;
                                for(String id: topicIds){
                                    ErrorBookAnswerStatusBean answerStatusBean = new ErrorBookAnswerStatusBean();
                                    answerStatusBean.setStudentWorkId(studentWorkId);
                                    answerStatusBean.setTopicId(id);
                                    answerStatusBean.setAnswerState(answerState);
                                    answerStatusBean.setWorkName(workName);
                                    answerStatusBeans.add(answerStatusBean);
                                }
                            }else{
                                List<ErrorBookAnswerStatusBean> list = TopicHelper.setTopicAnswerOfWork(
                                        kindUrl, studentWorkId, answerState, workName);
                                if(!Utils.isListEmpty(list)){
                                    answerStatusBeans.addAll(list);
                                }
                            }
                        }else{
                            removeWorkLists.add(workList);
                        }
                    }
                }
                if(answerStatusBeans.size() > 0){
                    // Inserts or replaces the built rows in one batch before any removal is
                    // scheduled.
                    DBUtil.getErrorBookAnswerStateService().insertOrUpdate(answerStatusBeans);
                }
                if(!Utils.isListEmpty(removeWorkLists)){
                    // Removal is delegated to removeFromAnswerState, which submits its own
                    // executor task instead of running inline.
                    removeFromAnswerState(removeWorkLists);
                }

            }
            AppMethodBeat.o(1410);
        });
        AppMethodBeat.o(1371);
    }

    private static List<WorkList> mergeList(List<WorkList>... lists){
        AppMethodBeat.i(1373);
        List<WorkList> workList = new ArrayList<>();
        // Concatenates in argument order and skips null or empty lists; duplicates are kept and
        // resolved later by the work-id map.
        for(List<WorkList> list: lists){
            if(!Utils.isListEmpty(list)){
                workList.addAll(list);
            }
        }
        AppMethodBeat.o(1373);

        return workList;
    }

    public static ErrorBookQuestion getErrorBookDataById(String wrongQuestionId){
        AppMethodBeat.i(1375);
        // An empty id returns null without touching the database.
        if(TextUtils.isEmpty(wrongQuestionId)){
            AppMethodBeat.o(1375);
            return null;
        }
        ErrorBookQuestion errorBookQuestion = DBUtil.getErrorBookQuestionService().query(wrongQuestionId);
        AppMethodBeat.o(1375);
        return errorBookQuestion;
    }

    public static void updateErrorBookQuestion(ErrorBookQuestion errorBookQuestion){
        AppMethodBeat.i(1376);
        // Null is ignored; otherwise the row is inserted or replaced as given.
        if(errorBookQuestion != null){
            DBUtil.getErrorBookQuestionService().insertOrUpdate(errorBookQuestion);
        }
        AppMethodBeat.o(1376);
    }

    /**
     * Merges server rows into the local table: new ids are inserted, existing ids are patched, and
     * every row written carries downLoadState 1.
     */
    public static void saveListData(List<ErrorBookQuestion> list){
        AppMethodBeat.i(1378);
        if(!Utils.isListEmpty(list)){
            //查询本地已有数据
            Set<String> wrongIds = new HashSet<>();
            // Ids are gathered in a set so each is queried once even if the list repeats it.
            for(ErrorBookQuestion question: list){
                wrongIds.add(question.getWrongQuestionId());
            }
            // Local rows are fetched through CommonUtils.queryList, which hands id lists to this
            // lambda, an IN query on WrongQuestionId.
            List<ErrorBookQuestion> localList = CommonUtils.INSTANCE.queryList(wrongIds, paramList -> {
                AppMethodBeat.i(1407);
                List<ErrorBookQuestion> queryList = DBUtil.getErrorBookQuestionService()
                        .queryBuilder()
                        .where(ErrorBookQuestionDao.Properties.WrongQuestionId.in(paramList))
                        .list();
                AppMethodBeat.o(1407);
                return queryList;
            });
            if(!Utils.isListEmpty(localList)){
                List<ErrorBookQuestion> result = new ArrayList<>();
                for(ErrorBookQuestion question: list){
                    String wrongIdNet = question.getWrongQuestionId();
                    long netUpdateTime = question.getUpdateTime();
                    boolean isAddNew = false;
                    for(ErrorBookQuestion localQuestion: localList){
                        String wrongIdLocal = localQuestion.getWrongQuestionId();
                        long localUpdateTime = localQuestion.getUpdateTime();
                        if(TextUtils.equals(wrongIdLocal, wrongIdNet)){
                            String localQuestionJson = localQuestion.getQuestionJson();
                            String childJson = localQuestion.getChildJson();
                            String correctReviseUrl = localQuestion.getCorrectReviseUrl();
                            String annotateUrl = localQuestion.getStuAnnotateUrl();
                            boolean isUpdate = false;
                            // If any of question JSON, child JSON or the revise URL is missing
                            // locally, all three are taken from the server row together.
                            if(isLocalNotExist(localQuestionJson)
                                    || isLocalNotExist(childJson)
                                    || isLocalNotExist(correctReviseUrl)){
                                localQuestion.setQuestionJson(question.getQuestionJson());
                                localQuestion.setCorrectReviseUrl(question.getCorrectReviseUrl());
                                localQuestion.setChildJson(question.getChildJson());
                                isUpdate = true;
                                localQuestion.setDownLoadState(1);
                            }
                            // A missing local annotation is replaced by the server's,
                            // independently of the JSON fields.
                            if(isLocalNotExist(annotateUrl)){
                                localQuestion.setStuAnnotateUrl(question.getStuAnnotateUrl());
                                isUpdate = true;
                                localQuestion.setDownLoadState(1);
                            }
                            // Search results mark the local row as DataType 1 with the server's
                            // order, which getLocalSearchData and getDetailsSearchData query and
                            // dealSearchDataToNormal resets.
                            if(question.isSearchData()){
                                localQuestion.setDataType(1);
                                localQuestion.setDataOrder(question.getDataOrder());
                                isUpdate = true;
                            }
                            // A newer server updateTime wins, and getNewQuestionData overwrites
                            // the annotation, tags, picture and size on the local object. Example:
                            // server 200 over local 150 writes the merged row; server 150 over
                            // local 200 writes only if a patch above applied, and otherwise leaves
                            // the row unchanged.
                            if(netUpdateTime > localUpdateTime){
                                //网络数据较新,用网络数据更新本地
                                ErrorBookQuestion tempQuestion = getNewQuestionData(localQuestion, question);
                                tempQuestion.setDownLoadState(1);
                                result.add(tempQuestion);
                            }else if(isUpdate){
                                result.add(localQuestion);
                            }
                            //本地已存在
                            isAddNew = true;
                        }
                    }
                    // Server rows with no local match are inserted as new records.
                    if(!isAddNew){
                        question.setDownLoadState(1);
                        //创建新的记录
                        result.add(question);
                    }
                }
                //更新替换本地数据
                DBUtil.getErrorBookQuestionService().insertOrUpdate(result);
            }else{
                // With no local matches every server row is new, so the whole list is written
                // after being marked downloaded.
                for(ErrorBookQuestion question: list){
                    question.setDownLoadState(1);
                }
                //数据库中原本不存在,直接添加
                DBUtil.getErrorBookQuestionService().insertOrUpdate(list);
            }
        }
        AppMethodBeat.o(1378);
    }

    /**
     * Returns true for an empty value and false for a URL, Base64 data or parseable JSON, since
     * those need no local file. Otherwise it returns true only when no file exists at that path;
     * for example, a local path whose file is gone returns true.
     */
    private static boolean isLocalNotExist(String url){
        AppMethodBeat.i(1381);
        FileUtils fileUtils = FileUtils.INSTANCE;
        if(TextUtils.isEmpty(url)){
            AppMethodBeat.o(1381);
            return true;
        }
        if(fileUtils.isUrl(url)){
            AppMethodBeat.o(1381);
            return false;
        }
        if(CompressUtil.isBase64(url)){
            AppMethodBeat.o(1381);
            return false;
        }
        if(isJson(url)){
            AppMethodBeat.o(1381);
            return false;
        }
        boolean notExist = !fileUtils.isExist(url);
        AppMethodBeat.o(1381);
        return notExist;
    }

    /**
     * Returns true when Gson's JsonParser parses the text without a JsonParseException; empty text
     * returns false.
     */
    private static boolean isJson(String str){
        AppMethodBeat.i(1382);
        if(TextUtils.isEmpty(str)){
            AppMethodBeat.o(1382);
            return false;
        }
        try{
            JsonParser parser = new JsonParser();
            parser.parse(str);
        }catch (JsonParseException e){
            AppMethodBeat.o(1382);
            return false;
        }
        AppMethodBeat.o(1382);
        return true;
    }

    /**
     * Mutates and returns the same local object. Only the annotation, tag info, picture URL,
     * width, height and update time come from the server, so question JSON, child JSON and other
     * local fields are kept.
     */
    private static ErrorBookQuestion getNewQuestionData(ErrorBookQuestion localQuestion,
                                                        ErrorBookQuestion questionNet){
        AppMethodBeat.i(1385);
        String stuAnnotateUrl = questionNet.getStuAnnotateUrl();
        String tagInfo = questionNet.getTagInfo();
        String pictureUrl = questionNet.getPictureUrl();
        localQuestion.setStuAnnotateUrl(stuAnnotateUrl);
        localQuestion.setTagInfo(tagInfo);
        localQuestion.setPictureUrl(pictureUrl);
        localQuestion.setPictureWidth(questionNet.getPictureWidth());
        localQuestion.setPictureHeight(questionNet.getPictureHeight());
        localQuestion.setUpdateTime(questionNet.getUpdateTime());
        localQuestion.setDownLoadState(1);
        AppMethodBeat.o(1385);
        return localQuestion;
    }

    /**
     * Null-safe single insert or replace.
     */
    public static void saveErrorBookQuestion(ErrorBookQuestion question){
        AppMethodBeat.i(1388);
        if(question != null){
            DBUtil.getErrorBookQuestionService().insertOrUpdate(question);
        }
        AppMethodBeat.o(1388);
    }

    /**
     * 删除本地全部错题数据,并记录上传状态异常的错题
     */
    public static void clearOldErrorBookData(){
        AppMethodBeat.i(1392);
        //查询失败时直接清空
        List<ErrorBookQuestion> list = new ArrayList<>();
        // If reading all rows fails, the exception is logged and the whole table is deleted
        // without the per-row log below.
        try {
            list = DBUtil.getErrorBookQuestionService().queryAll();
        }catch (Exception e){
            LogManager.Companion.getInstance().writeException("clearOldErrorBookData--->" + e.toString());
            DBUtil.getErrorBookQuestionService().deleteAll();
            AppMethodBeat.o(1392);
            return;
        }
        if(!Utils.isListEmpty(list)){
            StringBuffer errorStateBuffer = new StringBuffer();
            for(ErrorBookQuestion question: list){
                int uploadState = question.getUploadState();
                // Rows whose upload state is neither 0 nor 2 are logged before deletion, one
                // "id、stuAnnotationUrl-->url," entry per row.
                if(uploadState != 0 && uploadState != 2){
                    String url = question.getStuAnnotateUrl();
                    errorStateBuffer.append(question.getWrongQuestionId()).append("、")
                            .append("stuAnnotationUrl-->").append(url).append(",");
                }
            }
            if(!TextUtils.isEmpty(errorStateBuffer)){
                LogManager.Companion.getInstance().writeException(errorStateBuffer.toString());
            }
            LogUtils.INSTANCE.d("ErrorBookDbUtils", "clearOldData--->" + list.size()
                       + ",errorStateBuffer--->" + errorStateBuffer.toString().isEmpty());
            // Deletes exactly the rows read above.
            DBUtil.getErrorBookQuestionService().delete(list);
        }
        AppMethodBeat.o(1392);
    }

    public static void dealSearchDataToNormal(){
        AppMethodBeat.i(1394);
        // Turns every search row back into a normal one by resetting DataType and DataOrder to 0,
        // so the search queries find nothing until saveListData marks rows again.
        List<ErrorBookQuestion> list = DBUtil.getErrorBookQuestionService().queryBuilder()
                .where(ErrorBookQuestionDao.Properties.DataType.eq(1))
                .list();
        if(!Utils.isListEmpty(list)){
            LogUtils.INSTANCE.d(ErrorBookDbUtils.class, "errorBookQuestionCount---->" + list.size());
            for(ErrorBookQuestion question: list){
                question.setDataType(0);
                question.setDataOrder(0);
            }
            DBUtil.getErrorBookQuestionService().insertOrUpdate(list);
        }
        AppMethodBeat.o(1394);
    }

    public static void updateLocalLabelData(NewWrongQuestionUpdateReq updateReq) {
        AppMethodBeat.i(1404);
        // The start time feeds the elapsed-time log at the end.
        long execStartTime = System.currentTimeMillis();
        UploadChangeLabels subjectChangeDto = updateReq.getSubjectLabels();
        // 接收到标签变化信息后，首先更新本地的标签库
        int subjectId = updateReq.getSubject();
        // The subject-level label library is synced first: deletions by name, then additions
        // stored as type 2 labels carrying the server update time.
        if (subjectChangeDto != null) {
            LabelImpl labelImpl = LabelImpl.getLabel();
            List<UploadLabelBean> addSubjectList = subjectChangeDto.getAddLabels();
            List<UploadLabelBean> delSubjectList = subjectChangeDto.getDelLabels();
            if (!Utils.isListEmpty(delSubjectList)) {
                Set<String> reqNameSet = new HashSet<>();
                for (UploadLabelBean labelBean : delSubjectList) {
                    reqNameSet.add(labelBean.getLabel());
                }
                // Deletes this subject's stored labels whose names were sent for removal; names
                // are collected in a set so repeats count once.
                labelImpl.delete(labelImpl.queryLabels(subjectId, reqNameSet));
            }
            if (!Utils.isListEmpty(addSubjectList)) {
                ArrayList<LabelBean> list = new ArrayList<>();
                for (UploadLabelBean labelBean : addSubjectList) {
                    LabelBean localLabel = new LabelBean();
                    localLabel.setSubjectId(subjectId);
                    localLabel.setLabelType(2);
                    localLabel.setLabelName(labelBean.getLabel());
                    localLabel.setModifyTime(labelBean.getUpdateTime());
                    list.add(localLabel);
                }
                labelImpl.insertOrUpdate(list);
            }
        }
        List<WrongQuestionData> dataList = updateReq.getList();
        if (!Utils.isListEmpty(dataList)) {
            List<String> wrongQuestionIds = new ArrayList<>();
            Map<String, UploadChangeLabels> dataMap = new HashMap<>();
            // Every id is queried, but only ids with a change set enter dataMap; rows without one
            // are still written back unchanged.
            for (WrongQuestionData data : dataList) {
                String wrongId = data.getWrongQuestionId();
                wrongQuestionIds.add(wrongId);
                UploadChangeLabels changeDto = data.getChangeDto();
                if (changeDto != null) {
                    dataMap.put(wrongId, changeDto);
                }
            }
            List<ErrorBookQuestion> questionList = CommonUtils.INSTANCE.queryList(wrongQuestionIds, paramList -> {
                AppMethodBeat.i(1406);
                List<ErrorBookQuestion> queryList = DBUtil.getErrorBookQuestionService()
                        .queryBuilder()
                        .where(ErrorBookQuestionDao.Properties.WrongQuestionId.in(paramList))
                        .list();
                AppMethodBeat.o(1406);
                return queryList;
            });
            if (!Utils.isListEmpty(questionList)) {
                for (ErrorBookQuestion question : questionList) {
                    UploadChangeLabels changeDto = dataMap.get(question.getWrongQuestionId());
                    if (changeDto != null) {
                        List<UploadLabelBean> addQuestionList = changeDto.getAddLabels();
                        List<UploadLabelBean> delQuestionList = changeDto.getDelLabels();
                        // Added labels are appended to the list returned by getStuLabelStr, and
                        // then all labels are keyed by name, so a name present twice collapses to
                        // the later entry.
                        List<ILabel> localLabelList = question.getStuLabelStr();
                        if (!Utils.isListEmpty(addQuestionList)) {
                            for (int i = 0, size = addQuestionList.size(); i < size; i++) {
                                UploadLabelBean labelBean = addQuestionList.get(i);
                                LabelBean localLabel = new LabelBean();
                                localLabel.setSubjectId(subjectId);
                                localLabel.setLabelName(labelBean.getLabel());
                                localLabel.setModifyTime(labelBean.getUpdateTime());
                                localLabelList.add(localLabel);
                            }
                        }
                        Map<String, ILabel> localLabelMap = new HashMap<>();
                        for (ILabel label : localLabelList) {
                            localLabelMap.put(label.getLabelName(), label);
                        }
                        // Deletions run after additions, so a name that is both added and deleted
                        // ends up removed. Example: local [A, B], add [C], delete [B] yields {A,
                        // C}.
                        if (!Utils.isListEmpty(delQuestionList)) {
                            for (UploadLabelBean labelBean : delQuestionList) {
                                localLabelMap.remove(labelBean.getLabel());
                            }
                        }

                        // The result comes from HashMap values, so the stored order need not match
                        // the earlier order; it is saved as Gson JSON in topicLabels.
                        List<ILabel> stuLabels = new ArrayList<>(localLabelMap.values());
                        question.setTopicLabels(new Gson().toJson(stuLabels));
                    }

                }
                // All fetched rows are written back in one batch.
                DBUtil.getErrorBookQuestionService().insertOrUpdate(questionList);
            }
        }

        // Logs the elapsed milliseconds under the tag Label.
        LogUtils.INSTANCE.d("Label", "updateLocal--->" + (System.currentTimeMillis() - execStartTime));
        AppMethodBeat.o(1404);
    }
}
