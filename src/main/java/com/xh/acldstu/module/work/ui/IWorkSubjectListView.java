/*
 * Subject work list contract that adds work data, two long values for the work numbers and an
 * empty-view switch to the shared refresh callbacks.
 */
package com.xh.acldstu.module.work.ui;

import com.xh.acldstu.bean.WorkList;

import java.util.List;

public interface IWorkSubjectListView extends IBaseWorkListView {

    void setWorkData(List<WorkList> workListBeans);

    void setWorkNum(long workType, long isRead);

    void showWorkEmptyView(boolean isShow);
}
