/*
 * Static helpers that report question errors, fetch and cache question data, read cached
 * knowledge-point tags, and fetch work attachments and work info over HTTP. The multi-id question
 * fetch follows one chain: a POST to the questions endpoint, then parseQuestion turns the body
 * into question, answer and tag rows and writes them to the local database. Those rows are read
 * back for the requested ids, put in request order by sortByQuestionId, and walked by
 * loadChildQuestion before the callback gets them. Outcomes go to a RequestCallback, with fixed
 * messages for success and failure.
 */
package com.xh.acldstu.common;

import android.text.TextUtils;

import com.xh.acldlib.http.HTTPRequest;
import com.xh.acldlib.http.RequestCallback;
import com.xh.acldlib.score.Convert;
import com.xh.acldlib.utils.Utils;
import com.xh.acldstu.bean.QuestionAnswerBean;
import com.xh.acldstu.bean.QuestionBean;
import com.xh.acldstu.bean.TagRelationInfoBean;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.greendao.TagRelationInfoBeanDao;
import com.xh.acldstu.lecture.LectureExistsResponse;
import com.xh.acldstu.module.XhStuApplication;
import com.xh.acldstu.module.other.utils.SchemaUriUtils;
import com.xh.acldstu.module.work.utils.TopicHelper;
import com.xh.acldstu.utils.CommonUtil;
import com.xh.acldstu.utils.DBUtils;
import com.xh.acldstu.utils.JsonUtils;
import com.xh.xhcore.common.util.JsonUtil;
import com.pribelio.component.base.log.LogManager;
import com.pribelio.component.base.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state: every member is static, so calls share nothing except the database and the
 * application object they read from.
 */
public class CommonModel {
    /**
     * 题目报错
     *
     */
    public static void questionReportError(String questionId, String errorDescription, final RequestCallback<String> callback) {
        // Wraps reason code 8 in a one-element set, so this entry point always sends that single
        // reason and goes through the same checks as reportError.
        Set<Long> set = new HashSet<>();
        set.add(8L);
        reportError(questionId, set, errorDescription, callback);
    }

    /**
     * 题目报错
     */
    public static void reportError(String questionId, Set<Long> errorReasonType, String errorDescription, final RequestCallback<String> callback) {
        // The question id is checked before the reasons, so a call missing both reports only the
        // id error; either failure returns at once and no request is sent.
        if (TextUtils.isEmpty(questionId)) {
            if (callback != null) {
                callback.callbackFail("缺少报错的题目ID");
            }
            return;
        }
        // A null or empty reason set fails without a request.
        if (errorReasonType == null || errorReasonType.size() <= 0) {
            if (callback != null) {
                callback.callbackFail("缺少报错的原因");
            }
            return;
        }
        // Reasons are sent comma-joined in set iteration order: {8} becomes "8" and {3, 8} becomes
        // "3,8" or "8,3". A null description is sent as an empty string.
        HTTPRequest.Companion
                .of("/api/v1/errorManages", HTTPRequest.RequestMethod.POST)
                .putParams("errorReasonType", TextUtils.join(",", errorReasonType))
                .putParams("errorDescription", errorDescription == null ? "" : errorDescription)
                .putParams("packageName", "com.xh.acldstu")
                .putParams("questionId", questionId)
                .putParams("userId", XhStuApplication.getXhApplication().getUserId_2())
                .sendRequest(new HTTPRequest.ICallback() {
                    @Override
                    public void onSuccess(String json) {
                        // The response body is ignored; success is reported with a fixed message
                        // only.
                        if (callback != null) {
                            callback.callbackSuccess("上报成功");
                        }
                    }

                    @Override
                    public void onFailed(int code, String json, String error) {
                        if (callback != null) {
                            callback.callbackFail(code, json, error, "上报失败");
                        }
                    }
                });
    }

