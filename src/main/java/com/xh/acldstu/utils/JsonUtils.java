/*
 * Converts between the app's Topic, Result and StudentWork beans and org.json structures in both
 * directions. Outbound, toResultJson flattens each topic into one stem-or-revise entry with
 * topicNo 0 plus one entry per Result with topicNo num+1. Inbound, parseTopicResult reverses that
 * flattening: it groups a flat array back into topics keyed by topicId. parseTopicByStudentWork
 * only updates topics already in the map, so it has effect only after a map has been built, for
 * example by parseTopicResult. The get* helpers read single values with fixed defaults.
 */
package com.xh.acldstu.utils;

import com.xh.acldstu.bean.Result;
import com.xh.acldstu.bean.StudentWork;
import com.xh.acldstu.bean.Topic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * json解析工具类
 */
public class JsonUtils {
    /**
     * 将习题的订正状态、求助状态及听讲时长转为json格式作为参数
     * @param topics 习题集合
     * @return jsonArray
     * @throws JSONException
     */
    public static JSONArray toAnswersJson(List<Topic> topics) throws JSONException {
        // Builds one object per topic, in list order; emendState and helped are the same keys
        // parseTopicByStudentWork later reads back into Topic.
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject;
        for (Topic topic : topics) {
            jsonObject = new JSONObject();
            jsonObject.put("topicId", topic.getTopicId());
            jsonObject.put("emendState", topic.getTopicState());
            jsonObject.put("helped", topic.isHelp());
            jsonObject.put("listenTime", topic.getListenTime());
            jsonArray.put(jsonObject);
        }
        return jsonArray;
    }

    /**
     * 将Topic集合转换为Json格式的集合，包含题干、订正以及一个topic下的答案集合
     * @param topics 习题集合
     * @return JSONArray
     */
    public static JSONArray toResultJson(List<Topic> topics) {
        // A null list gives null rather than an empty array, so callers must check the result
        // before use.
        if (topics == null) {
            return null;
        }
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject;
        List<Result> results;
        for (Topic topic : topics) {
            String topicId = topic.getTopicId();
            String studentWorkId = topic.getStudentWorkId();
            // The topicNo 0 entry is written before the topic's results. It is skipped only when
            // the topic has neither a stem nor a revise result.
            jsonObject = stemAndReviseToJson(topic.getStemResult(), topic.getReviseResult(), studentWorkId, topicId);
            if (jsonObject != null) {
                jsonArray.put(jsonObject);
            }
            results = topic.getResults();
            // A topic without a result list contributes at most its topicNo 0 entry.
            if (results == null) {
                continue;
            }
            for (Result result : results) {
                jsonObject = resultToJson(result, studentWorkId, topicId);
                if (jsonObject != null) {
                    jsonArray.put(jsonObject);
                }
            }
        }
        return jsonArray;
    }

    /**
     * 将题干或订正结果转成json，优先使用订正结果
     * @param stem 题干结果
     * @param revise 修改结果
     * @param studentWorkId 作业id
     * @param topicId 题目id
     * @return JSONObject
     */
    private static JSONObject stemAndReviseToJson(Result stem, Result revise, String studentWorkId, String topicId) {
        if (stem == null && revise == null) {
            return null;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            // Stem and revise share one entry, and the revise result wins whenever it exists.
            // parseTopicResult later rebuilds both from this single entry, so stem-only data
            // survives only when there is no revise result.
            Result result = revise != null ? revise : stem;
            jsonObject.put("proof", result.getTeacherProof());
            jsonObject.put("selfProof", result.getStudentProof());
            jsonObject.put("studentWorkId", studentWorkId);
            jsonObject.put("topicId", topicId);
            jsonObject.put("inputType", result.getInputType());
            // topicNo 0 is the marker parseTopicResult uses to route an entry to stem and revise
            // instead of the result list.
            jsonObject.put("topicNo", 0);
            jsonObject.put("showImage", result.isShowImage() ? 1 : 0);
        } catch (JSONException e) {
            // If any put fails, the whole entry is dropped by returning null; toResultJson then
            // writes nothing for it.
            e.printStackTrace();
            return null;
        }
        return jsonObject;
    }

