package com.xh.acldstu.eventbus;

/**
 * EventBus message: practise the deep-learning work of this subject again.
 */
public class DoDeepWorkAgainEvent {
    private final int subjectId;

    public DoDeepWorkAgainEvent(int subjectId) {
        this.subjectId = subjectId;
    }

    public int getSubjectId() {
        return subjectId;
    }
}
