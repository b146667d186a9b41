/*
 * Turns backend JSON for student homework into the work-module models and stores parts of it
 * locally. parseWork and parseStudentWork fill one shared StudentWorkV1 and record the answer
 * state through CommonUtil. parseTopicAll, parseTopic, parseResult and parseResultV5 build or
 * update maps keyed by topicId, with createResult turning each result row into a ResultV1.
 * handleTopicLabel produces the per-topic label strings that parseResult and parseResultV5 attach
 * afterwards. The must-watch, lecture-exists and error-book label handlers replace rows in the
 * database or config store, and each public method pairs AppMethodBeat.i with an o call of the
 * same id before every return.
 */
package com.xh.acldstu.module.work.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldlib.constants.MicroLessonSwitchEnum;
import com.xh.acldlib.utils.GlJsonUtil;
import com.xh.acldlib.utils.NumberUtil;
import com.xh.acldlib.utils.Utils;
import com.xh.acldstu.bean.ChoiceAnswerRecordBean;
import com.xh.acldstu.bean.LabelBean;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.common.constants.ConstConfigHelper;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.common.db.function.LabelImpl;
import com.xh.acldstu.greendao.MustWatchBeanDao;
import com.xh.acldstu.lecture.LectureExistsResponse;
import com.xh.acldstu.module.work.bean.MustWatchBean;
import com.xh.acldstu.module.work.bean.ResultV1;
import com.xh.acldstu.module.work.bean.ShowBoardsBean;
import com.xh.acldstu.module.work.bean.StudentWorkV1;
import com.xh.acldstu.module.work.bean.TopicAllV1;
import com.xh.acldstu.module.work.bean.TopicV1;
import com.xh.acldstu.utils.CommonUtil;
import com.pribelio.component.base.bean.PhotoResultBean;
import com.pribelio.component.base.log.LogManager;
import com.pribelio.widget.question.bean.LabelOrderBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 后台接口返回json转model
 */
public class ParseUtils {

    /**
     * 解析作业model
     */
    public static StudentWorkV1 parseWork(JSONObject jsonObject, StudentWorkV1 studentWork) {
        // The i call here is matched by AppMethodBeat.o(3146) before each return below, so any new
        // return path needs its own o call with the same id.
        AppMethodBeat.i(3146);
        // A null object yields null even when studentWork was passed in; the caller's instance is
        // left unchanged in that case.
        if (jsonObject == null)  {
            AppMethodBeat.o(3146);
            return null;
        }
        // The caller's instance is reused, so only the two "all" fields below are overwritten and
        // per-student fields set by parseStudentWork survive.
        if (studentWork == null) studentWork = new StudentWorkV1();
        // The isNull guard keeps an explicit JSON null from reaching optString, which in org.json
        // would return the text "null" instead of "".
        studentWork.setAllDataPackUrl(jsonObject.isNull("dataPackUrls") ? "" : jsonObject.optString("dataPackUrls"));
        studentWork.setAllHeadnoteUrl(jsonObject.isNull("headNote") ? "" : jsonObject.optString("headNote"));
        // This method never sets studentWorkId itself, so the answer state is recorded only when
        // the passed instance already carries one; answerState 1 maps to true, and any other
        // number or a null maps to false.
        if (!TextUtils.isEmpty(studentWork.getStudentWorkId())) {
            CommonUtil.setStudentWorkAnswerState(studentWork.getStudentWorkId(), jsonObject.isNull("answerState") ? false : jsonObject.optInt("answerState") == 1);
        }
        AppMethodBeat.o(3146);
        return studentWork;
    }

    /**
     * 批量解析作业包
     *
     * @param jsonArray
     * @param studentWorkId
     * @return
     */
    public static Map<String, TopicAllV1> parseTopicAll(JSONArray jsonArray, String studentWorkId) {
        // Null, an empty array or an empty studentWorkId gives null rather than an empty map, so
        // callers must check for null.
        AppMethodBeat.i(3157);
        if (jsonArray == null || jsonArray.length() <= 0 || TextUtils.isEmpty(studentWorkId)) {
            AppMethodBeat.o(3157);
            return null;
        }

        Map<String, TopicAllV1> topicAllMap = new HashMap<>();
        List<ChoiceAnswerRecordBean> choiceAnswerRecordBeans = new ArrayList<>();

        int len = jsonArray.length();
        for (int i = 0; i < len; i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            // A missing topicId becomes "", and a repeated topicId replaces the earlier TopicAllV1
            // in the map, while each of those rows still adds its own answer record.
            String topicId = jsonObject.isNull("topicId") ? "" : jsonObject.optString("topicId");
            TopicAllV1 topicAll = new TopicAllV1();
            topicAll.setTopicId(topicId);
            topicAll.setWorkId(studentWorkId);
            topicAll.setUrl(jsonObject.isNull("topicTraceUrl") ? "" : jsonObject.optString("topicTraceUrl"));
            topicAllMap.put(topicId, topicAll);

            // optInt gives 0 when type is absent or not numeric, and that 0 is stored on the
            // answer record unchanged.
            int type = jsonObject.optInt("type");
            String answer = jsonObject.isNull("answer") ? "" : jsonObject.optString("answer");
            // Only rows with a non-empty answer produce a ChoiceAnswerRecordBean; for example,
            // rows with answers "A", "" and "B,C" yield two records.
            if (!TextUtils.isEmpty(answer)) {
                ChoiceAnswerRecordBean answerRecord = new ChoiceAnswerRecordBean();
                answerRecord.setWorkId(studentWorkId);
                answerRecord.setTopicId(topicId);
                answerRecord.setType(type);
                answerRecord.setAnswers(answer);
                choiceAnswerRecordBeans.add(answerRecord);
            }
        }
        // All records go to the database in one batch after the loop, and the call is skipped when
        // no row carried an answer.
        if (!Utils.isListEmpty(choiceAnswerRecordBeans)) {
            DBUtil.getChoiceAnswerChangeFunction().insertOrUpdate(choiceAnswerRecordBeans);
        }

        AppMethodBeat.o(3157);
        return topicAllMap;
    }


