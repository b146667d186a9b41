/*
 * Holds the details of one lecture as plain getters and setters: who created it and when, its
 * video address, length and name, how it was made public and obtained, and view counts. Values are
 * stored as given; the coded int fields are not checked against their listed ranges here.
 */
package com.xh.acldstu.bean;

/**
 * All fields default to zero or null; string fields such as lectureUrl get no defaults, so callers
 * must handle null.
 */
public class WorkLectureInfo {
    //创建时间，毫秒数
    private long createTime;
    //创建人id
    private String createUserId;
    //创建人名称
    private String userName;
    //已观看次数
    private int haveWatchNum;
    //讲解ID
    private String lectureId;
    //讲解视频地址url
    private String lectureUrl;
    //讲解长度，毫秒数
    private int lectureLength;
    //0:学生定制,1:系统推荐,2:老师批注,3:老师推荐给学生评论
    private int publicType;
    /**
     * questionId is a plain string with no default, so it stays null until set.
     */
    private String questionId;
    //获得方式，0：正常获取；1：强制获取获取 2：收费学生强制获取
    private int forceState;
    //总人数
    private int studentTotalNum;
    //总观看次数
    private int totalPlayTimes;
    //讲解名称
    private String lectureName;


    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getHaveWatchNum() {
        return haveWatchNum;
    }

    public void setHaveWatchNum(int haveWatchNum) {
        this.haveWatchNum = haveWatchNum;
    }

    public String getLectureId() {
        return lectureId;
    }

    public void setLectureId(String lectureId) {
        this.lectureId = lectureId;
    }

    public String getLectureUrl() {
        return lectureUrl;
    }

    public void setLectureUrl(String lectureUrl) {
        this.lectureUrl = lectureUrl;
    }

    /**
     * The length is an int of milliseconds, so it tops out at Integer.MAX_VALUE, about 24.8 days,
     * while createTime uses a long.
     */
    public int getLectureLength() {
        return lectureLength;
    }

    public void setLectureLength(int lectureLength) {
        this.lectureLength = lectureLength;
    }

    public int getPublicType() {
        return publicType;
    }

    public void setPublicType(int publicType) {
        this.publicType = publicType;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public int getStudentTotalNum() {
        return studentTotalNum;
    }

    public void setStudentTotalNum(int studentTotalNum) {
        this.studentTotalNum = studentTotalNum;
    }

    public int getTotalPlayTimes() {
        return totalPlayTimes;
    }

    public void setTotalPlayTimes(int totalPlayTimes) {
        this.totalPlayTimes = totalPlayTimes;
    }

    public int getForceState() {
        return forceState;
    }

    public void setForceState(int forceState) {
        this.forceState = forceState;
    }

    public String getLectureName() {
        return lectureName;
    }

    public void setLectureName(String lectureName) {
        this.lectureName = lectureName;
    }
}