    ///////////////////////////////////////////////////////////获取题目信息
    /**
     * 根据题目ID获取题目信息，一个题目
     *
     */
    public static void getQuestionById(long userId, String questionId, final RequestCallback<String> callback) {
        // Single-id variant. It sends the same request as the list variant but returns only a
        // status message; the question data ends up only in the database.
        if (TextUtils.isEmpty(questionId)) {
            if (callback != null) {
                callback.callbackFail("缺少题目ID");
            }
            return;
        }
        // The id is wrapped in a list because the endpoint takes questionIdList.
        List<String> questionIds = new ArrayList<>();
        questionIds.add(questionId);
        int schoolId = XhStuApplication.getXhApplication().getSchoolIdOfApp();
        HTTPRequest.Companion.of("/api/v4/pub/questions", HTTPRequest.RequestMethod.POST)
                .putParams("questionIdList", questionIds)
                .putParams("schoolId", schoolId)
                .putParams("userId", userId)
                .sendRequest(new HTTPRequest.ICallback() {
                    @Override
                    public void onSuccess(String json) {
                        try {
                            // An empty body skips parsing but is still reported as success.
                            if (!TextUtils.isEmpty(json)) {
                                parseQuestion(json);
                            }
                            if (callback != null) {
                                callback.callbackSuccess("查询题目成功");
                            }
                        } catch (JSONException e) {
                            // Only JSONException is caught here. Other runtime errors thrown from
                            // parseQuestion or the database calls are not turned into a callback
                            // failure.
                            LogManager.Companion.getInstance().writeException("查询题目信息接口，接口返回成功，但解析异常", e);
                            if (callback != null) {
                                callback.callbackFail("查询题目信息接口，接口返回成功，但解析异常：" + e.getMessage() + ",请将问题反馈给启明老师");
                            }
                        }
                    }

                    @Override
                    public void onFailed(int code, String json, String error) {
                        if (callback != null) {
                            callback.callbackFail(code, json, error, "查询题目信息失败");
                        }
                    }
                });
    }

    /**
     * 根据题目ID获取题目信息，多个题目
     *
     */
    public static void getQuestionById(long userId, final List<String> questionIds, final RequestCallback<List<QuestionBean>> callback) {
        // A null or empty id list fails at once without a request.
        if (questionIds == null || questionIds.size() <= 0) {
            if (callback != null) {
                callback.callbackFail("缺少题目ID");
            }
            return;
        }
        int schoolId = XhStuApplication.getXhApplication().getSchoolIdOfApp();
        HTTPRequest.Companion.of("/api/v4/pub/questions", HTTPRequest.RequestMethod.POST)
                .putParams("questionIdList", questionIds)
                .putParams("schoolId", schoolId)
                .putParams("userId", userId)
                .sendRequest(new HTTPRequest.ICallback() {
                    @Override
                    public void onSuccess(String json) {
                        try {
                            if (!TextUtils.isEmpty(json)) {
                                parseQuestion(json);
                            }
                            if (callback != null) {
                                // The result is read back from the database for every requested
                                // id, not taken from the response. An id the server omitted but
                                // that was cached earlier still appears, and an id with no stored
                                // row yields a null entry at its requested position.
                                List<QuestionBean> questionList = sortByQuestionId(questionIds, DBUtils.queryQuestion(questionIds));
                                // sortByQuestionId returns null when nothing was found, and that
                                // null is passed to callbackSuccess unchanged.
                                if(null != questionList && questionList.size() > 0){
                                    loadChildQuestion(questionList);
                                }
                                callback.callbackSuccess(questionList);
                            }
                        } catch (JSONException e) {
                            LogManager.Companion.getInstance().writeException("查询题目信息接口，接口返回成功，但解析异常", e);
                            if (callback != null) {
                                callback.callbackFail("查询题目信息接口，接口返回成功，但解析异常：" + e.getMessage() + ",请将问题反馈给启明老师");
                            }
                        }
                    }

                    @Override
                    public void onFailed(int code, String json, String error) {
                        if (callback != null) {
                            callback.callbackFail(code, json, error, "查询题目信息失败");
                        }
                    }
                });
    }


