/*
 * Holds one student's record for one assignment: ids, per-question data keyed by question id,
 * score, status codes, upload and annotation locations, and the values that decide whether a grade
 * is shown. Questions arrive either all at once through setTopicMap or one at a time through
 * putTopic, which creates the map on first use. getWorkTopicIds splits the comma-separated
 * topicIds string into a list, but only when workSource is 2. showScoreGrade combines
 * levelWorkOpen and level. Every other member is a plain getter or setter with no checks.
 */
package com.xh.acldstu.module.work.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The id, name, topicIds and annotation strings start as empty strings, while topicMap,
 * topicAllMap, showBoards, allDataPackUrl, dataPackUrl, level and correctRate start null, so
 * callers must null-check those before use.
 */
public class StudentWorkV1 {
    /**
     * 学生作业ID
     */
    private String studentWorkId = "";
    /**
     * 作业ID
     */
    private String workId = "";
    /**
     * 学生ID
     */
    private long studentId;
    /**
     * 学生名
     */
    private String studentName = "";
    /**
     * 题目列表
     */
    private Map<String, TopicV1> topicMap;
    /**
     * 汇总总的题目列表
     */
    private Map<String, TopicAllV1> topicAllMap;
    /**
     * 返回学生打勾总分值
     */
    private float score;
    /**
     * 作业状态1草稿2发布3半完成4完成
     */
    private int state;
    /**
     * 作业来源1普通2分层
     */
    private int workSource;
    /**
     * 大题ID列表
     */
    private String topicIds = "";
    /**
     * 题目订正后上传的AllZIP包URL
     */
    private String allDataPackUrl;
    /**
     * 题目订正后上传的ZIP包URL（包含源题目及批注等数据）
     */
    private String dataPackUrl;
    /**
     * 返回是否可以订正 1 可以 2 不可
     */
    private int reviseCount;
    /**
     * 解析板块展示列表
     */
    private List<ShowBoardsBean> showBoards;
    /**
     * 是否整张卷子批注过的
     */
    private String allHeadnoteUrl = "";
    /**
     * Local counterpart of allHeadnoteUrl; it also starts empty, and nothing in this class derives
     * the path from the URL or the URL from the path.
     */
    private String allHeadnotePath = "";
    /**
     * 笔记
     */
    private String headnotePath = "";
    /**
     * Pairs with headnotePath above; both start as empty strings and are set independently.
     */
    private String headnoteUrl = "";
    /**
     * 考试是否交卷状态 1缺席 2迟交 0默认
     */
    private int handInType;
    /**
     * 错题数量 非错题档案该字段返回0
     */
    private int wrongNum;
    /**
     * 班级等级作业开启状态1开启0关闭
     */
    private int levelWorkOpen;
    /**
     * 班级等第
     */
    private String level;
    /**
     * 正确率 （对/总）
     */
    private String correctRate;

    public String getStudentWorkId() {
        return studentWorkId;
    }

    public void setStudentWorkId(String studentWorkId) {
        this.studentWorkId = studentWorkId;
    }

    public String getWorkId() {
        return workId;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }

    public long getStudentId() {
        return studentId;
    }

