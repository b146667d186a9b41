package com.xh.acldstu.module.other.bean;

/**
 * The older name of UserSchoolConfig, read and written by UserSchoolConifgDao: the same
 * "User_School_ConfigInfo" row (id, inputKeyboardType, schoolId, classIds).
 */
public class UserSchoolConifg extends UserSchoolConfig {

    public UserSchoolConifg(long id, int inputKeyboardType, int schoolId, String classIds) {
        setId(id);
        setInputKeyboardType(inputKeyboardType);
        setSchoolId(schoolId);
        setClassIds(classIds);
    }
}