    /**
     * json解析
     *
     */
    private static void parseQuestion(String json) throws JSONException {
        // The body must contain topicInfoList and topicTagList, or getString throws JSONException
        // to the caller; lectureExists is optional.
        JSONObject obj = new JSONObject(json);
        Map<String, QuestionBean> questionMap = new HashMap<>();
        Map<String, Integer> questionAnswerType = new HashMap<>();
        Map<String, Set<String>> questionChild = new HashMap<>();
        List<QuestionAnswerBean> answers = new ArrayList<>();
        XhStuApplication.getXhApplication().getTeacherId();
        String topicInfoList = obj.getString("topicInfoList");

        // A missing lectureExists key is passed as an empty string, and any id listed in the
        // result gets setExistsLecture(1) below.
        List<String> lectureExistsQuestionIds = LectureExistsResponse.handleLectureExists(obj.has("lectureExists") ? obj.getString("lectureExists") : "");

        JSONArray list = new JSONArray(topicInfoList);
        int len = list.length();
        for (int i = 0; i < len; i++) {
            JSONObject item = list.optJSONObject(i);
            String qId = JsonUtils.getString(item, "questionId");
            // Items without a questionId are skipped, so their answers and child links are never
            // recorded.
            if (TextUtils.isEmpty(qId)) {
                continue;
            }
            QuestionBean question = new QuestionBean();
            question.setQuestionId(qId);
            question.setParentId(JsonUtils.getString(item, "parentQuestionId"));
            question.setSystemType(JsonUtils.getInt(item, "questionSystemType"));
            question.setUserType(JsonUtils.getInt(item, "questionUserType"));
            question.setDifficulty(JsonUtils.getInt(item, "difficulty"));
            question.setErrorRate(JsonUtils.getInt(item, "errorRate"));
            question.setAnswerUrl(JsonUtils.getString(item, "drawingUrl"));
            question.setExplainContent(TopicHelper.encrypt(JsonUtils.getString(item, "explainContent")));

            //JsonUtils.getInt(item, "explainContentType") 1:图片，其他：文字
            boolean isImageUrlByExplain = JsonUtils.getInt(item, "explainContentType") == 1;
            question.setImageUrlByExplain(isImageUrlByExplain);
            question.setListeningUrl(JsonUtils.getString(item, "listeningUrl"));
            question.setStemContent(JsonUtils.getString(item, "stemContent"));
            question.setEncrypt(1);//下载默认是加密

            //JsonUtils.getInt(item, "stemContentType") 1:图片，其他：文字
            boolean isImageUrlByStem = JsonUtils.getInt(item, "stemContentType") == 1;
            question.setImageUrlByStem(isImageUrlByStem);
            question.setOrder(JsonUtils.getInt(item, "questionIndex"));
            question.setLayoutType(JsonUtils.getInt(item, "layoutType"));
            question.setSubjectId(JsonUtils.getInt(item, "subjectId"));
            // Explicit JSON nulls for these two fields are stored as empty strings.
            question.setOtherFieldStr(item.isNull("otherFieldStr") ? "" : JsonUtils.getString(item, "otherFieldStr"));
            question.setListeningText(item.isNull("listeningText") ? "" : JsonUtils.getString(item, "listeningText"));
            question.setUpdate(false);
            question.setBad(false);

            // If the same questionId appears twice, the later bean replaces the earlier one in the
            // map, but answers from both items are still added to the answer list.
            questionMap.put(qId, question);

            // Builds a parent-id to child-id index that the layout normalization pass below relies
            // on.
            if (question.haveParentId()) {
                Set<String> childIds = questionChild.get(question.getParentId());
                if (childIds == null) {
                    childIds = new HashSet<>();
                    questionChild.put(question.getParentId(), childIds);
                }
                childIds.add(qId);
            }

            if (lectureExistsQuestionIds.contains(qId)) {
                question.setExistsLecture(1);
            }

            // A question with no answerFiles array gets no answers and no entry in
            // questionAnswerType, which later forces its parent out of layout type 2.
            JSONArray answerFileArray = item.optJSONArray("answerFiles");
            if (answerFileArray != null) {
                int answerTotal = answerFileArray.length();
                int inputType = -1;//默认是没设置
                List<QuestionAnswerBean> items = new ArrayList<>();
                for (int j = 0; j < answerTotal; j++) {
                    JSONObject answerItem = answerFileArray.optJSONObject(j);
                    QuestionAnswerBean answer = new QuestionAnswerBean();
                    answer.setQuestionId(qId);
                    answer.setPosition(JsonUtils.getInt(answerItem, "index"));
                    answer.setContent(JsonUtils.getString(answerItem, "answerContent"));
                    answer.setAnswerContentType(JsonUtils.getInt(answerItem, "answerContentType"));
                    answer.setAnswerContentReallyType(JsonUtils.getInt(answerItem, "answerContentType"));
                    int questionInputType = JsonUtils.getInt(answerItem, "inputType");
                    answer.setInputType(questionInputType);
                    // The keyboard type is read only when mKeyboardType is present and not null;
                    // otherwise it is stored as an empty string.
                    String keyboardType = answerItem.has("mKeyboardType") && !answerItem.isNull("mKeyboardType") ? answerItem.getString("mKeyboardType") : "";
                    answer.setKeyboardType(keyboardType);

                    answer.setOptionNum(JsonUtils.getInt(answerItem, "optionNum"));

                    // The score is read as a long and stored as Convert.format scales it
                    // (points to the 10000 base).
                    long score = JsonUtils.getLong(answerItem, "score");
                    long formatScore = Convert.INSTANCE.format(score);
                    answer.setScore(formatScore);

                    items.add(answer);

                    //同一个子题下的答案类型要一致，不一致则重置为0，即空类型
                    if (inputType == -1) {//第一次赋值
                        inputType = questionInputType;
                        questionAnswerType.put(qId, inputType);
                    } else if (inputType != questionInputType) {//不一致，改为空类型
                        // After a mismatch, inputType keeps the first value, so the map entry
                        // stays 0 for the rest of the loop. Inputs 2,2,5 give 2 then 0; inputs
                        // 2,5,2 give 2 then 0, and the final 2 matches inputType and writes
                        // nothing, so 0 remains.
                        questionAnswerType.put(qId, 0);
                    }
                }

                answers.addAll(items);
            }
        }

        //处理复合题的题型：全是表格或全是其他
        if (questionMap.size() > 0 && questionChild.size() > 0) {
            for (Map.Entry<String, Set<String>> next : questionChild.entrySet()) {
                QuestionBean parent = questionMap.get(next.getKey());
                // A parent missing from this response is skipped, so its children keep the layout
                // type the server sent.
                if (parent == null) {
                    continue;
                }
                Set<String> childIds = next.getValue();
                if (childIds == null || childIds.size() <= 0) {
                    continue;
                }
                int newLayoutType = 1;//默认为其他题型
                if (parent.getSystemType() == 7 && parent.getLayoutType() == 2) {//复合题并且为旧逻辑：即表格题
                    newLayoutType = 2;
                    int childSystemType = 0;
                    int childInputType = 0;
                    for (String childId : childIds) {
                        QuestionBean child = questionMap.get(childId);
                        if (child == null) {
                            continue;
                        }
                        int systemType = child.getSystemType();
                        //系统题型：客观题或答案含多个图片：算表格题
                        if (systemType <= 0 || (systemType != 3 && systemType != 4)) {
                            newLayoutType = 1;//其他题型
                            break;
                        } else {
                            //题型不一样：算其他题型
                            if (childSystemType <= 0) {
                                childSystemType = systemType;
                            } else if (childSystemType != systemType) {
                                newLayoutType = 1;//其他题型
                                break;
                            }
                            //答案题型不一样：算其他题型
                            Integer inputType = questionAnswerType.get(childId);
                            // A child with no answers, or with mixed input types (stored as 0),
                            // cannot share a table layout.
                            if (inputType == null || inputType <= 0) {
                                newLayoutType = 1;//其他题型
                                break;
                            } else if (childInputType <= 0) {
                                childInputType = inputType;
                            } else if (childInputType != inputType) {
                                newLayoutType = 1;//其他题型
                                break;
                            }
                        }
                    }
                }
                //重置复合题的题型
                parent.setLayoutType(newLayoutType);
                //重置子题的题型
                for (String childId : childIds) {
                    QuestionBean child = questionMap.get(childId);
                    if (child == null) {
                        continue;
                    }
                    child.setLayoutType(newLayoutType);
                }
            }
        }

        List<QuestionBean> questions = CommonUtil.covertValue(questionMap);
        if (!Utils.isListEmpty(questions)) {
            // The old question and answer rows for these questions are deleted before anything is
            // saved, so the new rows replace whatever those deletes remove rather than being
            // removed by them.
            DBUtils.deleteQuestion(questions);
            DBUtils.deleteQuestionAnswer(questions);
            DBUtils.saveQuestion(questions);
        }
        if (answers.size() > 0) {
            DBUtils.saveQuestionAnswer(answers);
        }


        // Each tag entry is keyed by its questionId. A repeated questionId replaces the earlier
        // list, and an entry with an empty list still clears that question's stored tags in
        // saveChangeQuestionTags.
        String topicTagList = obj.getString("topicTagList");
        JSONArray tagList = new JSONArray(topicTagList);
        int tagLenAll = tagList.length();
        Map<String, List<TagRelationInfoBean>> questionTags = new HashMap<>();
        for (int i = 0; i < tagLenAll; i++) {
            List<TagRelationInfoBean> tagInfoSaves = new ArrayList<>();
            JSONObject tagItem = tagList.getJSONObject(i);
            String questionId = JsonUtils.getString(tagItem, "questionId");

            String tagRelationInfoResponseList = tagItem.getString("tagRelationInfoResponseList");

            JSONArray tagInfoList = new JSONArray(tagRelationInfoResponseList);
            int tagLen = tagInfoList.length();

            for (int j = 0; j < tagLen; j++) {
                JSONObject tagInfoItem = tagInfoList.getJSONObject(j);

                TagRelationInfoBean tagInfo = new TagRelationInfoBean();
                tagInfo.setQuestionId(questionId);

                int mainType = JsonUtils.getInt(tagInfoItem, "mainType");
                tagInfo.setMainType(mainType);

                String tagCode = JsonUtils.getString(tagInfoItem, "tagCode");
                tagInfo.setTagCode(tagCode);
                int tagCodeIndex = JsonUtils.getInt(tagInfoItem, "tagCodeIndex");
                tagInfo.setTagCodeIndex(tagCodeIndex);
                String tagName = JsonUtils.getString(tagInfoItem, "tagName");
                tagInfo.setTagName(tagName);
                tagInfoSaves.add(tagInfo);
            }
            questionTags.put(questionId, tagInfoSaves);
        }
        saveChangeQuestionTags(questionTags);
    }

