/*
 * Record for a subject: a primary key string, a numeric subject code kept in index, and a name.
 * The key is not filled in automatically.
 */
package com.xh.acldstu.module.homework.bean;

public class SubjectInfo {


    /**
     * 主键索引
     */
    private String primaryKeyId;

    /**
     * 科目编码
     */
    private int index;

    private String name;

    public String getPrimaryKeyId() {
        return primaryKeyId;
    }

    public void setPrimaryKeyId(String primaryKeyId) {
        this.primaryKeyId = primaryKeyId;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    /**
     * Returns the index as a decimal string (index 3 gives "3") but does not store it; the caller
     * must pass it to setPrimaryKeyId.
     */
    public String generatePrimaryKeyId() {
        return index + "";
    }


    /**
     * The text output leaves out primaryKeyId.
     */
    @Override
    public String toString() {
        return "SubjectInfo{" +
                "index=" + index +
                ", name='" + name + '\'' +
                '}';
    }
}
