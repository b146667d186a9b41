/*
 * Holds one handwriting record keyed by workKey, questionId, emptyIndex, area and handwritingType,
 * together with its stroke content, content type, image URLs, size, version tag, user and work IDs
 * and OCR text. It can be built empty, from the six core values, or by copying any IHandwriting.
 * The transform key is the work key alone. getHwKey combines the five identifying values through
 * HandwritingMergeUtils.getKey.
 */
package com.pribelio.widget.question.bean;

import com.google.gson.annotations.Expose;
import com.pribelio.component.base.utils.ITransform;
import com.pribelio.widget.question.api.IHandwriting;
import com.pribelio.widget.question.utils.HandwritingMergeUtils;

/**
 * Desc: 手写笔迹
 */
public class HandwritingBean implements IHandwriting, ITransform {

    /**
     * Neither filled constructor sets this ID, so a new or copied record has a null id until setId
     * is called.
     */
    private Long id;
    @Expose
    private String workKey = "";
    @Expose
    private String questionId = "";//题目ID
    @Expose
    private int emptyIndex;
    @Expose
    private int area;

    @Expose
    private int handwritingType;
    @Expose
    private String content;//笔迹
    /**
     * Starts at construction time in milliseconds. The copy constructor overwrites it with the
     * source's time, while the six-argument constructor keeps the default.
     */
    private long modifyTime = System.currentTimeMillis();

    /**
     * May be null; isStroke treats null as not a stroke.
     */
    private Integer contentType;//1：笔迹
    private String contentUrl;
    private String handwritingBgUrl;
    private Integer contentWidth;
    private Integer contentHeight;
    private String versionTag;
    private String userId;
    private String workId;
    private String ocrResult;//OCR 转文字结果

    /**
     * Uses only the work key, so records for different questions or empties in the same work share
     * one transform key.
     */
    @Override
    public Object getTransformKey() {
        return getTransformKey_2();
    }

    public HandwritingBean() {
    }

    /**
     * Copies every value the interface exposes except id, which stays null. The copy goes through
     * the getters, so a source HandwritingBean whose versionTag is null produces a copy with
     * versionTag "" rather than null.
     */
    public HandwritingBean(IHandwriting handwriting) {
        this.workKey = handwriting.getWorkKey();
        this.questionId = handwriting.getQuestionId();
        this.emptyIndex = handwriting.getEmptyIndex();
        this.area = handwriting.getArea();
        this.handwritingType = handwriting.getHandwritingType();
        this.content = handwriting.getContent();
        this.modifyTime = handwriting.getModifyTime();
        this.contentType = handwriting.getContentType();
        this.contentUrl = handwriting.getContentUrl();
        this.handwritingBgUrl = handwriting.getHandwritingBgUrl();
        this.contentWidth = handwriting.getContentWidth();
        this.contentHeight = handwriting.getContentHeight();
        this.versionTag = handwriting.getVersionTag();
        this.userId = handwriting.getUserId();
        this.workId = handwriting.getWorkId();
        this.ocrResult = handwriting.getOcrResult();
    }

    /**
     * Leaves contentType, the URLs, the size, versionTag, userId, workId and ocrResult null, and
     * keeps modifyTime at the creation time.
     */
    public HandwritingBean(String workKey, String questionId, int emptyIndex, int area, int handwritingType, String content) {
        this.workKey = workKey;
        this.questionId = questionId;
        this.emptyIndex = emptyIndex;
        this.area = area;
        this.handwritingType = handwritingType;
        this.content = content;
    }

    @Override
    public String getWorkKey() {
        return workKey;
    }

    @Override
    public String getQuestionId() {
        return questionId;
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
    public int getHandwritingType() {
        return handwritingType;
    }

    @Override
    public String getContent() {
        return content;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setWorkKey(String string) {
        this.workKey = string;
    }

    public void setQuestionId(String string) {
        this.questionId = string;
    }

    public void setEmptyIndex(int emptyIndex) {
        this.emptyIndex = emptyIndex;
    }

    public void setArea(int area) {
        this.area = area;
    }

    public void setHandwritingType(int handwritingType) {
        this.handwritingType = handwritingType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getTransformKey_2() {
        return workKey;
    }

    @Override
    public Integer getContentType() {
        return contentType;
    }

    @Override
    public String getContentUrl() {
        return contentUrl;
    }

    @Override
    public String getHandwritingBgUrl() {
        return handwritingBgUrl;
    }

    @Override
    public Integer getContentWidth() {
        return contentWidth;
    }

    @Override
    public Integer getContentHeight() {
        return contentHeight;
    }

    @Override
    public String getVersionTag() {
        // Maps null to "" for callers. toString prints the raw field instead, so it can still show
        // null.
        return versionTag != null ? versionTag : "";
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public String getWorkId() {
        return workId;
    }

    public void setContentType(Integer contentType) {
        this.contentType = contentType;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public void setHandwritingBgUrl(String handwritingBgUrl) {
        this.handwritingBgUrl = handwritingBgUrl;
    }

    public void setContentWidth(Integer contentWidth) {
        this.contentWidth = contentWidth;
    }

    public void setContentHeight(Integer contentHeight) {
        this.contentHeight = contentHeight;
    }

    public void setVersionTag(String versionTag) {
        this.versionTag = versionTag;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }

    @Override
    public boolean isStroke() {
        // The null check must come first, because comparing a null Integer with 1 would unbox it
        // and throw NullPointerException. For example, contentType 1 gives true, while 2 or null
        // gives false.
        return null != contentType && 1 == contentType;
    }

    @Override
    public String toString() {
        return "HandwritingBean{" +
                "id=" + id +
                ", workKey='" + workKey + '\'' +
                ", questionId='" + questionId + '\'' +
                ", emptyIndex=" + emptyIndex +
                ", area=" + area +
                ", handwritingType=" + handwritingType +
                ", content='" + content + '\'' +
                ", modifyTime=" + modifyTime +
                ", contentType=" + contentType +
                ", contentUrl='" + contentUrl + '\'' +
                ", handwritingBgUrl='" + handwritingBgUrl + '\'' +
                ", contentWidth=" + contentWidth +
                ", contentHeight=" + contentHeight +
                ", versionTag='" + versionTag + '\'' +
                ", userId='" + userId + '\'' +
                ", workId='" + workId + '\'' +
                '}';
    }

    /**
     * The key uses only the five identifying values. Two records that differ just in content, URLs
     * or modifyTime therefore map to the same key.
     */
    public String getHwKey() {
        return HandwritingMergeUtils.getKey(workKey, questionId, emptyIndex, area, handwritingType);
    }

    @Override
    public String getOcrResult() {
        return ocrResult;
    }

    @Override
    public void setOcrResult(String ocrResult) {
        this.ocrResult = ocrResult;
    }

}