    /**
     * 解析作业model
     */
    public static StudentWorkV1 parseStudentWork(JSONObject jsonObject, StudentWorkV1 studentWork) {
        // Same pairing as above: AppMethodBeat.o(3173) must run before every return.
        AppMethodBeat.i(3173);
        if (jsonObject == null)  {
            AppMethodBeat.o(3173);
            return null;
        }
        // Fills the per-student fields of the same StudentWorkV1 that parseWork fills with the
        // "all" URLs, so the two can be applied to one instance in either order.
        if (studentWork == null) studentWork = new StudentWorkV1();
        studentWork.setDataPackUrl(jsonObject.isNull("dataPackUrls") ? "" : jsonObject.optString("dataPackUrls"));
        // A missing or null score becomes 0, and other values are narrowed from double to float.
        studentWork.setScore(jsonObject.isNull("score") ? 0 : (float) jsonObject.optDouble("score"));
        studentWork.setReviseCount(jsonObject.isNull("emendNum") ? 0 : jsonObject.optInt("emendNum"));
        studentWork.setStudentWorkId(jsonObject.isNull("studentWorkId") ? "" : jsonObject.optString("studentWorkId"));
        // userId is read as a long and falls back to 0 when absent or null.
        studentWork.setStudentId(jsonObject.isNull("userId") ? 0 : jsonObject.optLong("userId"));
        studentWork.setStudentName(jsonObject.isNull("userName") ? "" : jsonObject.optString("userName"));
        studentWork.setWorkId(jsonObject.isNull("workId") ? "" : jsonObject.optString("workId"));
        studentWork.setHeadnoteUrl(jsonObject.isNull("headNote") ? "" : jsonObject.optString("headNote"));
        studentWork.setWorkSource(jsonObject.isNull("workFlag") ? 0 : jsonObject.optInt("workFlag"));
        studentWork.setTopicIds(jsonObject.isNull("topicIds") ? "" : jsonObject.optString("topicIds"));
        studentWork.setHandInType(jsonObject.isNull("handInType") ? 0 : jsonObject.optInt("handInType"));
        studentWork.setWrongNum(jsonObject.isNull("wrongNum") ? 0 : jsonObject.optInt("wrongNum"));
        studentWork.setLevelWorkOpen(jsonObject.isNull("levelWorkOpen") ? 0 : jsonObject.optInt("levelWorkOpen"));
        studentWork.setLevel(jsonObject.isNull("level") ? "" : jsonObject.optString("level"));
        studentWork.setCorrectRate(jsonObject.isNull("correctRate") ? "" : jsonObject.optString("correctRate"));

        // studentWorkId was set a few lines above from the JSON, so the answer state is recorded
        // whenever the response carries a non-empty studentWorkId.
        if (!TextUtils.isEmpty(studentWork.getStudentWorkId())) {
            CommonUtil.setStudentWorkAnswerState(studentWork.getStudentWorkId(), jsonObject.isNull("answerState") ? false : jsonObject.optInt("answerState") == 1);
        }
        AppMethodBeat.o(3173);
        return studentWork;
    }

