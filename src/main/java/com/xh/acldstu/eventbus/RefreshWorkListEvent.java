package com.xh.acldstu.eventbus;

/**
 * EventBus signal: the work lists are out of date and reload (an exam ended or was handed in,
 * a push changed a work). workId names the work a push changed; null means all of them.
 */
public class RefreshWorkListEvent {

    private String workId;

    public String getWorkId() {
        return workId;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }
}
