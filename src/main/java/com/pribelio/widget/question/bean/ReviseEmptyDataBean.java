/*
 * Stores the revise data for one empty of a question in a student work. This covers the
 * identifying IDs and indexes, flags for showing the image and the board, proof values, a written
 * score and its text, emend and revise states, answer image offsets and scale, and photo replies.
 * It implements IEmptyData, so it can be built by copying another IEmptyData. Its transform key is
 * studentWorkId. Several flags are read through two or three getters over one field, and
 * getLastTopicScore and getAiKeyboardContent return fixed values.
 */
package com.pribelio.widget.question.bean;

import com.pribelio.component.base.bean.PhotoResultBean;
import com.pribelio.component.base.utils.ITransform;
import com.pribelio.widget.question.api.IEmptyData;

import java.util.List;

/**
 * Desc: 订正空数据
 */
public class ReviseEmptyDataBean implements IEmptyData, ITransform {

    /**
     * The copy constructor does not copy this ID, so it stays null until setId is called.
     */
    private Long id;

    private String studentWorkId = "";
    private String questionId = "";
    private int emptyIndex;
    private int area;

    /**
     * This is a primitive field, so isShowImage boxes it and never returns null, unlike existDoing
     * or existRevise.
     */
    private boolean showImage;
    private Boolean existDoing;
    private Boolean existRevise;
    private Integer tchProof;
    private Integer stuProof;

    private Double writeScore;//填写的分数
    private String writeScoreText;//填写的分数描述

    private Boolean isShowBoard;//是否显示

    /**
     * Defaults to 0 when it is not copied or set.
     */
    private int emendState;

    /**
     * isReviseState, getReviseState and isRestRevise all read this one field.
     */
    private boolean reviseState;

    /**
     * isLocalRestState, getLocalRestState and isLocalRevise all read this one field.
     */
    private boolean localRestState;

    private Integer answerImgLeftMargin;//正确答案偏移
    private Integer answerImgTopMargin;//正确答案偏移

    /**
     * Set to the creation time. Neither constructor copies a time in, so a copy is stamped when it
     * is made.
     */
    private long modifyTime = System.currentTimeMillis();

    private Float answerImgScale;

    private List<PhotoResultBean> photoStuReply;

    @Override
    public Object getTransformKey() {
        return getTransformKey_2();
    }

    public ReviseEmptyDataBean() {
    }

    /**
     * The source must return non-null from isShowImage, isRestRevise and isLocalRevise. Those
     * Boolean results are unboxed into primitive fields, and a null would throw
     * NullPointerException. The id and modifyTime values are not copied.
     */
    public ReviseEmptyDataBean(IEmptyData emptyData) {
        this.studentWorkId = emptyData.getStudentWorkId();
        this.questionId = emptyData.getQuestionId();
        this.emptyIndex = emptyData.getEmptyIndex();
        // 只接受 1、2、3，其他值保持默认
        switch (emptyData.getArea()) {
            case 1:
                this.area = 1;
                break;
            case 2:
                this.area = 2;
                break;
            case 3:
                this.area = 3;
                break;
        }
        this.showImage = emptyData.isShowImage();
        this.existDoing = emptyData.isExistDoing();
        this.existRevise = emptyData.isExistRevise();
        this.tchProof = emptyData.getTchProof();
        this.stuProof = emptyData.getStuProof();
        this.writeScore = emptyData.getWriteScore();
        this.writeScoreText = emptyData.getWriteScoreText();
        this.isShowBoard = emptyData.isShowBoard();

        this.emendState = emptyData.getEmendState();
        this.reviseState = emptyData.isRestRevise();
        this.localRestState = emptyData.isLocalRevise();

        this.answerImgLeftMargin = emptyData.getAnswerImgLeftMargin();
        this.answerImgTopMargin = emptyData.getAnswerImgTopMargin();
        this.answerImgScale = emptyData.getAnswerImgScale();
        // Keeps the list object that the getter returns; no copy is made here.
        this.photoStuReply = emptyData.getPhotoStuReply();
    }