    /**
     * 批量解析题目结果,会检查map中是否存在响应的topicId,不存在则解析后丢掉
     *
     * @param jsonArray 结果数组
     * @param allMap    题目为key的map
     * @return
     */
    public static Map<String, TopicV1> parseTopic(JSONArray jsonArray, Map<String, TopicV1> allMap) {
        // With a null or empty array the given map comes back as is, which may be null.
        AppMethodBeat.i(3184);
        if (jsonArray == null || jsonArray.length() <= 0) {
            AppMethodBeat.o(3184);
            return allMap;
        }
        int len = jsonArray.length();
        // A null map is replaced by an empty one; since only existing keys are updated, this case
        // always returns an empty map.
        if (allMap == null) allMap = new HashMap<>();
        for (int i = 0; i < len; i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            String topicId = jsonObject.optString("topicId");
            JSONArray answerUrlList = jsonObject.optJSONArray("answerUrlList");//云盘服务器地址的手写板列表
            TopicV1 topic;
            // Rows whose topicId is not already a key are read and then dropped; for example, with
            // keys {a} and rows for a and b, only a is updated.
            if (allMap.containsKey(topicId)) {
                topic = allMap.get(topicId);
                // A key mapped to null gets a fresh TopicV1 with that id, which is stored back by
                // the put below.
                if (topic == null) {
                    topic = new TopicV1();
                    topic.setTopicId(topicId);
                }
                topic.setSelfRevise(jsonObject.isNull("selfRevise") ? false : jsonObject.optBoolean("selfRevise"));//是否自改
                // emendState passes through getTopicState, so values outside 1 to 3, as well as a
                // missing field, become 0.
                topic.setTopicState(getTopicState(jsonObject.isNull("emendState") ? 0 : jsonObject.optInt("emendState")));//题目状态
                // optInt yields 0 for an absent or null lectureState, matching the isNull
                // fallbacks used on the other fields.
                topic.setLectureState(jsonObject.optInt("lectureState"));//微课状态
                topic.setHelp(jsonObject.isNull("helped") ? false : jsonObject.optBoolean("helped"));//帮改题目
                topic.setListenExplain((jsonObject.isNull("listenExplain") ? 0 : jsonObject.optInt("listenExplain")));//解析状态
                topic.setUrl(jsonObject.isNull("topicTraceUrl") ? "" : jsonObject.optString("topicTraceUrl"));//作答信息
                topic.setReviseUrl(jsonObject.isNull("stuEmendTraceUrl") ? "" : jsonObject.optString("stuEmendTraceUrl"));//作答信息
                topic.setProof(jsonObject.isNull("proof") ? 0 : jsonObject.optInt("proof"));//是否已核对
                // topicType is written only when present, so a value set earlier on this TopicV1
                // is kept when the row lacks it.
                if (!jsonObject.isNull("topicType")) {
                    topic.setTopicType(jsonObject.optInt("topicType"));//标准题型
                }
                // The list is null when answerUrlList is missing or empty, which replaces any list
                // the topic held before.
                topic.setAnswerUrlList(getAnswerUrlList(answerUrlList));
                allMap.put(topicId, topic);
            }
        }
        AppMethodBeat.o(3184);
        return allMap;
    }

    private static List<String> getAnswerUrlList(JSONArray answerUrlList) {
        // Empty strings are skipped and duplicates collapse through the HashSet, so the order of
        // the result is not the array order. For example, ["u1","","u1","u2"] yields u1 and u2 in
        // an unspecified order.
        AppMethodBeat.i(3195);
        if (answerUrlList != null && answerUrlList.length() > 0) {
            Set<String> answerUrlSet = new HashSet<>();
            int len = answerUrlList.length();
            for (int i = 0; i < len; i++) {
                String answerUrl = answerUrlList.optString(i);
                if (!TextUtils.isEmpty(answerUrl)) {
                    answerUrlSet.add(answerUrl);
                }
            }
            List<String> answerUrls = new ArrayList<>(answerUrlSet);//去重
            AppMethodBeat.o(3195);
            return answerUrls;
        }
        // A null or empty array returns null, while an array holding only empty strings returns an
        // empty list.
        AppMethodBeat.o(3195);
        return null;
    }

    /**
     * 批量解析结果报告
     *
     * @param jsonArray     结果数组
     * @param studentWorkId 作对应的答记录id
     * @return
     * @see #parseResult(JSONArray, String, Map)
     */
    public static Map<String, TopicV1> parseResult(JSONArray jsonArray, String studentWorkId) {
        // Delegates with a null labelMap, so the returned topics get no label string.
        AppMethodBeat.i(3199);
        Map<String, TopicV1> result = parseResult(jsonArray, studentWorkId, null);
        AppMethodBeat.o(3199);
        return result;
    }