    /**
     * 修改题的知识点标签
     *
     * @param questionTags 表示题目（key）对应的知识点标签（value）
     */
    public static void saveChangeQuestionTags(Map<String, List<TagRelationInfoBean>> questionTags) {
        // Replaces tags per question. Every stored tag for each key is deleted first, then the new
        // lists are inserted, so a key mapped to an empty list ends with no tags. Questions not in
        // the map are left alone.
        if (questionTags == null) {
            return;
        }
        Set<String> questionIds = questionTags.keySet();
        List<TagRelationInfoBean> tags = getTagRelationInfo(questionIds);
        if (!Utils.isListEmpty(tags)) {
            DBUtil.getTagRelationInfoBeanFunction().delete(tags);
        }
        tags = new ArrayList<>();
        for (String questionId : questionIds) {
            List<TagRelationInfoBean> info = questionTags.get(questionId);
            if (!Utils.isListEmpty(info)) {
                for (TagRelationInfoBean bean : info) {
                    // Each bean's questionId is overwritten with its map key, so stored rows
                    // always match the key they were filed under.
                    bean.setQuestionId(questionId);
                    tags.add(bean);
                }
            }
        }
        DBUtil.getTagRelationInfoBeanFunction().insertOrUpdate(tags);
    }

    /**
     * 查询题的知识点
     *
     */
    public static List<TagRelationInfoBean> getTagRelationInfo(String questionId) {
        // An empty id returns null rather than an empty list; otherwise the results are ordered by
        // tagCodeIndex ascending.
        if (TextUtils.isEmpty(questionId)) {
            return null;
        }
        return DBUtil.getTagRelationInfoBeanFunction().queryBuilder()
                .where(TagRelationInfoBeanDao.Properties.QuestionId.eq(questionId))
                .orderAsc(TagRelationInfoBeanDao.Properties.TagCodeIndex).list();
    }

