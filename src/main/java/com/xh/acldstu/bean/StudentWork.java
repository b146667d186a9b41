/*
 * Holds one student's submission of a work: its identifiers, the student, time spent, the list of
 * topics and a set of image locations. Most image fields come in pairs, a local file path and a
 * matching network address, kept as independent strings that nothing here links or checks. It has
 * no logic beyond getters and setters, so values are stored exactly as passed.
 */
package com.xh.acldstu.bean;

import java.util.List;

/**
 * Fields start as null or zero except studentName, which starts as an empty string, so
 * getStudentName gives a non-null value until a caller sets null.
 */
public class StudentWork {
    //学生作业id，全局唯一
    private String studentWorkId;
    //作业id
    private String workId;
    //用户id
    private long studentId;
    //用户姓名，username
    private String studentName = "";
    //做题时间
    private int useTime;
    //题目集合
    private List<Topic> topics;
    //作业来源
    private int workSource;
    //学生原图的本地地址
    private String notePath;
    //总笔记拼图图片本地地址
    private String totalNotePath;
    //总订正拼图图片本地地址
    private String totalCorrectPath;
    //总原图的本地地址
    private String stuDoingPath;
    //总订正原图的本地地址
    private String stuRevisePath;
    //总老师批注的本地地址
    private String tchCorrectPath;
    //总老师订正的本地地址
    private String tchRevisePath;
    //已批改的题目topic_id
    private String topicIds;
    //学生原图的网络地址
    private String noteUrl;
    //总笔记拼图图片网络地址
    private String totalNoteUrl;
    //总订正拼图图片网络地址
    private String totalCorrectUrl;
    //总原图的网络地址
    private String stuDoingUrl;
    //总订正原图的网络地址
    private String stuReviseUrl;
    //总老师批注的网络地址
    private String tchCorrectUrl;
    //总老师订正的网络地址
    private String tchReviseUrl;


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

    public int getUseTime() {
        return useTime;
    }

    public void setUseTime(int useTime) {
        this.useTime = useTime;
    }

    public List<Topic> getTopics() {
        return topics;
    }

    /**
     * Stores the caller's list reference directly, and getTopics returns that same list, so edits
     * made through either side show up in this object.
     */
    public void setTopics(List<Topic> topics) {
        this.topics = topics;
    }

    /**
     * workSource is a bare int with no range check here.
     */
    public int getWorkSource() {
        return workSource;
    }

    public void setWorkSource(int workSource) {
        this.workSource = workSource;
    }

    /**
     * The reviewed topic IDs are held as one String rather than a list; no parsing or format is
     * applied here, so any splitting is up to the caller.
     */
    public String getTopicIds() {
        return topicIds;
    }

    public void setTopicIds(String topicIds) {
        this.topicIds = topicIds;
    }

    public String getNotePath() {
        return notePath;
    }

    public void setNotePath(String notePath) {
        this.notePath = notePath;
    }

    /**
     * notePath and totalNotePath are separate fields; setting one does not touch the other or its
     * URL counterpart.
     */
    public String getTotalNotePath() {
        return totalNotePath;
    }

    public void setTotalNotePath(String totalNotePath) {
        this.totalNotePath = totalNotePath;
    }

    public String getTotalCorrectPath() {
        return totalCorrectPath;
    }

    public void setTotalCorrectPath(String totalCorrectPath) {
        this.totalCorrectPath = totalCorrectPath;
    }

    public String getStuDoingPath() {
        return stuDoingPath;
    }

    public void setStuDoingPath(String stuDoingPath) {
        this.stuDoingPath = stuDoingPath;
    }

    public String getStuRevisePath() {
        return stuRevisePath;
    }

    public void setStuRevisePath(String stuRevisePath) {
        this.stuRevisePath = stuRevisePath;
    }

    public String getTchCorrectPath() {
        return tchCorrectPath;
    }

    public void setTchCorrectPath(String tchCorrectPath) {
        this.tchCorrectPath = tchCorrectPath;
    }

    public String getTchRevisePath() {
        return tchRevisePath;
    }

    public void setTchRevisePath(String tchRevisePath) {
        this.tchRevisePath = tchRevisePath;
    }

    /**
     * Network addresses mirror the local path fields one for one (noteUrl with notePath,
     * totalNoteUrl with totalNotePath and so on) but are set separately, so a path can exist with
     * no URL and the reverse.
     */
    public String getNoteUrl() {
        return noteUrl;
    }

    public void setNoteUrl(String noteUrl) {
        this.noteUrl = noteUrl;
    }

    public String getTotalNoteUrl() {
        return totalNoteUrl;
    }

    public void setTotalNoteUrl(String totalNoteUrl) {
        this.totalNoteUrl = totalNoteUrl;
    }

    public String getTotalCorrectUrl() {
        return totalCorrectUrl;
    }

    public void setTotalCorrectUrl(String totalCorrectUrl) {
        this.totalCorrectUrl = totalCorrectUrl;
    }

    public String getStuDoingUrl() {
        return stuDoingUrl;
    }

    public void setStuDoingUrl(String stuDoingUrl) {
        this.stuDoingUrl = stuDoingUrl;
    }

    public String getStuReviseUrl() {
        return stuReviseUrl;
    }

    public void setStuReviseUrl(String stuReviseUrl) {
        this.stuReviseUrl = stuReviseUrl;
    }

    public String getTchCorrectUrl() {
        return tchCorrectUrl;
    }

    public void setTchCorrectUrl(String tchCorrectUrl) {
        this.tchCorrectUrl = tchCorrectUrl;
    }

    public String getTchReviseUrl() {
        return tchReviseUrl;
    }

    public void setTchReviseUrl(String tchReviseUrl) {
        this.tchReviseUrl = tchReviseUrl;
    }
}