    /**
     * 将Result转换为Json格式的对象
     * @param result 题目批阅结果
     * @param studentWorkId 作业id
     * @param topicId 题目id
     * @return JSONObject
     */
    private static JSONObject resultToJson(Result result, String studentWorkId, String topicId) {
        if (result == null) {
            return null;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("proof", result.getTeacherProof());
            jsonObject.put("selfProof", result.getStudentProof());
            jsonObject.put("studentWorkId", studentWorkId);
            jsonObject.put("topicId", topicId);
            jsonObject.put("inputType", result.getInputType());
            // Result num is zero-based and is shifted up by one so it never collides with the 0
            // marker. For example, num 0 becomes topicNo 1 and num 2 becomes topicNo 3;
            // parseTopicResult subtracts one to undo this.
            jsonObject.put("topicNo", result.getNum() + 1);
            jsonObject.put("showImage", result.isShowImage() ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return jsonObject;
    }

    /**
     * 解析答题结果
     * @param jsonArray 题目对应的答案集合
     * @param studentWorkId 作业id
     * @return Map<String, Topic>
     */
    public static Map<String, Topic> parseTopicResult(JSONArray jsonArray, String studentWorkId) {
        // A null or empty array gives null, not an empty map.
        if (jsonArray == null || jsonArray.length() <= 0) {
            return null;
        }
        Map<String, Topic> topicMap = null;
        JSONObject jsonObject;
        Topic topic;
        String topicId;
        int teacherProof, selfProof, num, showImageInt, inputType;
        int len = jsonArray.length();
        topicMap = new HashMap<>();
        for (int i = 0; i < len; i++) {
            jsonObject = jsonArray.optJSONObject(i);
            // A missing or JSON-null topicId becomes the empty string, so all such entries are
            // grouped into a single topic under that key.
            topicId = "";
            if (!jsonObject.isNull("topicId")) {
                topicId = jsonObject.optString("topicId", "");
            }
            // Each numeric field defaults to 0 when it is JSON null; optInt supplies 0 when the
            // key is absent.
            teacherProof = jsonObject.isNull("proof") ? 0 : jsonObject.optInt("proof");
            selfProof = jsonObject.isNull("selfProof") ? 0 : jsonObject.optInt("selfProof");
            showImageInt = jsonObject.isNull("showImage") ? 0 : jsonObject.optInt("showImage");
            num = jsonObject.isNull("topicNo") ? 0 : jsonObject.optInt("topicNo"); //题号
            inputType = jsonObject.isNull("inputType") ? 0 : jsonObject.optInt("inputType"); //输入标志
            //如果之前已经存在一个，则取该topic，否则重新创建一个
            if (topicMap.containsKey(topicId)) {
                // Entries for the same topicId can arrive in any order and accumulate on one
                // Topic. A second topicNo 0 entry replaces the earlier stem and revise results,
                // while numbered entries append.
                topic = topicMap.get(topicId);
            } else {
                topic = new Topic();
                topic.setTopicId(topicId);
                topic.setStudentWorkId(studentWorkId);
            }
            //topicNo为0，表示该topic为脏写+题干的合成对象
            if (num == 0) {
                //创建topicNum为0的对象，设置为stemResult，题干的输入类型固定为3
                topic.setStemResult(createResult(studentWorkId, topicId, num, 1, teacherProof, selfProof, showImageInt, 3));
                //创建topicNum为0的对象，设置为reviseResult
                topic.setReviseResult(createResult(studentWorkId, topicId, num, 3, teacherProof, selfProof, showImageInt, inputType));
            } else {
                //topicNo不为0，创建一个对象，对应此topic下的每个Result
                List<Result> resultList = topic.getResults();
                // The first numbered entry for a topic creates the list. The list keeps array
                // order, not topicNo order: topicNo 3 then topicNo 1 gives results with num 2,
                // then num 0.
                if (resultList == null) {
                    resultList = new ArrayList<>();
                }
                //如果topicNo为1，则代表result的下标为0
                resultList.add(createResult(studentWorkId, topicId, num - 1, 2, teacherProof, selfProof, showImageInt, inputType));
                topic.setResults(resultList);
            }
            // The put is needed to register new topics; for an existing topic it stores the same
            // object again.
            topicMap.put(topicId, topic);
        }
        return topicMap;
    }

    /**
     * 创建一个Result实例
     * @param studentWorkId 学生作业id
     * @param topicId 习题id
     * @param num 习题序号
     * @param area 区域 题干，脏写，问题
     * @param teacherProof 老师批阅结果
     * @param selfProof 学生批阅结果
     * @param showImageInt 是否显示图片 0否 1是
     * @param inputType 输入类型
     * @return Result
     */
    private static Result createResult(String studentWorkId, String topicId, int num,
                                      int area, int teacherProof, int selfProof, int showImageInt, int inputType) {
        // Both proof codes pass through getProofResultByService. showImage is true only for
        // exactly 1, so 2 or -1 become false.
        Result result = new Result();
        result.setStudentWorkId(studentWorkId);
        result.setTopicId(topicId);
        result.setNum(num);
        result.setArea(area);
        result.setInputType(inputType);
        result.setStudentProof(getProofResultByService(selfProof));
        result.setTeacherProof(getProofResultByService(teacherProof));
        result.setShowImage(showImageInt == 1);
        return result;
    }

    /**
     * 服务端返回的批阅结果转为客户端的定义 0->空 1->对 2->错 3->半对
     * @param proof 批阅结果
     * @return int
     */
    private static int getProofResultByService(int proof) {
        // Codes 1, 2 and 3 map to themselves. Every other value, including negatives and codes the
        // client does not define, becomes 0.
        switch (proof) {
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

    /**
     * 由json格式转换为StudentWork
     * @param jsonObject json对象
     * @return StudentWork
     */
    public static StudentWork getStudentWorkByJson(JSONObject jsonObject) {
        // Never returns null. A null object yields a StudentWork whose setters were never called.
        // Absent or JSON-null keys become "" or 0, and several keys are renamed, for example
        // userId to studentId and workFlag to workSource.
        StudentWork work = new StudentWork();
        if (jsonObject != null) {
            work.setStudentWorkId(jsonObject.isNull("studentWorkId") ? "" : jsonObject.optString("studentWorkId"));
            work.setStudentId(jsonObject.isNull("userId") ? 0 : jsonObject.optLong("userId"));
            work.setStudentName(jsonObject.isNull("userName") ? "" : jsonObject.optString("userName"));
            work.setWorkId(jsonObject.isNull("workId") ? "" : jsonObject.optString("workId"));
            work.setNoteUrl(jsonObject.isNull("headNote") ? "" : jsonObject.optString("headNote"));
            work.setStuDoingUrl(jsonObject.isNull("submitContentUrl") ? "" : jsonObject.optString("submitContentUrl"));
            work.setStuReviseUrl(jsonObject.isNull("emendWritingContentUrl") ? "" : jsonObject.optString("emendWritingContentUrl"));
            work.setTchCorrectUrl(jsonObject.isNull("singleCorrectUrl") ? "" : jsonObject.optString("singleCorrectUrl"));
            work.setTchReviseUrl(jsonObject.isNull("singleEmendCorrectUrl") ? "" : jsonObject.optString("singleEmendCorrectUrl"));
            work.setWorkSource(jsonObject.isNull("workFlag") ? 0 : jsonObject.optInt("workFlag"));
            work.setTopicIds(jsonObject.isNull("topicIds") ? "" : jsonObject.optString("topicIds"));
        }
        return work;
    }

    /**
     * 将答案Json中的状态解析到已有的topic对象中
     * @param answerObj 答案Json
     * @param topicMap 已有的topic集合
     * @return Topic集合
     */
    public static Map<String, Topic> parseTopicByStudentWork(JSONObject answerObj, Map<String, Topic> topicMap) {
        // A null answer object returns the map unchanged, which may itself be null.
        if (answerObj == null) {
            return topicMap;
        }
        JSONObject answer;
        Topic topic;
        JSONArray answers = answerObj.optJSONArray("answers");
        // A missing answers array gives a length of 0, so the loop is skipped.
        int len = answers == null ? 0 : answers.length();
        if (topicMap == null) {
            // A freshly created map stays empty, because the loop only updates ids that are
            // already present.
            topicMap = new HashMap<>();
        }
        for (int j = 0; j < len; j++) {
            answer = answers.optJSONObject(j);
            String topicId = answer.optString("topicId");
            // Answers whose topicId is not already in the map are ignored; no new topics are
            // created here.
            if (topicMap.containsKey(topicId)) {
                topic = topicMap.get(topicId);
                topic.setSelfRevise(answer.isNull("selfRevise") ? false : answer.optBoolean("selfRevise"));
                topic.setTopicState(answer.isNull("emendState") ? 0 : answer.optInt("emendState"));
                // lectureState and listenExplain have no isNull check and rely on optInt's default
                // of 0.
                topic.setLectureState(answer.optInt("lectureState"));
                topic.setHelp(answer.isNull("helped") ? false : answer.optBoolean("helped"));
                topic.setListenExplain(answer.optInt("listenExplain"));
                // The topic is already in the map and was changed in place, so this put stores the
                // same object again.
                topicMap.put(topicId, topic);
            }
        }
        return topicMap;
    }

    /**
     * 从JsonObject中取出String
     * @param jsonObject json对象
     * @param key json中键
     * @return String
     */
    public static String getString(JSONObject jsonObject, String key) {
        // Returns "" when the object is null or the key is absent; a key that is present is left
        // to optString.
        String value = "";
        if (jsonObject != null && jsonObject.has(key)) {
            value = jsonObject.optString(key);
        }
        return value;
    }

    /**
     * 从JsonObject中取出int
     * @param jsonObject json对象
     * @param key json中键
     * @return int
     */
    public static int getInt(JSONObject jsonObject, String key) {
        // Returns 0 when the object is null or the key is absent; otherwise the value is left to
        // optInt.
        int value = 0;
        if (jsonObject != null && jsonObject.has(key)) {
            value = jsonObject.optInt(key);
        }
        return value;
    }

    /**
     * 从JsonObject中取出long
     * @param jsonObject json对象
     * @param key json中键
     * @return long
     */
    public static long getLong(JSONObject jsonObject, String key) {
        // Returns 0 when the object is null or the key is absent; otherwise the value is left to
        // optLong.
        long value = 0L;
        if (jsonObject != null && jsonObject.has(key)) {
            value = jsonObject.optLong(key);
        }
        return value;
    }

    /**
     * 从JsonObject中取出double
     * @param jsonObject json对象
     * @param key json中键
     * @return double
     */
    public static double getDouble(JSONObject jsonObject, String key) {
        double value = 0D;
        if (jsonObject != null && jsonObject.has(key)) {
            // The 0 default covers only a null object or an absent key. For a present value that
            // is not numeric, optDouble returns NaN, not 0.
            value = jsonObject.optDouble(key);
        }
        return value;
    }

}
