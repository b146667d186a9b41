/*
 * Holds one question's data within a student's assignment and exposes it through ITopicData.
 * Sub-question results are kept twice, in a SparseArray and in a HashMap, both keyed by the
 * result's getNum(). putResult writes to both, putResultMap writes only to the map, and isAllEmpty
 * reads only the SparseArray, so the order and choice of these calls decide what each view sees.
 * Several interface methods are aliases: getQuestionId returns topicId, isHelped returns help, and
 * getReviseState returns topicState. getStuLabelData parses labelStr from JSON on every call.
 */
package com.xh.acldstu.module.work.bean;

import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pribelio.widget.question.api.ITopicData;
import com.pribelio.widget.question.api.view.ILabel;
import com.pribelio.widget.question.bean.LabelOrderBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The topicId, studentWorkId, url, path and revise url/path strings start as "", but listenTime,
 * the two path-trace strings, labelStr, both result containers, stemResult, reviseResult and
 * answerUrlList start null, and id is a boxed Long that may be null.
 */
public class TopicV1 implements ITopicData {
    /**
     * 服务返回自增ID
     */
    private Long id;
    /**
     * 题目ID
     */
    private String topicId = "";
    /**
     * 学生作业ID
     */
    private String studentWorkId = "";
    /**
     * 是否自批注状态
     */
    private boolean selfRevise = false;
    /**
     * 是否精选解析
     */
    private boolean help = false;
    /**
     * 是否订正状态
     */
    private boolean revised = false;
    /**
     * 是否讲过提示 ox和选填不算来提示
     */
    private int proof;
    /**
     * 解析语音时长
     */
    private String listenTime;
    /**
     * 单题用时单位：分钟
     */
    private long useTime = 0;
    /**
     * 题目视频讲解 1有 0无
     */
    private int listenExplain;
    /**
     * 题目地址
     */
    private String url = "";
    /**
     * 题目地址本地路径
     */
    private String path = "";
    /**
     * 题目订正后上传的图片URL
     */
    private String reviseUrl = "";
    /**
     * 题目订正后上传的图片本地路径
     */
    private String revisePath = "";
    /**
     * 题目订正后上传的修正轨迹
     */
    private String revisePathStr;
    /**
     * 题目订正后上传的临摹轨迹
     */
    private String correctPathStr;
    /**
     * 题目结果列表
     */
    private Map<Integer, ResultV1> resultMap;
    /**
     * Indexed by the int result number. It mirrors resultMap only for results added through
     * putResult, not for those added through putResultMap or setResultMap.
     */
    private SparseArray<ResultV1> results;
    /**
     * 题干结果
     */
    private ResultV1 stemResult;
    /**
     * 每题修正结果
     */
    private ResultV1 reviseResult;
    /**
     * 题目修正状态
     * 0：订正待点评
     * 1：订正点评中
     * 2：订正点评但未发布    进那个作业跳到未发布，返回0
     * 3：订正点评已发布
     * 4：未订正并且批注很中
     */
    private int topicState;
    /**
     * 题目标签
     */
    private String labelStr;
    /**
     * 题目类型：1.选择，2.非选择题  3.单题批改
     */
    private int topicType;
    /**
     * 题目答案URL
     */
    private List<String> answerUrlList;

    /**
     * isHelp, getHelp and isHelped all read the same help flag.
     */
    public boolean isHelp() {
        return help;
    }

    public ResultV1 getStemResult() {
        return stemResult;
    }

    public void setStemResult(ResultV1 stemResult) {
        this.stemResult = stemResult;
    }

    public ResultV1 getReviseResult() {
        return reviseResult;
    }

    public void setReviseResult(ResultV1 reviseResult) {
        this.reviseResult = reviseResult;
    }

    public Map<Integer, ResultV1> getResultMap() {
        return resultMap;
    }

    public void setResultMap(Map<Integer, ResultV1> resultMap) {
        this.resultMap = resultMap;
    }

    public SparseArray<ResultV1> getResults() {
        return results;
    }

    public void setResults(SparseArray<ResultV1> results) {
        this.results = results;
    }

    /**
     * A null result is ignored. Each container is created on first use, and the same ResultV1
     * instance goes into both under getNum(), so a repeated number replaces the earlier entry in
     * both containers.
     */
    public void putResult(ResultV1 result) {
        if (result == null) {
            return;
        }
        if (this.results == null) {
            this.results = new SparseArray<>();
        }
        this.results.put(result.getNum(), result);
        if (this.resultMap == null) {
            this.resultMap = new HashMap<>();
        }
        this.resultMap.put(result.getNum(), result);
    }

