/*
 * Label model handed to the question widget through ILabel; several of the interface answers are
 * fixed constants rather than stored state.
 */
package com.xh.acldstu.bean;

import com.pribelio.widget.question.api.view.ILabel;

public class LabelBean implements ILabel {

    Long id;
    String labelName;
    int labelType;
    int subjectId;
    long modifyTime = 0;

    /**
     * Labels here carry no question link, so this always returns null, and getLabelState always
     * returns 0.
     */
    @Override
    public String getQuestionId() {
        return null;
    }

    @Override
    public int getLabelState() {
        return 0;
    }

    /**
     * Always reported as present on the server.
     */
    @Override
    public boolean isServerHave() {
        return true;
    }

    /**
     * Only labels of type 2 can be deleted; any other type, including the default 0, cannot.
     */
    @Override
    public boolean isCanDelete() {
        return labelType == 2;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public String getLabelName() {
        return labelName;
    }

    @Override
    public long getUpdateTime() {
        return modifyTime;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    @Override
    public int getLabelType() {
        return labelType;
    }

    public void setLabelType(int labelType) {
        this.labelType = labelType;
    }

    @Override
    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    /**
     * The key joins name and subject, so "Math" with subject 3 gives "Math_3", and a null name
     * gives "null_3".
     */
    @Override
    public String getKey() {
        return labelName + "_" + subjectId;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public long getModifyTime() {
        return modifyTime;
    }
}
