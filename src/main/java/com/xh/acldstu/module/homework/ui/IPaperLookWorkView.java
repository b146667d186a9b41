/*
 * Contract for the marking-detail screen. The presenter reads the work id from it and pushes a
 * number, a title, and an info URL together with the item list.
 */
package com.xh.acldstu.module.homework.ui;

import com.xh.acldstu.bean.ItemEntity;
import com.pribelio.component.base.baseview.IBaseActView;

import java.util.List;

/**
 * Description: 查看批阅详情
 */
public interface IPaperLookWorkView extends IBaseActView{

    String getWorkId();

    void setNum(String number);

    void setData(String urlPjInfo, List<ItemEntity> list);

    void setTitle(String title);
}
