/*
 * Carries the detail data shown for one student's assignment: note, video and revise counts,
 * score, hand-in status, grade settings, subject, common labels, items, lectures, a proof flag per
 * big question, and the handwriting results of revised questions. isExamAbsent and showScoreGrade
 * derive booleans from handInType and the grade fields. Everything else is stored and returned as
 * given.
 */
package com.xh.acldstu.module.work.bean;

import android.text.TextUtils;

import com.xh.acldstu.bean.ItemEntity;
import com.xh.acldstu.bean.WorkLectureInfo;
import com.pribelio.widget.question.api.IHandwriting;
import com.pribelio.widget.question.api.view.ILabel;

import java.util.List;
import java.util.Map;

/**
 * Only note starts non-null (as ""). bigTopicProof, haveReviseResultMap, commonLabels,
 * itemEntities, lectures, level and correctRate start null until their setters run.
 */
public class WorkDetailsResponse {

    private String note = "";
    private int videoCount;
    private int reviseCount;

    private float score;
    private int handInType;
    private int levelWorkOpen;
    private String level;
    private String correctRate;
    //大题对应订正标记
    private Map<String, Integer> bigTopicProof = null;

    /**
     * Reads the field declared just below. It is null until setHaveReviseResultMap is called.
     */
    public Map<String, IHandwriting> getHaveReviseResultMap() {
        return haveReviseResultMap;
    }

    public void setHaveReviseResultMap(Map<String, IHandwriting> haveReviseResultMap) {
        this.haveReviseResultMap = haveReviseResultMap;
    }
    //有订正过的结果集
    private Map<String, IHandwriting> haveReviseResultMap;

    private int subject;
    private List<ILabel> commonLabels;
    private List<ItemEntity> itemEntities;
    private List<WorkLectureInfo> lectures;

    public int getSubject() {
        return subject;
    }

    public void setSubject(int subject) {
        this.subject = subject;
    }

    public List<ILabel> getCommonLabels() {
        return commonLabels;
    }
    public void setCommonLabels(List<ILabel> commonLabels) {
        this.commonLabels = commonLabels;
    }


    public List<ItemEntity> getItemEntities() {
        return itemEntities;
    }

    public void setItemEntities(List<ItemEntity> itemEntities) {
        this.itemEntities = itemEntities;
    }

    public List<WorkLectureInfo> getLectures() {
        return lectures;
    }

    public void setLectures(List<WorkLectureInfo> lectures) {
        this.lectures = lectures;
    }


    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }


    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public int getReviseCount() {
        return reviseCount;
    }

    public void setReviseCount(int reviseCount) {
        this.reviseCount = reviseCount;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public int getHandInType() {
        return handInType;
    }

    public void setHandInType(int handInType) {
        this.handInType = handInType;
    }
    /**
     * 是否是考试缺交状态 1缺席
     *
     * @return
     */
    public boolean isExamAbsent() {
        // True only for code 1 (absent). Code 2 (late) and the default 0 both give false.
        return handInType == 1;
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
        // Same rule as in StudentWorkV1: levelWorkOpen must be exactly 1 and level must be neither
        // null nor empty, so open 1 with level "" yields false.
        return getLevelWorkOpen() == 1 && !TextUtils.isEmpty(level);
    }

    /**
     * Keyed by big-question id with an Integer flag. It returns null rather than an empty map
     * until a map is set, because the field starts null.
     */
    public Map<String, Integer> getBigTopicProof() {
        return bigTopicProof;
    }

    public void setBigTopicProof(Map<String, Integer> bigTopicProof) {
        this.bigTopicProof = bigTopicProof;
    }
}
