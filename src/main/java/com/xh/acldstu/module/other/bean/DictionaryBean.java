/*
 * Holds one dictionary entry: its business id, parameter type, name, numeric id, delete type and
 * modify time. generatePrimaryKeyId builds a composite key from three of these fields. That key is
 * kept in primaryKeyId only when a caller stores it there with setPrimaryKeyId.
 */
package com.xh.acldstu.module.other.bean;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.Serializable;

public class DictionaryBean implements Serializable {

    private static final long serialVersionUID = -8441452667400126239L;

    /**
     * 组合主键id
     */
    private String primaryKeyId;

    /**
     * 业务主键id
     */
    private String dictionaryId;

    /**
     * id
     */
    private int id;
    /**
     * 参数类型
     */
    private String paramType;

    /**
     * 参数名
     */
    private String name;

    /**
     * 删除类型
     */
    private int deleteType;

    private long modifyTime;

    /**
     * Returns only what was set; nothing in this class fills this field from generatePrimaryKeyId.
     */
    public String getPrimaryKeyId() {
        return primaryKeyId;
    }

    public void setPrimaryKeyId(String primaryKeyId) {
        this.primaryKeyId = primaryKeyId;
    }

    public String getDictionaryId() {
        return dictionaryId;
    }

    public void setDictionaryId(String dictionaryId) {
        this.dictionaryId = dictionaryId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getParamType() {
        return paramType;
    }

    public void setParamType(String paramType) {
        this.paramType = paramType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
     * Joins dictionaryId, paramType and id with underscores: dictionaryId "d1", paramType "grade"
     * and id 3 give "d1_grade_3". A null string field shows up as the text "null" in the key, and
     * the result is not saved in primaryKeyId.
     */
    public String generatePrimaryKeyId() {
        AppMethodBeat.i(1387);
        String key = this.dictionaryId + "_" + this.paramType + "_" + this.id;
        AppMethodBeat.o(1387);
        return key;
    }
}
