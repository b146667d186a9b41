/*
 * Per-user help preferences read through a greenDAO DAO reached via DBUtil. Each row holds whether
 * the user is willing to help and whether case explanations are ignored, scoped by school, class,
 * subject and period. The two static checks query rows by the user id stored in teacherId, keep
 * only the subject 0 and period 0 row, and read one flag from it, so a missing row reads as false.
 * The remaining members are plain accessors the DAO uses to fill and save rows.
 */
package com.xh.acldstu.bean;

import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.greendao.ForHelpStateBeanDao;

import java.io.Serializable;

/**
 * 作答时题目是否求助
 */
public class ForHelpStateBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private int forHelp;//是否愿意帮忙:0不愿意，1愿意
    private int ignoreCaseState;//是否忽略示例讲解:0不忽略，1忽略
    private int teacherId;//老师或学生id
    private int schoolId;
    private int classId;
    private int subject;//科目，默认0--全部
    private int period;//0--全部,1--高中,2--初中,3--小学
    private long updateTime;//选项更新时间
    private Long id;


    /**
     * Looks up the single row for this id whose subject and period are both 0, the all-subjects,
     * all-periods entry. It returns true only when forHelp is exactly 1; unique() gives null when
     * nothing matches, and that yields false.
     */
    public static boolean isCanHelp(int currentStudentId) {
        ForHelpStateBean info = DBUtil.getForHelpStateService().queryBuilder().where(ForHelpStateBeanDao.Properties.TeacherId.eq(currentStudentId))
                .where(ForHelpStateBeanDao.Properties.Subject.eq(0))
                .where(ForHelpStateBeanDao.Properties.Period.eq(0)).unique();
        return (info != null && info.forHelp == 1);
    }

    /**
     * Same lookup as isCanHelp, but it takes a long id and tests ignoreCaseState == 1 instead of
     * forHelp.
     */
    public static boolean isIgnoreCase(long currentStudentId) {
        ForHelpStateBean info = DBUtil.getForHelpStateService().queryBuilder().where(ForHelpStateBeanDao.Properties.TeacherId.eq(currentStudentId))
                .where(ForHelpStateBeanDao.Properties.Subject.eq(0))
                .where(ForHelpStateBeanDao.Properties.Period.eq(0)).unique();
        return (info != null && info.ignoreCaseState == 1);
    }


    public int getForHelp() {
        return forHelp;
    }

    public void setForHelp(int forHelp) {
        this.forHelp = forHelp;
    }

    public int getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(int teacherId) {
        this.teacherId = teacherId;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public int getSubject() {
        return subject;
    }

    public void setSubject(int subject) {
        this.subject = subject;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getIgnoreCaseState() {
        return ignoreCaseState;
    }

    public void setIgnoreCaseState(int ignoreCaseState) {
        this.ignoreCaseState = ignoreCaseState;
    }
}
