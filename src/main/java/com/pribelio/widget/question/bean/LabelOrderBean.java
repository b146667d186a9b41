/*
 * Holds one label attached to a question, with subject, name, update time, state, type and server
 * flag. TopicDataBean.getStuLabelData creates these objects by parsing JSON with Gson, which fills
 * the private fields by their names.
 */
package com.pribelio.widget.question.bean;

import com.pribelio.widget.question.api.view.ILabel;

public class LabelOrderBean implements ILabel {

    private int subjectId;
    private String questionId;
    private String labelName;
    private long updateTime;
    private int labelState;
    private int labelType;
    private boolean isServerHave;

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public void setLabelState(int labelState) {
        this.labelState = labelState;
    }

    public void setLabelType(int labelType) {
        this.labelType = labelType;
    }

    public void setServerHave(boolean serverHave) {
        isServerHave = serverHave;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getLabelName() {
        return labelName;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getLabelState() {
        return labelState;
    }

    public int getLabelType() {
        return labelType;
    }

    public int getSubjectId() {
        return subjectId;
    }

    /**
     * Whether the label can be deleted depends on labelState being 2, not on labelType.
     */
    public boolean isCanDelete() {
        return 2 == this.labelState;
    }

    @Override
    public boolean isServerHave() {
        return isServerHave;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    /**
     * Keys the label by name and question ID. For example, "A" and "q1" give "A_q1", and a null
     * part is printed as null.
     */
    @Override
    public String getKey() {
        return labelName + "_" + questionId;
    }
}
