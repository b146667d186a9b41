/*
 * greenDAO entity for the user's school configuration in table User_School_ConfigInfo: keyboard
 * input type, school id and the class ids as one string. classIdList is marked Transient, so
 * greenDAO neither stores nor loads it, and only classIds reaches the table.
 */
package com.xh.acldstu.module.other.bean;

import java.util.List;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

/**
 * Table "User_School_ConfigInfo", read and written by UserSchoolConfigDao.
 */
@Entity(nameInDb = "User_School_ConfigInfo")
public class UserSchoolConfig {
    /**
     * Primitive long key: it is 0 until set and never null.
     */
    @Id
    private long id;
    private int inputKeyboardType;
    private int schoolId;
    /**
     * The class ids kept as a single string column.
     */
    private String classIds;
    /**
     * 服务端下发的班级id列表，保存时转为 classIds，不入库
     */
    @Transient
    private List<Integer> classIdList;

    /**
     * The subclass UserSchoolConifg builds on this constructor and then fills the fields through
     * setters.
     */
    public UserSchoolConfig() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getInputKeyboardType() {
        return inputKeyboardType;
    }

    public void setInputKeyboardType(int inputKeyboardType) {
        this.inputKeyboardType = inputKeyboardType;
    }

    public int getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    public String getClassIds() {
        return classIds;
    }

    public void setClassIds(String classIds) {
        this.classIds = classIds;
    }

    public List<Integer> getClassIdList() {
        return classIdList;
    }

    public void setClassIdList(List<Integer> classIdList) {
        this.classIdList = classIdList;
    }
}
