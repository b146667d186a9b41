package com.xh.acldstu.eventbus;

/**
 * EventBus message: the exam of this work has ended, so the screen doing it hands it in.
 */
public class ExamEndEvent {
    private String workId;

    public String getWorkId() {
        return workId;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }
}
