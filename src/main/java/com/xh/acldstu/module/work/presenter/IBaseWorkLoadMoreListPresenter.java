/*
 * Declares a paged work list presenter with refresh and load-more triggers, page index control, a
 * subject id, and total and undone counts.
 */
package com.xh.acldstu.module.work.presenter;

public interface IBaseWorkLoadMoreListPresenter {

    int getSubjectId();

    long getTotalCount();

    long getUndoCount();

    void onLoadMore();

    void onRefresh();

    boolean isLoadMoreEnable();

    void onUpdateWorkList();

    boolean isRefreshData();

    void loadModeAddPageIndex();

    /**
     * 重置当前页
     */
    void resetPageIndex();
}
