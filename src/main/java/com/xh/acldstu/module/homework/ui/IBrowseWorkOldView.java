/*
 * Contract the browse activity implements so its presenter can push the title and the list of
 * homework items to show.
 */
package com.xh.acldstu.module.homework.ui;

import com.xh.acldstu.bean.ItemEntity;
import com.pribelio.component.base.baseview.IBaseActView;

import java.util.List;

/**
 * Description: 作业浏览页
 */
public interface IBrowseWorkOldView extends IBaseActView {
    void setTitle(String title);

    void setDataList(List<ItemEntity> name);
}
