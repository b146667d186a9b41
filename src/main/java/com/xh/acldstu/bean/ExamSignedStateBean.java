/*
 * Serializable record of one student's sign-in for an exam work: the work id, the sign-in time and
 * a state flag that stays 0 until a setter changes it.
 */
package com.xh.acldstu.bean;

import java.io.Serializable;

public class ExamSignedStateBean implements Serializable {

    /**
     * Kept fixed so that instances serialized earlier can still be read back.
     */
    private static final long serialVersionUID = 7914619284209342207L;

    private String studentWorkId;
    private long signedTime;
    private int signedState = 0;//0：未签到，1：已签到

    public String getStudentWorkId() {
        return studentWorkId;
    }

    public void setStudentWorkId(String studentWorkId) {
        this.studentWorkId = studentWorkId;
    }

    public long getSignedTime() {
        return signedTime;
    }

    public void setSignedTime(long signedTime) {
        this.signedTime = signedTime;
    }

    public int getSignedState() {
        return signedState;
    }

    public void setSignedState(int signedState) {
        this.signedState = signedState;
    }
}
