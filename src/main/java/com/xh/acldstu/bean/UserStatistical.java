/*
 * greenDAO entity holding one user's statistics for a subject and a period: an average score, a
 * wrong-check score, and counts of help requests and misses. It is a plain mutable row with a
 * no-argument constructor and a getter and setter for each field. Rows are keyed by a nullable
 * Long id that the database assigns.
 */
package com.xh.acldstu.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * Table "UserStatistical", read and written by UserStatisticalDao.
 */
@Entity(nameInDb = "UserStatistical")
public class UserStatistical {
    /**
     * Nullable until the row is stored, so the id is not known when a new instance is built.
     */
    @Id
    private Long id;
    private int subject;
    private int period;
    /**
     * avgScore is the only fractional field, a float; all the other numbers are whole counts,
     * codes or ids.
     */
    private float avgScore;
    private int checkWrongScore;
    private int forHelpTimes;
    private int missingTimes;
    /**
     * userId and userName are repeated in each row, so rows of several users can share the table
     * and be told apart.
     */
    private long userId;
    private String userName;

    public UserStatistical() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public float getAvgScore() {
        return avgScore;
    }

    public void setAvgScore(float avgScore) {
        this.avgScore = avgScore;
    }

    public int getCheckWrongScore() {
        return checkWrongScore;
    }

    public void setCheckWrongScore(int checkWrongScore) {
        this.checkWrongScore = checkWrongScore;
    }

    public int getForHelpTimes() {
        return forHelpTimes;
    }

    public void setForHelpTimes(int forHelpTimes) {
        this.forHelpTimes = forHelpTimes;
    }

    public int getMissingTimes() {
        return missingTimes;
    }

    public void setMissingTimes(int missingTimes) {
        this.missingTimes = missingTimes;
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
}