    public void setStudentId(long studentId) {
        this.studentId = studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    /**
     * Returns the stored map itself, or null until setTopicMap or putTopic has run, so changes a
     * caller makes to it change this record.
     */
    public Map<String, TopicV1> getTopicMap() {
        return topicMap;
    }

    public void setTopicMap(Map<String, TopicV1> topicMap) {
        this.topicMap = topicMap;
    }

    /**
     * A null topic is ignored. The map is created lazily as a HashMap, and an existing topic with
     * the same id is replaced instead of being kept twice.
     */
    public void putTopic(TopicV1 topic) {
        if (topic == null) {
            return;
        }
        if (this.topicMap == null) {
            this.topicMap = new HashMap<>();
        }
        // The key comes from getTopicId(), which defaults to "" in TopicV1, so topics whose id was
        // never set all overwrite one another under the empty key.
        this.topicMap.put(topic.getTopicId(), topic);
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getWorkSource() {
        return workSource;
    }

    public void setWorkSource(int workSource) {
        this.workSource = workSource;
    }

    public String getTopicIds() {
        return topicIds;
    }

    public void setTopicIds(String topicIds) {
        this.topicIds = topicIds;
    }

    /**
     * Returns null for any source other than 2. For source 2 it always returns a new list, which
     * is empty when topicIds is null or empty. For example, "12,34" becomes [12, 34], and "12,34,"
     * also becomes [12, 34] because String.split drops trailing empty strings, while "12,,34"
     * keeps an empty middle entry.
     */
    public ArrayList<String> getWorkTopicIds() {
        ArrayList<String> ids = null;
        //作业来源 1： 普通 2：分层
        if (workSource == 2) {
            ids = new ArrayList<>();
            if (!TextUtils.isEmpty(topicIds)) {
                // Arrays.asList only wraps the split array; addAll copies it into the ArrayList,
                // so the returned list can grow and shrink.
                ids.addAll(Arrays.asList(topicIds.split(",")));
            }
        }
        return ids;
    }

    public String getAllDataPackUrl() {
        return allDataPackUrl;
    }

    public void setAllDataPackUrl(String allDataPackUrl) {
        this.allDataPackUrl = allDataPackUrl;
    }

    public String getDataPackUrl() {
        return dataPackUrl;
    }

    public void setDataPackUrl(String dataPackUrl) {
        this.dataPackUrl = dataPackUrl;
    }

    public String getHeadnotePath() {
        return headnotePath;
    }

    public void setHeadnotePath(String headnotePath) {
        this.headnotePath = headnotePath;
    }

    public String getHeadnoteUrl() {
        return headnoteUrl;
    }

    public void setHeadnoteUrl(String headnoteUrl) {
        this.headnoteUrl = headnoteUrl;
    }

    /**
     * 是否整张卷子批注过的
     *
     * @return
     */
    public String getAllHeadnoteUrl() {
        return allHeadnoteUrl;
    }

    public void setAllHeadnoteUrl(String allHeadnoteUrl) {
        this.allHeadnoteUrl = allHeadnoteUrl;
    }

    public String getAllHeadnotePath() {
        return allHeadnotePath;
    }

    public void setAllHeadnotePath(String allHeadnotePath) {
        this.allHeadnotePath = allHeadnotePath;
    }

    public int getReviseCount() {
        return reviseCount;
    }

    public void setReviseCount(int reviseCount) {
        this.reviseCount = reviseCount;
    }

    public Map<String, TopicAllV1> getTopicAllMap() {
        return topicAllMap;
    }

    public void setTopicAllMap(Map<String, TopicAllV1> topicAllMap) {
        this.topicAllMap = topicAllMap;
    }

    public List<ShowBoardsBean> getShowBoards() {
        return showBoards;
    }

    public void setShowBoards(List<ShowBoardsBean> showBoards) {
        this.showBoards = showBoards;
    }

    public int getHandInType() {
        return handInType;
    }

    public void setHandInType(int handInType) {
        this.handInType = handInType;
    }

    public int getWrongNum() {
        return wrongNum;
    }

    public void setWrongNum(int wrongNum) {
        this.wrongNum = wrongNum;
    }

    public int getLevelWorkOpen() {
        return levelWorkOpen;
    }

    public void setLevelWorkOpen(int levelWorkOpen) {
        this.levelWorkOpen = levelWorkOpen;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getCorrectRate() {
        return correctRate;
    }

    public void setCorrectRate(String correctRate) {
        this.correctRate = correctRate;
    }

    /**
     * 是否显示等第
     * @return
     */
    public boolean showScoreGrade(){
        // True only when levelWorkOpen is exactly 1 and level is neither null nor empty. For
        // example, open 1 with level "A" gives true, open 1 with level "" gives false, and open 0
        // with any level gives false.
        return getLevelWorkOpen() == 1 && !TextUtils.isEmpty(level);
    }
}
