/*
 * Mutable greenDAO entity for one cached textbook group, with a no-argument constructor and a
 * getter and setter for every field. greenDAO uses these to build and fill rows when reading and
 * writing the table.
 */
package com.xh.acldstu.bean;

import org.greenrobot.greendao.annotation.Entity;

/**
 * One textbook group of a school (/api/v1/groupTextBooks/school): a subject, a grade and the
 * textbook version it uses; cached per school by SchoolGradeBeanDao.
 */
@Entity
public class SchoolGradeBean {
    /**
     * Boxed Long rather than long, so a row that has not been saved yet can carry a null key.
     */
    private Long id;
    /**
     * The school this group is cached under; the remaining fields describe one subject and grade
     * pairing of that school.
     */
    private int schoolId;
    private int subjectId;
    private int gradeId;
    private String gradeName;
    /**
     * The numeric version and its display name are stored side by side, so showing the version
     * needs no second lookup.
     */
    private int textBookVersion;
    private String textBookVersionName;

    public SchoolGradeBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public int getGradeId() {
        return gradeId;
    }

    public void setGradeId(int gradeId) {
        this.gradeId = gradeId;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public int getTextBookVersion() {
        return textBookVersion;
    }

    public void setTextBookVersion(int textBookVersion) {
        this.textBookVersion = textBookVersion;
    }

    public String getTextBookVersionName() {
        return textBookVersionName;
    }

    public void setTextBookVersionName(String textBookVersionName) {
        this.textBookVersionName = textBookVersionName;
    }
}
