/*
 * Pairs an exercise id with the ids of its questions. The constructor sets both fields, and the
 * setters can replace them later.
 */
package com.xh.acldstu.module.deeplearning.bean;

import java.util.List;

/**
 * 错题详情
 */
public class TiMuIdsBean {
    private int excerciseId;
    private List<String> questionIds;

    public TiMuIdsBean(int excerciseId, List<String> questionIds) {
        this.excerciseId = excerciseId;
        // Keeps a reference to the caller's list, so later changes to that list show through
        // getQuestionIds.
        this.questionIds = questionIds;
    }

    public int getExcerciseId() {
        return excerciseId;
    }

    public void setExcerciseId(int excerciseId) {
        this.excerciseId = excerciseId;
    }

    public List<String> getQuestionIds() {
        return questionIds;
    }

    public void setQuestionIds(List<String> questionIds) {
        this.questionIds = questionIds;
    }
}
