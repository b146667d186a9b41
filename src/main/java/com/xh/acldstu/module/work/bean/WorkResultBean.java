/*
 * Holds a student's result summary for one assignment: ids, names, question count, time limit and
 * timings, scores, submission figures, ranking, review state and grade settings. It is
 * Serializable with a fixed serialVersionUID. showScoreGrade is the only derived value, and it
 * uses the TextUtils from the project's acldlib package, not Android's.
 */
package com.xh.acldstu.module.work.bean;

import com.xh.acldlib.utils.text.TextUtils;

import java.io.Serializable;

/**
 * Every field is read and written as stored, with no unit conversion; costTime is in seconds and
 * lateTime needs dividing by 1000*60 to become minutes.
 */
public class WorkResultBean implements Serializable {

    private static final long serialVersionUID = 433116128797301930L;

    /**
     * 学生作业ID
     */
    private String studentWorkId;
    /**
     * 学生ID
     */
    private long userId;
    /**
     * 学生名称
     */
    private String userName;
    /**
     * 总题目数
     */
    private int topicNum;
    /**
     * 限制时间 单位:分钟
     */
    private int limitTime;
    /**
     * 作业名称
     */
    private String name;

    private int totalScore;

    /**
     * Boxed Float, unlike the int totalScore, so getScore may return null, and unboxing it into a
     * float then throws NullPointerException.
     */
    private Float score;
    /**
     * 提交总数
     */
    private int handIn;

    private int ranking;
    /**
     * 用时 单位秒
     */
    private long costTime;
    /**
     * 消耗时间单位分钟(计算取值除1000*60)
     */
    private long lateTime;
    /**
     * 0:草稿状态
     * 1:发送但未提交
     * 2:提交待点评状态
     * 3:提交点评中
     * 4:点评完成未发布(和3暂时相同)
     * 5:已发布
     * 6:7天光批阅
     */
    private int checkState;
    /**
     * 提交人数百分比
     */
    private int handInPercent;

    /**
     * 班级等第作业状态(1开启，0关闭)
     */
    private int levelWorkOpen;

    /**
     * 班级等第
     */
    private String level;

    /**
     * 正确率：xx/xx
     */
    private String correctRate;

    public String getStudentWorkId() {
        return studentWorkId;
    }

    public void setStudentWorkId(String studentWorkId) {
        this.studentWorkId = studentWorkId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }


    public int getLimitTime() {
        return limitTime;
    }

    public void setLimitTime(int limitTime) {
        this.limitTime = limitTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    public Float getScore() {
        return score;
    }

    public void setScore(Float score) {
        this.score = score;
    }

    public int getHandIn() {
        return handIn;
    }

    public void setHandIn(int handIn) {
        this.handIn = handIn;
    }

    public int getRanking() {
        return ranking;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public int getTopicNum() {
        return topicNum;
    }

    public void setTopicNum(int topicNum) {
        this.topicNum = topicNum;
    }

    public long getCostTime() {
        return costTime;
    }

    public void setCostTime(long costTime) {
        this.costTime = costTime;
    }

    /**
     * Returns the raw 0 to 6 code listed on the field. Codes 3 and 4 are described as currently
     * equivalent, so callers comparing states should treat them alike.
     */
    public int getCheckState() {
        return checkState;
    }

    public void setCheckState(int checkState) {
        this.checkState = checkState;
    }

    /**
     * Stored as an int, so only whole percentages are held.
     */
    public int getHandInPercent() {
        return handInPercent;
    }

    public void setHandInPercent(int handInPercent) {
        this.handInPercent = handInPercent;
    }

    /**
     * Returned undivided. For example, a stored 180000 divided by 1000*60 gives 3 minutes.
     */
    public long getLateTime() {
        return lateTime;
    }

    public void setLateTime(long lateTime) {
        this.lateTime = lateTime;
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
        // True only when levelWorkOpen is exactly 1 and acldlib's TextUtils.isEmpty reports level
        // as non-empty.
        return getLevelWorkOpen() == 1 && !TextUtils.isEmpty(level);
    }
}
