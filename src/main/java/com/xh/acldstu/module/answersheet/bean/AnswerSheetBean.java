/*
 * Carries one answer-sheet record: a boxed id, a work ID, a Long update time, the sheet content as
 * a JSON string and an answer path. Every member is a plain getter or setter with no validation or
 * parsing.
 */
package com.xh.acldstu.module.answersheet.bean;

/**
 * 数据库管理表
 */
public class AnswerSheetBean {
    /**
     * Boxed Long, so it stays null until a constructor or setter assigns it.
     */
    private Long id;//主键
    private String workId;//作业ID
    private Long updateTime;//修改时间
    private String sheetJson;//答题卡数据
    /**
     * The path string is taken as given; no format or existence check happens here.
     */
    private String answerPath;

    /**
     * Leaves every field null; callers fill them through the setters.
     */
    public AnswerSheetBean(){

    }

    /**
     * Stores the five arguments as passed, without null checks. The JSON text is kept as a string
     * and is not parsed.
     */
    public AnswerSheetBean(Long id, String workId, Long updateTime, String sheetJson, String answerPath){
        this.id = id;
        this.workId = workId;
        this.updateTime = updateTime;
        this.sheetJson=sheetJson;
        this.answerPath=answerPath;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getWorkId() {
        return workId;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public String getSheetJson() {
        return sheetJson;
    }

    public void setSheetJson(String sheetJson) {
        this.sheetJson = sheetJson;
    }

    public String getAnswerPath() {
        return answerPath;
    }

    public void setAnswerPath(String answerPath) {
        this.answerPath = answerPath;
    }
}