    /**
     * 批量解析结果报告
     *
     * @param jsonArray 结果数组
     * @param labelMap  题目对应的标签字符串 key: topicId  value：标签字符串
     * @return
     */
    public static Map<String, TopicV1> parseResult(JSONArray jsonArray, String studentWorkId, Map<String, String> labelMap) {
        // Each row describes one board of a topic, and rows sharing a topicId are merged into one
        // TopicV1; null or an empty array returns null.
        AppMethodBeat.i(3220);
        if (jsonArray == null || jsonArray.length() <= 0) {
            AppMethodBeat.o(3220);
            return null;
        }
        int len = jsonArray.length();
        Map<String, TopicV1> allMap = new HashMap<>();
        for (int i = 0; i < len; i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            String topicId = jsonObject.isNull("topicId") ? "" : jsonObject.optString("topicId", "");
            int proof = jsonObject.isNull("proof") ? 0 : jsonObject.optInt("proof");//老师对题目的判定, 老师、学生共用一个字段 1.全对2.全错3.有对有错
            int selfProof = jsonObject.isNull("selfProof") ? 0 : jsonObject.optInt("selfProof");//自改后客观题判定, 1.全对2.全错3.有对有错
            int showImage = jsonObject.isNull("showImage") ? 0 : jsonObject.optInt("showImage");//手写文字作业 老师判定opt题目是否有图片 0为不显示 1为显示
            int topicNo = jsonObject.isNull("topicNo") ? 0 : jsonObject.optInt("topicNo");//特定题目每个点的【画板】索引 微课等功能需要用到 //1,2,3,4...
            String writeScoreStr = jsonObject.isNull("writeScore") ? "" : jsonObject.optString("writeScore");//老师给出的主观题得分
            // writeScore stays null when absent, empty or rejected by Utils.isParseDouble, so
            // "4.5" becomes 4.5 while "abc" becomes null.
            Double writeScore = TextUtils.isEmpty(writeScoreStr) || !Utils.isParseDouble(writeScoreStr) ? null : Double.parseDouble(writeScoreStr);
            String writeScoreText = jsonObject.isNull("writeScoreText") ? "" : jsonObject.optString("writeScoreText");//描述
            // The margins are kept as null Integers when absent, so callers can tell a missing
            // offset from 0.
            Integer leftMargin = jsonObject.isNull("answerImgLeftMargin") ? null : jsonObject.optInt("answerImgLeftMargin");//求救图片的偏移量
            Integer topMargin = jsonObject.isNull("answerImgTopMargin") ? null : jsonObject.optInt("answerImgTopMargin");//求救图片的偏移量
            String scaleStr = jsonObject.isNull("answerImgScale") ? null : jsonObject.optString("answerImgScale");//求救图片的缩放比例
            // 1.0F is passed to NumberUtil.toFloat as the default scale, and scaleStr is null when
            // the field is absent.
            Float scale = NumberUtil.toFloat(scaleStr, 1.0F);//求救图片的缩放比例
            List<PhotoResultBean> photoResultBeanList = getJsonParamToPhotoResultList(jsonObject);//学生手写结果对象

            // Reuses the TopicV1 built by an earlier row with the same topicId, so later rows add
            // to it rather than replacing it.
            TopicV1 topic = allMap.containsKey(topicId) ? allMap.get(topicId) : null;
            if (topic == null) {
                topic = new TopicV1();
                topic.setTopicId(topicId);
                topic.setStudentWorkId(studentWorkId);
            }
            // topicNo 0 stores the same row twice, as area 1 and area 3 with num 0. Any other
            // topicNo n goes to putResult as area 2 with num n - 1. For example, rows with topicNo
            // 0, 1 and 2 give a stem result, a revise result, and results with num 0 and 1.
            if (topicNo == 0) {
                topic.setStemResult(createResult(studentWorkId, topicId, topicNo, 1, proof, selfProof, showImage, writeScore, writeScoreText, leftMargin, topMargin, scale, photoResultBeanList));
                topic.setReviseResult(createResult(studentWorkId, topicId, topicNo, 3, proof, selfProof, showImage, writeScore, writeScoreText, leftMargin, topMargin, scale, photoResultBeanList));
            } else {
                //仅针对手写作答,因为学生的候选项仅支持第一个题目指定的候选项
                topic.putResult(createResult(studentWorkId, topicId, topicNo - 1, 2, proof, selfProof, showImage, writeScore, writeScoreText, leftMargin, topMargin, scale, photoResultBeanList));
            }
            // For a topic seen before this puts the same object back, and for a new topic it adds
            // the entry.
            allMap.put(topicId, topic);
        }

        // Labels are applied after all rows are merged; a topic with no entry in labelMap gets
        // setLabelStr(null), which replaces any label it held.
        if (labelMap != null && !labelMap.isEmpty()) {
            for (String topicId : allMap.keySet()) {
                String label = labelMap.get(topicId);
                TopicV1 topicV1 = allMap.get(topicId);
                if (topicV1 != null) {
                    topicV1.setLabelStr(label);
                }
            }
        }
        AppMethodBeat.o(3220);
        return allMap;
    }

    /**
     * 获取学生手写结果对象集合
     *
     * @param jsonObject json
     * @return 用来现实对勾、叉或求救的轨迹
     */
    private static List<PhotoResultBean> getJsonParamToPhotoResultList(JSONObject jsonObject) {
        // Returns null when photoStuReply is missing and an empty list when it is an empty array,
        // so the two cases stay distinct.
        AppMethodBeat.i(3230);
        List<PhotoResultBean> photoResultBeans = null;
        JSONArray jsonArray = jsonObject.optJSONArray("photoStuReply");
        if (jsonArray != null) {
            photoResultBeans = new ArrayList<>();
            int len = jsonArray.length();
            for (int i = 0; i < len; i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                String photoUrl = object.isNull("photoUrl") ? "" : object.optString("photoUrl");//用来显示对勾、叉或求救的地址
                int width = object.isNull("photoWidthMdpi") ? 0 : object.optInt("photoWidthMdpi");//对勾、错号或求救宽度的分辨率
                int height = object.isNull("photoHeightMdpi") ? 0 : object.optInt("photoHeightMdpi");//对勾、错号或求救高度的分辨率
                String lastTrace = object.isNull("stuReviseData") ? "" : object.optString("stuReviseData");//自改前的轨迹
                String bestTrace = object.isNull("tchCorrect") ? "" : object.optString("tchCorrect");//最优的轨迹
                String newTrace = object.isNull("tchCorrectReviseData") ? "" : object.optString("tchCorrectReviseData");//最新的轨迹
                // photoUrl is passed both as the first and as the last constructor argument;
                // missing widths and heights become 0 and missing traces become "".
                PhotoResultBean photoResultBean = new PhotoResultBean(photoUrl, width, height, lastTrace, bestTrace, newTrace, photoUrl);
                photoResultBeans.add(photoResultBean);
            }
        }
        AppMethodBeat.o(3230);
        return photoResultBeans;
    }

