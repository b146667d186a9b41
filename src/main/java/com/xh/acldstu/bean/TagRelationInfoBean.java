/*
 * Serializable record linking a question ID to one tag, given by code, index and name, plus a main
 * type and an optional Long id.
 */
package com.xh.acldstu.bean;

import java.io.Serializable;

public class TagRelationInfoBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable after compatible edits
     * to the class; changing it makes them fail to deserialize.
     */
    private static final long serialVersionUID = -2256223424000979352L;

    /**
     * Boxed Long, so id can be null, unlike the int fields which default to 0.
     */
    private Long id;
    private String questionId;
    //0、主观题，1、客观题
    private int mainType;
    private String tagCode;
    private int tagCodeIndex;
    private String tagName;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public int getMainType() {
        return mainType;
    }

    public void setMainType(int mainType) {
        this.mainType = mainType;
    }

    public String getTagCode() {
        return tagCode;
    }

    public void setTagCode(String tagCode) {
        this.tagCode = tagCode;
    }

    public int getTagCodeIndex() {
        return tagCodeIndex;
    }

    public void setTagCodeIndex(int tagCodeIndex) {
        this.tagCodeIndex = tagCodeIndex;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}
