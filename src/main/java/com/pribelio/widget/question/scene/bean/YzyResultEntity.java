package com.pribelio.widget.question.scene.bean;

import com.xh.questiontype.bean.QTResultEntity;

/**
 * The question widget's result of one blank: a QTResultEntity with the work and student it
 * belongs to, its revise state, the board it is shown on and the blank's full score.
 */
public class YzyResultEntity extends QTResultEntity {

    private String workId;
    private long userId;
    private String showBoardName;
    private long lastTopicScore;
    private int emendState;
    private boolean isClear;
    private String aiKeyboardContent;

    public String getWorkId() {
        return workId;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getShowBoardName() {
        return showBoardName;
    }

    public void setShowBoardName(String showBoardName) {
        this.showBoardName = showBoardName;
    }

    /**
     * The essay text the student typed in keyboard mode of the auto-correct scene.
     */
    public String getAiKeyboardContent() {
        return aiKeyboardContent;
    }

    public void setAiKeyboardContent(String aiKeyboardContent) {
        this.aiKeyboardContent = aiKeyboardContent;
    }

    public long getLastTopicScore() {
        return lastTopicScore;
    }

    public void setLastTopicScore(long lastTopicScore) {
        this.lastTopicScore = lastTopicScore;
    }

    /**
     * 1: the student has not revised this blank yet.
     */
    public int getEmendState() {
        return emendState;
    }

    public void setEmendState(int emendState) {
        this.emendState = emendState;
    }

    /**
     * Set once a teacher changed the score or proofread result by hand.
     */
    public boolean isClear() {
        return isClear;
    }

    public void setClear(boolean clear) {
        isClear = clear;
    }
}
