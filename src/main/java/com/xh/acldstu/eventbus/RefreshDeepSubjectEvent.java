/*
 * Serializable event holding one final int subject id, set by the constructor and read through its
 * getter.
 */
package com.xh.acldstu.eventbus;

import java.io.Serializable;

/**
 * 类描述:完成作业后，删除本科重难点对应的待做作业列表
 *
 */
public class RefreshDeepSubjectEvent implements Serializable {

    /**
     * Fixed version id for Java serialization of this class.
     */
    private static final long serialVersionUID = -208838253871156978L;
    private final int subjectId;


    public RefreshDeepSubjectEvent(int subjectId) {
        this.subjectId = subjectId;
    }

    public int getSubjectId() {
        return subjectId;
    }
}
