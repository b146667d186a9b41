/*
 * Lets a caller pull the current list of ItemEntity items on demand.
 */
package com.xh.acldstu.module.work.listener;

import com.xh.acldstu.bean.ItemEntity;

import java.util.List;

public interface OnGetReviseDataListener {

    List<ItemEntity> getListData();
}
