/*
 * Response model for viewing a work: score, per-item timing entries, attached lectures, replay and
 * correction counts, and a note, each exposed by a plain getter and setter.
 */
package com.xh.acldstu.bean;

import java.util.List;

/**
 * 查看作业  返回 信息
 */

public class LookWorkResponse {
    private float score;                            //得分
    /**
     * Both lists start null until set, so callers must check for null before iterating.
     */
    private List<ItemEntity> itemEntities;          //预计用时key，自检查title，value实际用时和完成状况
    private List<WorkLectureInfo> lectures;         //讲解列表
    private int playTotalNum;                       //回听的次数
    private int correctTotalNum;                    //订正的次数
    /**
     * Starts as an empty string, so an untouched response never returns null here, though
     * setNote(null) can still store null.
     */
    private String note = "";                       //作业备注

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

    public int getPlayTotalNum() {
        return playTotalNum;
    }

    public void setPlayTotalNum(int playTotalNum) {
        this.playTotalNum = playTotalNum;
    }

    public int getCorrectTotalNum() {
        return correctTotalNum;
    }

    public void setCorrectTotalNum(int correctTotalNum) {
        this.correctTotalNum = correctTotalNum;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }
}
