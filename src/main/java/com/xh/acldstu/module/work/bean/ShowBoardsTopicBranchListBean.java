/*
 * Serializable wrapper for the board entries of a sub-question, together with a change flag and an
 * update time. isUpdateData reads the flag as true only when changeState is exactly 1.
 */
package com.xh.acldstu.module.work.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 副稿信息
 */
public class ShowBoardsTopicBranchListBean implements Serializable {

    private static final long serialVersionUID = 4474554151028559886L;

    /**
     * With the default of 0, isUpdateData returns false until the value 1 is set.
     */
    private int changeState;
    /**
     * Null until set. Nothing here replaces null with an empty list, so callers must check it.
     */
    private List<ShowBoardsListBean> topicBranchShowBoardList;
    private long updateTime;

    /**
     * Any value other than 1, negatives included, counts as no update.
     */
    public boolean isUpdateData() {
        return changeState == 1;
    }

    public int getChangeState() {
        return changeState;
    }

    public void setChangeState(int changeState) {
        this.changeState = changeState;
    }

    public List<ShowBoardsListBean> getTopicBranchShowBoardList() {
        return topicBranchShowBoardList;
    }

    public void setTopicBranchShowBoardList(List<ShowBoardsListBean> topicBranchShowBoardList) {
        this.topicBranchShowBoardList = topicBranchShowBoardList;
    }


    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
