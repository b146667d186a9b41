/*
 * Carries two string ids, a work id and a student work id, fixed by the constructor and exposed
 * only through getters, with no setters.
 */
package com.xh.acldstu.eventbus;

/**
 * <pre>
 *     desc   : 作业详情被刷新
 * </pre>
 */
public class MpDataUpdatedEvent {
    private String workId;//作业id
    private String studentWorkId;//学生作业id

    public MpDataUpdatedEvent(String workId, String studentWorkId) {
        this.workId = workId;
        this.studentWorkId = studentWorkId;
    }

    public String getWorkId() {
        return workId;
    }

    public String getStudentWorkId() {
        return studentWorkId;
    }
}
