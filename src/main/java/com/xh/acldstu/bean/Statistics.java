/*
 * Accumulates tallies for one student work: counts set directly through setters, topic and image
 * ID lists filled one ID at a time, and three running score totals that getScoreByHundred turns
 * into a percentage. The counts are stored as given and are not derived from the lists, so callers
 * must keep the two in step themselves. Each list stays null until its first add, and the getters
 * hand back the live list, so callers must handle null, and any change they make alters this
 * object.
 */
package com.xh.acldstu.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 统计数据
 */
public class Statistics {

    //学生作业ID
    private String studentWorkId;
    //题目总数量
    private int totalCount;
    //评定的题目总数量
    private int doCount;
    //未评定的题目总数量
    private int notDoCount;
    //总题目ID集合
    private List<String> totalTopicIds;
    //评定的题目ID集合
    private List<String> doTopicIds;
    //完成的订正题目ID集合
    private List<String> rightTopicIds;
    //未完成订正的题目ID集合
    private List<String> wrongTopicIds;
    //未评定的题目ID集合
    private List<String> notDoTopicIds;
    //已校对的图片集合
    private List<String> proofreadIds;
    //未校对的图片集合
    private List<String> notProofreadIds;
    //帮助的题目ID集合
    private List<String> helpTopicIds;
    //题目总分
    private long totalScore;
    //学生个人得分
    private long studentScore;
    //老师个人得分
    private long teacherScore;


    /**
     * Only the work ID is set here; counts and scores start at zero and every list starts at null.
     */
    public Statistics(String studentWorkId){
        this.studentWorkId = studentWorkId;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getDoCount() {
        return doCount;
    }

    public void setDoCount(int doCount) {
        this.doCount = doCount;
    }

    public int getNotDoCount() {
        return notDoCount;
    }

    public void setNotDoCount(int notDoCount) {
        this.notDoCount = notDoCount;
    }

    public String getStudentWorkId() {
        return studentWorkId;
    }

    public void setStudentWorkId(String studentWorkId) {
        this.studentWorkId = studentWorkId;
    }

    public List<String> getTotalTopicIds() {
        return totalTopicIds;
    }

    /**
     * Skips null or empty IDs and creates the list on first use; unlike the other add methods it
     * does not check for an existing entry, so adding the same ID twice stores it twice.
     */
    public void addTotalTopicId(String topicId) {
        if(TextUtils.isEmpty(topicId)){
            return;
        }
        if(totalTopicIds == null){
            totalTopicIds = new ArrayList<>();
        }
        totalTopicIds.add(topicId);
    }

    public void setTotalTopicIds(List<String> totalTopicIds) {
        this.totalTopicIds = totalTopicIds;
    }

    public List<String> getDoTopicIds() {
        return doTopicIds;
    }

    public void addDoTopicId(String topicId) {
        if(TextUtils.isEmpty(topicId)){
            return;
        }
        if(doTopicIds == null){
            doTopicIds = new ArrayList<>();
        }
        // The contains check keeps each ID once in this list; it is a linear scan, so each add
        // costs time in proportion to the list's size.
        if(!doTopicIds.contains(topicId)) {
            doTopicIds.add(topicId);
        }
    }

    public List<String> getNotDoTopicIds() {
        return notDoTopicIds;
    }

    /**
     * Same pattern as addDoTopicId: empty IDs are dropped, the list is built lazily and repeats
     * are ignored.
     */
    public void addNotDoTopicIds(String topicId) {
        if(TextUtils.isEmpty(topicId)){
            return;
        }
        if(notDoTopicIds == null){
            notDoTopicIds = new ArrayList<>();
        }
        if(!notDoTopicIds.contains(topicId)) {
            notDoTopicIds.add(topicId);
        }
    }

    public List<String> getProofreadIds() {
        return proofreadIds;
    }

    /**
     * Image IDs get the same empty check and de-duplication, but nothing removes an ID from
     * notProofreadIds when it is added here, so one ID can sit in both lists.
     */
    public void addProofreadId(String proofreadId) {
        if(TextUtils.isEmpty(proofreadId)){
            return;
        }
        if(proofreadIds == null){
            proofreadIds = new ArrayList<>();
        }
        if(!proofreadIds.contains(proofreadId)) {
            proofreadIds.add(proofreadId);
        }
    }

    public List<String> getNotProofreadIds() {
        return notProofreadIds;
    }

    public void addNotProofreadId(String proofreadId) {
        if(TextUtils.isEmpty(proofreadId)){
            return;
        }
        if(notProofreadIds == null){
            notProofreadIds = new ArrayList<>();
        }
        if(!notProofreadIds.contains(proofreadId)) {
            notProofreadIds.add(proofreadId);
        }
    }


    public List<String> getRightTopicIds() {
        return rightTopicIds;
    }

    public void addRightTopicIds(String topicId) {
        if(TextUtils.isEmpty(topicId)){
            return;
        }
        if(rightTopicIds == null){
            rightTopicIds = new ArrayList<>();
        }
        if(!rightTopicIds.contains(topicId)) {
            rightTopicIds.add(topicId);
        }
    }


    public List<String> getWrongTopicIds() {
        return wrongTopicIds;
    }

    public void addWrongTopicIds(String topicId) {
        if(TextUtils.isEmpty(topicId)){
            return;
        }
        if(wrongTopicIds == null){
            wrongTopicIds = new ArrayList<>();
        }
        if(!wrongTopicIds.contains(topicId)) {
            wrongTopicIds.add(topicId);
        }
    }

    /**
     * Scores are plain running sums with no bounds check, so a negative argument lowers the total.
     */
    public void addTotalScore(long score){
        totalScore += score;
    }

    public void addStudentScore(long score){
        studentScore += score;
    }


    public void addTeacherScore(long score){
        teacherScore += score;
    }

    public List<String> getHelpTopicIds() {
        return helpTopicIds;
    }

    public void addHelpTopicIds(String topicId) {
        if(TextUtils.isEmpty(topicId)){
            return;
        }
        if(helpTopicIds == null){
            helpTopicIds = new ArrayList<>();
        }
        if(!helpTopicIds.contains(topicId)) {
            helpTopicIds.add(topicId);
        }
    }

    /***
     * 获取得分百分比
     */
    public float getScoreByHundred(){
        // A zero total means nothing was added, and returning 0 here avoids a float division by
        // zero, which would give NaN or Infinity.
        if(totalScore == 0){
            return 0f;
        }
        // Student and teacher scores are summed before scaling, e.g. total 50, student 30, teacher
        // 10 gives 40 * 100 / 50 = 80.0; the 100f makes the math float, so 1 of 3 gives about
        // 33.33.
        return (studentScore + teacherScore) * 100f / totalScore ;
    }
}
