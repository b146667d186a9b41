/*
 * View for the wrong-question book list: initial refresh and refresh completion.
 */
package com.xh.acldstu.module.deeplearning.ui;

import com.xh.acldlib.base.IBaseActView;

public interface IWrongBookView extends IBaseActView{
    /**
     * 初始化刷新
     */
    void initList();

    void onRefreshComplete();
}