    /**
     * 批量解析结果报告（v5)
     *
     * @param jsonArray     结果数组
     * @param studentWorkId 作对应的答记录id
     * @param labelMap      题目对应的标签字符串 key: topicId  value：标签字符串
     * @return
     */
    public static Map<String, TopicV1> parseResultV5(JSONArray jsonArray, String studentWorkId, Map<String, String> labelMap) {
        // Follows parseResult row by row but also reads emendState, hasReEmend and the result
        // text, and forwards them to the full createResult overload.
        AppMethodBeat.i(3252);
        if (jsonArray == null || jsonArray.length() <= 0) {
            AppMethodBeat.o(3252);
            return null;
        }
        int len = jsonArray.length();
        Map<String, TopicV1> allMap = new HashMap<>();
        for (int i = 0; i < len; i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            String topicId = jsonObject.isNull("topicId") ? "" : jsonObject.optString("topicId", "");
            int proof = jsonObject.isNull("proof") ? 0 : jsonObject.optInt("proof");//老师对题目的判定, 老师、学生共用一个字段 1.全对2.全错3.有对有错
            int selfProof = jsonObject.isNull("selfProof") ? 0 : jsonObject.optInt("selfProof");//自改后客观题判定, 1.全对2.全错3.有对有错
            int showImage = jsonObject.isNull("showImage") ? 0 : jsonObject.optInt("showImage");//手写文字作业 老师判定opt题目是否有图片 0为不显示 1为显示
            int topicNo = jsonObject.isNull("topicNo") ? 0 : jsonObject.optInt("topicNo");//特定题目每个点的【画板】索引 微课等功能需要用到 //1,2,3,4...
            String writeScoreStr = jsonObject.isNull("writeScore") ? "" : jsonObject.optString("writeScore");//老师给出的主观题得分
            Double writeScore = TextUtils.isEmpty(writeScoreStr) || !Utils.isParseDouble(writeScoreStr) ? null : Double.parseDouble(writeScoreStr);
            String writeScoreText = jsonObject.isNull("writeScoreText") ? "" : jsonObject.optString("writeScoreText");//描述
            // -1 marks an absent value, and the optInt fallback of -1 also covers a non-numeric
            // value; createResult then leaves the field unset on ResultV1.
            int emendState = jsonObject.isNull("emendState") ? -1 : jsonObject.optInt("emendState",-1);//-1初始无意义
            int hasReEmend = jsonObject.isNull("hasReEmend") ? -1 : jsonObject.optInt("hasReEmend",-1);//是否再次批改字段
            Integer leftMargin = jsonObject.isNull("answerImgLeftMargin") ? null : jsonObject.optInt("answerImgLeftMargin");//求救图片的偏移量
            Integer topMargin = jsonObject.isNull("answerImgTopMargin") ? null : jsonObject.optInt("answerImgTopMargin");//求救图片的偏移量
            String scaleStr = jsonObject.isNull("answerImgScale") ? null : jsonObject.optString("answerImgScale");//求救图片的缩放比例
            Float scale = NumberUtil.toFloat(scaleStr, 1.0F);//求救图片的缩放比例
            List<PhotoResultBean> photoResultBeanList = getJsonParamToPhotoResultList(jsonObject);//学生手写结果对象
            // An absent result becomes "", and createResult only sets stuDoing when the string is
            // non-empty.
            String stuDoing = jsonObject.isNull("result") ? "" : jsonObject.optString("result");//学生做题记录

            TopicV1 topic = allMap.containsKey(topicId) ? allMap.get(topicId) : null;
            if (topic == null) {
                topic = new TopicV1();
                topic.setTopicId(topicId);
                topic.setStudentWorkId(studentWorkId);
            }
            // Same branching as parseResult: topicNo 0 fills the stem (area 1) and revise (area 3)
            // results, and a higher topicNo n becomes area 2 with num n - 1.
            if (topicNo == 0) {
                topic.setStemResult(createResult(studentWorkId, topicId, topicNo, 1, proof, selfProof, showImage, writeScore, writeScoreText,
                        emendState,hasReEmend,leftMargin, topMargin, scale, photoResultBeanList,stuDoing));
                topic.setReviseResult(createResult(studentWorkId, topicId, topicNo, 3, proof, selfProof, showImage, writeScore, writeScoreText,
                        emendState,hasReEmend,leftMargin, topMargin, scale, photoResultBeanList,stuDoing));
            } else {
                //仅针对手写作答,因为学生的候选项仅支持第一个题目指定的候选项
                topic.putResult(createResult(studentWorkId, topicId, topicNo - 1, 2, proof, selfProof, showImage, writeScore, writeScoreText,
                        emendState,hasReEmend,leftMargin, topMargin, scale, photoResultBeanList,stuDoing));
            }
            allMap.put(topicId, topic);
        }

        // As in parseResult, a topic without an entry in labelMap has its label set to null.
        if (labelMap != null && !labelMap.isEmpty()) {
            for (String topicId : allMap.keySet()) {
                String label = labelMap.get(topicId);
                TopicV1 topicV1 = allMap.get(topicId);
                if (topicV1 != null) {
                    topicV1.setLabelStr(label);
                }
            }
        }
        AppMethodBeat.o(3252);
        return allMap;
    }

