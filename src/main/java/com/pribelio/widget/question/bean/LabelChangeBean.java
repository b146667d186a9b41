/*
 * Carries a label's name, type, state, subject and server flag for ILabel callers. Its key is
 * built from the name and the subject, and it holds no question ID, so getQuestionId always
 * returns null.
 */
package com.pribelio.widget.question.bean;

import com.pribelio.widget.question.api.view.ILabel;

public class LabelChangeBean implements ILabel {

    Long id;

    String labelName;

    int labelType;

    int labelState;

    int subjectId;//学科

    boolean isServerHave;

    /**
     * Starts at 0, not the current time, until setModifyTime is called. getUpdateTime returns this
     * value.
     */
    long modifyTime = 0;

    public LabelChangeBean() {
    }

    /**
     * @param labelType 标签属性
     */
    public LabelChangeBean(int labelType) {
        this.labelType = labelType;
    }

    public Long getId() {
        return this.id;
    }

    @Override
    public String getLabelName() {
        return labelName;
    }

    @Override
    public String getQuestionId() {
        return null;
    }

    @Override
    public long getUpdateTime() {
        return modifyTime;
    }

    @Override
    public int getLabelType() {
        return labelType;
    }

    @Override
    public int getLabelState() {
        return labelState;
    }

    @Override
    public int getSubjectId() {
        return subjectId;
    }

    /**
     * Only labelType 2 counts as deletable. Any other type, including the default 0, does not.
     */
    @Override
    public boolean isCanDelete() {
        return 2 == this.labelType;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public void setLabelType(int labelType) {
        this.labelType = labelType;
    }

    public void setLabelState(int labelState) {
        this.labelState = labelState;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    /**
     * Joins the name and the subject with an underscore. For example, name "A" and subject 3 give
     * "A_3", and a null name gives "null_3".
     */
    @Override
    public String getKey() {
        return labelName + "_" + subjectId;
    }

    @Override
    public boolean isServerHave() {
        return isServerHave;
    }

    public void setIsServerHave(boolean isServerHave) {
        this.isServerHave = isServerHave;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    /**
     * Reads the same field as isServerHave.
     */
    public boolean getIsServerHave() {
        return this.isServerHave;
    }

    public long getModifyTime() {
        return this.modifyTime;
    }

}
