/*
 * Describes one topic in a student's work: identifiers, type and state codes, a stem result, a
 * revision result and a list of further Result entries, plus flags for self-revision, updates and
 * help, and paths for combined teacher annotations. Apart from addResult it is plain getters and
 * setters. The boolean fields each have both an is- and a get- accessor, and the two return the
 * same value.
 */
package com.xh.acldstu.bean;

import java.util.ArrayList;
import java.util.List;

public class Topic {
    //学生作业id,全局唯一
    private String studentWorkId;
    //题目类别
    private int topicType;
    //题目id
    private String topicId = "";
    //题干
    private Result stemResult;
    //订正批注
    private Result reviseResult;
    /**
     * 题目分类
     * */
    private List<Result> results;
    //题目状态
    private int topicState;
    //是否自行订正
    private boolean selfRevise = false;
    //评定是否有更新
    private boolean update = false;
    //是否帮助过该题目
    private boolean help = false;
    //题目的语音讲解状态
    private int listenExplain;
    //学生对该题的语音讲解的时间
    private String listenTime;
    //合成笔迹的路径（老师总批注）
    private String totalCorrect = "";
    //合成笔迹的路径（老师总订正批注）
    private String totalRevise = "";
    //难度值
    private int difficulty;
    /**
     * lectureState is stored and returned as given; nothing in this class interprets its values.
     */
    private int lectureState;
    /**
     * Boxed Long, so it stays null until set.
     */
    private Long id;

    public String getStudentWorkId() {
        return studentWorkId;
    }

    public void setStudentWorkId(String studentWorkId) {
        this.studentWorkId = studentWorkId;
    }

    public int getTopicType() {
        return topicType;
    }

    public void setTopicType(int topicType) {
        this.topicType = topicType;
    }

    public String getTopicId() {
        return topicId;
    }

    /**
     * topicId starts as an empty string rather than null, so an unset ID reads as empty.
     */
    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public Result getStemResult() {
        return stemResult;
    }

    public void setStemResult(Result stemResult) {
        this.stemResult = stemResult;
    }

    public Result getReviseResult() {
        return reviseResult;
    }

    public void setReviseResult(Result reviseResult) {
        this.reviseResult = reviseResult;
    }

    public List<Result> getResults() {
        return results;
    }

    public void setResults(List<Result> results) {
        this.results = results;
    }

    /**
     * Null results are ignored and the list is created on first add; there is no duplicate check,
     * so adding the same Result twice stores it twice. setResults replaces the list reference
     * outright, null included.
     */
    public void addResult(Result result) {
        if (result == null) {
            return;
        }
        if (results == null) {
            results = new ArrayList<>();
        }
        results.add(result);
    }


    public int getTopicState() {
        return topicState;
    }

    public void setTopicState(int topicState) {
        this.topicState = topicState;
    }

    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    public boolean isHelp() {
        return help;
    }

    public void setHelp(boolean help) {
        this.help = help;
    }

    public boolean getHelp() {
        return help;
    }

    public int getListenExplain() {
        return listenExplain;
    }

    public void setListenExplain(int listenExplain) {
        this.listenExplain = listenExplain;
    }

    /**
     * totalCorrect and totalRevise start as empty strings, so an unset path reads as empty rather
     * than null.
     */
    public String getTotalCorrect() {
        return totalCorrect;
    }

    public void setTotalCorrect(String totalCorrect) {
        this.totalCorrect = totalCorrect;
    }

    public String getTotalRevise() {
        return totalRevise;
    }

    public void setTotalRevise(String totalRevise) {
        this.totalRevise = totalRevise;
    }

    public int getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(int difficulty) {
        this.difficulty = difficulty;
    }

    /**
     * Second accessor for update, returning the same value as isUpdate.
     */
    public boolean getUpdate() {
        return update;
    }

    public int getLectureState() {
        return lectureState;
    }

    public void setLectureState(int lectureState) {
        this.lectureState = lectureState;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * getSelfRevise and isSelfRevise read the same field, which starts false.
     */
    public boolean getSelfRevise() {
        return selfRevise;
    }

    public boolean isSelfRevise() {
        return selfRevise;
    }

    public void setSelfRevise(boolean selfRevise) {
        this.selfRevise = selfRevise;
    }

    public String getListenTime() {
        return listenTime;
    }

    public void setListenTime(String listenTime) {
        this.listenTime = listenTime;
    }

}
