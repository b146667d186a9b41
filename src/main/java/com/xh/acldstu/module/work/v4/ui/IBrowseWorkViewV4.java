/*
 * Contract for browsing a work's items: the presenter sets a title, pushes list data with refresh
 * and clear flags, and can close the screen.
 */
package com.xh.acldstu.module.work.v4.ui;

import com.xh.acldstu.bean.ItemEntity;
import com.pribelio.component.base.baseview.IBaseActView;

import java.util.List;

public interface IBrowseWorkViewV4 extends IBaseActView {
    void setTitle(String name);

    void setListData(List<ItemEntity> data, boolean isRefresh, boolean isClear);

    void onCloseActivity();
}