    /**
     * Leaves the other flags, scores and offsets at their defaults: the wrapper fields are null
     * and the primitive fields are false or 0.
     */
    public ReviseEmptyDataBean(String studentWorkId, String questionId, int emptyIndex, int area) {
        this.studentWorkId = studentWorkId;
        this.questionId = questionId;
        this.emptyIndex = emptyIndex;
        this.area = area;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public int getEmptyIndex() {
        return emptyIndex;
    }

    @Override
    public int getArea() {
        return area;
    }

    @Override
    public Boolean isShowImage() {
        return showImage;
    }

    @Override
    public String getStudentWorkId() {
        return studentWorkId;
    }

    @Override
    public String getQuestionId() {
        return questionId;
    }

    public void setStudentWorkId(String studentWorkId) {
        this.studentWorkId = studentWorkId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setEmptyIndex(int emptyIndex) {
        this.emptyIndex = emptyIndex;
    }

    public void setArea(int area) {
        this.area = area;
    }

    /**
     * Reads the same field as isShowImage, but without boxing.
     */
    public boolean getShowImage() {
        return this.showImage;
    }

    public void setShowImage(boolean showImage) {
        this.showImage = showImage;
    }

    public void setExistDoing(Boolean existDoing) {
        this.existDoing = existDoing;
    }

    public void setExistRevise(Boolean existRevise) {
        this.existRevise = existRevise;
    }

    public void setTchProof(Integer tchProof) {
        this.tchProof = tchProof;
    }

    public void setStuProof(Integer stuProof) {
        this.stuProof = stuProof;
    }

    @Override
    public Boolean isExistDoing() {
        return existDoing;
    }

    @Override
    public Boolean isExistRevise() {
        return existRevise;
    }

    @Override
    public Integer getTchProof() {
        return tchProof;
    }

    @Override
    public Integer getStuProof() {
        return stuProof;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public Boolean getExistDoing() {
        return this.existDoing;
    }

    public Boolean getExistRevise() {
        return this.existRevise;
    }


    @Override
    public String getWriteScoreText() {
        return writeScoreText;
    }

    @Override
    public Double getWriteScore() {
        return writeScore;
    }

    public void setWriteScore(Double writeScore) {
        this.writeScore = writeScore;
    }

    public void setWriteScoreText(String writeScoreText) {
        this.writeScoreText = writeScoreText;
    }

    /**
     * Returns studentWorkId, so all empties of one student work share a transform key.
     */
    public String getTransformKey_2() {
        return studentWorkId;
    }

    public void setShowBoard(Boolean showBoard) {
        this.isShowBoard = showBoard;
    }

    @Override
    public Boolean isShowBoard() {
        return isShowBoard;
    }

    /**
     * The answer image offsets, the scale and photoStuReply are not part of this text.
     */
    @Override
    public String toString() {
        return "ReviseEmptyDataBean{" +
                "id=" + id +
                ", studentWorkId='" + studentWorkId + '\'' +
                ", questionId='" + questionId + '\'' +
                ", emptyIndex=" + emptyIndex +
                ", area=" + area +
                ", showImage=" + showImage +
                ", existDoing=" + existDoing +
                ", existRevise=" + existRevise +
                ", tchProof=" + tchProof +
                ", stuProof=" + stuProof +
                ", writeScore=" + writeScore +
                ", writeScoreText='" + writeScoreText + '\'' +
                ", isShowBoard=" + isShowBoard +
                ", emendState=" + emendState +
                ", reviseState=" + reviseState +
                ", localRestState=" + localRestState +
                ", modifyTime=" + modifyTime +
                '}';
    }

    public boolean isReviseState() {
        return this.reviseState;
    }

    public void setReviseState(boolean reviseState) {
        this.reviseState = reviseState;
    }

    public boolean getReviseState() {
        return this.reviseState;
    }

    @Override
    public Boolean isRestRevise() {
        return reviseState;
    }

    @Override
    public int getEmendState() {
        return emendState;
    }

    public void setEmendState(int emendState) {
        this.emendState = emendState;
    }

    public boolean isLocalRestState() {
        return localRestState;
    }

    public void setLocalRestState(boolean localRestState) {
        this.localRestState = localRestState;
    }

    @Override
    public Boolean isLocalRevise() {
        return localRestState;
    }

    public boolean getLocalRestState() {
        return this.localRestState;
    }

    @Override
    public Integer getAnswerImgLeftMargin() {
        return answerImgLeftMargin;
    }

    public void setAnswerImgLeftMargin(Integer answerImgLeftMargin) {
        this.answerImgLeftMargin = answerImgLeftMargin;
    }

    @Override
    public Integer getAnswerImgTopMargin() {
        return this.answerImgTopMargin;
    }

    public void setAnswerImgTopMargin(Integer answerImgTopMargin) {
        this.answerImgTopMargin = answerImgTopMargin;
    }

    /**
     * Reads the same field as isShowBoard and can return null.
     */
    public Boolean getShowBoard() {
        return this.isShowBoard;
    }

    @Override
    public Float getAnswerImgScale() {
        return answerImgScale;
    }

    public void setAnswerImgScale(Float answerImgScale) {
        this.answerImgScale = answerImgScale;
    }

    @Override
    public List<PhotoResultBean> getPhotoStuReply() {
        return photoStuReply;
    }

    public void setPhotoStuReply(List<PhotoResultBean> photoStuReply) {
        this.photoStuReply = photoStuReply;
    }

    /**
     * Always 0, because this bean keeps no topic score.
     */
    @Override
    public long getLastTopicScore() {
        return 0;
    }

    /**
     * Always null, because no keyboard content is stored here.
     */
    @Override
    public String getAiKeyboardContent() {
        return null;
    }

}
