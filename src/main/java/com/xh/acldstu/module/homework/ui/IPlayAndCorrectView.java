/*
 * Single-method contract through which a presenter refreshes a resource list, paired with a map of
 * string keys to boolean flags.
 */
package com.xh.acldstu.module.homework.ui;

import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.pribelio.component.base.baseview.IBaseActView;

import java.util.List;
import java.util.Map;

public interface IPlayAndCorrectView extends IBaseActView {
    void updateList(List<ResourceBean> dataList, Map<String, Boolean> map);
}
