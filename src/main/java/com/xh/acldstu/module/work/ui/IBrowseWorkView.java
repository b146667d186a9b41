/*
 * Screen contract for browsing a work: it receives a list of item entities and a title, and can be
 * told to close itself.
 */
package com.xh.acldstu.module.work.ui;

import com.xh.acldstu.bean.ItemEntity;
import com.pribelio.component.base.baseview.IBaseActView;

import java.util.List;

public interface IBrowseWorkView extends IBaseActView {

    void setListData(List<ItemEntity> lists);

    void setTitle(String title);

    void onCloseActivity();

}
