/*
 * Carries the data of one answer sheet: column count, update time, work ID, topic titles, topic
 * count, scan topics, subjective answers, scan version, teacher parsing text, extra data and a
 * listen-write flag. Every member is a plain getter or setter without validation. List and string
 * fields stay null until set, and primitive ones default to 0 or false.
 */
package com.xh.acldstu.module.answersheet.bean;

import java.util.List;

public class SheetRequestBean {
    private int column;//分栏
    private long updateTime;
    private String workId;
    /**
     * The setter keeps the caller's list object and the getter hands it out, so changes through
     * either reference affect this bean.
     */
    private List<TopicTitleRequestBean> topicTitles;
    /**
     * Set independently of topicTitles and scanTopics; nothing here keeps it equal to either
     * list's size.
     */
    private int topicNum;
    private List<ScanTopicsRequestBean> scanTopics;
    /**
     * Held as a raw string; this class never parses it.
     */
    private String subjectiveTopicAnswers;
    private int scanVersion;//答题卡版本号
    private String sheetParsing;//老师判题解析
    private String extData;//额外数据
    /**
     * Defaults to false and is read through isListenWrite, following the boolean getter naming.
     */
    private boolean listenWrite;

    public int getColumn() {
        return column;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getWorkId() {
        return workId;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }

    public List<TopicTitleRequestBean> getTopicTitles() {
        return topicTitles;
    }

    public void setTopicTitles(List<TopicTitleRequestBean> topicTitles) {
        this.topicTitles = topicTitles;
    }

    public int getTopicNum() {
        return topicNum;
    }

    public void setTopicNum(int topicNum) {
        this.topicNum = topicNum;
    }

    public List<ScanTopicsRequestBean> getScanTopics() {
        return scanTopics;
    }

    public void setScanTopics(List<ScanTopicsRequestBean> scanTopics) {
        this.scanTopics = scanTopics;
    }

    public String getSubjectiveTopicAnswers() {
        return subjectiveTopicAnswers;
    }

    public void setSubjectiveTopicAnswers(String subjectiveTopicAnswers) {
        this.subjectiveTopicAnswers = subjectiveTopicAnswers;
    }

    public int getScanVersion() {
        return scanVersion;
    }

    public void setScanVersion(int scanVersion) {
        this.scanVersion = scanVersion;
    }

    public String getSheetParsing() {
        return sheetParsing;
    }

    public String getExtData() {
        return extData;
    }

    public void setExtData(String extData) {
        this.extData = extData;
    }

    public void setSheetParsing(String sheetParsing) {
        this.sheetParsing = sheetParsing;
    }

    public boolean isListenWrite() {
        return listenWrite;
    }

    public void setListenWrite(boolean listenWrite) {
        this.listenWrite = listenWrite;
    }
}