    /**
     * Unlike putResult, this leaves the SparseArray untouched, so getResults and isAllEmpty do not
     * see results added here.
     */
    public void putResultMap(ResultV1 result) {
        if (result == null) {
            return;
        }
        if (this.resultMap == null) {
            this.resultMap = new HashMap<>();
        }
        this.resultMap.put(result.getNum(), result);
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public boolean getHelp() {
        return help;
    }

    public void setHelp(boolean help) {
        this.help = help;
    }

    public int getListenExplain() {
        return listenExplain;
    }

    public void setListenExplain(int listenExplain) {
        this.listenExplain = listenExplain;
    }

    /**
     * Reads lectureState, which is declared below with its 0 to 4 codes. It is separate from
     * topicState, the value that getReviseState returns.
     */
    public int getLectureState() {
        return lectureState;
    }

    public void setLectureState(int lectureState) {
        this.lectureState = lectureState;
    }

    /**
     * 订正状态：相当于订正批注轨迹
     * 0：订正待点评
     * 1：订正点评中
     * 2：订正待发
     * 3：订正已发
     * 4：未订正并且点评未发
     */
    private int lectureState;

    public int getTopicState() {
        return topicState;
    }

    public void setTopicState(int topicState) {
        this.topicState = topicState;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public boolean getSelfRevise() {
        return selfRevise;
    }

    public void setSelfRevise(boolean selfRevise) {
        this.selfRevise = selfRevise;
    }

    /**
     * isRevised and getRevised both return the same revised flag.
     */
    public boolean isRevised() {
        return revised;
    }

    public void setRevised(boolean revised) {
        this.revised = revised;
    }

    public String getListenTime() {
        return listenTime;
    }

    public void setListenTime(String listenTime) {
        this.listenTime = listenTime;
    }

    @Override
    public String getStudentWorkId() {
        return studentWorkId;
    }

    public void setStudentWorkId(String studentWorkId) {
        this.studentWorkId = studentWorkId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * The value is in minutes according to the field's comment; it is returned as stored, with no
     * conversion.
     */
    @Override
    public long getUseTime() {
        return useTime;
    }

    public void setUseTime(long useTime) {
        this.useTime = useTime;
    }

    public boolean getRevised() {
        return revised;
    }

    public String getReviseUrl() {
        return reviseUrl;
    }

    public void setReviseUrl(String reviseUrl) {
        this.reviseUrl = reviseUrl;
    }

    public String getRevisePath() {
        return revisePath;
    }

    public void setRevisePath(String revisePath) {
        this.revisePath = revisePath;
    }

    /**
     * 判断所有小题是否为空
     *
     * @return
     */
    public boolean isAllEmpty() {
        // Returns true when results is null or has no entries, and also when no entry reports
        // getExistDoing() true. The first true entry ends the scan with false. For example, flags
        // false, true, false return false at index 1. resultMap is not consulted.
        if (results != null && results.size() > 0) {
            for (int i = 0; i < results.size(); i++) {
                // valueAt walks by position in ascending key order, so gaps in the numbering, such
                // as keys 1 and 5, do not matter. putResult never stores null values.
                if (results.valueAt(i).getExistDoing()) {
                    return false;
                }
            }
            return true;
        } else {
            return true;
        }
    }

    public String getCorrectPathStr() {
        return correctPathStr;
    }

    public void setCorrectPathStr(String correctPathStr) {
        this.correctPathStr = correctPathStr;
    }

    public String getRevisePathStr() {
        return revisePathStr;
    }

    public void setRevisePathStr(String revisePathStr) {
        this.revisePathStr = revisePathStr;
    }

    /**
     * 以下为题目接口返回实现方法
     *
     * @return
     */

    @Override
    public String getQuestionId() {
        return topicId;
    }

    @Override
    public boolean isHelped() {
        return help;
    }

    @Override
    public int getReviseState() {
        // Exposes topicState to the interface, not lectureState, although both use 0 to 4 codes.
        return topicState;
    }

    public void setLabelStr(String labelStr) {
        this.labelStr = labelStr;
    }

    @Override
    public List<ILabel> getStuLabelData() {
        // Returns null when labelStr is null or empty. Otherwise a new Gson parses labelStr as a
        // JSON array on each call, so every call yields a fresh list. Malformed JSON makes Gson
        // throw JsonSyntaxException.
        if (TextUtils.isEmpty(labelStr)) {
            return null;
        } else {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson
            // builds LabelOrderBean objects rather than generic maps.
            return gson.fromJson(labelStr, new TypeToken<List<LabelOrderBean>>() {
            }.getType());
        }
    }

    public String getLabelStr() {
        return labelStr;
    }

    public int getProof() {
        return proof;
    }

    public void setProof(int proof) {
        this.proof = proof;
    }

    public int getTopicType() {
        return topicType;
    }

    public void setTopicType(int topicType) {
        this.topicType = topicType;
    }

    @Override
    public List<String> getAnswerUrlList() {
        return answerUrlList;
    }

    public void setAnswerUrlList(List<String> answerUrlList) {
        this.answerUrlList = answerUrlList;
    }
}
