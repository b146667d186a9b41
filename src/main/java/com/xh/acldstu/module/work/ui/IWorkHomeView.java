/*
 * Home contract that receives three lists at once, each paired with a long count: to do,
 * unfinished and waiting for correction. It also has a failure callback, and it exposes its host
 * Activity to callers.
 */
package com.xh.acldstu.module.work.ui;

import android.app.Activity;

import com.xh.acldstu.bean.WorkList;

import java.util.List;

public interface IWorkHomeView extends IBaseWorkListView {

    void setNewWorkData(long todoCount, List<WorkList> todoList,
                         long unfinishedCount, List<WorkList> unfinishedList,
                         long waitCorrectCount, List<WorkList> waitCorrectList);

    void failedNotifyList();

    Activity getActivity();
}