    /**
     * 查询题的知识点
     *
     */
    public static List<TagRelationInfoBean> getTagRelationInfo(Set<String> questionIds) {
        if (Utils.isListEmpty(questionIds)) {
            return null;
        }
        // The lambda runs an IN query over whatever key collection queryList passes it, sorted by
        // tag index; an empty or null id set returns null.
        return CommonUtils.INSTANCE.queryList(questionIds, keys -> DBUtil.getTagRelationInfoBeanFunction().queryBuilder()
                .where(TagRelationInfoBeanDao.Properties.QuestionId.in(keys))
                .orderAsc(TagRelationInfoBeanDao.Properties.TagCodeIndex).list());
    }
    ///////////////////////////////////////////////////////////获取题目信息end

    /**
     * 加载子题目
     *
     */
    private static void loadChildQuestion(List<QuestionBean> questionList) {

        // Walks the question tree depth-first through getChild, calling getAnswers on each
        // question at every level before the list reaches the callback. Null entries, which
        // sortByKey produces for ids with no stored row, are skipped.
        for (QuestionBean question : questionList) {
            if (question == null) {
                continue;
            }
            question.getAnswers();

            List<QuestionBean> child = question.getChild();
            if (null != child && child.size() > 0) {
                loadChildQuestion(child);
            }
        }
    }

