/*
 * Shared callbacks that the work list contracts extend: refresh finished, refresh of one item by
 * its work id, and showing the empty view after a failed request.
 */
package com.xh.acldstu.module.work.ui;

import com.pribelio.component.base.baseview.IBaseActView;

public interface IBaseWorkListView extends IBaseActView {
    /**
     * 刷新完成
     */
    void onRefreshComplete();

    /**
     * 刷新每一项数据
     *
     * @param workId
     */
    void onRefreshItem(String workId);

    /**
     * 获取数据失败，显示空界面
     */
    void requestFailedShowEmptyView();
}
