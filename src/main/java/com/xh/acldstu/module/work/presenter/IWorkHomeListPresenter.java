/*
 * Declares a home list presenter with a subject id and refresh.
 */
package com.xh.acldstu.module.work.presenter;

import com.xh.xhcore.common.base.IBasePresenter;

public interface IWorkHomeListPresenter extends IBasePresenter {
    int getSubjectId();

    void onRefresh();
}
