/*
 * Serializable record of one spoken explanation attached to a question in a work. It covers where
 * the explanation is stored remotely and locally, who made it, its visibility and who has
 * listened. Flags are ints that the two helper checks compare against 1, and the remaining members
 * are plain accessors.
 */
package com.xh.acldstu.bean;

import java.io.Serializable;

/**
 * 讲解
 */

public class LectureBean implements Serializable {

    private static final long serialVersionUID = 8294614082421195532L;

    /**
     * The boxed Long fields id, createUserId and createTime may be null until set, so code that
     * unboxes them to long needs a null check first.
     */
    private Long id;
    private String workId;              //作业id 必传
    private String lectureId;           //讲解Id 返回
    private Long createUserId;          //创建讲解用户id 必传
    private String questionId;          //题目Id 必传
    /**
     * Starts at 0, so an unset length reads as zero rather than as unknown.
     */
    private int lectureLength = 0;      //讲解时长
    private String lectureUrl;            //讲解地址
    private String lecturePath;         //讲解本地地址
    /**
     * Defaults to 2, so a new lecture is not public unless it is set otherwise.
     */
    private int publicType = 2;         //公开类型:1公开，2不公开
    private int watchState = 0;            //老师听的状态:0没听过，1听过
    private int forceState = 0;        //学生听的状态:0无要求，1要求听
    /**
     * Has no initializer, so it starts at 0; nothing in this class increments it, and callers must
     * set it.
     */
    private int listenTimes;            //听过的次数
    private Long createTime;            //创建时间
    private String userName;
    private int defaultType;

    /**
     * 0：删除自己的记录，1：删除本题
     * 不传2：删除自己的记录。
     **/
    private int deleteType = 2;

    /**
     * The school and naming fields have no defaults: schoolName and lectureName stay null and
     * schoolId stays 0 until set.
     */
    private int schoolId;
    private String schoolName;
    private String lectureName;
    /**
     * Primitive long, so it reads 0 when never set, unlike the boxed createTime.
     */
    private long modifyTime;

    /**
     * True only when watchState is exactly 1; 0 or any other value counts as not heard.
     */
    public boolean seen() {
        return watchState == 1;
    }

    /**
     * True only when forceState is exactly 1, meaning students are required to listen.
     */
    public boolean mustSee() {
        return forceState == 1;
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

    public String getLectureId() {
        return lectureId;
    }

    public void setLectureId(String lectureId) {
        this.lectureId = lectureId;
    }

    public Long getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(Long createUserId) {
        this.createUserId = createUserId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public int getLectureLength() {
        return lectureLength;
    }

    public void setLectureLength(int lectureLength) {
        this.lectureLength = lectureLength;
    }

    public String getLectureUrl() {
        return lectureUrl;
    }

    public void setLectureUrl(String lectureUrl) {
        this.lectureUrl = lectureUrl;
    }

    public String getLecturePath() {
        return lecturePath;
    }

    public void setLecturePath(String lecturePath) {
        this.lecturePath = lecturePath;
    }

    public int getPublicType() {
        return publicType;
    }

    public void setPublicType(int publicType) {
        this.publicType = publicType;
    }

    public int getWatchState() {
        return watchState;
    }

    public void setWatchState(int watchState) {
        this.watchState = watchState;
    }

    public int getForceState() {
        return forceState;
    }

    public void setForceState(int forceState) {
        this.forceState = forceState;
    }

    public int getListenTimes() {
        return listenTimes;
    }

    public void setListenTimes(int listenTimes) {
        this.listenTimes = listenTimes;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getDefaultType() {
        return defaultType;
    }

    public void setDefaultType(int defaultType) {
        this.defaultType = defaultType;
    }

    public int getDeleteType() {
        return deleteType;
    }

    public void setDeleteType(int deleteType) {
        this.deleteType = deleteType;
    }

    public int getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getLectureName() {
        return lectureName;
    }

    public void setLectureName(String lectureName) {
        this.lectureName = lectureName;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }
}
