package com.xh.acldstu.bean;

import org.greenrobot.greendao.annotation.Entity;

/**
 * Table "xh_knowledge_nodes", read and written by ChangesBeanDao.
 */
@Entity(nameInDb = "xh_knowledge_nodes")
public class ChangesBean {
    private String id;
    private String parentId;
    private String name;
    private float mastery;
    private int level;
    private int sort;
    private boolean isLeaf;
    private boolean isDeleted;
    private long version;
    private int subject;
    private int grade;
    private int textbookVersion;

    public ChangesBean() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getMastery() {
        return mastery;
    }

    public void setMastery(float mastery) {
        this.mastery = mastery;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public boolean getIsLeaf() {
        return isLeaf;
    }

    public void setIsLeaf(boolean isLeaf) {
        this.isLeaf = isLeaf;
    }

    public boolean getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public int getSubject() {
        return subject;
    }

    public void setSubject(int subject) {
        this.subject = subject;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public int getTextbookVersion() {
        return textbookVersion;
    }

    public void setTextbookVersion(int textbookVersion) {
        this.textbookVersion = textbookVersion;
    }
}
