/*
 * greenDAO entity for one user profile row in table UserInfo: school, grade, enrolment year,
 * points, contact details and avatar. Every field has a getter and setter, and a no-argument
 * constructor lets greenDAO fill a row. The key is a nullable Long assigned when the row is
 * stored. The selected flag is kept as an int, with both a raw getter and a boolean view.
 */
package com.xh.acldstu.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * Table "UserInfo", read and written by UserInfoDao.
 */
@Entity(nameInDb = "UserInfo")
public class UserInfo {
    /**
     * Boxed so that an unsaved row carries a null key and the database can assign one on insert.
     */
    @Id
    private Long id;
    private String abbr;
    private String description;
    private int enrollYear;
    private int grade;
    private String name;
    /**
     * schoolId and userId are long here, while SchoolGradeBean keeps schoolId as an int, so
     * matching the two needs a conversion.
     */
    private long schoolId;
    private String schoolName;
    private long userId;
    private String userName;
    private int integral;
    private String mobile;
    private String avatar;
    /**
     * Stored as an int rather than a boolean; getSelected returns the raw value and isSelected
     * tests it.
     */
    private int selected;

    public UserInfo() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAbbr() {
        return abbr;
    }

    public void setAbbr(String abbr) {
        this.abbr = abbr;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getEnrollYear() {
        return enrollYear;
    }

    public void setEnrollYear(int enrollYear) {
        this.enrollYear = enrollYear;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(long schoolId) {
        this.schoolId = schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getSelected() {
        return selected;
    }

    public boolean isSelected() {
        // Only 1 reads as selected; 0, 2 or any other value reads as not selected.
        return selected == 1;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