    /**
     * 解析结果板板结构
     *
     * @param studentWorkId 学生作答id
     * @param jsonArray     json
     * @return 结果板集合
     */
    public static List<ShowBoardsBean> parseShowBoards(String workId, String studentWorkId, JSONArray jsonArray) {
        // Returns null for a null or empty array; otherwise it returns one ShowBoardsBean per
        // element in array order, with no merging of repeated topicIds.
        AppMethodBeat.i(3255);
        List<ShowBoardsBean> showBoardsBeans = null;
        if (jsonArray != null && jsonArray.length() > 0) {
            showBoardsBeans = new ArrayList<>();
            int len = jsonArray.length();
            for (int i = 0; i < len; i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                String topicId = object.isNull("topicId") ? "" : object.optString("topicId", "");//题目id
                // A missing or null topicBranchNo becomes 0.
                int topicBranchNo = object.isNull("topicBranchNo") ? 0 : object.optInt("topicBranchNo");//特定题目每个点的【画板】索引  //1,2,3,4...
                int showBoardNum = object.isNull("showBoardNum") ? 0 : object.optInt("showBoardNum");//对应的结果板数量,作用与开发无关,用来做服务器兼容
                ShowBoardsBean showBoardsBean = new ShowBoardsBean();
                // workId and studentWorkId come from the arguments, not the JSON, so every bean in
                // the list carries the same pair.
                showBoardsBean.setWorkId(workId);
                showBoardsBean.setStudentWorkId(studentWorkId);
                showBoardsBean.setTopicId(topicId);
                showBoardsBean.setTopicBranchNo(topicBranchNo);
                showBoardsBean.setShowBoardNum(showBoardNum);
                showBoardsBeans.add(showBoardsBean);
            }
        }
        AppMethodBeat.o(3255);
        return showBoardsBeans;
    }

    /**
     * 创建笔迹流结果
     */
    private static ResultV1 createResult(String studentWorkId, String topicId, int num, int area, int proof, int selfProof, int showImage,
                                         Double writeScore, String writeScoreText, Integer leftMargin, Integer topMargin, Float scale,
                                         List<PhotoResultBean> photoResultBeanList) {
        // Forwards -1 for emendState and hasReEmend and null for stuDoing, so results built
        // through this overload, as parseResult does, leave those three fields unset.
        AppMethodBeat.i(3256);
        ResultV1 result = createResult(studentWorkId,topicId,num,area,proof,selfProof,showImage,writeScore,writeScoreText,-1,-1,leftMargin,topMargin,scale,photoResultBeanList,null);
        AppMethodBeat.o(3256);
        return result;
    }

    private static ResultV1 createResult(String studentWorkId, String topicId, int num, int area, int proof, int selfProof, int showImage,
                                         Double writeScore, String writeScoreText, int emendState,int hasReEmend,Integer leftMargin, Integer topMargin, Float scale,
                                         List<PhotoResultBean> photoResultBeanList,String stuDoing) {
        AppMethodBeat.i(3261);
        // Builds one ResultV1 per board; num is the board index and area is the 1, 2 or 3 chosen
        // by the caller.
        ResultV1 result = new ResultV1();
        result.setStudentWorkId(studentWorkId);
        result.setTopicId(topicId);
        result.setNum(num);
        result.setArea(area);
        // selfProof feeds the student judgement and proof feeds the teacher judgement, and both
        // pass through getProofResultByService, so a code such as 7 becomes 0.
        result.setStudentProof(getProofResultByService(selfProof));
        result.setTeacherProof(getProofResultByService(proof));
        // Only showImage 1 counts as true; 0, 2 or a missing value become false.
        result.setShowImage(showImage == 1);
        result.setWriteScore(writeScore);
        result.setWriteScoreText(writeScoreText);
        result.setAnswerImgLeftMargin(leftMargin);//求救图片的偏移量
        result.setAnswerImgTopMargin(topMargin);//求救图片的偏移量
        result.setAnswerImgScale(scale);//求救图片的缩放比例
        result.setPhotoStuReply(photoResultBeanList);

        // An empty stuDoing skips the setter and keeps the ResultV1 default.
        if(!TextUtils.isEmpty(stuDoing)){
            result.setStuDoing(stuDoing);
        }

        // -1 表示未设置
        if(emendState != -1){
            result.setEmendState(emendState);
        }

        if(hasReEmend != -1){
            result.setHasReEmend(hasReEmend);
        }

        AppMethodBeat.o(3261);
        return result;
    }

