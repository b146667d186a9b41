/*
 * Work list contract that adds list data, a title, an empty-view switch and a count given as text
 * to the shared refresh callbacks.
 */
package com.xh.acldstu.module.work.ui;

import com.xh.acldstu.bean.WorkList;

import java.util.List;

public interface IMoreWorkListView extends IBaseWorkListView {
    void setWorkListData(List<WorkList> list);

    void setWorkTitle(String title);

    void showWorkEmptyView(boolean isShow);

    void setWorkCount(String countInfo);
}
