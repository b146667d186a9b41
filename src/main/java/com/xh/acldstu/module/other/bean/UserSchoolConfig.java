package com.xh.acldstu.module.other.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * Table "User_School_ConfigInfo", read and written by UserSchoolConfigDao.
 */
@Entity(nameInDb = "User_School_ConfigInfo")
public class UserSchoolConfig {
    @Id
    private long id;
    private int inputKeyboardType;
    private int schoolId;
    private String classIds;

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
}
