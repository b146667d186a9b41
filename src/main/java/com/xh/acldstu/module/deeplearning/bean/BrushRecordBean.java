/*
 * A serializable record of one subject's brush progress, holding an id, the number done this week,
 * the number of wrong questions still unanalysed, and the list of all wrong-question ids. The
 * four-argument constructor fills the counts but not the id list, and the no-argument constructor
 * leaves every field at its default, so objects built with it are filled through the setters.
 */
package com.xh.acldstu.module.deeplearning.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 首页AI 智能为你定制狂刷错题中的数据
 */
public class BrushRecordBean implements Serializable {
    private static final long serialVersionUID = -2156876352600238135L;
    /**
     * Boxed Long, so it stays null when the no-argument constructor is used.
     */
    private Long id;
    private int subject;
    /** 本周狂刷完成的数量 */
    private int currentWeekDoneNum;
    /** 错题未分析数量 */
    private int wrongTopicRemainNum;

    /** 全部错题集id */
    private List<String> wrongTopicRandom;

    public BrushRecordBean(Long id, int subject, int currentWeekDoneNum, int wrongTopicRemainNum) {
        this.id = id;
        this.subject = subject;
        this.currentWeekDoneNum = currentWeekDoneNum;
        this.wrongTopicRemainNum = wrongTopicRemainNum;
    }

    public BrushRecordBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getSubject() {
        return subject;
    }

    public void setSubject(int subject) {
        this.subject = subject;
    }

    public int getCurrentWeekDoneNum() {
        return currentWeekDoneNum;
    }

    public void setCurrentWeekDoneNum(int currentWeekDoneNum) {
        this.currentWeekDoneNum = currentWeekDoneNum;
    }

    public int getWrongTopicRemainNum() {
        return wrongTopicRemainNum;
    }

    public void setWrongTopicRemainNum(int wrongTopicRemainNum) {
        this.wrongTopicRemainNum = wrongTopicRemainNum;
    }

    public List<String> getWrongTopicRandom() {
        // Returns the stored list itself, so changes made by the caller show up in this bean.
        return wrongTopicRandom;
    }

    public void setWrongTopicRandom(List<String> wrongTopicRandom) {
        this.wrongTopicRandom = wrongTopicRandom;
    }

    @Override
    public String toString() {
        return "BrushRecordBean{" +
                "id=" + id +
                ", subject=" + subject +
                ", currentWeekDoneNum=" + currentWeekDoneNum +
                ", wrongTopicRemainNum=" + wrongTopicRemainNum +
                ", wrongTopicRandom=" + wrongTopicRandom +
                '}';
    }
}
