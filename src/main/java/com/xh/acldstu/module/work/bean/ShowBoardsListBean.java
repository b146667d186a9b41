/*
 * Serializable record of one board entry for a sub-question: ids linking it to a work, a student
 * work, a topic and a user, a review result, trace and media locations, a name, timestamps, and
 * layout data for the student's answer image. It has accessors only, with no validation or logic
 * besides the duplicate showImage getter. Java serialization of an instance also writes the
 * photoStuReply list and its elements. ShowBoardsTopicBranchListBean carries lists of these
 * entries.
 */
package com.xh.acldstu.module.work.bean;

import com.pribelio.component.base.bean.PhotoResultBean;

import java.io.Serializable;
import java.util.List;

/**
 * 副稿信息
 */
public class ShowBoardsListBean implements Serializable {

    /**
     * Fixed version id. Changing it makes previously serialized instances unreadable.
     */
    private static final long serialVersionUID = 6439584348741085585L;

    private Long id;
    /**
     * The three ids start as empty strings. studentWorkIdOfUser, userName and the trace, media and
     * name fields start as null.
     */
    private String workId = ""; //关联的作品id
    private String studentWorkId = ""; //关联的学习作品id
    private String topicId = ""; //题目id

    private String studentWorkIdOfUser;
    /**
     * A primitive, so an absent user reads as 0 rather than null.
     */
    private long userId;
    private String userName;

    /**
     * Both times are primitives that default to 0 when not set. Nothing here stamps them.
     */
    private long updateTime;
    private long addTime;

    private int topicBranchNo; //小题编号
    /**
     * Stored as a raw int with no mapping applied. ResultV1, by contrast, turns its proof values
     * into a JudgeResult.
     */
    private int proof; //小题批阅结果

    private String topicTraceUrl;  //关联主笔迹地址
    private String topicTracePath; //关联主笔迹路径
    /**
     * All media locations are kept in one String. Nothing here splits or parses it.
     */
    private String dataPackUrls; //关联多媒体
    private String showBoardName; //稿纸名称

    private boolean showImage;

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

    public String getStudentWorkId() {
        return studentWorkId;
    }

    public void setStudentWorkId(String studentWorkId) {
        this.studentWorkId = studentWorkId;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public int getTopicBranchNo() {
        return topicBranchNo;
    }

    public void setTopicBranchNo(int topicBranchNo) {
        this.topicBranchNo = topicBranchNo;
    }

    public int getProof() {
        return proof;
    }

    public void setProof(int proof) {
        this.proof = proof;
    }

    public String getTopicTraceUrl() {
        return topicTraceUrl;
    }

    public void setTopicTraceUrl(String topicTraceUrl) {
        this.topicTraceUrl = topicTraceUrl;
    }

    public String getTopicTracePath() {
        return topicTracePath;
    }

    public void setTopicTracePath(String topicTracePath) {
        this.topicTracePath = topicTracePath;
    }


    public String getDataPackUrls() {
        return dataPackUrls;
    }

    public void setDataPackUrls(String dataPackUrls) {
        this.dataPackUrls = dataPackUrls;
    }


    public String getStudentWorkIdOfUser() {
        return studentWorkIdOfUser;
    }

    public void setStudentWorkIdOfUser(String studentWorkIdOfUser) {
        this.studentWorkIdOfUser = studentWorkIdOfUser;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }


    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public boolean isShowImage() {
        return showImage;
    }

    public void setShowImage(boolean showImage) {
        this.showImage = showImage;
    }

    /**
     * Returns the same field as isShowImage. The two accessors always agree.
     */
    public boolean getShowImage() {
        return showImage;
    }

    /**
     * The image layout fields are boxed, so null means not set. They mirror the image layout
     * fields in ResultV1.
     */
    private Integer answerImgLeftMargin; // 学生作答的配图左边距
    private Integer answerImgTopMargin;
    private Float answerImgScale; // 学生作答的配图缩放比例
    private List<PhotoResultBean> photoStuReply; // 学生作答的配图

    public Integer getAnswerImgLeftMargin() {
        return answerImgLeftMargin;
    }

    public void setAnswerImgLeftMargin(Integer answerImgLeftMargin) {
        this.answerImgLeftMargin = answerImgLeftMargin;
    }

    public Integer getAnswerImgTopMargin() {
        return answerImgTopMargin;
    }

    public void setAnswerImgTopMargin(Integer answerImgTopMargin) {
        this.answerImgTopMargin = answerImgTopMargin;
    }

    public Float getAnswerImgScale() {
        return answerImgScale;
    }

    public void setAnswerImgScale(Float answerImgScale) {
        this.answerImgScale = answerImgScale;
    }

    public List<PhotoResultBean> getPhotoStuReply() {
        return photoStuReply;
    }

    public void setPhotoStuReply(List<PhotoResultBean> photoStuReply) {
        this.photoStuReply = photoStuReply;
    }


    public String getShowBoardName() {
        return showBoardName;
    }

    public void setShowBoardName(String showBoardName) {
        this.showBoardName = showBoardName;
    }
}
