/*
 * Describes one tag under which wrong questions are grouped: its code, the index of that code, its
 * display name, and the number of wrong questions under it. It has no constructor, so every field
 * starts at its default until a setter fills it. BrushTopicBean sorts lists of these by
 * wrongTopicNum, and WeakPointAdapter shows tagName beside that count.
 */
package com.xh.acldstu.module.deeplearning.bean;

import java.io.Serializable;

public class BrushTopicTagBean implements Serializable {
    private static final long serialVersionUID = -2269741059686743536L;
            private int mainType;
    /** tagCode */
            private String tagCode;
    /** tagCode索引的index */
            private int tagCodeIndex;
    /** tagCode对应的tag名字 */
            private String tagName;
    /** 该考点位下的错题量 */
            private int wrongTopicNum;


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

    public int getWrongTopicNum() {
        // WeakPointAdapter shows the absolute value of this count after a minus sign.
        return wrongTopicNum;
    }

    public void setWrongTopicNum(int wrongTopicNum) {
        this.wrongTopicNum = wrongTopicNum;
    }

    @Override
    public String toString() {
        // The two String fields are wrapped in single quotes, so a null shows as 'null'.
        return "BrushTopicTagBean{" +
                "mainType=" + mainType +
                ", tagCode='" + tagCode + '\'' +
                ", tagCodeIndex=" + tagCodeIndex +
                ", tagName='" + tagName + '\'' +
                ", wrongTopicNum=" + wrongTopicNum +
                '}';
    }
}
