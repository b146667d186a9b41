/*
 * Declares a work home presenter whose only operation is refresh.
 */
package com.xh.acldstu.module.work.presenter;

import com.xh.xhcore.common.base.IBasePresenter;

public interface IWorkHomePresenter extends IBasePresenter {
    void onRefresh();
}
