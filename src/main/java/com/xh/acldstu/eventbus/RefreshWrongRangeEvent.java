/*
 * Holds a single final int subject id, given to the constructor and returned unchanged by
 * getSubjectId.
 */
package com.xh.acldstu.eventbus;

/**
 * @describe 错题精练选择范围时 刷新错题范围的指令
 */
public class RefreshWrongRangeEvent {

    private final int mSubjectId;

    public RefreshWrongRangeEvent(int subjectId) {
        this.mSubjectId = subjectId;
    }

    public int getSubjectId() {
        return mSubjectId;
    }
}
