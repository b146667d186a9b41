/*
 * Wraps a list of SheetShowBoardsListBean entries together with an update time and a change-state
 * flag. isUpdateData reduces the flag to a boolean.
 */
package com.xh.acldstu.module.answersheet.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 存储答题卡条幅信息类
 */
public class SheetShowBoardsTopicBranchListBean implements Serializable {
    private static final long serialVersionUID = -9005397895224395755L;
    /**
     * Any value other than 1, including the default 0, makes isUpdateData return false.
     */
    private int changeState;//是否是更新数据 1:是
    private long updateTime;
    /**
     * Held by reference and null until set, so callers need a null check before iterating.
     */
    private List<SheetShowBoardsListBean> scanTopicBranchShowBoardList;

    /**
     * 判断是否是更新数据
     * @return boolean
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

    public List<SheetShowBoardsListBean> getScanTopicBranchShowBoardList() {
        return scanTopicBranchShowBoardList;
    }

    public void setScanTopicBranchShowBoardList(List<SheetShowBoardsListBean> scanTopicBranchShowBoardList) {
        this.scanTopicBranchShowBoardList = scanTopicBranchShowBoardList;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

}