    /**
     *
     * @param itemCode 可观看的微课id
     * @param workId 作业id
     */
    public static void handleMustWatchBean(String itemCode, String workId) {
        // Both arguments must be non-empty, otherwise nothing is read or written.
        AppMethodBeat.i(3268);
        if (!TextUtils.isEmpty(itemCode) && !TextUtils.isEmpty(workId)) {
            // The stored rows for this workId are deleted before itemCode is parsed, so an
            // itemCode that yields no beans leaves the work with no must-watch rows.
            List<MustWatchBean> mustWatchBeans = DBUtil.getMustWatchService().queryBuilder().where(MustWatchBeanDao.Properties.WorkId.eq(workId)).list();
            if (!Utils.isListEmpty(mustWatchBeans)) {
                DBUtil.getMustWatchService().delete(mustWatchBeans);
            }

            List<MustWatchBean> list = GlJsonUtil.getJsonToModel(itemCode, new TypeToken<List<MustWatchBean>>() {});
            if (!Utils.isListEmpty(list)) {
                // Each parsed bean gets the workId, which is the property the delete query above
                // filters on.
                for (MustWatchBean bean : list) {
                    bean.setWorkId(workId);
                }
                DBUtil.getMustWatchService().insertOrUpdate(list);
            }
        }
        AppMethodBeat.o(3268);
    }

    /**
     * 获取workId下存在的微课id集合
     * @param workId
     * @return
     */
    public static List<String> getExistsLectureIds(String workId) {
        // Only delegates to LectureExistsResponse for the given workId.
        AppMethodBeat.i(3269);
        List<String> lectureByWorkId = LectureExistsResponse.getLectureExistsByWorkId(workId);
        AppMethodBeat.o(3269);
        return lectureByWorkId;
    }

    /**
     * 处理微课是否存在的数据
     */
    public static void handleLectureExists(String data, String workId) {
        AppMethodBeat.i(3274);
        // Null or empty data leaves the stored value unchanged.
        if (!TextUtils.isEmpty(data)) {
            try {
                List<String> lectureExists = new ArrayList<>();
                Gson gson = new Gson();
                // Only JsonSyntaxException is caught; in that case the data is logged and the
                // previous stored value is kept.
                List<LectureExistsResponse> lectureExistsList = gson.fromJson(data, new TypeToken<List<LectureExistsResponse>>() {
                }.getType());
                if (lectureExistsList != null) {
                    for (LectureExistsResponse response : lectureExistsList) {
                        // Keeps the questionId of entries whose existsType is 1; for example, q1
                        // with type 1 and q2 with type 0 give ["q1"].
                        if (response.getExistsType() == 1) {
                            lectureExists.add(response.getQuestionId());
                        }
                    }
                }
                // If Gson returns a null list, the empty lectureExists list is stored as "[]",
                // which replaces the earlier value.
                String lectureExistsStr = gson.toJson(lectureExists);
                ConstConfigHelper.putValue(LectureExistsResponse.getKeyForDB(workId), lectureExistsStr);
            } catch (JsonSyntaxException e) {
                LogManager.Companion.getInstance().write("微课是否存在:", "解析异常" + data);
            }
        }
        AppMethodBeat.o(3274);
    }

    /**
     * 获取微课是否显示
     * @param workListBean
     * @return
     */
    public static boolean showMicroLesson(WorkList workListBean, Boolean isPreciseBoard) {
        // A null WorkList gives false.
        AppMethodBeat.i(3277);
        if (workListBean == null) {
            AppMethodBeat.o(3277);
            return false;
        }
        // isCompleteNotSeen returns true before the switch is read, so that case ignores the
        // backend switch and isPreciseBoard.
        if (workListBean.isCompleteNotSeen()) {
            AppMethodBeat.o(3277);
            return true;
        }
        // The switch value, studentWorkId and isPreciseBoard are passed to WorkMicroLessonUtil,
        // which makes the decision for every other case.
        MicroLessonSwitchEnum microLessonSwitchEnum = getMicroLessonSwitchEnum(workListBean);
        boolean b = WorkMicroLessonUtil.Companion.showMicroLesson(workListBean.getStudentWorkId(), microLessonSwitchEnum.getValue(), isPreciseBoard);
        AppMethodBeat.o(3277);
        return b;
    }

    /**
     * 转换的是后台的开关逻辑
     * @param workListBean
     * @return
     */
    public static MicroLessonSwitchEnum getMicroLessonSwitchEnum(WorkList workListBean) {
        // A null WorkList falls back to CONTROLLED_BY_ANSWER; otherwise the enum comes from
        // MicroLessonSwitchEnum.Companion.valueOf on the int from getLectureSwitchTypeForJson.
        AppMethodBeat.i(3279);
        MicroLessonSwitchEnum microLesson;
        if (workListBean != null) {
            int microLessonSwitchType = workListBean.getLectureSwitchTypeForJson();
            microLesson = MicroLessonSwitchEnum.Companion.valueOf(microLessonSwitchType);
        } else {
            microLesson = MicroLessonSwitchEnum.CONTROLLED_BY_ANSWER;
        }
        AppMethodBeat.o(3279);
        return microLesson;
    }

