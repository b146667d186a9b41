/*
 * Holds which textbook version is used for one grade and subject, with a delete type and modify
 * time. generatePrimaryKeyId builds a composite key from the grade, subject and version values.
 * Storing that key in primaryKeyId is left to the caller.
 */
package com.xh.acldstu.module.other.bean;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.Serializable;

public class GradeSubjectVersion implements Serializable {

    private static final long serialVersionUID = -6685059420428859513L;

    /**
     * id
     */
    private String primaryKeyId;
    /**
     * 年级id
     */
    private int gradeId;

    /**
     * 课程id
     */
    private int subjectId;

    /**
     * 课本版本
     */
    private int textBookVersion;

    /**
     * 删除类型
     */
    private int deleteType;
    /**
     * 修改时间
     */
    private long modifyTime;


    /**
     * Returns only what was set through setPrimaryKeyId; it is not computed here.
     */
    public String getPrimaryKeyId() {
        return primaryKeyId;
    }

    public void setPrimaryKeyId(String primaryKeyId) {
        this.primaryKeyId = primaryKeyId;
    }

    public int getGradeId() {
        return gradeId;
    }

    public void setGradeId(int gradeId) {
        this.gradeId = gradeId;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public int getTextBookVersion() {
        return textBookVersion;
    }

    public void setTextBookVersion(int textBookVersion) {
        this.textBookVersion = textBookVersion;
    }

    public int getDeleteType() {
        return deleteType;
    }

    public void setDeleteType(int deleteType) {
        this.deleteType = deleteType;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    /**
     * Joins the three int fields with underscores: gradeId 7, subjectId 2 and textBookVersion 1
     * give "7_2_1". Since these are primitives, an unset object yields "0_0_0", never "null".
     */
    public String generatePrimaryKeyId() {
        AppMethodBeat.i(1411);
        String key = this.gradeId + "_" + this.subjectId + "_" + this.textBookVersion;
        AppMethodBeat.o(1411);
        return key;
    }
}
