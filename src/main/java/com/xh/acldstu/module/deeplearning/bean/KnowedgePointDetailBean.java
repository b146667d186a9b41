/*
 * A plain holder for the details of one knowledge-point tag: its code, name, subject id, parent
 * tag code, version, description text and lecture URL. Unlike the brush beans it does not
 * implement Serializable, so it cannot be put into an Intent extra or Bundle as a Serializable. It
 * has no constructor, so the int fields read 0 and the strings read null until their setters are
 * called.
 */
package com.xh.acldstu.module.deeplearning.bean;

/**
 * 知识点详情
 */
public class KnowedgePointDetailBean {
    private String tagCode;
    private String tagName;
    /**
     * An int that reads 0 until setSubjectId is called.
     */
    private int subjectId;
    private String parentTagCode;
    private int version;
    private String tagDescription;
    private String tagLectureUrl;


    public String getTagCode() {
        return tagCode;
    }

    public void setTagCode(String tagCode) {
        this.tagCode = tagCode;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public String getParentTagCode() {
        return parentTagCode;
    }

    public void setParentTagCode(String parentTagCode) {
        this.parentTagCode = parentTagCode;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getTagDescription() {
        return tagDescription;
    }

    public void setTagDescription(String tagDescription) {
        this.tagDescription = tagDescription;
    }

    public String getTagLectureUrl() {
        return tagLectureUrl;
    }

    public void setTagLectureUrl(String tagLectureUrl) {
        this.tagLectureUrl = tagLectureUrl;
    }
}