    /**
     * 按ID重新排序
     */
    private static List<QuestionBean> sortByQuestionId(List<String> questionIdList, List<QuestionBean> questionList) {
        // Keys the found questions by id in list order, so a duplicate id keeps the last bean. A
        // null or empty list leaves the map null, and sortByKey then returns null.
        Map<String, QuestionBean> questionMap = null;
        if (null != questionList && questionList.size() > 0) {
            questionMap = new LinkedHashMap<>();
            for (QuestionBean question : questionList) {
                questionMap.put(question.getQuestionId(), question);
            }
        }
        return sortByKey(questionIdList, questionMap);
    }

    /**
     * 有顺序的
     */
    public static <T> List<T> sortByKey(List<String> questionIdList, Map<String, T> map) {
        // Requested keys come first, in request order, followed by the unrequested map entries in
        // map iteration order. For keys [a, b, c] and map {c:C, a:A, d:D}, the result is [A, null,
        // C, D]. Missing keys add null, and a repeated key adds null the second time because it
        // was already removed. The caller's map is emptied of the requested keys. A null or empty
        // map returns null.
        if (null != map && map.size() > 0) {
            List<T> list = new ArrayList<T>();
            if (null != questionIdList && questionIdList.size() > 0) {
                for (String qId : questionIdList) {
                    list.add(map.get(qId));
                    map.remove(qId);
                }
            }
            for (Map.Entry<String, T> next : map.entrySet()) {
                // Null values are dropped only from the leftover entries, never from the requested
                // positions.
                if (null != next.getValue()) {
                    list.add(next.getValue());
                }
            }
            return list;
        }
        return null;
    }


    /******************************************************************************作业和考试**********************************************************************************/


    /**
     * 作业和考试相关的附件列表
     *
     * @param callback      回调
     */
    public static void getAttachMents(String workId, final RequestCallback<String> callback) {
        // workId is formatted straight into the path, so a null id becomes the literal text
        // "null". The raw response body is handed to the callback unparsed.
        String url = String.format("/api/v3/work/%s/attachments", workId);
        HTTPRequest.Companion
                .of(url, HTTPRequest.RequestMethod.GET)
                .sendRequest(new HTTPRequest.ICallback() {
                    @Override
                    public void onSuccess(String json) {
                        if (callback != null) {
                            callback.callbackSuccess(json);
                        }
                    }

                    @Override
                    public void onFailed(int code, String json, String error) {
                        if (callback != null) {
                            callback.callbackFail(code, json, error, "获取附件列表失败");
                        }
                    }
                });
    }

    /**
     * 查询作业的教师出题信息
     *
     */
    public static void queryWorkList(String workId, final RequestCallback<WorkList> callback) {

        // Unlike the other methods, callback is used without a null check, so it must be non-null.
        // workMode is always sent as 2.
        HTTPRequest.Companion
                .of("/api/v2/pub/s/work/info", HTTPRequest.RequestMethod.GET)
                .putParams("studentId", XhStuApplication.getXhApplication().getUserIdStr())
                .putParams("workId", workId)
                .putParams("workMode", 2)
                .sendRequest(new HTTPRequest.ICallback() {
                    @Override
                    public void onSuccess(String json) {
                        // An empty body is reported as a failure with the same message used for a
                        // failed request.
                        if (TextUtils.isEmpty(json)) {
                            callback.callbackFail("请求考试信息失败");
                            return;
                        }
                        SchemaUriUtils.Data data = JsonUtil.parseObject(json, SchemaUriUtils.Data.class);
                        // Only the studentExamVO part of the parsed response is returned, and it
                        // is passed on even if it is null.
                        WorkList studentExamVO = data.getStudentExamVO();
                        callback.callbackSuccess(studentExamVO);
                    }

                    @Override
                    public void onFailed(int code, String json, String error) {
                        callback.callbackFail(code,json,error,"请求考试信息失败");

                    }
                });
    }
}
