/*
 * Contract for the submit screen. The presenter pushes a title and an item list, and reports load
 * errors with a code, a message and two method names.
 */
package com.xh.acldstu.module.homework.ui;

import com.xh.acldstu.bean.ItemEntity;
import com.pribelio.component.base.baseview.IBaseActView;

import java.util.List;

/**
 * Description: 提交作业/解析 旧版
 */
public interface ISubmitWorkOldView extends IBaseActView {

    void setTitle(String title);

    void setDataList(List<ItemEntity> list);

    void loadFail(int code, String error, String logMethod, String method);
}
