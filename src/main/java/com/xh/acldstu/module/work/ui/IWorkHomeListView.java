/*
 * Home list contract that adds new work and waiting-for-correction lists, each with its own total
 * count. Each list has its own empty view, on top of the shared refresh callbacks.
 */
package com.xh.acldstu.module.work.ui;

import com.xh.acldstu.bean.WorkList;

import java.util.List;

public interface IWorkHomeListView extends IBaseWorkListView {
    void setNewWorkData(long todoCount, List<WorkList> todoList);

    void setNewCorrectWorkData(long waitCorrectCount, List<WorkList> waitCorrectList);

    void showNewWorkEmptyView(boolean isShow);

    void showCorrectWorkEmptyView(boolean isShow);


}