    /**
     * 处理题目的标签
     *
     * @param array
     * @return key：题目的topicId   value:题目的标签String 可直接赋值给TopicV1里的labelStr
     */
    public static Map<String, String> handleTopicLabel(JSONArray array) {
        // Always returns a map, empty for a null array; each value is a Gson JSON string of
        // LabelOrderBean entries ready for setLabelStr.
        AppMethodBeat.i(3288);
        Map<String, String> result = new HashMap<>();
        if (array == null) {
            AppMethodBeat.o(3288);
            return result;
        }
        Gson gson = new Gson();
        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObject = array.optJSONObject(i);
            String topicId = jsonObject.optString("topicId");
            JSONArray labels = jsonObject.optJSONArray("labels");
            // Rows without a labels array add no entry, so parseResult later sets their label to
            // null; an empty labels array produces "[]".
            if (labels != null) {
                List<LabelOrderBean> labelBeans = new ArrayList<>();
                for (int j = 0; j < labels.length(); j++) {
                    JSONObject jsonLabel = labels.optJSONObject(j);
                    long updateTime = jsonLabel.optLong("updateTime");
                    String name = jsonLabel.optString("label");
                    LabelOrderBean labelBean = new LabelOrderBean();
                    // Every bean is marked as present on the server with labelState 1 and
                    // subjectId 0, and a missing updateTime becomes 0.
                    labelBean.setServerHave(true);
                    labelBean.setLabelState(1);
                    labelBean.setQuestionId(topicId);
                    labelBean.setSubjectId(0);
                    labelBean.setLabelName(name);
                    labelBean.setUpdateTime(updateTime);
                    labelBeans.add(labelBean);
                }
                String labelJson = gson.toJson(labelBeans);
                // A repeated topicId replaces the earlier label string.
                result.put(topicId, labelJson);
            }
        }
        AppMethodBeat.o(3288);
        return result;
    }

    /**
     * 处理错题本的标签
     *
     * @param jsonObject
     */
    public static void handleLabel(JSONObject jsonObject) {
        // A null object returns without touching stored labels.
        AppMethodBeat.i(3291);
        if (jsonObject == null) {
            AppMethodBeat.o(3291);
            return;
        }
        List<LabelBean> labelBeans = new ArrayList<>();
        // A missing subject gives 0, and that subjectId is used both on the beans and for the
        // delete below.
        int subjectId = jsonObject.optInt("subject");
        JSONObject jsonDefault = jsonObject.optJSONObject("defaultLabel");
        if (jsonDefault != null) {
            // Default labels get labelType 1 and custom labels labelType 2, and both are gathered
            // into one list.
            getLabels(jsonDefault.optJSONArray("labels"), 1, subjectId, labelBeans);
        }
        JSONObject jsonCustom = jsonObject.optJSONObject("customLabel");
        if (jsonCustom != null) {
            getLabels(jsonCustom.optJSONArray("labels"), 2, subjectId, labelBeans);
        }
        // All stored labels of the subject are deleted before the new list is inserted, so the
        // subject's labels are fully replaced; if neither section is present, they are simply
        // cleared.
        LabelImpl.getLabel().deleteLabels(subjectId);
        LabelImpl.getLabel().insertOrUpdate(labelBeans);
        AppMethodBeat.o(3291);
    }

    private static void getLabels(JSONArray labels, int labelType, int subjectId, List<LabelBean> labelBeans) {
        // Appends to the caller's list instead of returning one, and a null array adds nothing.
        AppMethodBeat.i(3296);
        if (labels == null) {
            AppMethodBeat.o(3296);
            return;
        }
        for (int i = 0; i < labels.length(); i++) {
            JSONObject jsonLabel = labels.optJSONObject(i);
            // A missing label name gives "" and a missing updateTime gives 0.
            String name = jsonLabel.optString("label");
            long modifyTime = jsonLabel.optLong("updateTime");
            LabelBean labelBean = new LabelBean();
            labelBean.setLabelName(name);
            labelBean.setLabelType(labelType);
            labelBean.setSubjectId(subjectId);
            labelBean.setModifyTime(modifyTime);
            labelBeans.add(labelBean);
        }
        AppMethodBeat.o(3296);
    }

    public static void parseErrorBookLabel(String labelJson) {
        // Null or empty text returns early without changing stored labels.
        AppMethodBeat.i(3297);
        if (labelJson == null || TextUtils.isEmpty(labelJson)) {
            AppMethodBeat.o(3297);
            return;
        }
        JSONObject jsonObject = null;
        try {
            // Malformed JSON prints the stack trace and leaves jsonObject null, which the check
            // below turns into an early return.
            jsonObject = new JSONObject(labelJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObject == null) {
            AppMethodBeat.o(3297);
            return;
        }
        // Only a successfully parsed object reaches handleLabel, which then replaces the subject's
        // stored labels.
        handleLabel(jsonObject);
        AppMethodBeat.o(3297);
    }

    /**
     * 将服务器结果转为客户端结果
     *
     * @param result 服务器返回结果
     * @return
     */
    private static int getProofResultByService(int result) {
        // Keeps 1, 2 and 3 as they are and maps every other code to 0; for example, 5 or -1 become
        // 0.
        switch (result) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            default:
                return 0;
        }
    }

    private static int getTopicState(int state) {
        // Same mapping for emendState: 1 to 3 stay as they are, and anything else becomes 0.
        switch (state) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            default:
                return 0;
        }
    }
}
